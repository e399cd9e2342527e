/*
 * Contract for reading and replacing the list of DNS nameserver addresses.
 */
package taltalor.api.et.network;

import java.net.InetAddress;
import java.util.List;

public interface DnsSettings {

	public List<InetAddress> getNameservers();

	public void setNameservers(List<InetAddress> nameservers);

}
