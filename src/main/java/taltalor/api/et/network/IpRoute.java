/*
 * Abstract route entry binding a destination network address to an outgoing interface port and a
 * gateway address.
 */
package taltalor.api.et.network;

import java.net.InetAddress;

import taltalor.api.et.Port;

public abstract class IpRoute {
	
	public abstract Port getInterface();
	
	public abstract void setInterface(Port port);
	
	public abstract NetworkAddress getNetworkAddress();
	
	public abstract void setNetworkAddress(NetworkAddress networkAddress);
	
	public abstract InetAddress getGateway();

	public abstract void setGateway(InetAddress gateway);
}
