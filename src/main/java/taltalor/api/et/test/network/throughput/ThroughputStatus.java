package taltalor.api.et.test.network.throughput;

import taltalor.api.et.test.network.rfc2544.Rfc2544Status;

/**
 * Test status for RFC 2544 Throughput test
 * 
 */
public class ThroughputStatus extends Rfc2544Status<ThroughputTrialStatus> {

    /**
     * Constructor of {@link ThroughputStatus}
     * 
     * @param currentTrialStatus
     *            Status of current trial
     * @param historyTrialStatus
     *            Set of trial statuses with other frame sizes
     * @param timeTotal
     *            Total test run time, $s$
     * @param timeRemaining
     *            Time estimated to test end
     */
    public ThroughputStatus(ThroughputTrialStatus currentTrialStatus,
            ThroughputTrialStatus[] historyTrialStatus, double timeTotal,
            double timeRemaining) {
        // The current trial is passed separately from the history, which holds the trials run with
        // other frame sizes.
        super(currentTrialStatus, historyTrialStatus, timeTotal, timeRemaining);
    }

    @Override
    public String toString() {
        // The prefix tells throughput status apart from other RFC 2544 status text.
        return String.format("[thpt] %s", super.toString());
    }
}
