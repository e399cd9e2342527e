/*
 * Holds a test setup that may be incomplete: a source port, a destination port and an optional
 * remote device, each of which can be set. The topology type is derived from the port pair alone.
 * NetworkTestTopology extends this class, adding the device checks and validation at construction,
 * and AutoconfTestController takes a template to look up configurations. toString and equals both
 * work from these three fields, and equals accepts only NetworkTestTopology instances.
 */
package taltalor.api.et.test.network;

public class NetworkTestTopologyTemplate {
    protected NetworkTestTopologyPort sourcePort;
    protected NetworkTestTopologyPort destinationPort;
    protected RemoteDevice remote;

    public NetworkTestTopologyPort getSourcePort() { return this.sourcePort; }
    public void setSourcePort(NetworkTestTopologyPort sourcePort) { this.sourcePort = sourcePort; }

    public NetworkTestTopologyPort getDestinationPort() { return this.destinationPort; }
    public void setDestinationPort(NetworkTestTopologyPort destinationPort) { this.destinationPort = destinationPort; }

    public RemoteDevice getRemoteDevice() { return this.remote; }
    public void setRemoteDevice(RemoteDevice remote) { this.remote = remote; }

    /**
     * Checks the eight defined source/destination pairs in order. REMOTE_TESTER to REMOTE_TESTER,
     * or a null port such as the no-argument constructor leaves, gives TOPOLOGY_UNKNOWN. The
     * remote device is not consulted here, so A to A counts as TOPOLOGY_AA even without one.
     */
    public NetworkTestTopologyType getType() {
        NetworkTestTopologyPort src = getSourcePort();
        NetworkTestTopologyPort dest = getDestinationPort();

        return ((src == NetworkTestTopologyPort.A) && (dest == NetworkTestTopologyPort.B)) ? NetworkTestTopologyType.TOPOLOGY_AB :
                ((src == NetworkTestTopologyPort.A) && (dest == NetworkTestTopologyPort.A)) ? NetworkTestTopologyType.TOPOLOGY_AA :
                        ((src == NetworkTestTopologyPort.A) && (dest == NetworkTestTopologyPort.REMOTE_TESTER)) ? NetworkTestTopologyType.TOPOLOGY_A_REMOTE:
                                ((src == NetworkTestTopologyPort.B) && (dest == NetworkTestTopologyPort.A)) ? NetworkTestTopologyType.TOPOLOGY_BA :
                                        ((src == NetworkTestTopologyPort.B) && (dest == NetworkTestTopologyPort.B)) ? NetworkTestTopologyType.TOPOLOGY_BB :
                                                ((src == NetworkTestTopologyPort.B) && (dest == NetworkTestTopologyPort.REMOTE_TESTER)) ? NetworkTestTopologyType.TOPOLOGY_B_REMOTE :
                                                        ((src == NetworkTestTopologyPort.REMOTE_TESTER) && (dest == NetworkTestTopologyPort.A)) ? NetworkTestTopologyType.TOPOLOGY_REMOTE_A :
                                                                ((src == NetworkTestTopologyPort.REMOTE_TESTER) && (dest == NetworkTestTopologyPort.B)) ? NetworkTestTopologyType.TOPOLOGY_REMOTE_B :
                                                                        NetworkTestTopologyType.TOPOLOGY_UNKNOWN;
    }

    /**
     * Leaves every field null, so getType reports TOPOLOGY_UNKNOWN until both ports are set.
     */
    public NetworkTestTopologyTemplate() {
        this.sourcePort = null;
        this.destinationPort = null;
        this.remote = null;
    }

    /**
     * Stores the values without any checks; validation happens only in NetworkTestTopology.
     */
    public NetworkTestTopologyTemplate(NetworkTestTopologyPort src, NetworkTestTopologyPort dest, RemoteDevice remote) {
        this.sourcePort = src;
        this.destinationPort = dest;
        this.remote = remote;
    }

    @Override
    public String toString() {
        // For example, A to A with a LoopbackDevice prints as "A<->A, LB{...}", while A to B omits
        // the remote device even when one is set.
        NetworkTestTopologyType type = getType();
        // The remote device is shown when the type reports hasRemote (TOPOLOGY_UNKNOWN included)
        // and one is set.
        return (type.hasRemote() && getRemoteDevice() != null) ?
                String.format("%s, %s", type.toString(), getRemoteDevice().toString()) :
                type.toString();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // Only NetworkTestTopology instances can be equal, even when this object is a plain
        // template. Ports and remote devices compare null-safely.
        if (o instanceof NetworkTestTopology) {
            NetworkTestTopology t = (NetworkTestTopology) o;
            // Ports are enum constants and compare with ==. For example, A->B with no remote
            // equals another A->B with no remote, but not one that has a remote set.
            if (
                    (getSourcePort() == t.getSourcePort())
                    &&
                    (getDestinationPort() == t.getDestinationPort())
                    &&
                    (
                            (getRemoteDevice() == null) ?
                                    (t.getRemoteDevice() == null) :
                                    getRemoteDevice().equals(t.getRemoteDevice())
                    )
            ) result = true;
        }

        return result;
    }
}
