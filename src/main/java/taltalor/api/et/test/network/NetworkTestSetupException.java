/*
 * Common parent of the network setup errors for a bad remote or topology; it passes either a
 * message or a cause on to TestSetupException.
 */
package taltalor.api.et.test.network;

import taltalor.api.et.test.TestSetupException;

public class NetworkTestSetupException extends TestSetupException {
    public NetworkTestSetupException(String message) {
        super(message);
    }

    public NetworkTestSetupException(Throwable cause) {
        super(cause);
    }
}
