/*
 * Describes one trial of a frame-loss test: the counters, speeds, times and state go to
 * Rfc2544TrialStatus, and a LossReport attached here supplies the overall and per-OSI-layer loss
 * figures that the getters pass through.
 */
package taltalor.api.et.test.network.frameloss;

import taltalor.api.et.test.TrialState;
import taltalor.api.et.test.network.rfc2544.Rfc2544TrialStatus;

/**
 * Статуc и результат попытки теста RFC2544 "перегрузка с потерями".
 */
public class FramelossTrialStatus extends Rfc2544TrialStatus
{
    /**
     * Every loss getter and toString dereference this field, so a null LossReport makes them throw
     * NullPointerException.
     */
    protected LossReport lossReport;

    public FramelossTrialStatus(
        int number, int frameSize, long packetSentCount, long packetReceivedCount,
        double txSpeed, double txSpeedPercent, double rxSpeed, double remainingTime, double elapsedTime,
        TrialState state, LossReport lossReport)
    {
        super(number, frameSize, packetSentCount, packetReceivedCount, txSpeed, txSpeedPercent, rxSpeed,
            remainingTime, elapsedTime, state);
        // Stores the LossReport reference as passed, without copying it.
        this.lossReport = lossReport;
    }

    // Конструктор без rxSpeed и remainingTime (оба обнуляются).
    public FramelossTrialStatus(
        int number, int frameSize, long packetSentCount, long packetReceivedCount,
        double txSpeed, double txSpeedPercent, double elapsedTime, TrialState state, LossReport lossReport)
    {
        this(number, frameSize, packetSentCount, packetReceivedCount, txSpeed, txSpeedPercent,
            0.0, 0.0, elapsedTime, state, lossReport);
    }

    public double getPhysicalLoss()
    {
        return lossReport.getPhysicalLoss();
    }

    public double getDataLinkLoss()
    {
        return lossReport.getDataLinkLoss();
    }

    public double getNetworkLoss()
    {
        return lossReport.getNetworkLoss();
    }

    public double getTransportLoss()
    {
        return lossReport.getTransportLoss();
    }

    public double getLossPercent()
    {
        return lossReport.getLossPercent();
    }

    @Override
    public String toString()
    {
        // Appends the overall loss with two decimals after the base text, e.g. 1.5 gives "1.50%".
        return String.format("[frl] %s: %.2f%%", super.toString(), getLossPercent());
    }
}
