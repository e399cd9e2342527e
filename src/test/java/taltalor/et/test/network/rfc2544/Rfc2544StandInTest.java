package taltalor.et.test.network.rfc2544;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.FrameState;
import taltalor.api.et.test.TestState;
import taltalor.api.et.test.network.EthernetTester;
import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.LoopbackDevice;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.NetworkTestTopologyPort;
import taltalor.api.et.test.network.NetworkTestTopologyTemplate;
import taltalor.api.et.test.network.RemoteDevice;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration.Mode;
import taltalor.api.et.test.network.rfc2544.Rfc2544Report;
import taltalor.api.et.test.network.throughput.ThroughputConfiguration;
import taltalor.api.et.test.network.throughput.ThroughputReport;
import taltalor.api.et.testing.ConfigurableControllerTest;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.network.latency.EtLatencyController;
import taltalor.et.test.network.throughput.EtThroughputController;
import taltalor.et.testing.EtLatencyTest;
import taltalor.et.testing.EtRfc2544AdvancedTest;
import taltalor.et.testing.EtRfc2544Test;
import taltalor.et.testing.EtThroughputTest;
import taltalor.stub.TesterStandIn;

/**
 * The RFC 2544 programs' jobs against the tester stand-in, and the rules they rest on.
 */
public class Rfc2544StandInTest
{
	private TesterStandIn t;
	private EtThroughputController thr;

	@Before
	public void start() throws Exception
	{
		t = TesterStandIn.start("loopback:a:10.0.0.2", "tester:b:10.0.0.9");
		thr = new EtThroughputController(new KlishttpdURLConnection(new URL(t.url())));
	}

	@After
	public void stop()
	{
		t.stop();
	}

	@Test
	public void randomConfigurationsReadBackEqual() throws Throwable
	{
		assertTrue(EtThroughputTest.runRandomConfig(thr, 50));
	}

	@Test
	public void loopbackRunsFinishWithOneResultPerEnabledFrame() throws Exception
	{
		ThroughputReport t1 = EtThroughputTest.runWithLoopback(thr, new String[] { "10.0.0.2" });
		Rfc2544Report<?> t2 = EtLatencyTest.runWithLoopback(new EtLatencyController(new KlishttpdURLConnection(new URL(t.url()))), new String[] { "10.0.0.2" });
		for (Rfc2544Report<?> r : new Rfc2544Report<?>[] { t1, t2 })
		{
			// The default frames: 64 to 1518 bytes enabled
			assertEquals(7, r.getFrameResults().length);
			// The last of the seven results is the 1518-byte frame, and it must pass through the
			// loopback.
			assertEquals(1518, r.getFrameResults()[6].getFrameSize());
			assertEquals(FrameState.PASSED, r.getFrameResults()[6].getState());
		}
	}

	@Test
	public void rowsRunTheirTestsInOrder() throws Exception
	{
		assertTrue(new EtRfc2544Test(new URL(t.url())).run(true, true, true, true, true, InetAddress.getByName("10.0.0.2")));
		// A row that starts with latency and ends with back-to-back
		assertTrue(new EtRfc2544AdvancedTest(new URL(t.url())).run(false, true, false, true));
	}

	@Test
	public void framesTheLoopbackLosesFail() throws Exception
	{
		ThroughputConfiguration<EthernetFrameHeader> conf = thr.lookupConfigurations(
			new NetworkTestTopologyTemplate(null, null, new LoopbackDevice(InetAddress.getByName("10.0.0.2"))),
			new ThroughputConfiguration<EthernetFrameHeader>(Mode.SINGLETON)).get(0);
		for (int n = 0; n < conf.getFrameConfigCount(); n++)
		{
			// Only indexes 0 and 7 stay enabled, so the report holds two results: the first frame
			// and the one at index 7, which is 9600 bytes.
			conf.getFrameConfig(n).setEnabled(n == 0 || n == 7);
		}
		ThroughputReport r = new ConfigurableControllerTest<ThroughputConfiguration<EthernetFrameHeader>, ThroughputReport, EtThroughputController>(thr).runWithConfig(conf);
		assertEquals(FrameState.PASSED, r.getFrameResults()[0].getState());
		assertEquals(9600, r.getFrameResults()[1].getFrameSize());
		// The 9600-byte frame is lost on the way back and reads FAILED, while the first frame
		// passes.
		assertEquals(FrameState.FAILED, r.getFrameResults()[1].getState());
	}

