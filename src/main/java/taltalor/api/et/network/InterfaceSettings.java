/*
 * Contract for one network interface's configuration: link speed and autonegotiation, MAC, IP
 * address and DHCP, default route, DNS, and customer and service VLANs. The nested
 * AutonegotiationParams records which speeds are advertised, and LinkSpeed maps speed-duplex codes
 * such as "100F" to constants and back.
 */
package taltalor.api.et.network;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface InterfaceSettings {

	public LinkSpeed getLinkSpeed();
	public void setLinkSpeed(LinkSpeed linkSpeed);
	public AutonegotiationParams getAutonegotiationParams();
	public void setAutonegotiationParams(AutonegotiationParams autonegotiationParams);
	public boolean isAutonegotiationEnabled();
	public void setAutonegotiationEnabled(boolean isAutonegotiationEnabled);
	public List<LinkSpeed> getSupportedSpeeds();
	public boolean isEnabled();
	public byte[] getMacAddress();
	public void setMacAddress(byte[] macAddr);
	public NetworkAddress getIpNetworkAddress();
	public void setIpNetworkAddress(NetworkAddress networkAddress);
	public boolean isDhcpEnabled();
	public void setDhcpEnabled(boolean isDhcpEnabled);

	public InetAddress getDefaultRoute();
	public void setDefaultRoute(InetAddress defaultRoute);
	public boolean isDefault();
	public void setDefault(boolean isDefault);

	public boolean isLinkUp();
	public DnsSettings getDnsSettings();
	public void setDnsSettings(DnsSettings dns);

	public VlanSettings getCustomerVlanSettings();
	public void setCustomerVlanSettings(VlanSettings vlanSettings);

	public VlanSettings getServiceVlanSettings();
	public void setServiceVlanSettings(VlanSettings vlanSettings);


	/**
	 * Ordered map from supported speeds to whether each is advertised; a speed must be added
	 * before it can be switched on.
	 */
	class AutonegotiationParams {
		private Map<LinkSpeed, Boolean> mEnabled;

		public AutonegotiationParams() {
			mEnabled = new LinkedHashMap<>();
		};

		/**
		 * A speed that was never added reports false instead of failing when a null value is
		 * unboxed.
		 */
		public boolean getEnabled(LinkSpeed speed) {
			return mEnabled.containsKey(speed) && mEnabled.get(speed);
		};

		/**
		 * Silently ignored for speeds not yet added through addSupportedSpeed.
		 */
		public void setEnabled(LinkSpeed speed, boolean enabled) {
			if (mEnabled.containsKey(speed))
				mEnabled.put(speed, enabled);

		};

		/**
		 * New speeds start disabled, and adding a speed again keeps its existing flag.
		 */
		public void addSupportedSpeed(LinkSpeed speed) {
			if (!mEnabled.containsKey(speed))
				mEnabled.put(speed, false);
		}

		@Override
		public String toString() {
			String result = "";
			for (Map.Entry<LinkSpeed, Boolean> entry : mEnabled.entrySet())
				if (entry.getValue())
					result += (entry.getKey().toString() + " ");
			return result.trim();
		}
	}


	/**
	 * toString returns the short code, which the one-argument fromString maps back to the
	 * constant.
	 */
	enum LinkSpeed {
		SPEED_10MB_H("10H"),
		SPEED_10MB_F("10F"),
		SPEED_100MB_H("100H"),
		SPEED_100MB_F("100F"),
		SPEED_1000MB_H("1000H"),
		SPEED_1000MB_F("1000F");

		private String mLinkDuplexSpeed;

		LinkSpeed(String linkDuplexSpeed) {
			mLinkDuplexSpeed = linkDuplexSpeed;
		}

		/**
		 * Exact, case-sensitive match on the code; unknown text returns null instead of throwing.
		 */
		public static LinkSpeed fromString(String linkDuplexSpeed) {
			LinkSpeed speed;
			switch (linkDuplexSpeed) {
				case "10H":
					speed = SPEED_10MB_H;
					break;
				case "10F":
					speed = SPEED_10MB_F;
					break;
				case "100H":
					speed = SPEED_100MB_H;
					break;
				case "100F":
					speed = SPEED_100MB_F;
					break;
				case "1000H":
					speed = SPEED_1000MB_H;
					break;
				case "1000F":
					speed = SPEED_1000MB_F;
					break;
				default:
					speed = null;
					break;
			}
			return speed;
		}

		/**
		 * Builds the code from a speed and a case-insensitive duplex word, so "100" and "Full"
		 * give "100F" and SPEED_100MB_F; any other duplex word returns null.
		 */
		public static LinkSpeed fromString(String linkSpeed, String linkDuplex) {
			String linkDuplexSpeed;
			switch (linkDuplex.toLowerCase()) {
				case "half":
					linkDuplexSpeed = linkSpeed + "H";
					break;
				case "full":
					linkDuplexSpeed = linkSpeed + "F";
					break;
				default:
					return null;
			}
			return fromString(linkDuplexSpeed);
		}

		@Override
		public String toString() {
			return mLinkDuplexSpeed;
		}



	}

}
