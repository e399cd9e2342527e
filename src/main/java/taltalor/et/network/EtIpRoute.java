/*
 * Represents an IP route as a destination network, an optional gateway and an outgoing port. A
 * route is built either as a default route for a given port and gateway, or from a JSON route
 * entry. fromMap maps the interface name to a Port and reads the destination address and mask, but
 * sets no gateway.
 */
package taltalor.et.network;

import java.net.InetAddress;

import taltalor.api.et.Port;
import taltalor.api.et.network.IpRoute;
import taltalor.api.et.network.NetworkAddress;
import taltalor.et.klish.json.KlishJsonMap;
import taltalor.util.json.JsonMap;

public class EtIpRoute extends IpRoute {
	private NetworkAddress networkAddress;
	private InetAddress gateway;
	private Port port;
	
	@Override
	public NetworkAddress getNetworkAddress() {
		return networkAddress;
	}

	@Override
	public void setNetworkAddress(NetworkAddress netaddr) {
		this.networkAddress = netaddr;		
	}

	@Override
	public InetAddress getGateway() {
		return gateway;
	}

	@Override
	public void setGateway(InetAddress ip) {
		gateway = ip;
	}

	@Override
	public Port getInterface() {
		return port;
	}

	@Override
	public void setInterface(Port port) {
		this.port = port;
	}
	
	public static IpRoute getDefault(Port port, InetAddress gateway) {
		IpRoute r = new EtIpRoute();
		r.setInterface(port);
		// The default route's destination is an address made with the no-argument constructor,
		// paired with the given gateway.
		r.setNetworkAddress(new EtNetworkAddress());
		r.setGateway(gateway);
		return r;
	}
	
	@Override
	public String toString() {
		// Requires the network address to be non-null. A route without a gateway, as fromMap
		// builds it, prints null for it.
		return String.format("R{%s -> %s}", this.getNetworkAddress().toString(), this.getGateway() != null ? this.getGateway().getHostAddress() : null);
	}

	public static EtIpRoute fromMap(JsonMap json) {
		EtIpRoute route = new EtIpRoute();
		String port = json.getAsString("iface");
		// gbe0 maps to A, gbe1 to B and usb0 to INT; any other name falls back to LAN.
		switch (port) {
		case "gbe0":
			route.setInterface(Port.A);
			break;
		case "gbe1":
			route.setInterface(Port.B);
			break;
		case "usb0":
			route.setInterface(Port.INT);
			break;
		default:
			route.setInterface(Port.LAN);
			break;
		}
		KlishJsonMap kjson = new KlishJsonMap(json);
		// The destination address and mask are read through the KlishJsonMap wrapper's getAsIp,
		// not through the plain JsonMap.
		route.setNetworkAddress(new EtNetworkAddress(kjson.getAsIp("destination.addr"), kjson.getAsIp("destination.mask")));
		return route;
	}
}
