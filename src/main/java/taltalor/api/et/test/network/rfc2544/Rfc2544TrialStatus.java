/*
 * Counters and speeds of a single trial, stored by the parent trial status. The shorter
 * constructor serves callers without receive speed or remaining time and passes 0 for both, so
 * readers see zero there.
 */
package taltalor.api.et.test.network.rfc2544;

import taltalor.api.et.test.TrialState;
import taltalor.api.et.test.network.NetworkTrialStatus;

public class Rfc2544TrialStatus extends NetworkTrialStatus {
    public Rfc2544TrialStatus(int number, int frameSize, long packetSentCount, long packetReceivedCount, double txSpeed, double txSpeedPercent, double rxSpeed, double remainingTime, double elapsedTime, TrialState state) {
        super(number, frameSize, packetSentCount, packetReceivedCount, txSpeed, txSpeedPercent, rxSpeed, remainingTime, elapsedTime, state);
    }

    public Rfc2544TrialStatus(int number, int frameSize, long packetSentCount, long packetReceivedCount, double txSpeed, double txSpeedPercent, double elapsedTime, TrialState state) {
        this(number, frameSize, packetSentCount, packetReceivedCount, txSpeed, txSpeedPercent, 0, 0, elapsedTime, state);
    }
}
