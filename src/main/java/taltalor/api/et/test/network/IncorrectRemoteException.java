/*
 * Setup error about the remote device, built from either a message or a wrapped cause.
 */
package taltalor.api.et.test.network;

public class IncorrectRemoteException extends NetworkTestSetupException {
    public IncorrectRemoteException(String message) {
        super(message);
    }

    public IncorrectRemoteException(Throwable cause) {
        super(cause);
    }
}
