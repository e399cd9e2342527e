/*
 * Stand-in for the tester's RFC 2544 part, behind its klishttpd stand-in (TesterStandIn): topology lookups among the
 * remote devices of the start options; the rfc2544 settings that the configuration lines write and "show rfc2544 config"
 * returns (addresses left auto filled in from the ports and the remote device); and runs of the enabled tests
 * (Throughput, Latency, Frameloss, Backtoback, in that order), one trial per enabled frame size. A run's progress is
 * read from the clock on each request: a test takes about two seconds whatever its configured durations, while its
 * results are computed from the settings (line rate of the port, frame sizes, rates, durations, threshold). The remote
 * devices pass frames of up to 1518 bytes; larger frames, and frames sent to a device not in the start options, are lost.
 */
package taltalor.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Rfc2544Part implements TesterStandIn.Part
{
	private static final String[] KEYS = { "throughput", "latency", "frameloss", "backtoback" };
	private static final String[] NAMES = { "Throughput", "Latency", "Frameloss", "Backtoback" };
	private static final int MAX_FRAME = 1518;

	/** One trial of a run: its test, frame size, end (ms from the start), length, and its results when done. */
	private static class Trial
	{
		int test, size, duration;
		long end, ms;
		Map<String,Object> done, frame;
	}

	private final TesterStandIn t;
	private String tx = "a", rx = "a", remoteIp = "auto";
	/** The header; its auto ("") addresses are filled in from the ports and the remote device when shown. */
	private final HeaderLines header = new HeaderLines(4, map("src", map("mac", "", "ip", "", "udp", 60000), "dst", map("mac", "", "ip", "", "udp", 50000),
		"vlan", new ArrayList<Object>(), "mpls", new ArrayList<Object>(), "precedence", 0, "tos", "0"));
	private final int[] sizes = { 64, 128, 256, 512, 1024, 1280, 1518, 9600, 64 };
	private final boolean[] on = { true, true, true, true, true, true, true, false, false };
	private final Map<String,Object> advanced = map("wait_ms", 1000, "learn_ms", 1000, "check_link", true);
	private final Map<String,Map<String,Object>> tests = new LinkedHashMap<String,Map<String,Object>>();
	private final List<Trial> trials = new ArrayList<Trial>();
	private String[] ports = { "a", "a" };
	private int runLevel;
	private long started, stopped = Long.MAX_VALUE;
	private int reported;

	public Rfc2544Part(TesterStandIn t)
	{
		this.t = t;
		tests.put("throughput", map("enabled", true, "trial_duration", 10, "maxrate", map("value", 100.0), "resolution", 0.1, "threshold", 0.0));
		tests.put("latency", map("enabled", false, "trial_duration", 10, "trial_count", 1, "rates_src", "manual", "rates", rates()));
		tests.put("frameloss", map("enabled", false, "trial_duration", 10, "start_rate", map("value", 100.0), "end_rate", map("value", 10.0), "steps", 10));
		tests.put("backtoback", map("enabled", false, "trial_duration", 10, "trial_count", 1, "rates_src", "manual", "rates", rates()));
	}

	@Override
	public boolean run(List<String> context, String line, Map<String,Object> reply) throws TesterStandIn.CliError
	{
		String[] w = line.split(" ");
		if (context.size() == 1 && context.get(0).equals("configure terminal") && w[0].equals("rfc2544") && w.length > 3)
		{
			try
			{
				return configure(w);
			}
			catch (NumberFormatException | IndexOutOfBoundsException e)
			{
				throw new TesterStandIn.CliError("CLI0003", "Bad value: " + line);
			}
		}
		if (!context.isEmpty())
		{
			return false;
		}
		settle();
		if (line.startsWith("lookup topology"))
		{
			reply.put("topologies", lookup(Arrays.asList(w)));
		}
		else if (line.equals("show rfc2544 config"))
		{
			reply.put("rfc2544", map("settings", settings()));
		}
		else if (line.equals("show rfc2544 status"))
		{
			long at = at(), end = trials.isEmpty() ? 0 : trials.get(trials.size() - 1).end;
			Trial cur = current();
			reply.put("status", map("test", cur == null ? "None" : NAMES[cur.test], "elapsed_time", Math.min(at, end) / 1000.0,
				"remaining_time", cur == null ? 0.0 : (end - at) / 1000.0));
		}
		else if (line.equals("show rfc2544 trial current"))
		{
			Trial last = null;
			for (Trial tr : trials)
			{
				last = tr.end - tr.ms <= at() ? tr : last;
			}
			if (last != null)
			{
				reply.put("trial", view(last, at()));
			}
		}
		else if (line.equals("show rfc2544 results detail"))
		{
			reply.putAll(results());
		}
		else if (line.equals("start rfc2544"))
		{
			start();
		}
		else if (line.equals("stop rfc2544"))
		{
			stop();
		}
		else
		{
			return false;
		}
		return true;
	}

	/** The current report, as "show rfc2544 results detail" gives it. */
	@SuppressWarnings("unchecked")
	public Map<String,Object> results()
	{
		long at = at();
		Map<String,Object> results = new LinkedHashMap<String,Object>();
		for (Trial tr : trials)
		{
			if (tr.end <= at || stopped != Long.MAX_VALUE && tr.end - tr.ms <= at)
			{
				((List<Object>)results.computeIfAbsent(KEYS[tr.test], k -> new ArrayList<Object>())).add(tr.end <= at ? tr.frame : entry(view(tr, at)));
			}
		}
		return map("tests", map("rfc2544", Collections.singletonList(map("results", results))));
	}

	/** Runs one "rfc2544 …" line of "configure terminal"; false when it is not one of this part's. */
	private boolean configure(String[] w) throws TesterStandIn.CliError
	{
		switch (w[1])
		{
		case "topology":
			if (w[2].equals("remote") && w[3].equals("ip"))
			{
				remoteIp = TesterStandIn.check(w[4], TesterStandIn.IP);
			}
			else if (w[2].equals("tx"))
			{
				tx = TesterStandIn.check(w[3], "a|b|remote");
				remoteIp = "auto";
			}
			else if (w[2].equals("rx"))
			{
				rx = TesterStandIn.check(w[3], "a|b|remote");
			}
			else
			{
				return false;
			}
			return true;
		case "header":
			return header.run(Arrays.copyOfRange(w, 2, w.length));
		case "frames":
			int n = Integer.parseInt(w[2]) - 1;
			if (w[3].equals("size"))
			{
				sizes[n] = Integer.parseInt(w[4]);
			}
			else if (w[3].equals("enable"))
			{
				on[n] = TesterStandIn.check(w[4], "on|off").equals("on");
			}
			else
			{
				return false;
			}
			return true;
		case "advanced":
			String key = w[2].equals("check_link") ? w[2] : w[2] + "_ms";
			if (!advanced.containsKey(key))
			{
				return false;
			}
			advanced.put(key, key.equals("check_link") ? (Object)TesterStandIn.check(w[3], "on|off").equals("on") : Integer.valueOf(w[3]));
			return true;
		default:
			return test(w);
		}
	}

	/** A test's lines (throughput, latency, frameloss, back2back), each under the key that the client reads. */
	@SuppressWarnings("unchecked")
	private boolean test(String[] w) throws TesterStandIn.CliError
	{
		Map<String,Object> c = tests.get(w[1].equals("back2back") ? "backtoback" : w[1]);
		boolean rates = w[2].equals("rates");
		String key = !rates ? (w[2].equals("duration") ? "trial_duration" : w[2].equals("count") ? "trial_count" : w[2])
			: w[3].equals("src") ? "rates_src" : w[3].equals("start") ? "start_rate" : w[3].equals("stop") ? "end_rate" : "rates";
		if (c == null || !c.containsKey(key))
		{
			return false;
		}
		String v = rates ? w[4] : w[3];
		switch (key)
		{
		case "enabled":
			c.put(key, TesterStandIn.check(v, "yes|no").equals("yes"));
			break;
		case "rates_src":
			c.put(key, TesterStandIn.check(v, "manual|throughput"));
			break;
		case "maxrate":
		case "start_rate":
		case "end_rate":
			c.put(key, map("value", Double.valueOf(v)));
			break;
		case "rates":
			((List<Object>)c.get(key)).set(Integer.parseInt(w[3]) - 1, map("value", Double.valueOf(v)));
			break;
		case "resolution":
		case "threshold":
			c.put(key, Double.valueOf(v));
			break;
		default:
			c.put(key, Integer.valueOf(v));
		}
		return true;
	}

	/** The settings under the keys that EtRfc2544ConfigurationFactory and the Et…Configuration.fromMap read. */
	private Map<String,Object> settings()
	{
		TesterStandIn.Remote r = remote();
		String[] src = end(tx, r), dst = end(tx.equals(rx) ? "remote" : rx, r);
		List<Object> frames = new ArrayList<Object>();
		for (int n = 0; n < sizes.length; n++)
		{
			frames.add(map("size", sizes[n], "enabled", on[n]));
		}
		Map<String,Object> config = new LinkedHashMap<String,Object>(advanced);
		config.put("level", header.level);
		config.putAll(tests);
		config.put("back2back", tests.get("backtoback"));
		Map<?,?> h = header.map, s = (Map<?,?>)h.get("src"), d = (Map<?,?>)h.get("dst");
		return map("topology", map("tx", tx, "rx", rx, "remote_ip", r == null ? "" : r.ip),
			"header", map("etype", 0x0800, "src", map("mac", fill(s.get("mac"), src[0]), "ip", fill(s.get("ip"), src[1]), "udp", s.get("udp")),
				"dst", map("mac", fill(d.get("mac"), dst[0]), "ip", fill(d.get("ip"), dst[1]), "udp", d.get("udp")),
				"vlan", h.get("vlan"), "mpls", h.get("mpls"), "proto", 17, "precedence", h.get("precedence"), "tos", h.get("tos")),
			"frames", frames, "config", config);
	}

	/** A port's MAC and address, or ("remote") those of the remote device. */
	private String[] end(String port, TesterStandIn.Remote r)
	{
		NetworkPart net = t.part(NetworkPart.class);
		return !port.equals("remote") ? new String[] { net.mac(port), net.ip(port) } : r == null ? new String[] { "", "" } : new String[] { r.mac, r.ip };
	}

	private static Object fill(Object value, String auto)
	{
		return value.equals("") ? auto : value;
	}

	/** Whether the topology has a remote device: a loopback (tx = rx) or a remote tester. */
	private boolean far()
	{
		return tx.equals(rx) || tx.equals("remote") || rx.equals("remote");
	}

	/** The remote device of the topology: one of the start options, or one unknown to the device at the set address. */
	private TesterStandIn.Remote remote()
	{
		if (!far())
		{
			return null;
		}
		String kind = tx.equals(rx) ? "loopback" : "tester", port = tx.equals("remote") ? rx : tx;
		for (TesterStandIn.Remote r : t.remotes)
		{
			if (r.kind.equals(kind) && r.port.equals(port) && (remoteIp.equals("auto") || r.ip.equals(remoteIp)))
			{
				return r;
			}
		}
		return remoteIp.equals("auto") ? null : new TesterStandIn.Remote(kind, port, remoteIp);
	}

	/** Topologies through the remote devices of the start options that match the lookup's filters. */
	private List<Object> lookup(List<String> w)
	{
		List<Object> found = new ArrayList<Object>();
		for (TesterStandIn.Remote r : t.remotes)
		{
			String[][] pairs = r.kind.equals("loopback") ? new String[][] { { r.port, r.port } }
				: r.kind.equals("tester") && !w.contains("loopback") ? new String[][] { { r.port, "remote" }, { "remote", r.port } } : new String[0][];
			for (String[] p : pairs)
			{
				if (matches(w, "ip", r.ip) && matches(w, "from", p[0]) && matches(w, "to", p[1]))
				{
					found.add(map("src", p[0], "dst", p[1], "remote_ip", r.ip));
				}
			}
		}
		return found;
	}

	private static boolean matches(List<String> w, String filter, String value)
	{
		int i = w.indexOf(filter);
		return i < 0 || w.get(i + 1).equals(value);
	}

	/** Plans a run of the enabled tests from the settings, with each trial's results. */
	private void start() throws TesterStandIn.CliError
	{
		stop();
		trials.clear();
		reported = 0;
		stopped = Long.MAX_VALUE;
		started = System.currentTimeMillis();
		ports = new String[] { tx, rx };
		runLevel = header.level;
		TesterStandIn.Remote r = remote();
		boolean reach = !far() || t.remotes.contains(r);
		Object speed = t.run("show port " + (tx.equals("remote") ? rx : tx) + " config").get("LINKSPEED");
		double mbps = Integer.parseInt(speed.toString().replaceAll("[^0-9]", ""));
		Map<Integer,Double> found = new HashMap<Integer,Double>();
		long end = 0;
		for (int k = 0; k < KEYS.length; k++)
		{
			Map<String,Object> c = tests.get(KEYS[k]);
			List<Integer> slots = new ArrayList<Integer>();
			for (int n = 0; n < sizes.length; n++)
			{
				if (on[n] && c.get("enabled").equals(true))
				{
					slots.add(n);
				}
			}
			for (int n : slots)
			{
				Trial tr = new Trial();
				tr.test = k;
				tr.size = sizes[n];
				tr.duration = (Integer)c.get("trial_duration");
				tr.ms = Math.max(2000 / slots.size(), 250);
				tr.end = end += tr.ms;
				compute(tr, c, slots.indexOf(n) + 1, n, mbps, reach, found);
				trials.add(tr);
			}
		}
	}

	/** One trial's results: offered rate, frames sent and received, rates per layer, and its test's own figures. */
	@SuppressWarnings("unchecked")
	private void compute(Trial tr, Map<String,Object> c, int num, int slot, double mbps, boolean reach, Map<Integer,Double> found)
	{
		double maxrate = value(tests.get("throughput").get("maxrate"));
		double rate = tr.test == 0 ? maxrate : tr.test == 2 ? value(c.get("start_rate"))
			: c.get("rates_src").equals("throughput") ? found.getOrDefault(slot, maxrate) : value(((List<Object>)c.get("rates")).get(slot));
		int s = tr.size, d = tr.duration, tags = ((List<?>)header.map.get("vlan")).size() + ((List<?>)header.map.get("mpls")).size();
		double l1 = mbps * rate / 100, l2 = l1 * s / (s + 20);
		double l3 = header.level >= 3 ? l2 * (s - 18 - 4 * tags) / s : 0, l4 = header.level >= 4 ? l2 * (s - 38 - 4 * tags) / s : 0;
		long sent = (long)(l1 * 1e6 / ((s + 20) * 8.0) * d), received = reach && s <= MAX_FRAME ? sent : 0;
		double loss = sent == 0 ? 0 : 100.0 * (sent - received) / sent;
		boolean passed = loss <= (tr.test == 0 ? (Double)c.get("threshold") : 0);
		Map<String,Object> m = map("trial_num", num, "frame", s, "status", passed ? "passed" : "failed", "pkts_tx", sent, "pkts_rx", received,
			"rate_%", rate, "rate_mbps_l1", r3(l1), "rate_mbps_l2", r3(l2), "rate_mbps_l3", r3(l3), "rate_mbps_l4", r3(l4),
			"speed_tx", r3(l1), "speed_tx_%", rate, "speed_rx", r3(sent == 0 ? 0 : l1 * received / sent),
			"trial_time", d, "elapsed", d, "remaining", 0);
		if (tr.test == 1)
		{
			m.put("delay_ms", received == 0 ? 0 : r3((s + 20) * 8.0 / (mbps * 1e3) * (tx.equals(rx) ? 2 : 1)));
		}
		if (tr.test == 2)
		{
			m.put("loss_%", r3(loss));
			for (int l = 1; l <= 4; l++)
			{
				m.put("loss_mbps_l" + l, r3((Double)m.get("rate_mbps_l" + l) * loss / 100));
			}
		}
		if (tr.test == 3)
		{
			m.put("time", received == sent ? d : 0);
			m.put("count", received);
		}
		tr.done = m;
		tr.frame = entry(m);
		if (tr.test == 0)
		{
			found.put(slot, passed ? rate : 0.0);
			for (String key : passed ? new String[0] : new String[] { "rate_%", "rate_mbps_l1", "rate_mbps_l2", "rate_mbps_l3", "rate_mbps_l4" })
			{
				tr.frame.put(key, 0);
			}
		}
	}

	/** Ends the run; a trial under way is cancelled, and the frames it moved so far are counted. */
	private void stop()
	{
		settle();
		stopped = Math.min(stopped, System.currentTimeMillis() - started);
		if (reported < trials.size())
		{
			Trial tr = trials.get(reported);
			moved(tr, (stopped - tr.end + tr.ms) / (double)tr.ms);
		}
		reported = trials.size();
	}

	/** Puts the frames of the trials done since the last call into TesterStandIn.traffic. */
	public void settle()
	{
		for (long at = at(); reported < trials.size() && trials.get(reported).end <= at; reported++)
		{
			moved(trials.get(reported), 1);
		}
	}

	private void moved(Trial tr, double f)
	{
		for (int i = 0; i < 2; i++)
		{
			if (!ports[i].equals("remote"))
			{
				long n = Math.round((Long)tr.done.get(i == 0 ? "pkts_tx" : "pkts_rx") * f);
				t.moved(ports[i], i == 0 ? "tx" : "rx", tr.size, n);
				t.part(StatisticsPart.class).l2Only(ports[i], i == 0 ? "tx" : "rx", runLevel <= 2 ? n : 0);
			}
		}
	}

	/** Milliseconds into the run, up to its stop. */
	private long at()
	{
		return Math.min(System.currentTimeMillis() - started, stopped);
	}

	private Trial current()
	{
		long at = at();
		for (Trial tr : trials)
		{
			if (stopped == Long.MAX_VALUE && tr.end - tr.ms <= at && at < tr.end)
			{
				return tr;
			}
		}
		return null;
	}

	/** A trial as it stands at a time of the run: done, running, or cancelled by the stop. */
	private Map<String,Object> view(Trial tr, long at)
	{
		return tr.end <= at ? tr.done : scaled(tr, (at - tr.end + tr.ms) / (double)tr.ms, at == stopped ? "cancelled" : "running");
	}

	/** A trial's figures a fraction f of the way through it. */
	private static Map<String,Object> scaled(Trial tr, double f, String status)
	{
		Map<String,Object> m = new LinkedHashMap<String,Object>(tr.done);
		for (String key : new String[] { "pkts_tx", "pkts_rx", "count" })
		{
			if (m.containsKey(key))
			{
				m.put(key, Math.round((Long)m.get(key) * f));
			}
		}
		double d = tr.duration;
		m.put("trial_time", r3(d * f));
		m.put("elapsed", r3(d * f));
		m.put("remaining", r3(d * (1 - f)));
		m.put("status", status);
		return m;
	}

	/** A frame result holding its one trial. */
	private static Map<String,Object> entry(Map<String,Object> trial)
	{
		Map<String,Object> e = new LinkedHashMap<String,Object>(trial);
		e.put("trials", Collections.singletonList(trial));
		return e;
	}

	private static List<Object> rates()
	{
		List<Object> rates = new ArrayList<Object>();
		for (int n = 0; n < 9; n++)
		{
			rates.add(map("value", 100.0));
		}
		return rates;
	}

	@SuppressWarnings("unchecked")
	private static double value(Object rate)
	{
		return (Double)((Map<String,Object>)rate).get("value");
	}

	private static double r3(double v)
	{
		return Math.round(v * 1000) / 1000.0;
	}

	static Map<String,Object> map(Object... keysAndValues)
	{
		Map<String,Object> m = new LinkedHashMap<String,Object>();
		for (int i = 0; i < keysAndValues.length; i += 2)
		{
			m.put((String)keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}
}
