/*
 * Converts klishttpd failures into a BackendException that carries a code. A script error passes
 * on its own code and message. The other three exception kinds get a code from detectError and are
 * kept as the cause.
 */
package taltalor.et;

import java.io.IOException;
import java.net.SocketException;

import taltalor.api.et.BackendException;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdUnmarshallException;
import taltalor.et.klish.KlishttpdUnsupportedMediaTypeException;

/**
 * Exception class which can be raised by the backend components.
 *
 */
public class EtBackendException extends BackendException {
    
    public EtBackendException(KlishttpdScriptError scriptErr) {
        super(scriptErr.getCode(), scriptErr.getMessage());
    }

    public EtBackendException(KlishttpdScriptExecutionException scriptEx) {
        super(EtBackendException.detectError(scriptEx), scriptEx);
    }

    public EtBackendException(KlishttpdUnmarshallException unmarshallEx) {
        super(EtBackendException.detectError(unmarshallEx), unmarshallEx);
    }

    public EtBackendException(KlishttpdUnsupportedMediaTypeException mediaEx) {
        super(EtBackendException.detectError(mediaEx), mediaEx);
    }
    
    /**
     * Maps the exception type to a code. A script-execution exception whose cause is an
     * IOException or SocketException gets "TIM0001", and any other script-execution exception gets
     * "ERR9001". An unmarshall exception gets "ERR9002", a media-type exception gets "ERR9003",
     * and any other throwable gets "ERR9100". For example, a script-execution exception with no
     * cause yields "ERR9001".
     */
    protected static String detectError(Throwable err) {
        return (err instanceof KlishttpdScriptExecutionException) ?
            ((
                (err.getCause() != null)
                && (err.getCause() instanceof IOException || err.getCause() instanceof SocketException)
            ) ?
            "TIM0001" :
            "ERR9001") :
            ((err instanceof KlishttpdUnmarshallException) ?
            "ERR9002" :
            ((err instanceof KlishttpdUnsupportedMediaTypeException) ?
            "ERR9003" : "ERR9100"));
    }
}
