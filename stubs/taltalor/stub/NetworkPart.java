/*
 * Stand-in for the tester's network part, behind its klishttpd stand-in (TesterStandIn): ports a, b, lan and int (the
 * USB interface), each with a running state and a pending configuration that "apply" makes running; the default
 * interface; USB routing through the Android device; and ARP lookups of the addresses known on a port (the port's own,
 * and the devices of the start options behind it). Keys and values are those EtInterfaceSettings.fromMap reads.
 */
package taltalor.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetworkPart implements TesterStandIn.Part
{
	private static final String SPEED = "10{1,3}[HF]";
	private static final String[] ADDRESSES = { "10.0.0.1", "10.0.1.1", "192.0.2.10", "10.0.2.1" };

	private final TesterStandIn t;
	private final Map<String,Map<String,Object>> running = new LinkedHashMap<String,Map<String,Object>>();
	private final Map<String,Map<String,Object>> pending = new LinkedHashMap<String,Map<String,Object>>();
	private boolean routing;

	public NetworkPart(TesterStandIn t)
	{
		this.t = t;
		List<String> speeds = Arrays.asList("10H", "10F", "100H", "100F", "1000H", "1000F");
		for (int i = 0; i < TesterStandIn.PORTS.length; i++)
		{
			String name = TesterStandIn.PORTS[i];
			Map<String,Object> p = new LinkedHashMap<String,Object>();
			p.put("PORT", "up");
			p.put("LINK", "up");
			p.put("LINKSPEED", "1000F");
			p.put("AUTONEGOTIATION", "on");
			p.put("SUPPORTED_SPEED", speeds);
			p.put("ADVERTISED_SPEED", speeds);
			p.put("BOOT", "static");
			p.put("MACA", factoryMac(name));
			p.put("ADDR", ADDRESSES[i]);
			p.put("MASK", "255.255.255.0");
			p.put("NAMS", new ArrayList<String>());
			p.put("VLAN_MODE", "off");
			p.put("CUSTOMER_VLAN_ID", 0);
			p.put("SERVICE_VLAN_ID", 0);
			p.put("DEFAULT", name.equals("lan"));
			running.put(name, p);
		}
		running.get("lan").put("DFGW", "192.0.2.1");
		running.get("lan").put("NAMS", Arrays.asList("192.0.2.1"));
		for (String name : TesterStandIn.PORTS)
		{
			pending.put(name, new LinkedHashMap<String,Object>(running.get(name)));
		}
	}

	/** The running address of a port. */
	public String ip(String port)
	{
		return (String)running.get(port).get("ADDR");
	}

	/** The running MAC of a port, with colons. */
	public String mac(String port)
	{
		return (String)running.get(port).get("MACA");
	}

	private static String factoryMac(String port)
	{
		return String.format("00:1a:2b:3c:4d:%02x", Arrays.asList(TesterStandIn.PORTS).indexOf(port) + 1);
	}

	@Override
	public boolean run(List<String> context, String line, Map<String,Object> reply) throws TesterStandIn.CliError
	{
		String[] w = line.split(" ");
		if (context.isEmpty())
		{
			if (line.matches("show port \\S+ config"))
			{
				reply.putAll(port(running, w[2]));
			}
			else if (line.matches("show port \\S+ default mac"))
			{
				port(running, w[2]);
				reply.put("DEFAULT_MAC", factoryMac(w[2]).replace(":", "").toUpperCase());
			}
			else if (line.equals("show android routing status"))
			{
				boolean dns = false;
				for (Map<String,Object> p : running.values())
				{
					dns |= p.get("DEFAULT").equals(true) && !((List<?>)p.get("NAMS")).isEmpty();
				}
				reply.put("Routing", routing ? "on" : "off");
				reply.put("DNS", routing && dns ? "on" : "off");
			}
			else if (line.matches("lookup mac for ip \\S+ from \\S+"))
			{
				reply.put("mac", lookup(w[4], w[6]));
			}
			else if (line.matches("port \\S+ state \\S+"))
			{
				String state = TesterStandIn.check(w[3], "up|down");
				for (Map<String,Object> p : Arrays.asList(port(running, w[1]), port(pending, w[1])))
				{
					p.put("PORT", state);
					p.put("LINK", state);
				}
			}
			else
			{
				return false;
			}
			return true;
		}
		if (!context.get(0).equals("configure terminal"))
		{
			return false;
		}
		if (context.size() == 1)
		{
			if (line.matches("port \\S+"))
			{
				port(pending, w[1]);
			}
			else if (line.matches("android routing \\S+"))
			{
				routing = TesterStandIn.check(w[2], "start|stop").equals("start");
			}
			else
			{
				return false;
			}
			return true;
		}
		return context.size() == 2 && context.get(1).startsWith("port ") && configure(context.get(1).substring(5), line, w, reply);
	}

	/** Runs one line inside "configure terminal" / "port <name>". */
	private boolean configure(String name, String line, String[] w, Map<String,Object> reply) throws TesterStandIn.CliError
	{
		Map<String,Object> p = pending.get(name);
		if (line.equals("show"))
		{
			reply.putAll(p);
			return true;
		}
		if (line.equals("apply"))
		{
			for (String other : TesterStandIn.PORTS)
			{
				if (p.get("DEFAULT").equals(true) && !other.equals(name))
				{
					running.get(other).put("DEFAULT", false);
					pending.get(other).put("DEFAULT", false);
				}
			}
			running.put(name, new LinkedHashMap<String,Object>(p));
			return true;
		}
		if (w[0].equals("dns") || w[0].equals("advertise"))
		{
			List<String> values = new ArrayList<String>(Arrays.asList(w).subList(1, w.length));
			if (line.equals("dns off"))
			{
				values.clear();
			}
			for (String v : values)
			{
				TesterStandIn.check(v, w[0].equals("dns") ? TesterStandIn.IP : SPEED);
			}
			p.put(w[0].equals("dns") ? "NAMS" : "ADVERTISED_SPEED", values);
			return true;
		}
		String command = line.substring(0, Math.max(line.lastIndexOf(' '), 0)), v = w[w.length - 1];
		switch (command)
		{
		case "dhcp":
			p.put("BOOT", TesterStandIn.check(v, "enable|disable").equals("enable") ? "dhcp" : "static");
			break;
		case "autoneg":
			p.put("AUTONEGOTIATION", TesterStandIn.check(v, "enable|disable").equals("enable") ? "on" : "off");
			break;
		case "default":
			p.put("DEFAULT", TesterStandIn.check(v, "enable|disable").equals("enable"));
			break;
		case "ip addr":
			p.put("ADDR", TesterStandIn.check(v, TesterStandIn.IP));
			break;
		case "ip mask":
			p.put("MASK", TesterStandIn.check(v, TesterStandIn.IP));
			break;
		case "ip gateway":
			if (v.equals("off"))
			{
				p.remove("DFGW");
			}
			else
			{
				p.put("DFGW", TesterStandIn.check(v, TesterStandIn.IP));
			}
			break;
		case "mac":
			p.put("MACA", TesterStandIn.check(v, TesterStandIn.MAC).toLowerCase());
			break;
		case "speed":
			p.put("LINKSPEED", TesterStandIn.check(v, SPEED));
			break;
		case "vlan customer":
		case "vlan service":
			p.put(w[1].toUpperCase() + "_VLAN_ID", Integer.valueOf(TesterStandIn.check(v, "[0-9]{1,3}|[0-3][0-9]{3}|40[0-8][0-9]|409[0-5]")));
			break;
		case "vlan mode":
			p.put("VLAN_MODE", TesterStandIn.check(v, "off|single|q-in-q"));
			break;
		default:
			return false;
		}
		return true;
	}

	/** The MAC of an address known on a port: its own, or a device behind it. */
	private String lookup(String ip, String port) throws TesterStandIn.CliError
	{
		if (ip.equals(port(running, port).get("ADDR")))
		{
			return mac(port);
		}
		for (TesterStandIn.Remote r : t.remotes)
		{
			if (r.port.equals(port) && r.ip.equals(ip))
			{
				return r.mac;
			}
		}
		throw new TesterStandIn.CliError("ARP0001", "No MAC known for " + ip + " on port " + port);
	}

	private static Map<String,Object> port(Map<String,Map<String,Object>> ports, String name) throws TesterStandIn.CliError
	{
		TesterStandIn.check(name, "a|b|lan|int");
		return ports.get(name);
	}
}
