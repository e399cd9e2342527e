/*
 * Generic per-frame-size result holding a frame size, a frame state and the trials run for it.
 */
package taltalor.api.et.test.network.rfc2544;

import taltalor.api.et.test.FrameState;
import taltalor.api.et.test.network.NetworkFrameResult;

public class Rfc2544FrameResult<T extends Rfc2544TrialStatus> extends NetworkFrameResult<T> {
    public Rfc2544FrameResult(int frameSize, FrameState state, T[] trials) {
        super(frameSize, state, trials);
    }
}
