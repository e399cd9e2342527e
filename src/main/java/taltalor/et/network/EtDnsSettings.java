/*
 * Holds an interface's list of DNS nameservers and prints it as D{[...]}.
 */
package taltalor.et.network;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import taltalor.api.et.network.DnsSettings;

public class EtDnsSettings implements DnsSettings {
	private List<InetAddress> nameservers = new ArrayList<InetAddress>();

	@Override
	public List<InetAddress> getNameservers() {
		// Returns the held list itself, so changes a caller makes to it alter these settings; the
		// setter likewise keeps the caller's list.
		return this.nameservers;
	}

	@Override
	public void setNameservers(List<InetAddress> nameservers) {
		this.nameservers = nameservers;
	}

	@Override
	public String toString() {
		return String.format("D{%s}", getNameservers().toString());
	}
}
