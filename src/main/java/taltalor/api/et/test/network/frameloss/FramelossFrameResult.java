/*
 * Reports the outcome of a frame-loss test for one frame size: the base class holds the size,
 * state and trial array, and this class reads the last trial of that array to expose its loss
 * figures and speed.
 */
package taltalor.api.et.test.network.frameloss;

import taltalor.api.et.test.FrameState;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameResult;

/**
 * Результат теста RFC2544 "перегрузка с потерями" для конкретного размера кадра.
 */
public class FramelossFrameResult extends Rfc2544FrameResult<FramelossTrialStatus>
{
    public FramelossFrameResult(int frameSize, FrameState state, FramelossTrialStatus[] trials)
    {
        super(frameSize, state, trials);
    }

    /**
     * Takes the final array element as the latest trial; a null or empty array yields null instead
     * of an exception.
     */
    public FramelossTrialStatus getLastTrial()
    {
        FramelossTrialStatus[] trials = getTrials();
        return (trials != null && trials.length > 0) ? trials[trials.length-1] : null;
    }

    /**
     * Each last-loss getter returns 0.0 when there is no trial, so a result without trials reads
     * the same as one with zero loss.
     */
    public double getLastPhysicalLoss()
    {
        FramelossTrialStatus last = getLastTrial();
        return (last != null) ? last.getPhysicalLoss() : 0.0;
    }

    public double getLastDataLinkLoss()
    {
        FramelossTrialStatus last = getLastTrial();
        return (last != null) ? last.getDataLinkLoss() : 0.0;
    }

    public double getLastNetworkLoss()
    {
        FramelossTrialStatus last = getLastTrial();
        return (last != null) ? last.getNetworkLoss() : 0.0;
    }

    public double getLastTransportLoss()
    {
        FramelossTrialStatus last = getLastTrial();
        return (last != null) ? last.getTransportLoss() : 0.0;
    }

    public double getLastLossPercent()
    {
        FramelossTrialStatus last = getLastTrial();
        return (last != null) ? last.getLossPercent() : 0.0;
    }

    @Override
    public String toString()
    {
        FramelossTrialStatus lastTrial = getLastTrial();
        // Tx speed is divided by 1e6, so 250000000 prints as "250.00 Mb/s"; without a trial only
        // the base text is returned.
        return (lastTrial != null) ? String.format("%s: %.2f%% %.2f Mb/s", super.toString(),
                lastTrial.getLossPercent(), lastTrial.getTxSpeed()/1e6)
                : super.toString();
    }
}
