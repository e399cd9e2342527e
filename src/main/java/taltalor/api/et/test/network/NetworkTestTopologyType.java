/*
 * Names the source-to-destination combinations a network test can use. Each value answers whether
 * traffic runs one way and whether a remote device takes part, and toString gives a short arrow
 * label.
 */
package taltalor.api.et.test.network;

public enum NetworkTestTopologyType {
    TOPOLOGY_AB, // A -> B
    TOPOLOGY_AA, // A <-> A
    TOPOLOGY_A_REMOTE, // A -> tester
    TOPOLOGY_REMOTE_A, // tester -> A
    TOPOLOGY_BA, // B -> A
    TOPOLOGY_BB, // B <-> B
    TOPOLOGY_B_REMOTE, // B -> tester
    TOPOLOGY_REMOTE_B, // tester -> B
    TOPOLOGY_UNKNOWN; // Топология неизвестна

    /**
     * Only the loopback pairs A<->A and B<->B are two-way; every other value, TOPOLOGY_UNKNOWN
     * included, counts as one-way.
     */
    public boolean isOneWay() {
        boolean result;
        switch (this) {
            case TOPOLOGY_AA:
            case TOPOLOGY_BB:
                result = false;
                break;
            default:
                result = true;
                break;
        }

        return result;
    }

    /**
     * Only A->B and B->A run without a remote; all other values, TOPOLOGY_UNKNOWN included, report
     * true.
     */
    public boolean hasRemote() {
        boolean result;
        switch (this) {
            case TOPOLOGY_AB:
            case TOPOLOGY_BA:
                result = false;
                break;
            default:
                result = true;
                break;
        }

        return result;
    }

    @Override
    public String toString() {
        String s;
        switch (this) {
            case TOPOLOGY_AA: s = "A<->A"; break;
            case TOPOLOGY_BB: s = "B<->B"; break;
            case TOPOLOGY_AB: s = "A->B"; break;
            case TOPOLOGY_BA: s = "B->A"; break;
            case TOPOLOGY_A_REMOTE: s = "A->r"; break;
            case TOPOLOGY_REMOTE_A: s = "r->A"; break;
            case TOPOLOGY_B_REMOTE: s = "B->r"; break;
            case TOPOLOGY_REMOTE_B: s = "r->B"; break;
            // TOPOLOGY_UNKNOWN is the only value left for the default branch, so it prints as "?".
            default: s = "?"; break;
        }
        return s;
    }
}
