/*
 * Runs a latency test against a loopback device. main connects to the backend and passes the
 * remaining arguments to runWithLoopback. runWithLoopback resolves the loopback IP, builds a
 * SINGLETON-mode configuration and runs it through LoopbackControllerTest, returning the report.
 */
package taltalor.et.testing;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.TestSetupException;
import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.latency.LatencyConfiguration;
import taltalor.api.et.test.network.latency.LatencyController;
import taltalor.api.et.test.network.latency.LatencyReport;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.testing.LoopbackControllerTest;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.network.latency.EtLatencyController;

public class EtLatencyTest {
	public static void main(String[] args) throws MalformedURLException, TestSetupException, BackendException, InterruptedException, UnknownHostException, InvalidTopologyException {
		if (args.length < 2) {
			System.out.println("Usage: EtLatencyTest <backend-URL> <loopback-IP>");
			System.exit(255);
		}
		
		URL url = new URL(args[0]);
		EtLatencyController c = new EtLatencyController(new KlishttpdURLConnection(url));
		System.out.printf("Using the backend at %s\n", url.toString());
		
		// copyOfRange drops the backend URL, so {url, ip} becomes {ip} and args[0] in
		// runWithLoopback is the loopback IP; main discards the returned report.
		runWithLoopback(c, Arrays.copyOfRange(args, 1, args.length));
	}

	/**
	 * Callable with an already-built controller; args must hold at least one element, since
	 * args[0] is read without a length check.
	 */
	public static LatencyReport runWithLoopback(EtLatencyController c, String[] args) throws TestSetupException, BackendException, InterruptedException {
		LoopbackControllerTest<LatencyReport, LatencyConfiguration<EthernetFrameHeader>, LatencyController> lbtest =
				new LoopbackControllerTest<LatencyReport, LatencyConfiguration<EthernetFrameHeader>, LatencyController>(c);
		
		InetAddress ip;
		try {
			ip = InetAddress.getByName(args[0]);
		} catch (UnknownHostException e1) {
			// An unresolvable loopback address becomes an unchecked exception.
			throw new RuntimeException(e1);
		}
		
		System.out.printf("Staring the Latency test against the loopback at %s\n", ip.toString());
		
		// Only the mode is chosen here; the first two arguments are passed as null.
		LatencyConfiguration<EthernetFrameHeader> conf = new LatencyConfiguration<EthernetFrameHeader>(
			null,
			null,
			Rfc2544Configuration.Mode.SINGLETON
		);
		
		return lbtest.runWithLoopback(ip, conf);
	}
}
