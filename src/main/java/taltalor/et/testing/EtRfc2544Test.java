package taltalor.et.testing;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.FrameResult;
import taltalor.api.et.test.TestSetupException;
import taltalor.api.et.test.TestStatus;
import taltalor.api.et.test.TrialStatus;
import taltalor.api.et.test.network.EthernetTester;
import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.LoopbackDevice;
import taltalor.api.et.test.network.NetworkTestTopologyTemplate;
import taltalor.api.et.test.network.backtoback.BacktobackConfiguration;
import taltalor.api.et.test.network.backtoback.BacktobackReport;
import taltalor.api.et.test.network.frameloss.FramelossConfiguration;
import taltalor.api.et.test.network.frameloss.FramelossReport;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.latency.LatencyConfiguration;
import taltalor.api.et.test.network.latency.LatencyReport;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration.Mode;
import taltalor.api.et.test.network.rfc2544.Rfc2544ConstRateConfiguration.RateSource;
import taltalor.api.et.test.network.rfc2544.Rfc2544Controller;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameConfig;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameResult;
import taltalor.api.et.test.network.rfc2544.Rfc2544Report;
import taltalor.api.et.test.network.rfc2544.Rfc2544Status;
import taltalor.api.et.test.network.rfc2544.Rfc2544TrialStatus;
import taltalor.api.et.test.network.throughput.ThroughputConfiguration;
import taltalor.api.et.test.network.throughput.ThroughputReport;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.network.backtoback.EtBacktobackController;
import taltalor.et.test.network.frameloss.EtFramelossController;
import taltalor.et.test.network.latency.EtLatencyController;
import taltalor.et.test.network.rfc2544.EtRfc2544Controller;
import taltalor.et.test.network.throughput.EtThroughputController;

/**
 * A simple test program for RFC 2544 with Java.
 */
public class EtRfc2544Test {
	
	EtThroughputController thrC;
	EtLatencyController latC;
	EtFramelossController frlC;
	EtBacktobackController btbC;
	
	/**
	 * All four controllers share this one backend connection.
	 */
	public EtRfc2544Test(URL backendURL) {
		KlishttpdURLConnection con = new KlishttpdURLConnection(backendURL);
		this.thrC = new EtThroughputController(con);
		this.latC = new EtLatencyController(con);
		this.frlC = new EtFramelossController(con);
		this.btbC = new EtBacktobackController(con);
	}

