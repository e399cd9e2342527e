/*
 * Stand-in for the tester's system commands, behind its klishttpd stand-in (TesterStandIn): "system" / "shutdown" powers
 * the device off (its tests stop, its loopbacks end and its ports go down); "show port <p> test status" names the test
 * that sends (tx) and receives (rx) on a port, a BERT or an RFC 2544 run, as the device's own status and settings give
 * them; "check loopback port <p> ip <ip>" and "check loopback mac <mac>" tell whether a loopback device of the start
 * options sits behind that port at that address, or anywhere with that MAC.
 */
package taltalor.stub;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SystemPart implements TesterStandIn.Part
{
	private final TesterStandIn t;

	public SystemPart(TesterStandIn t)
	{
		this.t = t;
	}

	@Override
	public boolean run(List<String> context, String line, Map<String,Object> reply) throws TesterStandIn.CliError
	{
		String[] w = line.split(" ");
		if (context.equals(Arrays.asList("system")) && line.equals("shutdown"))
		{
			StringBuilder off = new StringBuilder("stop rfc2544\nstop bert\nconfigure terminal\n loopback a layer off\n loopback b layer off\n");
			for (String port : TesterStandIn.PORTS)
			{
				off.append("port " + port + " state down\n");
			}
			t.run(off.toString());
		}
		else if (!context.isEmpty())
		{
			return false;
		}
		else if (line.matches("show port \\S+ test status"))
		{
			String port = TesterStandIn.check(w[2], "a|b|lan|int");
			reply.put(port, Map.of("tx", test(port, "tx"), "rx", test(port, "rx")));
		}
		else if (line.matches("check loopback port \\S+ ip \\S+|check loopback mac \\S+"))
		{
			boolean found = false;
			for (TesterStandIn.Remote r : t.remotes)
			{
				found |= r.kind.equals("loopback") && (w[2].equals("mac") ? r.mac.equalsIgnoreCase(w[3]) : r.port.equals(w[3]) && r.ip.equals(w[5]));
			}
			reply.put("enabled", found);
		}
		else if (!line.equals("system"))
		{
			return false;
		}
		return true;
	}

	/** The test on a port in a direction: the BERT's, else the RFC 2544 run's, else "none". */
	private String test(String port, String dir) throws TesterStandIn.CliError
	{
		String bert = t.part(BertPart.class).test(port, dir);
		if (bert != null)
		{
			return bert;
		}
		boolean rfc2544 = !"None".equals(at(t.run("show rfc2544 status"), "status.test"));
		return rfc2544 && port.equals(at(t.run("show rfc2544 config"), "rfc2544.settings.topology." + dir)) ? "rfc2544" : "none";
	}

	@SuppressWarnings("unchecked")
	private static Object at(Map<String,Object> map, String path)
	{
		Object o = map;
		for (String key : path.split("\\."))
		{
			o = ((Map<String,Object>)o).get(key);
		}
		return o;
	}
}
