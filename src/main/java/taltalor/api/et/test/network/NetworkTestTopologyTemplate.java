package taltalor.api.et.test.network;

/**
 * Holds source, destination and remote device with no validation. NetworkTestTopology adds the
 * checks.
 */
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

    public NetworkTestTopologyType getType() {
        NetworkTestTopologyPort src = getSourcePort();
        NetworkTestTopologyPort dest = getDestinationPort();

        // A null port or an unlisted pair, such as REMOTE_TESTER to REMOTE_TESTER, gives
        // TOPOLOGY_UNKNOWN. For example, src A and dest REMOTE_TESTER gives TOPOLOGY_A_REMOTE.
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
     * All fields start null, so getType reports TOPOLOGY_UNKNOWN until both ports are set.
     */
    public NetworkTestTopologyTemplate() {
        this.sourcePort = null;
        this.destinationPort = null;
        this.remote = null;
    }

    public NetworkTestTopologyTemplate(NetworkTestTopologyPort src, NetworkTestTopologyPort dest, RemoteDevice remote) {
        this.sourcePort = src;
        this.destinationPort = dest;
        this.remote = remote;
    }

    @Override
    public String toString() {
        NetworkTestTopologyType type = getType();
        // The remote device must be non-null whenever the type reports hasRemote, otherwise this
        // throws NullPointerException. TOPOLOGY_UNKNOWN counts as having a remote.
        return type.hasRemote() ?
                String.format("%s, %s", type.toString(), getRemoteDevice().toString()) :
                type.toString();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // Only NetworkTestTopology instances can be equal, even when this object is a plain
        // template. Both ports on this side must be non-null, and remote devices compare
        // null-safely.
        if (o instanceof NetworkTestTopology) {
            NetworkTestTopology t = (NetworkTestTopology) o;
            if (
                    getSourcePort().equals(t.getSourcePort())
                    &&
                    getDestinationPort().equals(t.getDestinationPort())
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
