/*
 * Starts a cable test on the backend, polls its status once a second until it stops running, then
 * prints each result of the report.
 */
package taltalor.et.testing;

import java.net.MalformedURLException;
import java.net.URL;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.cable.CableTestController;
import taltalor.api.et.test.cable.CableTestReport;
import taltalor.api.et.test.cable.CableTestResult;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.cable.EtCableTestController;

public class EtCableTest {
	public static void main(String[] args) throws MalformedURLException, BackendException, InterruptedException {
		if (args.length < 1) {
			System.out.println("Usage: EtCableTest <backend-URL>");
			System.exit(255);
		}
		
		URL url = new URL(args[0]);
		CableTestController controller = new EtCableTestController(new KlishttpdURLConnection(url));
		controller.start();
		
		// The report is read only after the status stops showing running, so a test that never
		// finishes keeps the loop going.
		while (controller.getStatus().isRunning()) {
			Thread.sleep(1000);
		}
		CableTestReport report = controller.getReport();
		for (CableTestResult r : report.getResults()) {
			System.out.println(r.toString());
		}
	}
}
