package taltalor.et.test.network.bert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.network.LoopbackDevice;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.NetworkTestTopologyPort;
import taltalor.api.et.test.network.bert.BertConfiguration;
import taltalor.api.et.test.network.bert.BertConfiguration.PatternType;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.header.IpFrameHeader;
import taltalor.api.et.test.network.header.UdpFrameHeader;
import taltalor.api.et.test.network.header.VlanTag;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.stub.TesterStandIn;

/**
 * EtBertController.setConfiguration against the tester stand-in: what it writes, getConfiguration reads back.
 */
public class EtBertControllerTest
{
	private TesterStandIn tester;
	private EtBertController bert;
	private NetworkTestTopology topology;

	@Before
	public void start() throws Throwable
	{
		tester = TesterStandIn.start("loopback:b:10.0.0.2");
		bert = new EtBertController(new KlishttpdURLConnection(new URL(tester.url())));
		// B to B through the loopback is the topology every test in this class writes and expects
		// back.
		topology = new NetworkTestTopology(NetworkTestTopologyPort.B, NetworkTestTopologyPort.B, new LoopbackDevice(InetAddress.getByName("10.0.0.2")));
	}

	@After
	public void stop()
	{
		tester.stop();
	}

	@Test
	public void everyPatternTypeAndTheUserPatternAreWrittenAndReadBack() throws Exception
	{
		EthernetFrameHeader header = new EthernetFrameHeader((short)0x0800, null, null);
		for (PatternType type : PatternType.values())
		{
			// USER takes its pattern from the long value instead of a type; for the other types,
			// the user pattern is compared as whatever the written configuration holds.
			BertConfiguration<EthernetFrameHeader> conf = type == PatternType.USER
				? new EtBertConfiguration<EthernetFrameHeader>(0xDEADBEEFL, topology, header)
				: new EtBertConfiguration<EthernetFrameHeader>(type, topology, header);
			bert.setConfiguration(conf);
			BertConfiguration<?> back = bert.getConfiguration();
			assertEquals(type, back.getPatternType());
			assertEquals(conf.getUserPattern(), back.getUserPattern());
			assertEquals(topology, back.getTestTopology());
			assertEquals(header, back.getHeader());
		}
	}

	@Test
	public void aUdpHeaderIsReadBackAsOne() throws Exception
	{
		// Nested header: Ethernet with a source MAC and a VLAN tag with id 11 and priority 1,
		// inside an IP header, inside UDP with ports 60000 and 50000. The read-back must equal
		// this entire nesting.
		UdpFrameHeader header = new UdpFrameHeader(new IpFrameHeader(new EthernetFrameHeader((short)0x0800,
			new byte[] { 0, 0x21, (byte)0xce, 0x28, 0, 0x51 }, null, Arrays.asList(new VlanTag(11, 1)), null),
			17, InetAddress.getByName("192.168.1.1"), InetAddress.getByName("10.0.0.2"), (byte)43), 60000, 50000);
		bert.setConfiguration(new EtBertConfiguration<EthernetFrameHeader>(PatternType.CRTP, topology, header));
		assertEquals(header, bert.getConfiguration().getHeader());
	}

	@Test
	public void aStoredTopologyThatFailsToParseIsABackendError() throws Exception
	{
		// remote to remote is no topology
		bert.klishCon.getScriptBuilder().enter("configure terminal").append("bert topology tx remote").append("bert topology rx remote")
			.append("bert topology remote ip 10.0.0.9").execute();
		// Reading the stored remote-to-remote topology must fail with code ERR9002, and reaching
		// fail() means the read succeeded.
		try
		{
			bert.getConfiguration();
			fail();
		}
		catch (BackendException e)
		{
			assertEquals("ERR9002", e.getCode());
		}
	}
}
