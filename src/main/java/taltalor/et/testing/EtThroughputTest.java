/*
 * Command-line check of a throughput controller reached over a backend URL. In random mode it
 * repeatedly builds a random topology, frame header and timing configuration, writes it with
 * setConfiguration, reads it back with getConfiguration, and compares the two after clearing
 * fields the backend filled in where null was sent. The first mismatch ends the run with exit
 * status 1. Otherwise the remaining argument is taken as a loopback address, and a singleton-mode
 * throughput run is handed to LoopbackControllerTest. Missing arguments print usage and exit with
 * 255.
 */
package taltalor.et.testing;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Random;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.TestSetupException;
import taltalor.api.et.test.network.EthernetTester;
import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.LoopbackDevice;
import taltalor.api.et.test.network.NetworkTestSetupException;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.NetworkTestTopologyPort;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.header.IpFrameHeader;
import taltalor.api.et.test.network.header.UdpFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameConfig;
import taltalor.api.et.test.network.throughput.ThroughputConfiguration;
import taltalor.api.et.test.network.throughput.ThroughputController;
import taltalor.api.et.test.network.throughput.ThroughputReport;
import taltalor.api.et.testing.LoopbackControllerTest;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.network.throughput.EtThroughputConfiguration;
import taltalor.et.test.network.throughput.EtThroughputController;

public class EtThroughputTest
{
	public static void main(String[] args) throws MalformedURLException, TestSetupException, BackendException, InterruptedException, UnknownHostException, InvalidTopologyException
	{
		// The URL and a mode word are required, and "random" also needs a count, so "url random"
		// alone falls through to the usage message.
		if (args.length < 2 || (args[1].equals("random") && args.length < 3))
		{
			System.out.println("Usage: EtThroughputTest <backend-URL> <random N | loopback-IP>");
			System.exit(255);
		}

		URL url = new URL(args[0]);
		EtThroughputController c = new EtThroughputController(new KlishttpdURLConnection(url));
		System.out.printf("Using the backend at %s\n", url.toString());

		if (args[1].equals("random"))
		{
			boolean res = runRandomConfig(c, Integer.parseInt(args[2]));
			if (!res)
			{
				System.exit(1);
			}
		} else
		{
			// Dropping the URL makes the loopback address the first element that runWithLoopback
			// sees.
			runWithLoopback(c, Arrays.copyOfRange(args, 1, args.length));
		}
	}

	/**
	 * The first element may be a host name or a literal address. A resolution failure is rethrown
	 * unchecked because this method does not declare UnknownHostException. The throughput
	 * configuration is given a null topology and a null header.
	 */
	public static ThroughputReport runWithLoopback(EtThroughputController c, String[] args) throws TestSetupException, BackendException, InterruptedException
	{
		LoopbackControllerTest<ThroughputReport, ThroughputConfiguration<EthernetFrameHeader>, ThroughputController> lbtest = new LoopbackControllerTest<ThroughputReport, ThroughputConfiguration<EthernetFrameHeader>, ThroughputController>(c);

		InetAddress ip;
		try
		{
			ip = InetAddress.getByName(args[0]);
		} catch (UnknownHostException e)
		{
			throw new RuntimeException(e);
		}

		System.out.printf("Staring the Throughput test against the loopback at %s\n", ip.toString());
		ThroughputConfiguration<EthernetFrameHeader> conf = new ThroughputConfiguration<EthernetFrameHeader>(null, null, Rfc2544Configuration.Mode.SINGLETON);

		return lbtest.runWithLoopback(ip, conf);
	}

	/**
	 * Runs up to times rounds and stops at the first failed one, returning false; a zero or
	 * negative count returns true without contacting the backend.
	 */
	public static boolean runRandomConfig(EtThroughputController c, int times) throws UnknownHostException, InvalidTopologyException, NetworkTestSetupException, BackendException
	{
		for (int n = 0; n < times; n++)
		{
			if (!testRandomConfig(c))
			{
				System.out.println("FAIL");
				System.out.println();
				return false;
			}
			System.out.println("OK");
			System.out.println();
		}

		return true;
	}

