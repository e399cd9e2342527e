/*
 * Runs a chosen set of RFC-2544 network tests (throughput, latency, frame loss, back-to-back)
 * against one backend through four controllers that share a single connection. run builds one
 * configuration per test type and marks each enabled test NEXTINROW. It then promotes the first
 * enabled test to FIRSTINROW and fills every configuration with a common block plus type-specific
 * settings. Each configuration goes to its controller before any test starts. The enabled tests
 * are then walked in a fixed order, where only the FIRSTINROW test is started and every enabled
 * test is waited on by polling its status once per second until a report or a failure. main picks
 * the tests from system properties and exits with 1 when run returns false.
 */
package taltalor.et.testing;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.FrameResult;
import taltalor.api.et.test.TestSetupException;
import taltalor.api.et.test.TestStatus;
import taltalor.api.et.test.TrialStatus;
import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.LoopbackDevice;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.NetworkTestTopologyPort;
import taltalor.api.et.test.network.backtoback.BacktobackConfiguration;
import taltalor.api.et.test.network.backtoback.BacktobackReport;
import taltalor.api.et.test.network.frameloss.FramelossConfiguration;
import taltalor.api.et.test.network.frameloss.FramelossReport;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.header.IpFrameHeader;
import taltalor.api.et.test.network.header.MplsTag;
import taltalor.api.et.test.network.header.OsiLayer;
import taltalor.api.et.test.network.header.UdpFrameHeader;
import taltalor.api.et.test.network.header.VlanTag;
import taltalor.api.et.test.network.latency.LatencyConfiguration;
import taltalor.api.et.test.network.latency.LatencyReport;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.test.network.rfc2544.Rfc2544ConstRateConfiguration;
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

public class EtRfc2544AdvancedTest {
	/**
	 * The four controllers are created once in the constructor and reused by run for configuring,
	 * starting, polling and reading reports.
	 */
	EtThroughputController thrController;
	EtLatencyController latController;
	EtFramelossController frlController;
	EtBacktobackController btbController;
	
	public EtRfc2544AdvancedTest(URL backendURL) {
		// A single connection object backs all four controllers, so every test talks to the same
		// backend URL.
		KlishttpdURLConnection connection = new KlishttpdURLConnection(backendURL);
		thrController = new EtThroughputController(connection); 
		latController = new EtLatencyController(connection); 
		frlController = new EtFramelossController(connection); 
		btbController = new EtBacktobackController(connection); 
	}
	

