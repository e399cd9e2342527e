/*
 * Exercises the backend's saved-results store end to end: it saves the latest RFC 2544 results
 * under a fixed name, lists all saved results and then the RFC 2544 ones, and fetches that named
 * entry both as an object and as raw JSON. Unless told not to, it then deletes the entry and
 * checks that it is gone. One controller over one backend connection makes every call, and the
 * order matters, since the lookup can only find the entry because the save ran first. Exit code
 * 255 means a usage error, 1 means the entry was not found, and 2 means it was still listed after
 * deletion.
 */
package taltalor.et.testing;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.FrameResult;
import taltalor.api.et.test.TestReport;
import taltalor.api.et.test.TrialStatus;
import taltalor.api.et.test.results.Rfc2544SavedResults;
import taltalor.api.et.test.results.SavedResults;
import taltalor.api.et.test.results.SavedResultsController;
import taltalor.api.et.test.results.SavedResultsInfo;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.results.EtSavedResultsController;

/**
 * Tester for the saved results.
 * 
 * It saves the last RFC 2544 results, gets the saved output as a list,
 * requests the saved report, prints its data and then deletes it.
 */
public class EtSavedResultsTest {

	/**
	 * @param args
	 * @throws BackendException 
	 * @throws IllegalArgumentException 
	 * @throws MalformedURLException 
	 * @throws InterruptedException 
	 */
	public static void main(String[] args) throws MalformedURLException, IllegalArgumentException, BackendException, InterruptedException {
		if (args.length < 1) {
			System.out.println("Usage: EtSavedResultsTest <backend-URL> [ --no-delete ]");
			System.exit(255);
		}
		URL url = new URL(args[0]);
		SavedResultsController c = new EtSavedResultsController(new KlishttpdURLConnection(url));
		
		System.out.printf("Using the backend at %s\n", url.toString());
		
		System.out.println("Save last RFC 2544 results...");
		try {
			// The name passed here is the one later searched for and checked after deletion, so
			// all three uses must match.
			c.saveResults(Rfc2544SavedResults.class, "EtSavedResultsTest");
		} catch (BackendException e) {
			// the backend reports that a result with this name already exists
			if (e.getCode().equals("RES0005"))
				System.out.println("Test report already exists. Continue");
			else
				throw e;
		}
		
		System.out.println("Get the list of all saved results: ...");
		List<SavedResultsInfo<SavedResults>> results = c.getResultsList();
		for (SavedResultsInfo<?> sri : results) {
			System.out.println(sri);
		}
		
		SavedResultsInfo<Rfc2544SavedResults> testSri = null;
		System.out.println("Get the list of RFC 2544 saved results: ...");
		// If several entries share the name, the last one listed wins, because the loop does not
		// break.
		for (SavedResultsInfo<Rfc2544SavedResults> sri : c.getResultsList(Rfc2544SavedResults.class)) {
			if (sri.getName().equals("EtSavedResultsTest")) {
				testSri = sri;
			}
		}
		
		if (testSri != null) {
			System.out.println("Found the report. Get it...");
			// When no report object comes back, nothing is printed, but the JSON is still fetched
			// below.
			Rfc2544SavedResults testSr = c.getReport(testSri);
			if (testSr != null) {
				System.out.println("Got it:");
				printReport(testSr.getThroughputReport());
				printReport(testSr.getLatencyReport());
				printReport(testSr.getFramelossReport());
				printReport(testSr.getBacktobackReport());
			} 
			System.out.println("Get the original JSON...");
			String json = c.getReportJson(testSri);
			System.out.println(json);
		} else {
			System.out.println("Error: test report EtSavedResultsTest not found!");
			System.exit(1);
		}
		
		// Deletion is skipped only when the second argument is exactly --no-delete; any other
		// second argument still deletes.
		if (args.length < 2 || !args[1].equals("--no-delete")) {
			System.out.println("Delete the test report...");
			c.deleteResults(testSri);
			
			System.out.println("Check that the report has been deleted...");
			// Re-reads the whole list from the backend after deleting; finding the name again
			// exits with code 2.
			for (SavedResultsInfo<SavedResults> sri : c.getResultsList()) {
				if (sri.getName().equals("EtSavedResultsTest")) {
					System.out.println("Error: report wasn't deleted!");
					System.exit(2);
				}
			}
		}
		System.out.println("OK");
	}
	
	protected static void printReport(TestReport r) {
		System.out.println(r);
		// Each frame result is prefixed with one dot and its trials with two, so the nesting shows
		// in plain output.
		for (FrameResult fr : r.getFrameResults()) {
			System.out.println("." + fr);
			for (TrialStatus ts : fr.getTrials()) {
				System.out.println(".." + ts);
			}
		}
	}

}
