/*
 * Outcome of a frame, printed in lower case and parsed case-insensitively.
 */
package taltalor.api.et.test;

public enum FrameState {
    PASSED,
    FAILED,
    DISABLED;

    public static FrameState fromString(String state) {
        // Only "passed" or "failed", in any case, map to PASSED or FAILED; any other text, null
        // included, gives DISABLED.
        return "Passed".equalsIgnoreCase(state) ? PASSED : "Failed".equalsIgnoreCase(state) ? FAILED : DISABLED;
    }

    @Override
    public String toString() {
        switch (this) {
            case PASSED:
                return "passed";
            case FAILED:
                return "failed";
            default:
                return "disabled";
        }
    }
}
