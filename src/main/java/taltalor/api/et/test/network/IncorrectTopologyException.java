/*
 * Setup error about the test topology, built from either a message or a wrapped cause.
 */
package taltalor.api.et.test.network;

public class IncorrectTopologyException extends NetworkTestSetupException {
    public IncorrectTopologyException(String message) {
        super(message);
    }

    public IncorrectTopologyException(Throwable cause) {
        super(cause);
    }
}
