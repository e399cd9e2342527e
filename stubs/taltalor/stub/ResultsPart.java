/*
 * Stand-in for the tester's saved results, behind its klishttpd stand-in (TesterStandIn): "results" with one child line
 * lists the reports kept in memory (all, or those whose name contains a text), shows one, saves the current rfc2544 or
 * bert report under a new name, and deletes one.
 */
package taltalor.stub;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultsPart implements TesterStandIn.Part
{
	private final TesterStandIn t;
	private final ObjectMapper mapper = new ObjectMapper();
	/** Name: type, time saved (ms since the epoch), and the report as JSON. */
	private final Map<String,Object[]> saved = new LinkedHashMap<String,Object[]>();

	public ResultsPart(TesterStandIn t)
	{
		this.t = t;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean run(List<String> context, String line, Map<String,Object> reply) throws TesterStandIn.CliError
	{
		if (context.isEmpty())
		{
			return line.equals("results");
		}
		if (context.size() != 1 || !context.get(0).equals("results"))
		{
			return false;
		}
		Matcher save = Pattern.compile("save current (rfc2544|bert) as (.+)").matcher(line);
		try
		{
			if (line.equals("list") || line.startsWith("list like "))
			{
				List<Object> list = new ArrayList<Object>();
				for (Map.Entry<String,Object[]> e : saved.entrySet())
				{
					if (e.getKey().contains(line.substring(Math.min(line.length(), 10))))
					{
						list.add(Rfc2544Part.map("name", e.getKey(), "type", e.getValue()[0], "size", ((String)e.getValue()[2]).length(),
							"timestamp", e.getValue()[1]));
					}
				}
				reply.put("results", list);
			}
			else if (line.startsWith("show "))
			{
				reply.putAll(mapper.readValue(report(line.substring(5))[2].toString(), Map.class));
			}
			else if (line.startsWith("delete "))
			{
				saved.remove(line.substring(7), report(line.substring(7)));
			}
			else if (save.matches())
			{
				if (saved.containsKey(save.group(2)))
				{
					throw new TesterStandIn.CliError("RES0005", "Report " + save.group(2) + " exists");
				}
				Map<String,Object> report = save.group(1).equals("rfc2544") ? t.part(Rfc2544Part.class).results() : t.part(BertPart.class).report();
				saved.put(save.group(2), new Object[] { save.group(1), System.currentTimeMillis(), mapper.writeValueAsString(report) });
			}
			else
			{
				return false;
			}
		}
		catch (JsonProcessingException e)
		{
			throw new UncheckedIOException(e);
		}
		return true;
	}

	private Object[] report(String name) throws TesterStandIn.CliError
	{
		if (!saved.containsKey(name))
		{
			throw new TesterStandIn.CliError("RES0004", "No report " + name);
		}
		return saved.get(name);
	}
}
