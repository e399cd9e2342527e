/*
 * Carries the progress of a running frame-loss test, namely the current trial, earlier trials and
 * elapsed and remaining time, all stored by Rfc2544Status; the text form only adds a "[frl]"
 * prefix.
 */
package taltalor.api.et.test.network.frameloss;

import taltalor.api.et.test.network.rfc2544.Rfc2544Status;

/**
 * Статус теста RFC2544 "перегрузка с потерями".
 * @see FramelossController
 */
public class FramelossStatus extends Rfc2544Status<FramelossTrialStatus>
{
    public FramelossStatus(FramelossTrialStatus currentTrialStatus,
            FramelossTrialStatus[] historyTrialStatus,
            double elapsedTime, double remainingTime)
    {
        super(currentTrialStatus, historyTrialStatus, elapsedTime, remainingTime);
    }

    @Override
    public String toString()
    {
        return String.format("[frl] %s", super.toString());
    }
}
