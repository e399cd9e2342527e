/*
 * The frame header of the tester stand-in's BERT and RFC 2544 parts (TesterStandIn), which the "... header" lines of
 * EtEthernetHeaderScript.appendHeader write (protocol.md §3.2), kept in the map form EtEthernetHeaderFactory reads (§3.3),
 * "" standing for an auto address, with its level (2 Ethernet, 3 IP, 4 UDP). An IP header's lines come before its
 * Ethernet ones and its UDP ports after both, so a header starts with its source address if it has IP, else with its
 * source MAC. In prec+tos mode the device keeps precedence and tos, and shows no dscp.
 */
package taltalor.stub;

import java.util.List;
import java.util.Map;

class HeaderLines
{
	/** The header: src and dst maps, vlan and mpls lists, and the keys the lines have set. */
	final Map<String,Object> map;
	int level;
	/** Whether the last source address line named an IP: the source MAC after it is still an IP header's. */
	private boolean ipBlock;

	HeaderLines(int level, Map<String,Object> map)
	{
		this.level = level;
		this.map = map;
	}

	/** Runs one header line, given as its words after "header"; false when it is not a header line. */
	@SuppressWarnings("unchecked")
	boolean run(String[] h) throws TesterStandIn.CliError
	{
		String v = h[h.length - 1];
		if (h.length == 3 && h[0].matches("src|dst") && h[1].matches("mac|ip|udp"))
		{
			boolean udp = h[1].equals("udp");
			Object value = udp ? (Object)number(v) : TesterStandIn.check(v, "auto|" + (h[1].equals("mac") ? TesterStandIn.MAC : TesterStandIn.IP));
			((Map<String,Object>)map.get(h[0])).put(h[1], value.equals("auto") ? "" : value);
			if (h[0].equals("src") && !udp)
			{
				level = h[1].equals("ip") ? 3 : ipBlock ? level : 2;
				ipBlock = h[1].equals("ip");
			}
			level = udp ? 4 : level;
		}
		else if (h.length == 3 && h[0].matches("vlan|mpls") && h[1].equals("count"))
		{
			List<Object> tags = (List<Object>)map.get(h[0]);
			int n = v.equals("off") ? 0 : number(v);
			while (tags.size() > n)
			{
				tags.remove(tags.size() - 1);
			}
			while (tags.size() < n)
			{
				tags.add(h[0].equals("vlan") ? Rfc2544Part.map("id", 0, "priority", 0) : Rfc2544Part.map("label", 0, "cos", 0, "ttl", 0));
			}
		}
		else if (h.length == 4 && h[0].matches("vlan|mpls"))
		{
			Map<String,Object> tag = ((List<Map<String,Object>>)map.get(h[0])).get(number(h[1]) - 1);
			if (!tag.containsKey(h[2]))
			{
				return false;
			}
			tag.put(h[2], number(v));
		}
		else if (h.length == 2 && h[0].matches("diffserv|precedence|tos"))
		{
			map.put(h[0], h[0].equals("precedence") ? (Object)number(v) : TesterStandIn.check(v, h[0].equals("tos") ? "[01]+" : "prec\\+tos"));
		}
		else if (h.length == 2 && h[0].equals("dscp"))
		{
			int dscp = number(v);
			if (!"prec+tos".equals(map.get("diffserv")))
			{
				map.put("dscp", dscp);
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	private static int number(String value) throws TesterStandIn.CliError
	{
		return Integer.parseInt(TesterStandIn.check(value, "[0-9]{1,9}"));
	}
}
