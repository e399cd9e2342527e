/*
 * A checked exception for a failed script run that wraps either the underlying cause or only a
 * message.
 */
package taltalor.et.klish;

public class KlishttpdScriptExecutionException extends Exception {
    public KlishttpdScriptExecutionException(Throwable cause) {
        super(cause);
    }
    
    public KlishttpdScriptExecutionException(String message) {
        super(message);
    }
}
