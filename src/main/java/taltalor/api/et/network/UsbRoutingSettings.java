/*
 * USB routing on/off state, with a read-only DNS status flag.
 */
package taltalor.api.et.network;

public interface UsbRoutingSettings {

	public boolean getRoutingStatus();

	public void setRoutingStatus(boolean isEnabled);

	public boolean getDnsStatus();
}
