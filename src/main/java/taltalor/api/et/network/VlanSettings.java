/*
 * Contract for a VLAN tag's enable flag, ID and priority, with Priority mapping names to values 0
 * to 7.
 */
package taltalor.api.et.network;

public interface VlanSettings {

	Priority getPriority();

	short getVlanId();

	boolean isEnabled();

	void setEnabled(boolean isEnabled);

	void setPriority(Priority priority);

	void setVlanId(short vlanId);


	enum Priority {

		BACKGROUND(0),
		BEST_EFFORT(1),
		EXCELLENT_EFFORT(2),
		CRITICAL_APPLICATION(3),
		VIDEO(4),
		VOICE(5),
		INTERWORK_CONTROL(6),
		NETWORK_CONTROL(7),
		;

		/**
		 * An out-of-range value would make the enum's initialization fail when the class loads.
		 */
		Priority(int value) {
			if (value < 0 || value > 7)
				throw new RuntimeException("VLAN priority value is out of range");

			this.value = value;
		}

		int getValue() {
			return value;
		}

		protected int value;
	}

}