	/**
	 * Get an Ethernet frame header config for a stream with a specified OSI layer
	 * @param layer the topmost layer of the header
	 * @return the header config
	 * @throws UnknownHostException
	 */
	private EthernetFrameHeader getHeaderConfig(OsiLayer layer) throws UnknownHostException {
		// Builds the header in layers: an Ethernet header with three VLAN tags and one MPLS tag,
		// wrapped in an IP header unless the layer is DATA_LINK, and wrapped again in UDP unless
		// the layer is also NETWORK. For example, TRANSPORT gives UDP over IP over Ethernet, and
		// the outermost wrapper is returned through the EthernetFrameHeader type.
		EthernetFrameHeader header;
		
		//IPv4
		short etherType = IpFrameHeader.IP4_ETHER_TYPE;

		byte[] macSrc = new byte[] {0x00, 0x21, (byte)0xCE, 0x28, 0x00, 0x51};
		byte[] macDst = new byte[] {0x00, 0x21, (byte)0xCE, 0x28, 0x00, 0x52};
		
		//VlanTags
		int vlan1Id = 11;
		int vlan1Priority = 1;
		VlanTag vlanTag1 = new VlanTag(vlan1Id, vlan1Priority);
		
		//VlanTags
		int vlan2Id = 22;
		int vlan2Priority = 2;
		VlanTag vlanTag2 = new VlanTag(vlan2Id, vlan2Priority);
		
		//VlanTags
		int vlan3Id = 33; 
		int vlan3Priority = 3;
		VlanTag vlanTag3 = new VlanTag(vlan3Id, vlan3Priority);
		
		// The tags go into the list in the order ids 11, 22, 33 (priorities 1, 2, 3), and this
		// list order is what the header receives.
		List<VlanTag> vlanTags= new ArrayList<VlanTag>();
		vlanTags.add(vlanTag1);
		vlanTags.add(vlanTag2);
		vlanTags.add(vlanTag3);

		//MplsTag
		int mpls1Label = 1;
		byte mpls1TrafficClass = 2;
		short mpls1TimeToLife = 3;
		
		MplsTag mplsTag1 = new MplsTag(mpls1Label, mpls1TrafficClass, mpls1TimeToLife);
		
		List<MplsTag> mplsTags= new ArrayList<MplsTag>();
		mplsTags.add(mplsTag1);

		header = new EthernetFrameHeader(etherType, macSrc, macDst, vlanTags, mplsTags);
		
		// Only DATA_LINK and NETWORK are tested for, so any other layer value, TRANSPORT included,
		// ends with the UDP header on top.
		if (layer != OsiLayer.DATA_LINK) {
			//UDP
			int ipProto = UdpFrameHeader.UDP_PROTO;
			byte ipTos = 0;
			// These are IPv4 address literals, so getByName parses them without a name lookup;
			// UnknownHostException is still declared and is turned into TestSetupException by run.
			InetAddress ipSrc = InetAddress.getByName("192.168.1.1"); 
			InetAddress ipDst = InetAddress.getByName("192.168.1.2");

			IpFrameHeader ipHeader = new IpFrameHeader(header, ipProto, ipSrc, ipDst, ipTos);
			header = ipHeader;
			if (layer != OsiLayer.NETWORK) {
				int udpSrc = 50000;
				int udpDst = 60000; 
				
				UdpFrameHeader udpHeader = new UdpFrameHeader(ipHeader, udpSrc, udpDst);
				header = udpHeader;
			}
		}
				
		return header;
	}

	/**
	 * Prepare a shared RFC-2544 config block
	 * @param config the configuration to fill in
	 * @throws InvalidTopologyException
	 * @throws UnknownHostException
	 */
	private void configRfc2544(Rfc2544Configuration config) throws InvalidTopologyException, UnknownHostException {
		
		//Topology config
		NetworkTestTopologyPort transmitter = NetworkTestTopologyPort.A;
		// Transmitter and receiver are both port A, joined by a loopback device, so frames are
		// sent and received on the same port.
		NetworkTestTopologyPort receiver = NetworkTestTopologyPort.A;
		
		NetworkTestTopology topology = new NetworkTestTopology(transmitter, receiver, new LoopbackDevice(null));
		config.setTestTopology(topology);

		// Nine frame setups, each a frame size and a boolean flag; the list order fixes the index
		// each one gets below.
		List<Rfc2544FrameConfig> frames = new ArrayList<>();
		//Add frame setups
		frames.add(new Rfc2544FrameConfig(80, true));
		frames.add(new Rfc2544FrameConfig(128, true));
		frames.add(new Rfc2544FrameConfig(256, true));
		frames.add(new Rfc2544FrameConfig(512, true));
		frames.add(new Rfc2544FrameConfig(1024, true));
		frames.add(new Rfc2544FrameConfig(1280, true));
		frames.add(new Rfc2544FrameConfig(1518, true));
		frames.add(new Rfc2544FrameConfig(9600, false));
		frames.add(new Rfc2544FrameConfig(64, false));

		// Index i is the position in the list, so 80 lands at index 0, 9600 at index 7 and 64 at
		// index 8.
		for (int i = 0; i < frames.size(); i++) {
			config.setFrameConfig(i, frames.get(i));
		}

		//Headers
		OsiLayer layer = OsiLayer.TRANSPORT;
		// TRANSPORT makes getHeaderConfig return the full UDP/IP/Ethernet stack for every test
		// type.
		EthernetFrameHeader header = this.getHeaderConfig(layer);
		config.setHeader(header);

		//Times (Wait/Learn)
		config.setWaitTime(100);
		config.setLearnTime(100);
		
	}
	
