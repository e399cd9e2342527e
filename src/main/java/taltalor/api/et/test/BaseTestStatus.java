/*
 * Base of test statuses: a TestState plus elapsed and remaining times, with readiness checks
 * derived from the state.
 */
package taltalor.api.et.test;

public abstract class BaseTestStatus {
    private TestState state;
    protected double elapsedTime;
    protected double remainingTime;

    protected BaseTestStatus(TestState state, double elapsedTime, double remainingTime) {
        this.state = state;
        this.elapsedTime = elapsedTime;
        this.remainingTime = remainingTime;
    }

    public double getElapsedTime() {
        return elapsedTime;
    }

    public double getRemainingTime() {
        return remainingTime;
    }

    public TestState getState() {
        return state;
    }

    /**
     * Calls getState() instead of reading the field, so an override such as TestStatus's drives
     * this check and both readiness checks.
     */
    public boolean isRunning() {
        return getState() == TestState.RUNNING;
    }

    public boolean isReadyToRun() {
        return !isRunning();
    }

    public boolean isReadyToSetup() {
        return isReadyToRun();
    }


    @Override
    public String toString() {
        // Gives e.g. "RUNNING 12.50/47.50 s", with elapsed time before remaining time.
        return String.format("%s %.2f/%.2f s",
                getState().toString().toUpperCase(),
                getElapsedTime(),
                getRemainingTime());
    }
}
