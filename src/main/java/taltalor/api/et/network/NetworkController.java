/*
 * Contract for a backend that reads and changes routing, USB routing, DNS and per-port interface
 * settings, where each operation can fail with BackendException. Interface settings can be written
 * whole through setInterfaceConfig or in groups through the apply methods.
 */
package taltalor.api.et.network;

import java.util.List;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;

public interface NetworkController {

	public List<IpRoute> getRoutingTable() throws BackendException;

	public void setRoute(IpRoute route) throws BackendException;

	public void removeRoute(IpRoute route) throws BackendException;

	public InterfaceSettings getInterfaceConfig(Port interfacePort) throws BackendException;

	public UsbRoutingSettings getUsbRoutingSettings() throws BackendException;

	public void setUsbRoutingEnabled(boolean isEnable) throws BackendException;

	public void setInterfaceEnabled(Port interfacePort, boolean isEnable) throws BackendException;

	public void setInterfaceDefault(Port interfacePort, boolean isDefault) throws BackendException;

	public void setInterfaceConfig(Port port, InterfaceSettings networkSettings) throws BackendException;

	public String getInterfaceDefaultMac(Port interfacePort) throws BackendException;

	public DnsSettings getDnsSettings() throws BackendException;

	public void setDnsSettings(DnsSettings dnsSettings) throws BackendException;

	public InterfaceSettings getInterfaceSettings(Port port) throws BackendException;

	/**
	 * The four apply methods share the same port-and-settings signature, with separate entries for
	 * MAC, VLAN, link and IP settings.
	 */
	public void applyMacSettings(Port port, InterfaceSettings settings) throws BackendException;

	public void applyVlanSettings(Port port, InterfaceSettings settings) throws BackendException;

	public void applyLinkSettings(Port port, InterfaceSettings settings) throws BackendException;

	public void applyIpSettings(Port port, InterfaceSettings settings) throws BackendException;

    /**
     * Both timeout setters take milliseconds and, unlike the other methods, declare no
     * BackendException.
     */
    public void setScriptConnectionTimeout(int connectionTimeoutMillis);
    public void setScriptReadingTimeout(int readingTimeoutMillis);
}
