/*
 * Enumerates interface ports and converts them to and from text.
 */
package taltalor.api.et;

public enum Port {
	A, B, LAN, INT;

	/**
	 * Matching ignores case; an unknown name such as "C" throws IllegalArgumentException, and null
	 * fails on toUpperCase.
	 */
	public static Port fromString(String port) {
		Port result;
		switch (port.toUpperCase()) {
			case "A":
				result = Port.A;
				break;
			case "B":
				result = Port.B;
				break;
			case "LAN":
				result = Port.LAN;
				break;
			case "INT":
				result = Port.INT;
				break;
			default:
				throw new IllegalArgumentException();
		}
		return result;
	}

	public String toLowercaseString() {
		return this.toString().toLowerCase();
	}
}
