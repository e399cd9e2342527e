/*
 * Checked exception for test setup failures; it can carry a backend failure as its cause.
 */
package taltalor.api.et.test;

import taltalor.api.et.BackendException;

public class TestSetupException extends Exception {
    public TestSetupException(String message) {
        super(message);
    }

    public TestSetupException(Throwable cause) {
        super(cause);
    }

    public BackendException getBackendException() {
        // Returns the cause only when it is a BackendException; a message-only instance, or one
        // with any other cause, gives null.
        BackendException exception = null;
        Throwable causeThrowable = getCause();
        if (causeThrowable instanceof BackendException) exception = (BackendException) causeThrowable;
        return exception;
    }
}
