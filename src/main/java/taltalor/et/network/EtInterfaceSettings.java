/*
 * Holds one network interface's configuration and state and builds it from a klish JSON reply.
 * That state covers port and link status, DHCP, MAC and IP address, gateway, link speed,
 * autonegotiation, VLAN tags and DNS servers. fromMap reads each known key only when present and
 * converts on/off style strings through onoff. Speeds go through LinkSpeed.fromString and
 * addresses through the KlishJsonMap typed getters. The supported-speed list and the
 * autonegotiation parameters are filled together. toString renders the fields as quoted key/value
 * text and shows -- for missing values.
 */
package taltalor.et.network;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import taltalor.api.et.network.DnsSettings;
import taltalor.api.et.network.InterfaceSettings;
import taltalor.api.et.network.NetworkAddress;
import taltalor.api.et.network.VlanSettings;
import taltalor.et.klish.json.KlishJsonList;
import taltalor.et.klish.json.KlishJsonMap;
import taltalor.et.klish.json.KlishJsonValue;
import taltalor.util.json.JsonMap;

public class EtInterfaceSettings implements InterfaceSettings {
	protected boolean isDefault;
	protected boolean enabled;
	protected boolean linkup;
	protected boolean dhcpEnabled;
	protected boolean anegEnabled;
	protected LinkSpeed linkSpeed;
	protected InetAddress defaultRoute;
	protected byte[] macAddress;
	protected NetworkAddress ipNetworkAddress;
	protected VlanSettings serviceVlan;
	protected VlanSettings customerVlan;
	/**
	 * These three start non-null so fromMap can add supported speeds and set nameservers on them
	 * without null checks.
	 */
	protected AutonegotiationParams anegParams = new AutonegotiationParams();
	protected List<LinkSpeed> mSupportedSpeeds = new ArrayList<LinkSpeed>();
	protected DnsSettings dnsSettings = new EtDnsSettings();

	public EtInterfaceSettings() {}

	@Override
	public boolean isDefault() {
		return isDefault;
	}

	@Override
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Port and link state have protected setters, unlike the other settings; from outside the
	 * package and subclasses they are filled in by fromMap.
	 */
	protected void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	protected void setLinkUp(boolean linkup) {
		this.linkup = linkup;
	}
	
	@Override
	public boolean isLinkUp() {
		return linkup;
	}

	@Override
	public boolean isDhcpEnabled() {
		return dhcpEnabled;
	}

	@Override
	public void setDhcpEnabled(boolean enabled) {
		dhcpEnabled = enabled;
	}

	@Override
	public NetworkAddress getIpNetworkAddress() {
		return ipNetworkAddress;
	}

	@Override
	public void setIpNetworkAddress(NetworkAddress netaddr) {
		ipNetworkAddress = netaddr;
	}

	@Override
	public byte[] getMacAddress() {
		return macAddress;
	}

	@Override
	public void setMacAddress(byte[] macaddr) {
		macAddress = macaddr;
	}
	
	public void setMacAddress(String mac) {
		int i = 0;
		String[] parts = mac.split(":");
		// Parses "xx:xx:..." hex octets into the MAC byte array
		if (macAddress == null) {
			macAddress = new byte[parts.length];
		}
		for (String s: parts) {
			// Example: "0a:1B:ff" gives bytes 10, 27 and -1, because the cast keeps only the low
			// eight bits of 255.
			macAddress[i++] = (byte) Integer.parseInt(s, 16);
		}
	}

	@Override
	public LinkSpeed getLinkSpeed() {
		return linkSpeed;
	}

	@Override
	public void setLinkSpeed(LinkSpeed speed) {
		linkSpeed = speed;
	}

	@Override
	public boolean isAutonegotiationEnabled() {
		return anegEnabled;
	}

	@Override
	public void setAutonegotiationEnabled(boolean enabled) {
		anegEnabled = enabled;
	}
	

	@Override
	public AutonegotiationParams getAutonegotiationParams() {
		return anegParams;
	}

	@Override
	public void setAutonegotiationParams(AutonegotiationParams params) {
		anegParams = params;
	}
	
	/**
	 * Returns the live list that fromMap fills; no setter exists for it.
	 */
	@Override
	public  List<LinkSpeed> getSupportedSpeeds() {
		return mSupportedSpeeds;
	}
	
	@Override
	public VlanSettings getServiceVlanSettings() {
		return serviceVlan;
	}

