/*
 * One latency trial's counters and speeds, kept by the RFC 2544 trial status, plus a measured
 * delay that toString prints with two decimals and an "ms" label.
 */
package taltalor.api.et.test.network.latency;

import taltalor.api.et.test.TrialState;
import taltalor.api.et.test.network.rfc2544.Rfc2544TrialStatus;

public class LatencyTrialStatus extends Rfc2544TrialStatus {
    protected double delay;

    public LatencyTrialStatus(int number, int frameSize, long packetSentCount, long packetReceivedCount, double txSpeed, double txSpeedPercent, double rxSpeed, double remainingTime, double elapsedTime, TrialState state, double delay) {
        super(number, frameSize, packetSentCount, packetReceivedCount, txSpeed, txSpeedPercent, rxSpeed, remainingTime, elapsedTime, state);
        this.delay = delay;
    }

    /**
     * Shorter form for callers without receive-speed or remaining-time values; it forwards both as
     * 0 to the full constructor, so those fields read as zero.
     */
    public LatencyTrialStatus(int number, int frameSize, long packetSentCount, long packetReceivedCount, double txSpeed, double txSpeedPercent, double elapsedTime, TrialState state, double delay) {
        this(number, frameSize, packetSentCount, packetReceivedCount, txSpeed, txSpeedPercent, 0, 0, elapsedTime, state, delay);
    }

    public double getDelay() {
        return delay;
    }

    @Override
    public String toString() {
        return String.format("[lat] %s: %.2f ms", super.toString(), getDelay());
    }
}