	/**
	 * Applies the shared block, then the throughput limits, and returns the same object it was
	 * given, so the caller's reference and the returned one are the same configuration.
	 */
	public ThroughputConfiguration<EthernetFrameHeader> configThroughput(
			ThroughputConfiguration<EthernetFrameHeader> config
			) throws UnknownHostException, InvalidTopologyException {
		
		configRfc2544(config);
		
		config.setMaxRate(80.0);
		config.setMaxTrialDuration(50);
		config.setResolution(0.1);
		config.setThreshold(1.0);
		
		return config;
	}
	
	/**
	 * Applies the shared block, then one trial of at most 120 with a manual rate source. The
	 * source is set just before the MANUAL check, so the check passes and every frame config the
	 * configuration reports gets rate 55.0.
	 */
	public LatencyConfiguration<EthernetFrameHeader> configLatency(
			LatencyConfiguration<EthernetFrameHeader> latConfig
			) throws UnknownHostException, InvalidTopologyException {
		
		configRfc2544(latConfig);

		latConfig.setTrialCount(1);
		latConfig.setMaxTrialDuration(120);
		latConfig.setRateSource(Rfc2544ConstRateConfiguration.RateSource.MANUAL);
		if (latConfig.getRateSource() == Rfc2544ConstRateConfiguration.RateSource.MANUAL) {
			for (int i = 0; i < latConfig.getFrameConfigCount(); i++) {
				latConfig.getFrameConfig(i).setRate(55.0);
			}
		}
		
		return latConfig;
	}
	
	/**
	 * Applies the shared block, then frame-loss settings: up to 5 trials of at most 40 each, with
	 * start rate 10.0 and end rate 5.0.
	 */
	public FramelossConfiguration<EthernetFrameHeader> configFrameloss(
			FramelossConfiguration<EthernetFrameHeader> config
			) throws UnknownHostException, InvalidTopologyException {
		
		configRfc2544(config);
		
		config.setMaxTrialDuration(40);
		config.setMaxTrialCount(5);
		config.setStartRate(10.0);
		config.setEndRate(5.0);
		
		return config;
	}
	
