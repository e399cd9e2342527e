package taltalor.et;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.URL;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import taltalor.api.et.Port;
import taltalor.api.et.loopback.LoopbackStatus;
import taltalor.api.et.statistics.DirectionAggregatedStatistics;
import taltalor.api.et.test.TestState;
import taltalor.api.et.test.cable.CablePairStatus;
import taltalor.api.et.test.cable.CableTestResult;
import taltalor.api.et.test.network.IncorrectMacException;
import taltalor.api.et.test.network.LoopbackDevice;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.NetworkTestTopologyPort;
import taltalor.api.et.test.network.NonlocalPortException;
import taltalor.api.et.test.network.bert.BertConfiguration.PatternType;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.loopback.EtLoopbackController;
import taltalor.et.network.EtNetworkController;
import taltalor.et.power.EtPowerController;
import taltalor.et.statistics.EtStatisticsController;
import taltalor.et.test.cable.EtCableTestController;
import taltalor.et.test.network.EtLoopbackChecker;
import taltalor.et.test.network.EtRunningTests;
import taltalor.et.test.network.EtRunningTests.Direction;
import taltalor.et.test.network.bert.EtBertConfiguration;
import taltalor.et.test.network.bert.EtBertController;
import taltalor.et.test.network.throughput.EtThroughputController;
import taltalor.stub.TesterStandIn;

/**
 * The device controllers against the tester stand-in, with a loopback device behind port a and nothing behind port b:
 * power-off, running tests, loopback checks, cable pairs, loopback layers and statistics.
 */
public class DeviceControllersTest
{
	private static final byte[] LOOPBACK_MAC = { 2, 0, 10, 0, 0, 2 };

	private TesterStandIn tester;
	private KlishttpdURLConnection con;
	private EtBertController bert;
	private EtLoopbackController loopback;

	@Before
	public void start() throws Throwable
	{
		tester = TesterStandIn.start("loopback:a:10.0.0.2");
		con = new KlishttpdURLConnection(new URL(tester.url()));
		bert = new EtBertController(con);
		loopback = new EtLoopbackController(con);
		// Stored once here so that start() in any test has a valid topology: A to A with a
		// LoopbackDevice, EtherType 0x0800 and no MACs in the header.
		bert.setConfiguration(new EtBertConfiguration<EthernetFrameHeader>(PatternType.P2E23, new NetworkTestTopology(NetworkTestTopologyPort.A,
			NetworkTestTopologyPort.A, new LoopbackDevice(InetAddress.getByName("10.0.0.2"))), new EthernetFrameHeader((short)0x0800, null, null)));
	}

	@After
	public void stop()
	{
		tester.stop();
	}

	@Test
	public void powerOffStopsTestsEndsLoopbacksAndTakesPortsDown() throws Exception
	{
		// Setting L3 first gives power-off an active loopback to end, so the OFF read below shows
		// a change.
		loopback.setLoopbackStatus(Port.A, LoopbackStatus.L3);
		bert.start();
		// One power-off call must have three effects, each checked in turn: the BERT run reads
		// CANCELLED, the loopback is OFF and port A's interface is disabled.
		new EtPowerController(con).powerOff();
		assertEquals(TestState.CANCELLED, bert.getStatus().getState());
		assertEquals(LoopbackStatus.OFF, loopback.getLoopbackStatus(Port.A));
		assertFalse(new EtNetworkController(con).getInterfaceSettings(Port.A).isEnabled());
	}

	@Test
	public void runningTestsNameTheBertOrRfc2544RunOnThePort() throws Exception
	{
		EtRunningTests running = new EtRunningTests(con);
		// Before anything starts, both directions report the string none.
		assertEquals(Map.of(Direction.TX, "none", Direction.RX, "none"), running.getRunningTests(Port.A));
		bert.start();
		assertEquals(Map.of(Direction.TX, "bert", Direction.RX, "bert"), running.getRunningTests(Port.A));
		bert.stop();
		// BERT is stopped first, so only the throughput run occupies port A when it is read.
		new EtThroughputController(con).start();
		assertEquals(Map.of(Direction.TX, "rfc2544", Direction.RX, "rfc2544"), running.getRunningTests(Port.A));
		// Neither run used port B, so it still reports none.
		assertEquals(Map.of(Direction.TX, "none", Direction.RX, "none"), running.getRunningTests(Port.B));
	}

