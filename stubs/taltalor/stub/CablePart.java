/*
 * Stand-in for the tester's virtual cable test (VCT) of ports a and b, behind its klishttpd stand-in (TesterStandIn).
 * Each port's cable has a length kept in the model. "start vct" measures both cables for RUN_MS, while their pairs read
 * "test". A cable with a device behind it (a start option on that port) is terminated: its four pairs read "norm", of
 * positive polarity and straight (MDI), at the cable's length; a cable with none is open at its far end, and polarity and
 * crossover are unknown. A pair's attenuation is that of its length of copper. Before any test both lists are empty.
 */
package taltalor.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CablePart implements TesterStandIn.Part
{
	static final long RUN_MS = 1000;
	static final double DB_PER_M = 0.2;
	static final String[] PAIRS = { "1-2", "3-6", "4-5", "7-8" };

	private final TesterStandIn t;
	private final Map<String,Double> length = new LinkedHashMap<String,Double>();
	private long started = -1;

	public CablePart(TesterStandIn t)
	{
		this.t = t;
		length.put("a", 15.0);
		length.put("b", 42.5);
	}

	@Override
	public boolean run(List<String> context, String line, Map<String,Object> reply) throws TesterStandIn.CliError
	{
		if (!context.isEmpty())
		{
			return false;
		}
		boolean running = started >= 0 && System.currentTimeMillis() < started + RUN_MS;
		switch (line)
		{
		case "start vct":
			started = System.currentTimeMillis();
			break;
		case "show vct status":
			reply.put("vct", Map.of("test", running ? "VCT" : "None"));
			break;
		case "show vct result":
			for (String port : length.keySet())
			{
				boolean terminated = false;
				for (TesterStandIn.Remote r : t.remotes)
				{
					terminated |= r.port.equals(port);
				}
				List<Object> pairs = new ArrayList<Object>();
				for (int i = 0; started >= 0 && i < PAIRS.length; i++)
				{
					Map<String,Object> pair = new LinkedHashMap<String,Object>();
					pair.put("pair", PAIRS[i]);
					pair.put("status", running ? "test" : terminated ? "norm" : "open");
					pair.put("attenuation", Math.round(length.get(port) * DB_PER_M * 10) / 10.0);
					pair.put("distance", length.get(port));
					pair.put("polarity", terminated ? "pos" : "-");
					pair.put("crossover", terminated ? "MDI" : "-");
					pairs.add(pair);
				}
				reply.put(port, pairs);
			}
			break;
		default:
			return false;
		}
		return true;
	}
}
