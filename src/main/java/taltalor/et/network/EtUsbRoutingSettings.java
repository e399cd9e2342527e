package taltalor.et.network;

import taltalor.api.et.network.UsbRoutingSettings;
import taltalor.util.json.JsonMap;

public class EtUsbRoutingSettings implements UsbRoutingSettings {

	private boolean dnsStatus;
	private boolean routingStatus;
	
	public EtUsbRoutingSettings(boolean routing, boolean dns) {
		this.dnsStatus = dns;
		this.routingStatus = routing;
	}
	
	/**
	 * Gets the DNS status.
	 * 
	 * @return the DNS status
	 */
	@Override
	public boolean getDnsStatus() {
		return dnsStatus;
	}

	/**
	 * Gets the routing status.
	 * 
	 * @return the routing status
	 */
	@Override
	public boolean getRoutingStatus() {
		return routingStatus;
	}

	/**
	 * Sets the routing status.
	 * 
	 * @param status the new status to set
	 */
	@Override
	public void setRoutingStatus(boolean status) {
		this.routingStatus = status;
	}
	
	/**
	 * The constructor order is routing first, then dns, matching the "Routing" and "DNS" keys.
	 */
	public static EtUsbRoutingSettings fromMap(JsonMap json) {
		return new EtUsbRoutingSettings(onOff(json.getAsString("Routing")), 
							onOff(json.getAsString("DNS")));
	}
	
	/**
	 * Only "on", "ON" and "true" count as true; "On", "TRUE" and anything else give false. A null
	 * string throws NullPointerException in the switch.
	 */
	protected static boolean onOff(String onOffStr) {
		switch(onOffStr) {
		case "on":
		case "ON":
		case "true":
			return true;
		default:
			return false;
		}
	}
}
