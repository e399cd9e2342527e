/*
 * Runs the console programs through their main methods against a TesterStandIn. For each test,
 * System.out is redirected into a buffer and restored afterwards, and the printed text is checked
 * with regular expressions. The numbers method collects the first group of every match as a Long,
 * so tests can compare values across printed lines. The statistics program never ends on its own,
 * so it runs on a separate daemon thread that is interrupted to stop it.
 */
package taltalor.et.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import taltalor.api.et.Port;
import taltalor.api.et.loopback.LoopbackStatus;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.loopback.EtLoopbackController;
import taltalor.stub.TesterStandIn;

/**
 * The BERT, cable, loopback and statistics console programs' jobs, run by their main methods against the tester
 * stand-in, with a loopback device behind port a and a tester, which sends, behind port b.
 */
public class DeviceProgramsTest
{
	/**
	 * Kept so that stop can restore the real stream; out collects everything a test prints.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private TesterStandIn tester;
	private EtLoopbackController loopback;

	@Before
	public void start() throws Exception
	{
		tester = TesterStandIn.start("loopback:a:10.0.0.2", "tester:b:10.0.0.9");
		loopback = new EtLoopbackController(new KlishttpdURLConnection(new URL(tester.url())));
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void stop()
	{
		System.setOut(stdout);
		tester.stop();
	}

	/** The numbers printed after each match of a pattern's group. */
	private List<Long> numbers(String regex)
	{
		List<Long> found = new ArrayList<Long>();
		Matcher m = Pattern.compile(regex).matcher(out.toString());
		while (m.find())
		{
			// Each pattern's group 1 matches digits only, so Long.valueOf parses every match.
			found.add(Long.valueOf(m.group(1)));
		}
		return found;
	}

	@Test
	public void berProgramReportsTheBitsTheLoopbackSendsBack() throws Throwable
	{
		EtBerTest.main(new String[] { tester.url(), "a", "10.0.0.2" });
		assertTrue(out.toString().contains("The test has finished"));
		assertTrue(numbers("\\[bert\\] , bits (\\d+)").get(0) > 0);
		assertEquals(Long.valueOf(0), numbers("\\[bert\\] , bits \\d+, err (\\d+)").get(0));
	}

	@Test
	public void cableProgramPrintsFourPairsOfEachPort() throws Exception
	{
		EtCableTest.main(new String[] { tester.url() });
		// split gives one more piece than there are matches, so subtracting 1 counts the pair
		// results: four pairs on each of two ports makes 8.
		assertEquals(8, out.toString().split("CablePairResult\\{name=").length - 1);
		assertTrue(out.toString().contains("status=NORM, attenuation=8.5, distance=42.5"));
	}

	@Test
	public void loopbackProgramPrintsGrowingStatisticsThenEndsTheLoop() throws Exception
	{
		EtLoopbackTest.main(new String[] { tester.url(), "B" });
		List<Long> frames = numbers("frames:(\\d+)");
		// The program prints 20 frame counts; the 19th must exceed the first, and the loopback
		// must be OFF again once main returns.
		assertEquals(20, frames.size());
		assertTrue(frames.get(18) > frames.get(0));
		assertEquals(LoopbackStatus.OFF, loopback.getLoopbackStatus(Port.B));
	}

	@Test
	public void statisticsProgramPrintsCountersUntilStopped() throws Exception
	{
		// L2 on port B, where the tester sends, gives the statistics program frames to count.
		loopback.setLoopbackStatus(Port.B, LoopbackStatus.L2);
		Thread program = new Thread(() ->
		{
			try
			{
				EtStatisticsTest.main(new String[] { tester.url() });
			}
			catch (Exception e)
			{
				// Stopped.
			}
		});
		program.setDaemon(true);
		program.start();
		Thread.sleep(2500);
		// The program is interrupted after 2.5 s, and join waits until the thread's catch block
		// has ended it.
		program.interrupt();
		program.join();
		List<Long> frames = numbers("Aggregated \\{frames=(\\d+)");
		assertTrue(frames.size() >= 4);
		// The first printed count is 0 and the last must be above 0, so the counters grew while
		// the program ran.
		assertEquals(Long.valueOf(0), frames.get(0));
		assertTrue(frames.get(frames.size() - 1) > 0);
	}
}
