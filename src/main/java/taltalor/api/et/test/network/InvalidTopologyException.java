/*
 * Checked error that NetworkTestTopology throws when its ports and remote device give
 * TOPOLOGY_UNKNOWN. It extends Throwable directly, so catch (Exception e) does not catch it.
 */
package taltalor.api.et.test.network;

public class InvalidTopologyException  extends Throwable {
    public InvalidTopologyException() {
        super();
    }

    public InvalidTopologyException(Throwable cause) {
        super(cause);
    }

    public InvalidTopologyException(String message) {
        super(message);
    }
}
