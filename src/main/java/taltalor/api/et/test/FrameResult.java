/*
 * Base of a per-frame test result: a FrameState plus the array of trial statuses behind it.
 */
package taltalor.api.et.test;

public abstract class FrameResult<T extends TrialStatus> {
    protected FrameState state;
    protected T[] trials;

    public FrameState getState() {
        return state;
    }

    public T[] getTrials() {
        return trials;
    }

    protected FrameResult(FrameState state, T[] trials) {
        this.state = state;
        this.trials = trials;
    }

    @Override
    public String toString() {
        T[] trials = getTrials();
        // Gives e.g. "PASSED T[3]"; a null trials array counts as 0.
        return String.format("%s T[%d]",
                getState().toString().toUpperCase(),
                trials != null ? trials.length : 0);
    }
}