	@Test
	public void loopbackIsFoundByPortAndIpOrByMac() throws Exception
	{
		InetAddress ip = InetAddress.getByName("10.0.0.2");
		assertTrue(EtLoopbackChecker.checkLoopback(con, NetworkTestTopologyPort.A, ip));
		assertFalse(EtLoopbackChecker.checkLoopback(con, NetworkTestTopologyPort.B, ip));
		// Matching by MAC is not tied to the port the way the IP check is, so port B finds the
		// loopback here.
		assertTrue(EtLoopbackChecker.checkLoopback(con, NetworkTestTopologyPort.B, LOOPBACK_MAC));
		// A MAC that differs only in the last byte is not found, even on port A.
		assertFalse(EtLoopbackChecker.checkLoopback(con, NetworkTestTopologyPort.A, new byte[] { 2, 0, 10, 0, 0, 3 }));
		try
		{
			// REMOTE_TESTER is not a local port and must raise NonlocalPortException; reaching the
			// next line fails the test.
			EtLoopbackChecker.checkLoopback(con, NetworkTestTopologyPort.REMOTE_TESTER, ip);
			throw new AssertionError("a remote port was checked");
		}
		catch (NonlocalPortException e)
		{
			// Only ports A and B have loopbacks.
		}
		try
		{
			// Any length other than six bytes must raise IncorrectMacException.
			EtLoopbackChecker.checkLoopback(con, NetworkTestTopologyPort.A, new byte[5]);
			throw new AssertionError("a 5-byte MAC was sent");
		}
		catch (IncorrectMacException e)
		{
			// A MAC has 6 bytes.
		}
	}

	@Test
	public void cablePairsAreNormBehindADeviceAndOpenWithout() throws Exception
	{
		EtCableTestController cable = new EtCableTestController(con);
		cable.start();
		assertTrue(cable.getStatus().isRunning());
		// Read straight after start, the first pair of the first result is still in the TEST
		// state.
		assertEquals(CablePairStatus.TEST, cable.getReport().getResults()[0].getPairResults()[0].getStatus());
		// Polls every 200 ms until the run ends; a run that never finishes hangs this test.
		while (cable.getStatus().isRunning())
		{
			Thread.sleep(200);
		}
		CableTestResult[] results = cable.getReport().getResults();
		// The first result is for the port with the device behind it and the second is for the
		// empty port, so each of the PAIR_COUNT pairs must read NORM on the first and OPEN on the
		// second.
		for (int pair = 0; pair < CableTestResult.PAIR_COUNT; pair++)
		{
			assertEquals(CablePairStatus.NORM, results[0].getPairResults()[pair].getStatus());
			assertEquals(CablePairStatus.OPEN, results[1].getPairResults()[pair].getStatus());
		}
		// A delta of 0 means the distance must be exactly 15.0.
		assertEquals(15.0, results[0].getPairResults()[0].getDistance(), 0);
	}

	@Test
	public void loopbackLayersOneToFourAndOffAreSetAndReadBack() throws Exception
	{
		// Every LoopbackStatus value, OFF included, is written to port B and read back before the
		// next value is written.
		for (LoopbackStatus layer : LoopbackStatus.values())
		{
			loopback.setLoopbackStatus(Port.B, layer);
			assertEquals(layer, loopback.getLoopbackStatus(Port.B));
		}
	}

	@Test
	public void statisticsCountTheFramesMovedSinceTheLastClear() throws Exception
	{
		EtStatisticsController statistics = new EtStatisticsController(con);
		bert.start();
		// BERT runs for about 300 ms, so frames pass through the loopback on port A before the
		// counters are read.
		Thread.sleep(300);
		bert.stop();
		DirectionAggregatedStatistics rx = statistics.getAggregatedStatistics(Port.A).getRxStats();
		assertTrue(rx.getFrames() > 0);
		// Every received frame must fall in the 1024 to 1518 byte bucket, and the transmitted
		// unicast count must equal the received total.
		assertEquals(rx.getFrames(), statistics.getFrameSizeStatistics(Port.A).getRxStats().getBetween1024_1518());
		assertEquals(rx.getFrames(), statistics.getFrameTypeStatistics(Port.A).getTxStats().getUnicast());
		// clearStatistics takes no port; afterwards port A's received frame count must read 0.
		statistics.clearStatistics();
		assertEquals(0, statistics.getAggregatedStatistics(Port.A).getRxStats().getFrames());
	}
}