	/**
	 * Runs all tests.
	 * @param doThroughput whether to run throughput test
	 * @param doLatency whether to run latency test
	 * @param doFrameloss whether to run frame loss test
	 * @param doBacktoback whether to run back-to-back test
	 * @param twoWay whether the remote side is a loopback device rather than another tester
	 * @param lbk remote address, or null
	 * @return true if everything is done successfully
	 * @throws TestSetupException
	 * @throws BackendException
	 * @throws InterruptedException
	 */
	public boolean run(boolean doThroughput, boolean doLatency, boolean doFrameloss, 
			boolean doBacktoback, boolean twoWay, InetAddress lbk) throws TestSetupException, BackendException, InterruptedException {
		
		ThroughputConfiguration<EthernetFrameHeader> thrConf;
		thrConf = new ThroughputConfiguration<>(doThroughput ? Mode.NEXTINROW : Mode.DISABLED);
		LatencyConfiguration<EthernetFrameHeader> latConf = 
			new LatencyConfiguration<EthernetFrameHeader>(doLatency ? Mode.NEXTINROW : Mode.DISABLED);
		FramelossConfiguration<EthernetFrameHeader> frlConf =
			new FramelossConfiguration<EthernetFrameHeader>(doFrameloss ? Mode.NEXTINROW : Mode.DISABLED);
		BacktobackConfiguration<EthernetFrameHeader> btbConf =
			new BacktobackConfiguration<EthernetFrameHeader>(doBacktoback ? Mode.NEXTINROW : Mode.DISABLED);
		
		// Limit trial durations and counts
		frlConf.setMaxTrialDuration(5);
		frlConf.setMaxTrialCount(4);
		btbConf.setMaxTrialDuration(5);
		btbConf.setTrialCount(4);
		thrConf.setMaxTrialDuration(5);
		latConf.setMaxTrialDuration(5);
		latConf.setTrialCount(2);
		// Latency and back-to-back take their rate from the throughput result when it runs
		latConf.setRateSource(doThroughput? RateSource.THROUGHPUT : RateSource.MANUAL);
		btbConf.setRateSource(doThroughput? RateSource.THROUGHPUT : RateSource.MANUAL);
		
		// Only the first enabled test, in the order throughput, latency, frame loss, back-to-back,
		// becomes FIRSTINROW. The rest stay NEXTINROW, so the array order fixes which test starts
		// the sequence. If every test is disabled, nothing changes and no test will run.
		for (Rfc2544Configuration<?, ?> r : new Rfc2544Configuration[]{thrConf, latConf, frlConf, btbConf}) {
			if (r.getMode() == Mode.NEXTINROW) {
				// Start the sequence of configurations from the first enabled test
				r.setMode(Mode.FIRSTINROW);
				break;
			}
		}
		
		// Now perform the autoconfiguration lookup for the throughput test
		List<ThroughputConfiguration<EthernetFrameHeader>> rs;
		
		// If there's a reachable IP address, nonempty topology is to be set:
		if (lbk != null) {
			if (twoWay) {
				// The device type sent for the remote side depends on twoWay. main always passes
				// true, so from the command line the address is treated as a loopback device.
				rs = this.thrC.lookupConfigurations(new NetworkTestTopologyTemplate(null, null, new LoopbackDevice(lbk)), thrConf);
			} else {
				rs = this.thrC.lookupConfigurations(new NetworkTestTopologyTemplate(null, null, new EthernetTester(lbk)), thrConf);
			}
		} else {
			// otherwise it's just nothing
			rs = this.thrC.lookupConfigurations(new NetworkTestTopologyTemplate(null, null, null), thrConf);
		} 
		// An empty lookup stops here, before any test has been configured.
		if (rs.size() == 0) {
			System.out.println("Autoconfiguration gave no results. CANCEL");
			return false;
		} else {
			System.out.println("Available configurations:");
			for (ThroughputConfiguration<?> r : rs) {
				System.out.println(r.toString());
			}
			// Only the first result is used; the others are just printed. From here on thrConf is
			// the returned object, so its mode is the one checked before running.
			thrConf = rs.get(0);
		}
		
		// Repeat the principal topology and headers for the other tests
		// but apply the user's configuration
		latConf = this.latC.newConfigFrom(thrConf.getTestTopology(), thrConf.getHeader(), latConf);
		frlConf = this.frlC.newConfigFrom(thrConf.getTestTopology(), thrConf.getHeader(), frlConf);
		btbConf = this.btbC.newConfigFrom(thrConf.getTestTopology(), thrConf.getHeader(), btbConf);
		
		System.out.println("Configuring throughput...");
		// All four tests are configured before any is run. A failure returns early and leaves the
		// earlier tests configured.
		if (!configureTest(this.thrC, thrConf)) {
			System.out.println("ERROR: Throughput setup failed");
			return false;
		}
		System.out.println("Configuring latency...");
		if (!configureTest(this.latC, latConf)) {
			System.out.println("ERROR: Latency setup failed");
			return false;
		}
		System.out.println("Configuring frameloss...");
		if (!configureTest(this.frlC, frlConf)) {
			System.out.println("ERROR: Frameloss setup failed");
			return false;
		}
		System.out.println("Configuring back-to-back...");
		if (!configureTest(this.btbC, btbConf)) {
			System.out.println("ERROR: Backtoback setup failed");
			return false;
		}
		
		ThroughputReport thrReport;
		LatencyReport latReport;
		FramelossReport frlReport;
		BacktobackReport btbReport;
		
		// Tests are awaited in the same order as the mode sequence. A null report ends run() with
		// false, and later tests are not awaited.
		if (thrConf.getMode() != Mode.DISABLED) {
			System.out.println("Wait for throughput...");
			if ((thrReport = runTest(thrC, thrConf.getMode())) != null) {
				System.out.println("--- Throughput report ---");
				printReportDefault(thrReport);
			} else {
				return false;
			}
		} else {
			System.out.println("--- Throughput is disabled ---");
		}
		
		
		if (latConf.getMode() != Mode.DISABLED) {
			System.out.println("Wait for latency...");
			if ((latReport = runTest(latC, latConf.getMode())) != null) {
				System.out.println("--- Latency report ---");
				printReportDefault(latReport);
			} else {
				return false;
			}
		} else {
			System.out.println("--- Latency is disabled ---");
		}
		
		
		if (frlConf.getMode() != Mode.DISABLED) {
			System.out.println("Wait for frameloss...");
			if ((frlReport = runTest(frlC, frlConf.getMode())) != null) {
				System.out.println("Frameloss report");
				printReportDefault(frlReport);
			} else {
				return false;
			}
		} else {
			System.out.println("Frameloss is disabled");
		}
		
		
		if (btbConf.getMode() != Mode.DISABLED) {
			System.out.println("Wait for back-to-back...");
			if ((btbReport = runTest(btbC, btbConf.getMode())) != null) {
				System.out.println("Backtoback report");
				printReportDefault(btbReport);
			} else {
				return false;
			}
		} else {
			System.out.println("Backtoback is disabled");
		}
		
		return true;
	}
	