	/**
	 * Same settings as configLatency: one trial of at most 120, manual rate source, and rate 55.0
	 * on every frame config.
	 */
	public BacktobackConfiguration<EthernetFrameHeader> configBackToBack(
			BacktobackConfiguration<EthernetFrameHeader> btbConfig
			) throws UnknownHostException, InvalidTopologyException {
		
		configRfc2544(btbConfig);

		btbConfig.setTrialCount(1);
		btbConfig.setMaxTrialDuration(120);
		btbConfig.setRateSource(Rfc2544ConstRateConfiguration.RateSource.MANUAL);
		if (btbConfig.getRateSource() == Rfc2544ConstRateConfiguration.RateSource.MANUAL) {
			for (int i = 0; i < btbConfig.getFrameConfigCount(); i++) {
				btbConfig.getFrameConfig(i).setRate(55.0);
			}
		}
		return btbConfig;
	}
	
	
	/**
	 * Run a selected set of tests, then report results.
	 * @return true if all the selected tests completed successfully
	 * @throws TestSetupException 
	 * @throws BackendException 
	 * @throws InterruptedException 
	 */
	public boolean run(
			boolean throughputIsOn,
			boolean latencyIsOn,
			boolean framelossIsOn,
			boolean backtobackIsOn
			) throws TestSetupException, BackendException, InterruptedException {

		//Create the configurations for the selected tests
		ThroughputConfiguration<EthernetFrameHeader> thrDefaults = 
				new ThroughputConfiguration<>(throughputIsOn ? Rfc2544Configuration.Mode.NEXTINROW : Rfc2544Configuration.Mode.DISABLED);
		LatencyConfiguration<EthernetFrameHeader> latDefaults = 
				new LatencyConfiguration<>(latencyIsOn ? Rfc2544Configuration.Mode.NEXTINROW : Rfc2544Configuration.Mode.DISABLED);
		FramelossConfiguration<EthernetFrameHeader> frlDefaults = 
				new FramelossConfiguration<>(framelossIsOn ? Rfc2544Configuration.Mode.NEXTINROW : Rfc2544Configuration.Mode.DISABLED);
		BacktobackConfiguration<EthernetFrameHeader> btbDefaults = 
				new BacktobackConfiguration<>(backtobackIsOn ? Rfc2544Configuration.Mode.NEXTINROW : Rfc2544Configuration.Mode.DISABLED);
		
		//The first enabled test starts the row
		for (Rfc2544Configuration conf : new Rfc2544Configuration[] {thrDefaults, latDefaults, frlDefaults, btbDefaults}) {
			// Checks the tests in the order throughput, latency, frameloss, back-to-back; break
			// ensures at most one becomes FIRSTINROW. For example, with throughput off and latency
			// on, latency becomes FIRSTINROW while frameloss and back-to-back stay NEXTINROW. With
			// all four off, nothing changes, every test is skipped and run returns true.
			if (conf.getMode() == Rfc2544Configuration.Mode.NEXTINROW) {
				conf.setMode(Rfc2544Configuration.Mode.FIRSTINROW);
				break;
			}
		}
		
		//Configure the actual tests
		ThroughputConfiguration<EthernetFrameHeader> thrConfig;
		LatencyConfiguration<EthernetFrameHeader> latConfig;
		FramelossConfiguration<EthernetFrameHeader> frlConfig;
		BacktobackConfiguration<EthernetFrameHeader> btbConfig;
		// All four configurations are filled, disabled ones included, because each is handed to
		// its controller below. Address and topology errors are rethrown as TestSetupException.
		try {
			thrConfig = this.configThroughput(thrDefaults);
			latConfig = this.configLatency(latDefaults);
			frlConfig = this.configFrameloss(frlDefaults);
			btbConfig = this.configBackToBack(btbDefaults);
		} catch (UnknownHostException | InvalidTopologyException e) {
			throw new TestSetupException(e);
		}

		System.out.println("Configuring throughput...");
		// The four tests are configured in the same fixed order. The first controller that is not
		// ready for setup ends run with false before any test is started, even if that
		// controller's test is disabled.
		if (!configureTest(thrController, thrConfig)) {
			System.out.println("ERROR: Throughput setup failed");
			return false;
		}

		System.out.println("Configuring latency...");
		if (!configureTest(latController, latConfig)) {
			System.out.println("ERROR: Latency setup failed");
			return false;
		}

		System.out.println("Configuring frameloss...");
		if (!configureTest(frlController, frlConfig)) {
			System.out.println("ERROR: Frameloss setup failed");
			return false;
		}

		System.out.println("Configuring back-to-back...");
		if (!configureTest(btbController, btbConfig)) {
			System.out.println("ERROR: Back-to-back setup failed");
			return false;
		}

		//Run the tests one by one, skipping the disabled ones
		if (thrConfig.getMode() != Rfc2544Configuration.Mode.DISABLED) {
			System.out.println("Wait for throughput...");
			ThroughputReport thrReport = runTest(thrController, thrConfig.getMode());
			if (thrReport == null) {
				return false;
			}
			System.out.println("--- Throughput report ---");
			printReportDefault(thrReport);
		} else {
			System.out.println("--- Throughput is disabled ---");
		}
		
		if (latConfig.getMode() != Rfc2544Configuration.Mode.DISABLED) {
			System.out.println("Wait for latency...");
			LatencyReport latReport = runTest(latController, latConfig.getMode());
			if (latReport == null) {
				return false;
			}
			System.out.println("--- Latency report ---");
			printReportDefault(latReport);
		} else {
			System.out.println("--- Latency is disabled ---");
		}
		
		if (frlConfig.getMode() != Rfc2544Configuration.Mode.DISABLED) {
			System.out.println("Wait for frameloss...");
			FramelossReport frlReport = runTest(frlController, frlConfig.getMode());
			if (frlReport == null) {
				return false;
			}
			System.out.println("Frameloss report");
			printReportDefault(frlReport);
		} else {
			System.out.println("Frameloss is disabled");
		}
		
		if (btbConfig.getMode() != Rfc2544Configuration.Mode.DISABLED) {
			System.out.println("Wait for back-to-back...");
			BacktobackReport btbReport = runTest(btbController, btbConfig.getMode());
			if (btbReport == null) {
				return false;
			}
			System.out.println("Backtoback report");
			printReportDefault(btbReport);
		} else {
			System.out.println("Backtoback is disabled");
		}
		return true;
		
	}