	@Override
	public void setServiceVlanSettings(VlanSettings params) {
		serviceVlan = params;
	}

	@Override
	public VlanSettings getCustomerVlanSettings() {
		return customerVlan;
	}

	@Override
	public void setCustomerVlanSettings(VlanSettings params) {
		customerVlan = params;
	}
	
	@Override
	public InetAddress getDefaultRoute() {
		return defaultRoute;
	}

	@Override
	public void setDefaultRoute(InetAddress gateway) {
		defaultRoute = gateway;
	}
	
	@Override
	public DnsSettings getDnsSettings() {
		return dnsSettings;
	}
	
	@Override
	public void setDnsSettings(DnsSettings dnsSettings) {
		this.dnsSettings = dnsSettings;
	}

	@Override
	public String toString() {
		byte[] macAddress = this.getMacAddress();
		NetworkAddress ipNetworkAddress = this.getIpNetworkAddress();
		InetAddress gateway = this.getDefaultRoute();
		
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("{\n");		
		strBuilder.append("    enabled: \"" + (this.isEnabled() ? "true" : "false") + "\"");
		strBuilder.append("    link: '" + (this.isLinkUp() ? "up" : "down") + "\"");
		strBuilder.append("    proto: \"" + (this.isDhcpEnabled() ? "dhcp" : "static") + "\"");
		// The format reads indexes 0 to 5, so a non-null MAC must hold at least six bytes.
		strBuilder.append("    mac: \""  + (macAddress != null ? 
						  String.format("%02X:%02X:%02X:%02X:%02X:%02X", macAddress[0], macAddress[1], macAddress[2], macAddress[3], macAddress[4], macAddress[5]) : "--") + "\"");
		strBuilder.append("    ipaddr: \"" + (ipNetworkAddress != null && ipNetworkAddress.getIpAddress() != null ?
						ipNetworkAddress.getIpAddress().getHostAddress() : "--") + "\"");
		strBuilder.append("    netmask: \"" + (ipNetworkAddress != null && ipNetworkAddress.getIpMask() != null ?
						  ipNetworkAddress.getIpMask().getHostAddress() : "--") + "\"");
		strBuilder.append("    gateway: \"" + (gateway != null ? gateway.getHostAddress() : "--") + "\"");
		strBuilder.append("    auto-negotiate: \"" + (this.isAutonegotiationEnabled() ? "true" : "false") + "\"");
		strBuilder.append("    speed: \"" + (linkSpeed != null ? linkSpeed.toString() : "--") + "\"");
		strBuilder.append("    advertising: \"" + (anegParams != null ? anegParams.toString() : "--") + "\"");
		strBuilder.append("}\n");
		return strBuilder.toString();
	}
	
	/**
	 * Only the exact strings on, yes and up, in all lower or all upper case, count as true. Mixed
	 * case such as "On", and any other text, gives false, and a null argument throws
	 * NullPointerException from the string switch.
	 */
	protected static boolean onoff(String onoffStr) {
		switch (onoffStr) {
		case "on":
		case "ON":
		case "yes":
		case "YES":
		case "up":
		case "UP":
			return true;
		default:
			return false;
		}
	}

