/*
 * State of one trial, printed in lower case and parsed case-insensitively from text.
 */
package taltalor.api.et.test;

public enum TrialState {
    PENDING,
    RUNNING,
    CANCELLED,
    PASSED,
    FAILED,
    DISABLED;

    public static TrialState fromString(String state) {
        // Compares the text with each name in turn; with no match, null included, it falls through
        // to DISABLED, so "PASSED" gives PASSED but "done" gives DISABLED.
        return "Pending".equalsIgnoreCase(state) ? PENDING :
                "Running".equalsIgnoreCase(state) ? RUNNING :
                        "Cancelled".equalsIgnoreCase(state) ? CANCELLED :
                                "Passed".equalsIgnoreCase(state) ? PASSED :
                                        "Failed".equalsIgnoreCase(state) ? FAILED : DISABLED;
    }

    @Override
    public String toString() {
        switch (this) {
            case PENDING:
                return "pending";
            case RUNNING:
                return "running";
            case CANCELLED:
                return "cancelled";
            case PASSED:
                return "passed";
            case FAILED:
                return "failed";
            default:
                // DISABLED is reached through the default branch.
                return "disabled";
        }
    }

}