	/**
	 * Prints the report's own text, then each frame result on its own line indented by one space.
	 */
	protected void printReportDefault(Rfc2544Report report) {
		//Print standard report
		System.out.println(report.toString());
		for (FrameResult frameResult: report.getFrameResults()) {
			System.out.println(" " + frameResult.toString());
		}
	}

	/**
	 * DISABLED yields null. FIRSTINROW starts the test and falls through to the waiting branch,
	 * but a failed start breaks out with null. NEXTINROW and any other mode first ask whether the
	 * RFC-2544 run is active; if it is not, a warning is printed and null is returned, which makes
	 * run return false.
	 */
	protected <R extends Rfc2544Report> R runTest(Rfc2544Controller<? extends Rfc2544Configuration, ? extends Rfc2544Status, R> c, Rfc2544Configuration.Mode mode) throws BackendException, InterruptedException {
		Rfc2544Report report = null;
		switch (mode) {
		case DISABLED: //Skipped
			break;
		case FIRSTINROW: //Run test, then wait till the end
			if (!startTest(c)) {
				System.out.println("ERROR: Unable to start the test");
				break;
			}
			//Fall through here
		case NEXTINROW: //Don't start the test, just wait till the end
		default:
			// For a NEXTINROW test this means the row must already be running when its turn comes;
			// no wait is attempted otherwise.
			if (!c.isRfc2544Running()) {
				System.out.println("WARNING: The RFC-2544 test was interrupted for an unknown reason");
			} else {
				report = waitReport(c);
			}
			break;
		}		
		return (R)report;
	}

	/**
	 * Start the  test; wrapped for reuse in derived classes
	 * @param c the test controller
	 * @return true if successful
	 * @throws BackendException
	 * @throws InterruptedException
	 */
	protected boolean startTest(Rfc2544Controller<? extends Rfc2544Configuration, ? extends Rfc2544Status, ? extends Rfc2544Report> c) throws BackendException, InterruptedException {
		// Prints the stored configuration, then starts the test only when a status exists and
		// reports ready-to-run; in every other case it returns false without calling start.
		boolean started = false;
		
		Rfc2544Configuration conf = c.getConfiguration();
		System.out.println(conf.toString());
		
		System.out.println("Checking if the test can be run after set up... ");
		Rfc2544Status status = c.getStatus();
		if (status != null) {
			//Checking status
			System.out.println(status.toString());
			if (!status.isReadyToRun()) {
				System.out.println("Test isn't ready to run!");
				System.out.println("Test FAILED");
			} else {
				//Launch
				System.out.print("Starting the test... ");
				c.start();
				System.out.println("[OK]");
				started = true;
			}
		} else {
			System.out.println("No status after setup.");
			System.out.println("Test FAILED");
		}
		return started;
	}
	
