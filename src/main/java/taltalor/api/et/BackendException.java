/*
 * Checked exception that carries a string code; getMessage prefixes that code to the message, and
 * the code without its trailing digits serves as an error class.
 */
package taltalor.api.et;

import java.util.regex.Pattern;

public class BackendException extends Exception {
	public static final String NO_CONNECTION = "NOC0001";

	protected String code;

	protected BackendException(String code, String message) {
		super(message);

		this.code = code;
	}

	protected BackendException(String code, Exception cause) {
		super(cause.getMessage(), cause);

		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	protected static final Pattern CODE_SUFFIX_CUT = Pattern.compile("[0-9]*$");  
	/**
	 * Strips only trailing digits, so NO_CONNECTION "NOC0001" yields "NOC".
	 */
	public String getErrorClass() {
		return CODE_SUFFIX_CUT.matcher(getCode()).replaceFirst("");
	}

	@Override
	public String getMessage() {
		return String.format("%s: %s", getCode(), super.getMessage());
	}
}
