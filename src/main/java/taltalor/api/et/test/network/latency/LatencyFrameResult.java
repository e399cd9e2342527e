/*
 * Per-frame-size latency result: the parent's frame size, state and trial list plus one delay
 * value, printed with three decimals and an "ms" label after a "[lat]" prefix.
 */
package taltalor.api.et.test.network.latency;

import taltalor.api.et.test.FrameState;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameResult;

public class LatencyFrameResult extends Rfc2544FrameResult<LatencyTrialStatus> {
    protected double delay;

    public LatencyFrameResult(int frameSize, FrameState state, LatencyTrialStatus[] trials, double delay) {
        super(frameSize, state, trials);
        this.delay = delay;
    }

    public double getDelay() {
        return delay;
    }

    @Override
    public String toString() {
        return String.format("[lat] %s, %.3f ms", super.toString(), getDelay());
    }
}
