/*
 * Stand-in for the tester's port statistics, behind its klishttpd stand-in (TesterStandIn): per port and direction, the
 * sums over the frames the device's tests and loopbacks moved (TesterStandIn.traffic) since the last "clear statistics".
 * Runt counts the frames under 64 bytes and Jabber those over 1518; no frame is damaged, so CRC stays 0; every frame is
 * unicast; layer 3 counts the frames that carry IP (all but those of a BERT with an Ethernet-only header); Kb/s is the
 * change of the byte count since the port's last aggregate reading (or the clear).
 */
package taltalor.stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatisticsPart implements TesterStandIn.Part
{
	static final String[] SIZES = { "< 64", "64", "65-127", "128-255", "256-511", "512-1023", "1024-1518", "1518 >" };
	static final int[] SIZE_MAX = { 63, 64, 127, 255, 511, 1023, 1518, Integer.MAX_VALUE };

	private final TesterStandIn t;
	/** The first entry of TesterStandIn.traffic since the clear. */
	private int from;
	private long cleared = System.currentTimeMillis();
	/** Per "<port> <dir>": frames without IP since the clear, and the time and bytes of the last aggregate reading. */
	private final Map<String,Long> l2Only = new LinkedHashMap<String,Long>();
	private final Map<String,long[]> seen = new LinkedHashMap<String,long[]>();

	public StatisticsPart(TesterStandIn t)
	{
		this.t = t;
	}

	@Override
	public boolean run(List<String> context, String line, Map<String,Object> reply) throws TesterStandIn.CliError
	{
		String[] w = line.split(" ");
		if (!context.isEmpty() || !line.matches("show statistics( \\S+ \\S+)?|clear statistics"))
		{
			return false;
		}
		t.part(BertPart.class).settle();
		t.part(LoopbackPart.class).settle();
		t.part(Rfc2544Part.class).settle();
		if (w[0].equals("clear"))
		{
			from = t.traffic.size();
			cleared = System.currentTimeMillis();
			l2Only.clear();
			seen.clear();
			return true;
		}
		String kind = w.length == 2 ? "aggregate" : TesterStandIn.check(w[2], "error|size|layer|type");
		for (String port : w.length == 2 ? TesterStandIn.PORTS : new String[] { TesterStandIn.check(w[3], "a|b|lan|int") })
		{
			Map<String,Object> p = new LinkedHashMap<String,Object>();
			for (String dir : new String[] { "rx", "tx" })
			{
				p.put(dir, Map.of(kind, counters(port, dir, kind)));
			}
			reply.put(port, p);
		}
		return true;
	}

	/** Counts frames of a BERT without IP, for layer 3. */
	public void l2Only(String port, String dir, long frames)
	{
		l2Only.merge(port + " " + dir, frames, Long::sum);
	}

	private Map<String,Object> counters(String port, String dir, String kind)
	{
		long frames = 0, bytes = 0;
		long[] sizes = new long[SIZES.length];
		for (Object[] e : t.traffic.subList(from, t.traffic.size()))
		{
			if (e[0].equals(port) && e[1].equals(dir))
			{
				int size = (Integer)e[2];
				long n = (Long)e[3];
				frames += n;
				bytes += n * size;
				int i = 0;
				while (size > SIZE_MAX[i])
				{
					i++;
				}
				sizes[i] += n;
			}
		}
		Map<String,Object> c = new LinkedHashMap<String,Object>();
		switch (kind)
		{
		case "aggregate":
			long now = System.currentTimeMillis();
			long[] last = seen.getOrDefault(port + " " + dir, new long[] { cleared, 0 });
			c.put("frames", frames);
			c.put("bytes", bytes);
			c.put("Kb/s", now > last[0] ? (bytes - last[1]) * 8 / (now - last[0]) : 0);
			seen.put(port + " " + dir, new long[] { now, bytes });
			break;
		case "error":
			c.put("CRC", 0);
			c.put("Runt", sizes[0]);
			c.put("Jabber", sizes[SIZES.length - 1]);
			break;
		case "size":
			for (int i = 0; i < SIZES.length; i++)
			{
				c.put(SIZES[i], sizes[i]);
			}
			break;
		case "layer":
			c.put("layer2", frames);
			c.put("layer3", frames - l2Only.getOrDefault(port + " " + dir, 0L));
			break;
		default:
			c.put("Broadcast", 0);
			c.put("Multicast", 0);
			c.put("Unicast", frames);
		}
		return c;
	}
}
