/*
 * Topology that must be valid when built: both constructors throw InvalidTopologyException unless
 * the ports and remote device give a known type. getType strengthens the template's port-only
 * check by also requiring the matching remote device class.
 */
package taltalor.api.et.test.network;

public class NetworkTestTopology extends NetworkTestTopologyTemplate {

    public NetworkTestTopology(NetworkTestTopologyPort src, NetworkTestTopologyPort dest, RemoteDevice remote) throws InvalidTopologyException {
        super(src, dest, remote);
        // This calls the overridden getType below, so an A-to-A topology with an EthernetTester as
        // its remote throws.
        if ((getType() == NetworkTestTopologyType.TOPOLOGY_UNKNOWN))
            throw new InvalidTopologyException();
    }

    public NetworkTestTopology(NetworkTestTopologyTemplate template) throws InvalidTopologyException {
        // Copies the template's ports and remote device, then runs the same validity check.
        this(template.getSourcePort(), template.getDestinationPort(), template.getRemoteDevice());
    }

    @Override
    public NetworkTestTopologyType getType() {
        RemoteDevice rdev = getRemoteDevice();
        NetworkTestTopologyType type = super.getType();

        // Loopback types need a LoopbackDevice and A/B-to-remote types an EthernetTester,
        // otherwise TOPOLOGY_UNKNOWN is returned. REMOTE_A and REMOTE_B are not checked.
        switch (type) {
            case TOPOLOGY_AA:
            case TOPOLOGY_BB:
                if (rdev == null || !(rdev instanceof LoopbackDevice))
                    type = NetworkTestTopologyType.TOPOLOGY_UNKNOWN;
                break;

            case TOPOLOGY_A_REMOTE:
            case TOPOLOGY_B_REMOTE:
                if (rdev == null || !(rdev instanceof EthernetTester))
                    type = NetworkTestTopologyType.TOPOLOGY_UNKNOWN;
                break;
        }

        return type;
    }
}