	/**
	 * Waits in three phases. First it polls while the status shows ready-to-run, then polls while
	 * it shows running and prints the trial status each time. It sleeps one second only when the
	 * fresh status is still in the same phase. Finally it inspects the end state. A report is
	 * returned only for FINISHED with a non-null report; every other outcome returns null.
	 */
	protected <R extends Rfc2544Report> R waitReport(Rfc2544Controller<? extends Rfc2544Configuration, ? extends Rfc2544Status, R> c) throws BackendException, InterruptedException {
		//Wait for the test to start
		System.out.println("Waiting while the test is starting up...");
		Rfc2544Status status = c.getStatus();
		//Wait while test is starting up
		while (status != null &&
				status.isReadyToRun()
				) {
			if (status == null) {
				System.out.println("No status available.");
				System.out.println("Test FAILED");
				return null;
			}
			System.out.println(status.toString());
			status = c.getStatus();

			if (status != null && status.isReadyToRun()) {
				Thread.sleep(1000);
			}
		}
		if (status != null) {
			System.out.println(status.toString());
		}
		
		//Wait for the test to run
		if (status != null && status.isRunning()) {
			System.out.println("The test is running!");
		}
		while (status != null &&
				status.isRunning()) {
			
			System.out.println(status.toString());
			// A running test must expose a trial status; if it does not, the wait ends at once
			// with null.
			TrialStatus trialStatus = status.getTrialStatus();
			if (trialStatus == null) {
				System.out.println("Null trial status while the test is running.");
				System.out.println("Test FAILED");
				return null;
			}
			System.out.println(" " + trialStatus.toString());
			status = c.getStatus();
			if (status != null && status.isRunning()) {
				Thread.sleep(1000);
			}
		}
		
		if (status != null) {
			// FINISHED fetches the report; CANCELLED and any other state end with null. A null
			// status after polling falls through to the final null return.
			switch (status.getState()) {
			case FINISHED:
				//The test has come to its end; gather info
				System.out.println("The test has finished");
				System.out.println(status.toString());

				//Get info
				System.out.print("Trying to receive the report... ");
				Rfc2544Report report = c.getReport();
				if (report == null) {
					System.out.println("FAILED");
					System.out.println("No report available.");
					return null;
				}
				System.out.println("[OK]");

				// getReport's result is held as Rfc2544Report and cast back to the controller's
				// report type R.
				return (R) report; //Unchecked cast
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
		}
		System.out.println("No status available.");
		System.out.println("Test FAILED");
		return null;
	}

	/**
	 * Configure a specific test; common for all test types
	 * @param ctrl the test controller
	 * @param config the configuration to set
	 * @return true if the configuration has been set
	 * @throws BackendException
	 * @throws TestSetupException
	 */
	protected <C extends Rfc2544Configuration<EthernetFrameHeader, ? extends Rfc2544FrameConfig>> boolean configureTest(
			EtRfc2544Controller<C, ? extends Rfc2544TrialStatus, ? extends Rfc2544Status, ? extends Rfc2544FrameResult, ? extends Rfc2544Report> ctrl,
			C config
			) throws BackendException, TestSetupException {
		// Setup needs a non-null status reporting ready-to-setup; otherwise the configuration is
		// not set and false is returned. The mode is not consulted, so disabled tests are
		// configured too.
		TestStatus status = ctrl.getStatus();
		if (status == null 
				|| !status.isReadyToSetup()
				) {
			System.out.println("ERROR: Test isn't ready for setup");
			return false;
		}

		ctrl.setConfiguration(config);
		
		return true;
	}
	
	/**
	 * Needs the backend URL as the first argument; without it, main prints usage and exits with
	 * 255. An unparsable URL throws MalformedURLException out of main.
	 */
	public static void main(String[] args) throws MalformedURLException, TestSetupException, BackendException, InterruptedException, UnknownHostException, InvalidTopologyException {
		//Back-to-back is on unless switched off
		boolean def = true;

		//Check if backend URL is set
		if (args.length < 1) {
			System.out.println("Usage: EtRfc2544AdvancedTest <backend-URL>");
			System.exit(255);
		}
		URL url = new URL(args[0]);
		
		EtRfc2544AdvancedTest test = new EtRfc2544AdvancedTest(url);
		
		System.out.printf("Using the backend at %s\n", url.toString());
		
		
		// A test is off only when its property is exactly "off", case-sensitive. Unset or any
		// other value leaves it on. With def true, back-to-back follows the same rule as the
		// others. Exit code 1 means a test failed.
		if (!test.run(
				!getSystemProperty("rfc2544.throughput").equals("off"),
				!getSystemProperty("rfc2544.latency").equals("off"),
				!getSystemProperty("rfc2544.frameloss").equals("off"),
				!getSystemProperty("rfc2544.backtoback").equals("off") ? def : false
				)) {
			System.exit(1);
		}
	}


	/**
	 * Maps an unset property to an empty string so main can call equals("off") directly; an unset
	 * property therefore counts as not off.
	 */
	protected static String getSystemProperty(String name) {
		String val = System.getProperty(name);
		if (val == null) {
			val = "";
		}
		return val;
	}
}
