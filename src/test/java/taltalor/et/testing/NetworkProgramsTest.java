package taltalor.et.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import taltalor.et.klish.test.KlishttpdConnectionTest;
import taltalor.stub.TesterStandIn;

/**
 * The network console programs' jobs, run by their main methods against the tester stand-in.
 */
public class NetworkProgramsTest
{
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private TesterStandIn tester;

	@Before
	public void start() throws Exception
	{
		tester = TesterStandIn.start("host:a:10.0.0.5");
		// Autoflush makes each println reach the buffer at once, so the text is complete when the
		// assertions read it.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void stop()
	{
		System.setOut(stdout);
		tester.stop();
	}

	/** What the program printed after the given text. */
	private String after(String text)
	{
		String s = out.toString();
		// If the text was never printed, indexOf gives -1 and substring throws, so the test fails
		// with an exception rather than an assertion.
		return s.substring(s.indexOf(text));
	}

	@Test
	public void settingsProgramChangesAddressOrTurnsDhcpOn() throws Exception
	{
		EtNetworkSettingsTest.main(new String[] { tester.url(), "a" });
		assertTrue(out.toString().contains("ipaddr: \"10.0.0.1\""));
		// The second check searches only what follows the heading, so the address before the
		// change cannot satisfy it.
		assertTrue(after("Current (new) settings").contains("ipaddr: \"10.0.0.2\""));

		EtNetworkSettingsTest.main(new String[] { tester.url(), "b", "dhcp" });
		assertTrue(after("Current (new) settings").contains("proto: \"dhcp\""));
	}

	@Test
	public void arpProgramPrintsKnownMacOrNotFound() throws Exception
	{
		EtArpTest.main(new String[] { tester.url(), "10.0.0.5", "a" });
		EtArpTest.main(new String[] { tester.url(), "10.0.0.5", "b" });
		// One endsWith covers both runs in order: port a prints the MAC, then the second run
		// prints its backend line and "MAC not found."
		assertTrue(out.toString().endsWith("MAC: 02:00:0A:00:00:05\nUsing the backend at " + tester.url() + "\nMAC not found.\n"));
	}

	@Test
	public void connectionProgramScriptIsAccepted() throws Exception
	{
		// This test has no assertion: it passes when main returns without throwing.
		KlishttpdConnectionTest.main(new String[] { tester.url() });
	}
}