	/**
	 * Every key is optional and is applied only when present, so absent keys leave the defaults of
	 * a fresh object: false flags, null addresses and empty speed lists. The one exception is the
	 * VLAN block, which always runs.
	 */
	public static EtInterfaceSettings fromMap(JsonMap json) {
		EtInterfaceSettings settings = new EtInterfaceSettings();
		KlishJsonMap kjson = new KlishJsonMap(json);
			
		if (kjson.containsKey("PORT")) {
			settings.setEnabled(onoff(kjson.getAsString("PORT")));
		}
		if (kjson.containsKey("LINK")) {
			settings.setLinkUp(onoff(kjson.getAsString("LINK")));
		}
		if (kjson.containsKey("LINKSPEED")) {
			// When DUPLEX is present it is passed along with LINKSPEED to choose the speed.
			settings.setLinkSpeed(kjson.containsKey("DUPLEX") ? 
								  LinkSpeed.fromString(kjson.getAsString("LINKSPEED"), kjson.getAsString("DUPLEX")) : 
								  LinkSpeed.fromString(kjson.getAsString("LINKSPEED")));
		}
		if (kjson.containsKey("AUTONEGOTIATION")) {
			settings.setAutonegotiationEnabled(onoff(kjson.getAsString("AUTONEGOTIATION")));
		}
		if (kjson.containsKey("SUPPORTED_SPEED")) {
			KlishJsonList jsonList = kjson.getAsList("SUPPORTED_SPEED");
			// Speeds for which fromString returns null are skipped. Each other speed is recorded
			// both in the autonegotiation parameters and in the supported list.
			for (KlishJsonValue speed : jsonList) {
				LinkSpeed linkSpeed = LinkSpeed.fromString(speed.asString());
				if (linkSpeed != null) {
					settings.anegParams.addSupportedSpeed(linkSpeed);
					settings.mSupportedSpeeds.add(linkSpeed);
				}
			}
		}
		if (kjson.containsKey("ADVERTISED_SPEED")) {
			KlishJsonList jsonList = kjson.getAsList("ADVERTISED_SPEED");
			for (KlishJsonValue speed : jsonList) {
				LinkSpeed linkSpeed = LinkSpeed.fromString(speed.asString());
				// Each advertised speed is marked enabled in the same autonegotiation parameters
				// that the supported list filled above.
				settings.anegParams.setEnabled(linkSpeed, true);
			}
		}
		if (kjson.containsKey("BOOT")) {
			// BOOT is compared case-insensitively: "dhcp" or "DHCP" enables DHCP, and any other
			// value means a static address.
			switch (kjson.getAsString("BOOT").toUpperCase()) {
			case ("DHCP"):
				settings.setDhcpEnabled(true);
				break;
			default:
				settings.setDhcpEnabled(false);
				break;
			}
		}
		if (kjson.containsKey("MACA")) {
			settings.setMacAddress(kjson.getAsMac("MACA"));			
		}
		if (kjson.containsKey("ADDR")) {
			// Without MASK, the address is built from ADDR alone through the one-argument
			// constructor.
			settings.setIpNetworkAddress(kjson.containsKey("MASK") ?
										new EtNetworkAddress(kjson.getAsIp("ADDR"), kjson.getAsIp("MASK")) :
										new EtNetworkAddress(kjson.getAsIp("ADDR")));
		}
		if (kjson.containsKey("DFGW")) {
			settings.setDefaultRoute(kjson.getAsIp("DFGW"));			
		}
		// The first EtVlanSettings argument is true for the customer VLAN only under "single", and
		// true for both VLANs under "q-in-q". It is false for both under any other mode or when
		// VLAN_MODE is absent. Unlike BOOT, the mode match is case-sensitive. Both VLAN IDs are
		// read in every branch.
		if (kjson.containsKey("VLAN_MODE")) {
			switch (kjson.getAsString("VLAN_MODE")) {
			case ("single"):
				settings.setCustomerVlanSettings(new EtVlanSettings(true, kjson.getAsShort("CUSTOMER_VLAN_ID")));
				settings.setServiceVlanSettings(new EtVlanSettings(false, kjson.getAsShort("SERVICE_VLAN_ID")));
				break;
			case ("q-in-q"):
				settings.setCustomerVlanSettings(new EtVlanSettings(true, kjson.getAsShort("CUSTOMER_VLAN_ID")));
				settings.setServiceVlanSettings(new EtVlanSettings(true, kjson.getAsShort("SERVICE_VLAN_ID")));
				break;
			default:
				settings.setCustomerVlanSettings(new EtVlanSettings(false, kjson.getAsShort("CUSTOMER_VLAN_ID")));
				settings.setServiceVlanSettings(new EtVlanSettings(false, kjson.getAsShort("SERVICE_VLAN_ID")));
			}
		}
		else {
			settings.setCustomerVlanSettings(new EtVlanSettings(false, kjson.getAsShort("CUSTOMER_VLAN_ID")));
			settings.setServiceVlanSettings(new EtVlanSettings(false, kjson.getAsShort("SERVICE_VLAN_ID")));
		}
		if (kjson.containsKey("DEFAULT")) {
			// DEFAULT counts as true only for the exact lower-case string "true".
			settings.setDefault(kjson.getAsString("DEFAULT").equals("true"));
		}
		if (kjson.containsKey("NAMS")) {
			List<InetAddress> dnsList = new ArrayList<InetAddress>();
			// NAMS replaces the nameserver list with a new list holding each entry in order.
			for (KlishJsonValue dns: kjson.getAsList("NAMS")) {
				dnsList.add(dns.asIp());
			}
			settings.dnsSettings.setNameservers(dnsList);
		}
		return settings;
	}
}
