/*
 * Saves, lists, reads and deletes reports through EtSavedResultsController against a TesterStandIn
 * with a loopback behind port a. The first test runs a throughput test before saving, so the saved
 * report can be compared with the live one. The second test checks that a name already used cannot
 * be reused, even for another result type.
 */
package taltalor.et.test.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.results.BertSavedResults;
import taltalor.api.et.test.results.Rfc2544SavedResults;
import taltalor.api.et.test.results.SavedResultsInfo;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.network.throughput.EtThroughputController;
import taltalor.stub.TesterStandIn;

/**
 * Saved reports on the tester stand-in, through the saved results controller.
 */
public class EtSavedResultsControllerTest
{
	private TesterStandIn t;
	private KlishttpdURLConnection con;
	private EtSavedResultsController c;

	@Before
	public void start() throws Exception
	{
		t = TesterStandIn.start("loopback:a:10.0.0.2");
		con = new KlishttpdURLConnection(new URL(t.url()));
		c = new EtSavedResultsController(con);
	}

	@After
	public void stop()
	{
		t.stop();
	}

	@Test
	public void reportIsSavedListedShownAndDeleted() throws Exception
	{
		EtThroughputController thr = new EtThroughputController(con);
		thr.start();
		// The run is given about 700 ms before it is stopped; the saved copy must then hold as
		// many frame results as the live report.
		Thread.sleep(700);
		thr.stop();
		int frames = thr.getReport().getFrameResults().length;
		c.saveResults(Rfc2544SavedResults.class, "my run");
		// Listing filtered by the text my and by the Rfc2544SavedResults type returns the saved
		// entry first.
		SavedResultsInfo<Rfc2544SavedResults> info = c.getResultsList("my", Rfc2544SavedResults.class).get(0);
		assertEquals("my run", info.getName());
		assertEquals(frames, c.getReport(info).getThroughputReport().getFrameResults().length);
		c.deleteResults(info);
		// After deletion, the unfiltered list is empty.
		assertTrue(c.getResultsList().isEmpty());
	}

	@Test
	public void savingUnderAnExistingNameGivesRes0005() throws Exception
	{
		c.saveResults(BertSavedResults.class, "b1");
		try
		{
			// The second save under b1 fails with RES0005 even though the type differs, and the
			// stored entry keeps its BERT type.
			c.saveResults(Rfc2544SavedResults.class, "b1");
			fail();
		}
		catch (BackendException e)
		{
			assertEquals("RES0005", e.getCode());
		}
		assertEquals(BertSavedResults.class, c.getResultsInfo("b1").getType());
	}
}
