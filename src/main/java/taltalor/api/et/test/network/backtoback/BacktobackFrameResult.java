/*
 * Holds the result for one frame size of a back-to-back run. It adds a time and a count to the
 * inherited frame size, state and trial statuses, and toString appends them, for example as ",
 * 1.50 s, TX/RX 1000".
 */
package taltalor.api.et.test.network.backtoback;

import taltalor.api.et.test.FrameState;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameResult;

public class BacktobackFrameResult extends Rfc2544FrameResult<BacktobackTrialStatus> {
    protected double time;
    protected long count;

    public double getTime() {
        return time;
    }

    public long getCount() {
        return count;
    }

    public BacktobackFrameResult(int frameSize, FrameState state, BacktobackTrialStatus[] trials, double time, long count) {
        super(frameSize, state, trials);
        this.time = time;
        this.count = count;
    }

    @Override
    public String toString() {
        return String.format(
            "[btb] %s, %.2f s, TX/RX %d",
            super.toString(),
            getTime(),
            getCount()
        );
    }
}