	public static boolean testRandomConfig(EtThroughputController c) throws UnknownHostException, InvalidTopologyException, NetworkTestSetupException, BackendException
	{
		// Seeded from the current time, so calls draw fresh configurations.
		Random r = new Random(System.currentTimeMillis());

		byte[] remoteIp;

		NetworkTestTopologyPort sport;
		if (r.nextBoolean())
		{
			sport = NetworkTestTopologyPort.A;
		}
		else
		{
			sport = NetworkTestTopologyPort.B;
		}

		NetworkTestTopologyPort dport;
		// The remote tester is chosen half the time, and A and B a quarter of the time each.
		if (r.nextBoolean())
		{
			dport = NetworkTestTopologyPort.REMOTE_TESTER;
		} else if (r.nextBoolean())
		{
			dport = NetworkTestTopologyPort.A;
		}
		else
		{
			dport = NetworkTestTopologyPort.B;
		}

		remoteIp = new byte[4];
		r.nextBytes(remoteIp);
		
		NetworkTestTopology top;

		// The same port on both ends needs a loopback device, a remote-tester destination needs an
		// EthernetTester, and A to B or B to A uses no remote device; the remote device's address
		// is random.
		if (sport.equals(dport))
		{
			top = new NetworkTestTopology(sport,
							dport,
							new LoopbackDevice(InetAddress.getByAddress(remoteIp), null));
		}
		else if (dport == NetworkTestTopologyPort.REMOTE_TESTER)
		{
			top = new NetworkTestTopology(sport,
							dport,
							new EthernetTester(InetAddress.getByAddress(remoteIp), null));
		}
		else
		{
			top = new NetworkTestTopology(sport, dport, null);
		}


		byte[] macSrc;
		// Each MAC and IP below is left null half the time, meaning the backend chooses it. The
		// remote-tester side is the exception and always gets random explicit bytes.
		if (r.nextBoolean() && !sport.equals(NetworkTestTopologyPort.REMOTE_TESTER))
		{
			macSrc = null;
		}
		else
		{
			macSrc = new byte[6];
		}
		if (macSrc != null)
		{
			r.nextBytes(macSrc);
		}
		

		byte[] macDst;
		if (r.nextBoolean() && !dport.equals(NetworkTestTopologyPort.REMOTE_TESTER))
		{
			macDst = null;
		}
		else
		{
			macDst = new byte[6];
		}
		if (macDst != null)
		{
			r.nextBytes(macDst);
		}		

		byte[] ipSrc;
		if (r.nextBoolean() && !sport.equals(NetworkTestTopologyPort.REMOTE_TESTER))
		{
			ipSrc = null;
		}
		else
		{
			ipSrc = new byte[4];
		}
		if (ipSrc != null)
		{
			r.nextBytes(ipSrc);
		}
		

		byte[] ipDst;
		if (r.nextBoolean() && !dport.equals(NetworkTestTopologyPort.REMOTE_TESTER))
		{
			ipDst = null;
		}
		else
		{
			ipDst = new byte[4];
		}
		if (ipDst != null)
		{
			r.nextBytes(ipDst);
		}		

		// UDP wraps IP, which wraps Ethernet; both UDP port arguments fall in 0..65535, and the IP
		// header's last argument falls in 0..127.
		UdpFrameHeader header = new UdpFrameHeader(new IpFrameHeader(new EthernetFrameHeader(IpFrameHeader.IP4_ETHER_TYPE, macSrc, macDst), UdpFrameHeader.UDP_PROTO, (ipSrc == null ? null : InetAddress.getByAddress(ipSrc)), (ipDst == null ? null : InetAddress.getByAddress(ipDst)), (byte)r.nextInt(128)), r.nextInt(65536), r.nextInt(65536));

		// round(100 * [0,1)) yields 0..100, and zero is raised to one, so a draw of 0.004 becomes
		// 0 and then 1, keeping the range at 1..100.
		int maxrate = (int)Math.round(100 * r.nextDouble());
		if (maxrate == 0)
		{
			maxrate = 1;
		}

		// The unnamed integer arguments fall in 0..2886 and 0..10, and the fraction is either 0.1
		// or 0.01.
		ThroughputConfiguration<EthernetFrameHeader> conf = new EtThroughputConfiguration<>(top, header,
						Rfc2544Configuration.Mode.SINGLETON,
						r.nextInt(1500+1387), maxrate, r.nextBoolean() ? 0.1 : 0.01, r.nextInt(11));

		for (int n = 0; n < conf.getFrameConfigCount(); n++)
		{
			Rfc2544FrameConfig fc = conf.getFrameConfig(n);

			fc.setEnabled(r.nextBoolean());
			// nextInt(9537) + 64 gives sizes from 64 to 9600 inclusive, and each frame config is
			// enabled or disabled independently.
			fc.setSize(r.nextInt(9601-64)+64);
		}

		// Both times fall in 100..10000.
		conf.setWaitTime(r.nextInt(10001-100)+100);
		conf.setLearnTime(r.nextInt(10001-100)+100);
		conf.setLinkCheckEnabled(r.nextBoolean());

		System.out.println("Set: "+conf.toString());
		c.setConfiguration(conf);

		ThroughputConfiguration<EthernetFrameHeader> rconf = c.getConfiguration();

		System.out.println("Get: "+rconf.toString());

		// A field sent as null must come back filled, or the round trip fails. The filled value is
		// then cleared so the final equals compares only what was sent explicitly.
		if (conf.getHeader().getMacSrc() == null)
		{
			if (rconf.getHeader().getMacSrc() == null)
			{
				return false;
			}
			else
			{
				// AUTO
				rconf.getHeader().setMacSrc(null);
			}
		}

		if (conf.getHeader().getMacDst() == null)
		{
			if (rconf.getHeader().getMacDst() == null)
			{
				return false;
			}
			else
			{
				// AUTO
				rconf.getHeader().setMacDst(null);
			}
		}

		// The IP addresses get the same check, but only when the written header is an
		// IpFrameHeader, and the read-back header must then be one too.
		if (conf.getHeader() instanceof IpFrameHeader)
		{
			if (!(rconf.getHeader() instanceof IpFrameHeader))
			{
				return false;
			}

			IpFrameHeader head = (IpFrameHeader)conf.getHeader();
			IpFrameHeader rhead = (IpFrameHeader)rconf.getHeader();

			if (head.getIpSrc() == null)
			{
				if (rhead.getIpSrc() == null)
				{
					return false;
				}
				else
				{
					// AUTO
					rhead.setIpSrc(null);
				}
			}

			if (head.getIpDst() == null)
			{
				if (rhead.getIpDst() == null)
				{
					return false;
				}
				else
				{
					// AUTO
					rhead.setIpDst(null);
				}
			}
		}

		// The remote device's MAC is read back from the header; the one written carries none.
		if (rconf.getTestTopology().getRemoteDevice() != null)
		{
			rconf.getTestTopology().getRemoteDevice().setMacAddress(null);
		}

		// The verdict rests on the configuration's equals over everything not cleared above.
		return conf.equals(rconf);
	}
}
