/*
 * Status of one numbered trial: its state plus elapsed and remaining times, set by a constructor
 * and read through getters and toString.
 */
package taltalor.api.et.test;

public abstract class TrialStatus {
    /**
     * Both constructors assign state, so this DISABLED default is always replaced.
     */
    protected TrialState state = TrialState.DISABLED;
    protected double remainingTime;
    protected double elapsedTime;
    protected int number;

    /**
     * Takes remainingTime before elapsedTime, the reverse of BaseTestStatus's constructor order.
     */
    protected TrialStatus(int number, double remainingTime,
                          double elapsedTime, TrialState state) {
        this.remainingTime = remainingTime;
        this.elapsedTime = elapsedTime;
        this.number = number;
        this.state = state;
    }

    protected TrialStatus(int number, double elapsedTime, TrialState trialState) {
        // Remaining time is fixed at 0.
        this(number, 0, elapsedTime, trialState);
    }

    public double getElapsedTime() {
        return elapsedTime;
    }

    public double getRemainingTime() {
        return remainingTime;
    }

    public int getNumber() {
        return number;
    }

    public boolean isRunning() {
        return state == TrialState.RUNNING;
    }

    public TrialState getState() {
        return state;
    }

    @Override
    public String toString() {
        // Gives e.g. "#2 PASSED 5.00/0.00 s", with elapsed time before remaining time.
        return String.format("#%d %s %.2f/%.2f s",
                getNumber(),
                getState().toString().toUpperCase(),
                getElapsedTime(),
                getRemainingTime());
    }

}