	/**
	 * Prints the report line, then each frame result indented by one space.
	 */
	protected void printReportDefault(Rfc2544Report report) {
		System.out.println(report.toString());
		FrameResult[] rs = report.getFrameResults();
		for (FrameResult r : rs) {
			System.out.println(" " + r.toString());
		}
	}
	
	/** Make a test, using default means
	 * 
	 * @param c
	 * @param mode 
	 * @return null if test failed
	 * @throws BackendException 
	 * @throws InterruptedException 
	 */
	
	protected <R extends Rfc2544Report> R runTest(
		Rfc2544Controller<? extends Rfc2544Configuration<?, ?>, ? extends Rfc2544Status, R> c, Mode mode) throws BackendException, InterruptedException {
		
		R report = null;
		
		// Only FIRSTINROW calls start. Every other enabled mode is only awaited, and it must
		// already be running when its turn comes.
		switch (mode) {
		case DISABLED:
			break;
		case FIRSTINROW:
			if (!startTest(c)) {
				System.out.println("ERROR: Unable to start the test");
				break;
			}
			// the started test is then awaited like the following ones
		default: if (!c.isRfc2544Running()) {
			System.out.println("WARNING: The RFC-2544 test was interrupted for an unknown reason");
		} else {
				report = waitReport(c);
			}
		}
		
		return report;
	}
	
	/**
	 * Checks that the configured test is ready to run and starts it.
	 * @param c
	 * @return true if the test has been started
	 * @throws BackendException 
	 * @throws InterruptedException 
	 */
	
	protected boolean startTest(Rfc2544Controller<? extends Rfc2544Configuration<?, ?>, ?, ?> c) throws BackendException, InterruptedException {

		// Stays false unless a non-null status reports ready-to-run and start has been called.
		boolean rv = false;
		
		Rfc2544Configuration<?, ?> conf = c.getConfiguration();
		System.out.println(conf.toString());
		
		System.out.println("Checking if the test can be run after set up... ");
		Rfc2544Status status = c.getStatus();
		if (status != null) {
			System.out.println(status.toString());
			if (!status.isReadyToRun()) {
				System.out.println("Test isn't ready to run!");
				System.out.println("Test FAILED");
			} else {
				System.out.print("Starting the test... ");
				c.start();
				System.out.println("[OK]");
				rv = true;
			}
		} else {
			System.out.println("No status after setup.");
			System.out.println("Test FAILED");
		}
		
		return rv;
	}
	
