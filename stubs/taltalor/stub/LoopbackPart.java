/*
 * Stand-in for the tester's own loopback on ports a and b, behind its klishttpd stand-in (TesterStandIn): a port looped
 * at layer 1 to 4 sends back every frame that reaches it. Frames reach a port from each device behind it that sends on
 * its own (a tester or a host of the start options; a loopback device sends nothing), SENDER_FPS frames of FRAME bytes a
 * second each, counted from the clock since the layer was set. "show loopback <p> statistics" gives those counts.
 */
package taltalor.stub;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoopbackPart implements TesterStandIn.Part
{
	static final int FRAME = 512;
	static final long SENDER_FPS = 1000;

	private final TesterStandIn t;
	private final Map<String,String> layer = new LinkedHashMap<String,String>();
	private final Map<String,Long> since = new LinkedHashMap<String,Long>();
	/** Frames of the current loop already put into TesterStandIn.traffic. */
	private final Map<String,Long> moved = new LinkedHashMap<String,Long>();

	public LoopbackPart(TesterStandIn t)
	{
		this.t = t;
		set("a", "off");
		set("b", "off");
	}

	@Override
	public boolean run(List<String> context, String line, Map<String,Object> reply) throws TesterStandIn.CliError
	{
		String[] w = line.split(" ");
		if (context.equals(Arrays.asList("configure terminal")) && line.matches("loopback \\S+ layer \\S+"))
		{
			set(TesterStandIn.check(w[1], "a|b"), TesterStandIn.check(w[3], "[1-4]|off"));
		}
		else if (context.isEmpty() && line.matches("show loopback \\S+ layer"))
		{
			reply.put("layer", layer.get(TesterStandIn.check(w[2], "a|b")));
		}
		else if (context.isEmpty() && line.matches("show loopback \\S+ statistics"))
		{
			String port = TesterStandIn.check(w[2], "a|b");
			for (String dir : new String[] { "rx", "tx" })
			{
				Map<String,Object> s = new LinkedHashMap<String,Object>();
				s.put("frames", frames(port));
				s.put("bytes", frames(port) * FRAME);
				s.put("rate", layer.get(port).equals("off") ? 0.0 : senders(port) * SENDER_FPS * FRAME * 8 / 1e6);
				reply.put(dir, s);
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	/** Loops a port at a layer ("off" ends the loop), once the frames of the loop before are counted. */
	public void set(String port, String newLayer)
	{
		settle();
		layer.put(port, newLayer);
		since.put(port, System.currentTimeMillis());
		moved.put(port, 0L);
	}

	/** Puts the frames looped since the last call into TesterStandIn.traffic. */
	public void settle()
	{
		for (String port : layer.keySet())
		{
			long n = frames(port) - moved.get(port);
			if (n > 0)
			{
				t.moved(port, "rx", FRAME, n);
				t.moved(port, "tx", FRAME, n);
				moved.put(port, moved.get(port) + n);
			}
		}
	}

	/** Frames looped since the layer was set. */
	private long frames(String port)
	{
		return layer.get(port).equals("off") ? 0 : (System.currentTimeMillis() - since.get(port)) * senders(port) * SENDER_FPS / 1000;
	}

	private int senders(String port)
	{
		int n = 0;
		for (TesterStandIn.Remote r : t.remotes)
		{
			if (r.port.equals(port) && !r.kind.equals("loopback"))
			{
				n++;
			}
		}
		return n;
	}
}
