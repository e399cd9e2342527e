/*
 * An exception that carries a server status code and message, used for both successful and failed
 * statuses. The factory methods fill in defaults for missing values, and isOk classifies a status
 * by the letters of its code.
 */
package taltalor.et.klish;

import java.util.regex.Pattern;

public class KlishttpdScriptError extends Exception {
        
    /**
     * Matches the run of digits at the end of a code, which may be empty.
     */
    protected static final Pattern CODE_SUFFIX_CUT = Pattern.compile("[0-9]*$");
    
    public static final String DEF_OK_CODE = "OK0001";
    public static final String DEF_OK_MSG = "Unspecified, but seems to be OK";
    public static final String DEF_ERR_CODE = "ERR0001";
    public static final String DEF_ERR_MSG = "Unspecified error";
    
    
    protected String code;
    protected String message;
    public KlishttpdScriptError(String code, String message) {
        super(code + ": " + message);
        this.code = code;
        this.message = message;
    }
    
    /**
     * Null or empty arguments are replaced with the default OK code and message.
     */
    public static KlishttpdScriptError forSuccessfulStatusCode( 
            String code,
            String message)
    {
        code = (code == null || code.equals("")) ? DEF_OK_CODE : code; 
        message = (message == null || message.equals("")) ? DEF_OK_MSG : message;
        return new KlishttpdScriptError(code, message);
    }
    
    /**
     * Null or empty arguments are replaced with the default error code and message.
     */
    public static KlishttpdScriptError forUnsuccessfulStatusCode(
        String code, 
        String message) 
    {
        code = (code == null || code.equals("")) ? DEF_ERR_CODE : code; 
        message = (message == null || message.equals("")) ? DEF_ERR_MSG : message;
        return new KlishttpdScriptError(code, message);
    }
        
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
    
    
    /**
     * Strips the trailing digits, so "OK0001" gives "OK" and "ERR0001" gives "ERR". A code without
     * trailing digits is returned whole.
     */
    public String getErrorClass() {
        return CODE_SUFFIX_CUT.matcher(getCode()).replaceFirst("");
    }
    
    public boolean isOk() {
        return getErrorClass().equals("OK");
    }
    
    
    @Override
    /**
     * 
     * @return <code>: <message>
     */
    
    public String toString() {
        return getCode() + ": " + getMessage();
    }
}