	@Test
	public void stoppedRunReadsCancelled() throws Exception
	{
		// The state reads RUNNING straight after start; after stop it reads CANCELLED, and
		// isRfc2544Running returns false.
		thr.start();
		assertEquals(TestState.RUNNING, thr.getStatus().getState());
		thr.stop();
		assertEquals(TestState.CANCELLED, thr.getStatus().getState());
		assertFalse(thr.isRfc2544Running());
	}

	@Test
	public void lookupsMatchTheRemoteDevices() throws Exception
	{
		// 10.0.0.9 is a tester behind b: no loopback there, two one-way topologies through it
		assertNull(EtThroughputTest.runWithLoopback(thr, new String[] { "10.0.0.9" }));
		// Looking up the tester address returns exactly two configurations, while runWithLoopback
		// returns null for that address.
		assertEquals(2, thr.lookupConfigurations(new NetworkTestTopologyTemplate(null, null, new EthernetTester(InetAddress.getByName("10.0.0.9"))),
			new ThroughputConfiguration<EthernetFrameHeader>(Mode.SINGLETON)).size());
	}

	@Test
	public void loopbackRunStopsAtAnotherDevice() throws Exception
	{
		// A controller that offers the loopback at 10.0.0.2 whatever address is asked for
		final NetworkTestTopologyTemplate other = new NetworkTestTopologyTemplate(null, null, new LoopbackDevice(InetAddress.getByName("10.0.0.2")));
		EtThroughputController c = new EtThroughputController(new KlishttpdURLConnection(new URL(t.url())))
		{
			@Override
			public List<ThroughputConfiguration<EthernetFrameHeader>> lookupConfigurations(NetworkTestTopologyTemplate sample,
				ThroughputConfiguration<EthernetFrameHeader> conf) throws BackendException
			{
				return super.lookupConfigurations(other, conf);
			}
		};
		assertNull(EtThroughputTest.runWithLoopback(c, new String[] { "10.0.0.7" }));
	}

	@Test
	public void topologiesNeedTheirKindOfRemoteDevice() throws Exception
	{
		InetAddress ip = InetAddress.getByName("10.0.0.9");
		// An A to A topology is refused with an EthernetTester and also with no device at all.
		for (RemoteDevice wrong : new RemoteDevice[] { new EthernetTester(ip), null })
		{
			try
			{
				new NetworkTestTopology(NetworkTestTopologyPort.A, NetworkTestTopologyPort.A, wrong);
				throw new AssertionError("a loopback topology was built with " + wrong);
			}
			catch (InvalidTopologyException e)
			{
				// A<->A needs a loopback device.
			}
		}
		// A template with nothing set prints ?, and one with only ports set prints them joined by
		// <->.
		assertEquals("?", new NetworkTestTopologyTemplate().toString());
		assertEquals("A<->A", new NetworkTestTopologyTemplate(NetworkTestTopologyPort.A, NetworkTestTopologyPort.A, null).toString());
	}

	@Test
	public void oneWayTopologiesReadBack() throws Exception
	{
		// Each one-way configuration is written and read back, and both its topology type and its
		// remote address must survive the round trip.
		for (ThroughputConfiguration<EthernetFrameHeader> conf : thr.lookupConfigurations(new NetworkTestTopologyTemplate(null, null,
			new EthernetTester(InetAddress.getByName("10.0.0.9"))), new ThroughputConfiguration<EthernetFrameHeader>(Mode.SINGLETON)))
		{
			thr.setConfiguration(conf);
			NetworkTestTopology back = thr.getConfiguration().getTestTopology();
			assertEquals(conf.getTestTopology().getType(), back.getType());
			assertEquals(InetAddress.getByName("10.0.0.9"), back.getRemoteDevice().getIpAddress());
		}
	}
}
