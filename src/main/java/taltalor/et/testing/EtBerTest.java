/*
 * Runs a bit-error-rate test with pattern P2E31 in which one port both sends and receives through
 * a loopback device at the given IP. The controller and configuration go to the generic
 * ConfigurableControllerTest runner, which carries out the test.
 */
package taltalor.et.testing;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.TestSetupException;
import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.LoopbackDevice;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.NetworkTestTopologyPort;
import taltalor.api.et.test.network.bert.BertConfiguration;
import taltalor.api.et.test.network.bert.BertReport;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.header.IpFrameHeader;
import taltalor.api.et.testing.ConfigurableControllerTest;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.network.bert.EtBertConfiguration;
import taltalor.et.test.network.bert.EtBertController;

public class EtBerTest {
	public static void main(String[] args) throws MalformedURLException, TestSetupException, BackendException, InterruptedException, UnknownHostException, InvalidTopologyException {
		if (args.length < 3) {
			System.out.println("Usage: EtBerTest <backend-URL> <port: a | b> <loopback-IP>");
			System.exit(255);
		}
		
		// An invalid URL throws MalformedURLException before any connection is made.
		URL url = new URL(args[0]);
		EtBertController c = new EtBertController(new KlishttpdURLConnection(url));
		System.out.printf("Using the backend at %s\n", url.toString());
		
		// The port is looped back to itself through the loopback device at the given IP.
		NetworkTestTopologyPort port = NetworkTestTopologyPort.fromString(args[1]);
		// The same port object is passed as both endpoints of the topology, and the Ethernet
		// header sets only the IPv4 EtherType, passing null for both other arguments.
		BertConfiguration<EthernetFrameHeader> conf = new EtBertConfiguration<EthernetFrameHeader>(BertConfiguration.PatternType.P2E31,
				new NetworkTestTopology(port, port, new LoopbackDevice(InetAddress.getByName(args[2]))),
				new EthernetFrameHeader(IpFrameHeader.IP4_ETHER_TYPE, null, null));
		System.out.printf("Starting the BER test against the loopback at %s\n", args[2]);
		// The type arguments bind the runner to the BERT configuration, report and controller
		// types.
		new ConfigurableControllerTest<BertConfiguration, BertReport, EtBertController>(c).runWithConfig(conf);
	}

}
