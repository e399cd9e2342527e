/*
 * Latency progress snapshot: the current trial, earlier trials, and elapsed and remaining time,
 * all passed straight to the RFC 2544 status; only toString adds "[lat]".
 */
package taltalor.api.et.test.network.latency;

import taltalor.api.et.test.network.rfc2544.Rfc2544Status;

public class LatencyStatus extends Rfc2544Status<LatencyTrialStatus> {

    public LatencyStatus(LatencyTrialStatus currentTrialStatus, LatencyTrialStatus[] historyTrialStatus, double elapsedTime, double remainingTime) {
        super(currentTrialStatus, historyTrialStatus, elapsedTime, remainingTime);
    }

    @Override
    public String toString() {
        return String.format("[lat] %s", super.toString());
    }
}