	protected <R extends Rfc2544Report> R waitReport(Rfc2544Controller<? extends Rfc2544Configuration<?, ?>, ? extends Rfc2544Status, R> c) throws BackendException, InterruptedException {

		System.out.println("Waiting while the test is starting up...");
		// First poll until the status leaves the ready-to-run state, then poll while running. A
		// null status ends either loop and leads to a failed result.
		Rfc2544Status status = c.getStatus();
		while ((status != null) && status.isReadyToRun()) {
			if (status == null) {
				System.out.println("No status available.");
				System.out.println("Test FAILED");
				return null;
			}
			System.out.println(status.toString());
			status = c.getStatus();
			// The one-second sleep happens only when another poll is due, so a state change is
			// handled without delay.
			if (status != null && status.isReadyToRun()) {
				Thread.sleep(1000);
			}
		}
		// The next status might be applied only after setup is finished:
		if (status != null) {
			System.out.println(status.toString());
		}
		// Wait until the test finishes
		if (status != null && status.isRunning()) {
			System.out.println("The test is running!");
		}
		while ((status != null) && status.isRunning()) {
			System.out.println(status.toString());
			TrialStatus ts = status.getTrialStatus();
			// A running test must report a trial status. Without one, waiting stops with null.
			if (ts == null) {
				System.out.println("Null trial status while the test is running.");
				System.out.println("Test FAILED");
				return null;
			}
			System.out.println(" " + ts.toString());
			status = c.getStatus();
			if (status != null) {
				if (status.isRunning()) {
					Thread.sleep(1000);
				}
			}
		}
		// Receive the report
		if (status != null) {
			// Only FINISHED yields a report. CANCELLED and every other state return null.
			switch (status.getState()) {
			case FINISHED:
				System.out.println("The test has finished");
				System.out.println(status.toString());
				System.out.print("Trying to receive the report... ");
				R report = c.getReport();
				if (report == null) {
					System.out.println("FAILED");
					System.out.println("No report available.");
					return null;
				} else {
					System.out.println("[OK]");
				}
				return report;
			case CANCELLED:
				System.out.println("The test has been cancelled!");
				System.out.println(status.toString());
				System.out.println("Test FAILED");
				return null;
			default:
				System.out.println("The test is not running for an unknown reason!");
				System.out.println(status.toString());
				System.out.println("Test FAILED");
				return null;
			}
		} else {
			System.out.println("No status available.");
			System.out.println("Test FAILED");
		}
	return null;
	}
	
	protected <C extends Rfc2544Configuration<EthernetFrameHeader, ? extends Rfc2544FrameConfig>> 
	boolean configureTest(EtRfc2544Controller<C, ? extends Rfc2544TrialStatus, 
	? extends Rfc2544Status, ? extends Rfc2544FrameResult, 
	? extends Rfc2544Report> ctrl, C config) throws BackendException, TestSetupException {
		// Configuration is set only when a status exists and reports ready-to-setup. Otherwise
		// false is returned and the controller is left untouched.
		TestStatus s = ctrl.getStatus();
		if (s == null || !s.isReadyToSetup()) {
			System.out.println("ERROR: Test isn't ready for setup");
			return false;
		}
		ctrl.setConfiguration(config);
		return true;
	}
	
	/**
	 * @param args
	 * @throws MalformedURLException 
	 * @throws BackendException 
	 * @throws TestSetupException 
	 * @throws InterruptedException 
	 * @throws InvalidTopologyException 
	 * @throws UnknownHostException 
	 */
	public static void main(String[] args) throws MalformedURLException, TestSetupException, BackendException, InterruptedException, UnknownHostException, InvalidTopologyException {
		if (args.length < 1) {
			System.out.println("Usage: EtThroughputTest <backend-URL> [loopback-IP]");
			// Exit code 255 means the backend URL argument is missing.
			System.exit(255);
		}
		URL url = new URL(args[0]);
		EtRfc2544Test test = new EtRfc2544Test(url);
		
		System.out.printf("Using the backend at %s\n", url.toString());
		// Optional address of the loopback device
		InetAddress addr = null;
		if (args.length > 1) {
			try {
				// Accepts a host name or a literal address. A name that cannot be resolved aborts
				// with an unchecked exception.
				addr = InetAddress.getByName(args[1]);
			} catch (UnknownHostException e) {
				throw new RuntimeException(e);
			}
		}
		// Now run it all; a test is skipped when its property is "off". Exit code 1 means a test failed.
		if (!test.run(!getSystemProperty("rfc2544.throughput").equals("off"), !getSystemProperty("rfc2544.latency").equals("off"),
		!getSystemProperty("rfc2544.frameloss").equals("off"), !getSystemProperty("rfc2544.backtoback").equals("off"), true, addr)) {
			System.exit(1);
		}
	}
	
	protected static String getSystemProperty(String propname) {
		String value = System.getProperty(propname);
		// An unset property becomes "", so the equals("off") check above never sees null and an
		// unset property means enabled.
		if (value == null) value = "";
		return value;
	}
}
