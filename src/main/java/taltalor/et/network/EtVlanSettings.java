package taltalor.et.network;

import taltalor.api.et.network.VlanSettings;

/**
 * Mutable VLAN tag settings. The constructor does not set priority, so it starts as BACKGROUND.
 */
public class EtVlanSettings implements VlanSettings {
	
	private Boolean enabled = false;
	private Priority priority = Priority.BACKGROUND;
	private Short id = 0;

	public EtVlanSettings(boolean enabled, short id){
		this.enabled = enabled;
		this.id = id;
	}
	

	/**
	 * Indicates if vlan is enabled.
	 *
	 * @return true, if enabled
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the state of the vlan.
	 *
	 * @param enabled the new state
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Gets the vlan ID
	 *
	 * @return the vlan ID
	 */
	@Override
	public short getVlanId() {
		return id;
	}

	/**
	 * Sets the vlan ID
	 *
	 * @param id the new vlan ID
	 */
	@Override
	public void setVlanId(short id) {
		// Ids must lie in 0..4095, the 12-bit VLAN id range.
		if(id < 0 || id > 4095)
			throw new RuntimeException("VLAN id value is out of range");
		
		this.id = id;
	}

	/**
	 * Gets the priority tag for vlan.
	 *
	 * @return the priority
	 */
	@Override
	public Priority getPriority() {
		return priority;
	}

	/**
	 * Sets the priority tag for vlan.
	 *
	 * @param priority the new priority
	 */
	@Override
	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	@Override
	public String toString() {
		// For example, enabled with id 100 prints "V{on,<priority>,100}", where the middle part is
		// the priority's toString.
		return String.format("V{%s,%s,%d}"	, isEnabled()?"on":"off",
				getPriority(),getVlanId()
				);
	}
}
