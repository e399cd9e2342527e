/*
 * Overall test state, printed in lower case and parsed back from text.
 */
package taltalor.api.et.test;

public enum TestState {
    CLEAN,
    READY,
    RUNNING,
    FINISHED,
    CANCELLED;

    @Override
    public String toString() {
        switch (this) {
            case READY:
                return "ready";
            case RUNNING:
                return "running";
            case FINISHED:
                return "finished";
            case CANCELLED:
                return "cancelled";
            default:
                // CLEAN reaches the default branch, so it prints "clean".
                return "clean";
        }
    }

    public static TestState fromString(String stateName) {
        // A null name throws NullPointerException here. Matching is case-insensitive, so "Running"
        // gives RUNNING, and any unknown text, "clean" included, yields CLEAN.
        switch (stateName.toLowerCase()) {
            case "ready":
                return READY;
            case "running":
                return RUNNING;
            case "finished":
                return FINISHED;
            case "cancelled":
                return CANCELLED;
            default:
                return CLEAN;
        }
    }
}
