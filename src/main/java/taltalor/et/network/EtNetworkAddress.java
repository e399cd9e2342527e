/*
 * Passes its three constructors straight to NetworkAddress and prints an address as A{ip/mask}.
 */
package taltalor.et.network;

import java.net.InetAddress;

import taltalor.api.et.network.NetworkAddress;

public class EtNetworkAddress extends NetworkAddress {
	public EtNetworkAddress() {
		super();
	}
	
	public EtNetworkAddress(InetAddress addr) {
		super(addr);
	}
	
	public EtNetworkAddress(InetAddress addr, InetAddress mask) {
		super(addr, mask);
	}

	@Override
	public String toString() {
		return String.format("A{%s/%s}", this.getIpAddress().getHostAddress(), this.getIpMask().getHostAddress());
	}
}
