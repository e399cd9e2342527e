/*
 * Summarizes the trials run at one frame size. It keeps the size alongside FrameResult's state and
 * trial array, and scans the trials for the lowest and highest transmit speed, both as an absolute
 * value and as a percent. toString combines the size, state, trial count and speed range into one
 * line.
 */
package taltalor.api.et.test.network;

import taltalor.api.et.test.FrameResult;
import taltalor.api.et.test.FrameState;

public class NetworkFrameResult<T extends NetworkTrialStatus> extends FrameResult<T> {
    protected int frameSize;
    public int getFrameSize() { return this.frameSize; }

    protected NetworkFrameResult(int frameSize, FrameState state, T[] trials) {
        super(state, trials);
        this.frameSize = frameSize;
    }

    /**
     * Zero doubles as "not yet set", so the first trial always seeds the minimum. With speeds 0,
     * 300 and 200 the result is 200, and with a null array or no trials it is 0.
     */
    public double getMinimumRate() {
        double minrate = 0;
        T[] trials = getTrials();
        if (trials != null)
            for (T t : trials)
                if ((minrate == 0) || (t.getTxSpeed() < minrate))
                    minrate = t.getTxSpeed();

        return minrate;
    }

    /**
     * Starts at 0, so the result is 0 when every speed is zero or negative, or when there are no
     * trials.
     */
    public double getMaximumRate() {
        double maxrate = 0;
        T[] trials = getTrials();
        if (trials != null)
            for (T t : trials)
                if (t.getTxSpeed() > maxrate)
                    maxrate = t.getTxSpeed();

        return maxrate;
    }

    /**
     * Same scan as getMinimumRate over the percent speeds, with zero again meaning "not yet set".
     */
    public double getMinimumRatePercent() {
        double minrate = 0;
        T[] trials = getTrials();
        if (trials != null)
            for (T t : trials)
                if ((minrate == 0) || (t.getTxSpeedPercent() < minrate))
                    minrate = t.getTxSpeedPercent();

        return minrate;
    }

    /**
     * Same scan as getMaximumRate over the percent speeds, with 0 as the floor.
     */
    public double getMaximumRatePercent() {
        double maxrate = 0;
        T[] trials = getTrials();
        if (trials != null)
            for (T t : trials)
                if (t.getTxSpeedPercent() > maxrate)
                    maxrate = t.getTxSpeedPercent();

        return maxrate;
    }

    @Override
    public String toString() {
        T[] trials = getTrials();
        // Speeds are divided by 1000000 to print in Mb/s, so 250000000 prints as 250.000; a null
        // trial array prints as T[0].
        return String.format("%d B %s T[%d] %.3f Mb/s - %.3f Mb/s",
                getFrameSize(),
                getState().toString().toUpperCase(),
                (trials != null) ? trials.length : 0,
                getMinimumRate() / 1000000,
                getMaximumRate() / 1000000);
    }
}
