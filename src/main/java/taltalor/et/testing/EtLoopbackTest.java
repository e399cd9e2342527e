/*
 * Puts a port into L4 loopback, prints its receive and transmit rate, byte and frame counters ten
 * times at one-second intervals, then sets the loopback to OFF. The port name is parsed with
 * Port.valueOf, not fromString, and the usage line asks for upper-case A or B.
 */
package taltalor.et.testing;

import java.net.MalformedURLException;
import java.net.URL;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;
import taltalor.api.et.loopback.LoopbackController;
import taltalor.api.et.loopback.LoopbackStatistics;
import taltalor.api.et.loopback.LoopbackStatus;
import taltalor.api.et.test.TestSetupException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.loopback.EtLoopbackController;

public class EtLoopbackTest {
	public static void main(String[] args) throws MalformedURLException, TestSetupException, BackendException, InterruptedException {
		if (args.length < 2) {
			System.out.println("Usage: EtLoopbackTest <backend-URL> <port: A | B>");
			System.exit(255);
		}
		
		URL url = new URL(args[0]);
		Port port = Port.valueOf(args[1]);

		LoopbackController controller = new EtLoopbackController(new KlishttpdURLConnection(url));
		System.out.printf("Using the backend at %s\n", url.toString());

		// The status is written only when it differs from L4, so a port already in L4 is left
		// untouched.
		if (LoopbackStatus.L4 != controller.getLoopbackStatus(port)) {
			System.out.println("Set loopback layer to L4");
			controller.setLoopbackStatus(port, LoopbackStatus.L4);
		}

		int loop_cnt = 10;
		// The post-decrement test runs the body while loop_cnt is 10 down to 1, which gives
		// exactly ten samples.
		while (loop_cnt --> 0) {
			LoopbackStatistics s = controller.getLoopbackStatistics(port);
			System.out.println("Rx statistics");
			System.out.println("\trate:" + s.getRxStats().getRate());
			System.out.println("\tbytes:" + s.getRxStats().getBytes());
			System.out.println("\tframes:" + s.getRxStats().getFrames());
			System.out.println("Tx statistics");
			System.out.println("\trate:" + s.getTxStats().getRate());
			System.out.println("\tbytes:" + s.getTxStats().getBytes());
			System.out.println("\tframes:" + s.getTxStats().getFrames());

			Thread.sleep(1000);
		}

		System.out.println("Disable loopback");
		// Loopback is turned off only if the loop finishes; an exception raised earlier leaves it
		// enabled.
		controller.setLoopbackStatus(port, LoopbackStatus.OFF);
	}

}
