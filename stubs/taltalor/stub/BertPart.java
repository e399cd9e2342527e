/*
 * Stand-in for the tester's BERT (bit error rate test), behind its klishttpd stand-in (TesterStandIn). The "bert ..."
 * lines inside "configure terminal" write its settings (topology, header, pattern, user pattern), which "show bert"
 * gives back in the form EtBertConfiguration.fromMap reads; the header lines of one script make the whole header and
 * its level (HeaderLines). "start bert" begins a run of RUN_MS that "stop bert" cancels. Its counts come from the
 * clock: FPS frames of FRAME bytes a second leave the tx port, and they come back only from the device the topology
 * names behind that port (a loopback device for a port looped to itself, a tester for "remote"), unchanged, so no bit is
 * in error; with nothing coming back the run has lost its signal and sync.
 */
package taltalor.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BertPart implements TesterStandIn.Part
{
	static final long RUN_MS = 3000;
	static final int FRAME = 1024;
	/** Frames a second at 1 Gb/s, each with 20 bytes of preamble and gap. */
	static final long FPS = 1000000000L / ((FRAME + 20) * 8);

	private final TesterStandIn t;
	private final Map<String,Object> topology = new LinkedHashMap<String,Object>();
	private HeaderLines header = newHeader();
	/** The reply of the script whose lines wrote the header. */
	private Map<String,Object> headerScript;
	private String pattern = "2e31-1", userPattern;
	/** The run: its ports, whether frames come back, its level, and its times (-1 when none). */
	private String runTx, runRx;
	private boolean back;
	private int runLevel;
	private long started = -1, stopped = -1, movedTx, movedRx;

	public BertPart(TesterStandIn t)
	{
		this.t = t;
		topology.put("tx", "a");
		topology.put("rx", "b");
	}

	@Override
	public boolean run(List<String> context, String line, Map<String,Object> reply) throws TesterStandIn.CliError
	{
		String[] w = line.split(" ");
		if (context.equals(Arrays.asList("configure terminal")) && w[0].equals("bert") && w.length > 2)
		{
			return configure(Arrays.copyOfRange(w, 1, w.length), reply);
		}
		if (!context.isEmpty())
		{
			return false;
		}
		switch (line)
		{
		case "show bert":
			Map<String,Object> config = new LinkedHashMap<String,Object>();
			config.put("pattern", pattern);
			config.put("level", header.level);
			Map<String,Object> settings = new LinkedHashMap<String,Object>();
			settings.put("topology", topology);
			settings.put("header", header.map);
			settings.put("config", config);
			settings.put("user_pattern", userPattern);
			reply.put("bert", Map.of("settings", settings));
			break;
		case "start bert":
			settle();
			runTx = (String)topology.get("tx");
			runRx = topology.get("rx").equals("remote") ? runTx : (String)topology.get("rx");
			back = false;
			for (TesterStandIn.Remote r : t.remotes)
			{
				back |= r.port.equals(runTx) && r.ip.equals(topology.get("remote_ip"))
					&& r.kind.equals(topology.get("rx").equals(runTx) ? "loopback" : topology.get("rx").equals("remote") ? "tester" : "");
			}
			runLevel = header.level;
			started = System.currentTimeMillis();
			stopped = -1;
			movedTx = movedRx = 0;
			break;
		case "stop bert":
			stop();
			break;
		case "show bert status":
			long now = System.currentTimeMillis();
			Map<String,Object> status = new LinkedHashMap<String,Object>();
			status.put("state", started < 0 ? "ready" : running() ? "running" : stopped >= 0 ? "cancelled" : "finished");
			status.put("elapsed_time", ms() / 1000.0);
			status.put("remaining_time", running() ? (started + RUN_MS - now) / 1000.0 : 0.0);
			reply.put("status", status);
			break;
		case "show bert trial current":
			reply.put("trial", report());
			break;
		case "show bert report":
			reply.putAll(report());
			break;
		default:
			return false;
		}
		return true;
	}

	private boolean configure(String[] w, Map<String,Object> reply) throws TesterStandIn.CliError
	{
		String v = w[w.length - 1];
		if (w[0].equals("topology") && w.length == 3 && w[1].matches("tx|rx"))
		{
			if (w[1].equals("tx"))
			{
				topology.remove("remote_ip");
			}
			topology.put(w[1], TesterStandIn.check(v, "a|b|remote"));
		}
		else if (w[0].equals("topology") && w.length == 4 && w[1].equals("remote") && w[2].equals("ip"))
		{
			topology.put("remote_ip", v);
		}
		else if (w[0].equals("header"))
		{
			if (reply != headerScript)
			{
				// The first header line of a script starts a new header
				headerScript = reply;
				header = newHeader();
			}
			return header.run(Arrays.copyOfRange(w, 1, w.length));
		}
		else if (w[0].equals("pattern") && w.length == 2)
		{
			pattern = TesterStandIn.check(v, "(?i)user|crtp|2e(11|15|20|23|29|31)-1");
		}
		else if (w[0].equals("user_pattern") && w.length == 2)
		{
			userPattern = TesterStandIn.check(v, "0x[0-9a-fA-F]{1,8}");
		}
		else
		{
			return false;
		}
		return true;
	}

	/** A header of auto MACs and no tags. */
	private static HeaderLines newHeader()
	{
		Map<String,Object> h = new LinkedHashMap<String,Object>();
		h.put("src", new LinkedHashMap<String,Object>(Map.of("mac", "")));
		h.put("dst", new LinkedHashMap<String,Object>(Map.of("mac", "")));
		h.put("vlan", new ArrayList<Object>());
		h.put("mpls", new ArrayList<Object>());
		return new HeaderLines(2, h);
	}

	/** Whether a run is going on, and so which test a port's direction runs. */
	public boolean running()
	{
		return started >= 0 && stopped < 0 && System.currentTimeMillis() < started + RUN_MS;
	}

	/** "bert" when the running BERT uses the port in that direction ("tx" or "rx"), else null. */
	public String test(String port, String dir)
	{
		return running() && port.equals(dir.equals("tx") ? runTx : runRx) ? "bert" : null;
	}

	/** Cancels a running run; the device's power-off does too. */
	public void stop()
	{
		if (running())
		{
			stopped = System.currentTimeMillis();
		}
	}

	/** Time the current or last run has run. */
	private long ms()
	{
		return started < 0 ? 0 : Math.min(stopped >= 0 ? stopped : System.currentTimeMillis(), started + RUN_MS) - started;
	}

	/** The current or last run's report, as "show bert report" answers it. */
	public Map<String,Object> report()
	{
		long ms = ms();
		Map<String,Object> r = new LinkedHashMap<String,Object>();
		r.put("bits", back ? ms * FPS / 1000 * FRAME * 8 : 0);
		r.put("ebits", 0);
		r.put("lss", back ? 0.0 : ms / 1000.0);
		r.put("los", back || ms == 0 ? 0 : 1);
		return r;
	}

	/** Puts the frames of the run moved since the last call into TesterStandIn.traffic. */
	public void settle()
	{
		long frames = ms() * FPS / 1000;
		StatisticsPart stats = t.part(StatisticsPart.class);
		if (frames > movedTx)
		{
			t.moved(runTx, "tx", FRAME, frames - movedTx);
			stats.l2Only(runTx, "tx", runLevel <= 2 ? frames - movedTx : 0);
			movedTx = frames;
		}
		if (back && frames > movedRx)
		{
			t.moved(runRx, "rx", FRAME, frames - movedRx);
			stats.l2Only(runRx, "rx", runLevel <= 2 ? frames - movedRx : 0);
			movedRx = frames;
		}
	}
}
