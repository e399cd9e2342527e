/*
 * Test status derived from its trials: it holds the current trial and the history of past ones,
 * and getState computes the overall TestState from them. The constructor always passes CLEAN to
 * the base, so isRunning and the readiness checks follow the trial data.
 */
package taltalor.api.et.test;

// Generic container for any test status.
public abstract class TestStatus<T extends TrialStatus> extends BaseTestStatus {

    @Override
    public TestState getState() {
        T current = getTrialStatus();
        T[] history = getTrialHistory();
        TestState state;
        // Any current trial, whatever its own state, makes the test RUNNING.
        if (current != null) {
            state = TestState.RUNNING;
        } else {
            if (history != null && history.length > 0) {
                // Only the last history entry decides: CANCELLED stays CANCELLED; PASSED, FAILED
                // or DISABLED give FINISHED; a RUNNING or PENDING entry is reported on standard
                // error and counts as RUNNING.
                switch (history[history.length - 1].getState()) {
                    case CANCELLED:
                        state = TestState.CANCELLED; break;
                    case RUNNING:
                        System.err.println("BUG! A running trial in the history list!");
                        state = TestState.RUNNING; break;
                    case PENDING:
                        System.err.println("BUG! A pending trial in the history list!");
                        state = TestState.RUNNING; break;
                    default:
                        state = TestState.FINISHED;
                }
            } else {
                // No current trial and a null or empty history mean CLEAN.
                state = TestState.CLEAN;
            }
        }
        return state;
    }

    protected T currentTrialStatus;
    protected T[] historyTrialStatus;

    public T getTrialStatus() {
        return currentTrialStatus;
    }

    public T[] getTrialHistory() {
        return historyTrialStatus;
    }

    protected TestStatus(T currentTrialStatus, T[] historyTrialStatus,
                         double elapsedTime, double remainingTime) {
        super(TestState.CLEAN, elapsedTime, remainingTime);
        this.currentTrialStatus = currentTrialStatus;
        this.historyTrialStatus = historyTrialStatus;
    }

    @Override
    public String toString() {
        T current = getTrialStatus();
        T[] history = getTrialHistory();
        // Gives e.g. "RUNNING/RUNNING 3.00/7.00 s, H[2]", with "?" in the trial part when there is
        // no current trial.
        return String.format("%s/%s %.2f/%.2f s, H[%d]",
                getState().toString().toUpperCase(),
                current != null ? current.getState().toString().toUpperCase() : "?",
                getElapsedTime(),
                getRemainingTime(),
                history != null ? history.length : 0);
    }

}
