/*
 * The ports a network test can send from or send to, with parsing from short labels and printing
 * back to them.
 */
package taltalor.api.et.test.network;

public enum NetworkTestTopologyPort {
    A,
    B,
    REMOTE_TESTER;

    public static NetworkTestTopologyPort fromString(String port) {
        NetworkTestTopologyPort result;
        // Matching ignores case. "remote" maps to REMOTE_TESTER, while any other text, including
        // "Remote_Tester", throws IllegalArgumentException.
        switch (port.toUpperCase()) {
            case "A":
                result = NetworkTestTopologyPort.A;
                break;
            case "B":
                result = NetworkTestTopologyPort.B;
                break;
            case "REMOTE":
                result = NetworkTestTopologyPort.REMOTE_TESTER;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return result;
    }

    @Override
    public String toString() {
        String s;
        switch (this) {
            case A: s="A"; break;
            case B: s="B"; break;
            default: s="Remote"; break;
        }
        return s;
    }

    /**
     * Gives "a", "b" or "remote", all of which fromString accepts back.
     */
    public String toLowercaseString() {
        return toString().toLowerCase();
    }
}
