package taltalor.api.et.test.network.throughput;

import taltalor.api.et.test.TrialState;
import taltalor.api.et.test.network.rfc2544.Rfc2544TrialStatus;

/**
 * Test status for RFC 2544 Throughput test trial
 * 
 */
public class ThroughputTrialStatus extends Rfc2544TrialStatus {

    /**
     * Starts as an all-zero report so the rate getters work after the first constructor, which
     * takes no report.
     */
    protected RateReport rateReport = new RateReport();

    public double getRatePercent() {
        return rateReport.getRatePercent();
    }

    public double getPhysicalRate() {
        return rateReport.getPhysicalRate();
    }

    public double getDataLinkRate() {
        return rateReport.getDataLinkRate();
    }

    public double getNetworkRate() {
        return rateReport.getNetworkRate();
    }

    public double getTransportRate() {
        return rateReport.getTransportRate();
    }

    /**
     * Constructor of {@link ThroughputTrialStatus}
     * 
     * @param number
     *            Number of trial
     * @param frameSize
     *            Ethernet frame size, $bytes$
     * @param packetTransmittedCount
     *            Count of frames sent during trial
     * @param packetReceivedCount
     *            Count of frames received during trial
     * @param transmittedThroughput
     *            Throughput of transmitter. $b/s$
     * @param transmittedThroughputRatePercent
     *            Percent of maximum tx rate
     * @param receivedThroughput
     *            Throughput of receiver. $b/s$
     * @param remainingTime
     *            Estimated time to trial end
     * @param elapsedTime
     *            Time elapsed from trial start. $s$
     * @param state
     *            State of trial
     */
    public ThroughputTrialStatus(int number, int frameSize,
            long packetTransmittedCount, long packetReceivedCount,
            double transmittedThroughput,
            double transmittedThroughputRatePercent, double receivedThroughput,
            double remainingTime, double elapsedTime, TrialState state) {
        // This form keeps the default zero report, so all layer rates read as 0.
        super(number, frameSize, packetTransmittedCount, packetReceivedCount,
                transmittedThroughput, transmittedThroughputRatePercent,
                receivedThroughput, remainingTime, elapsedTime, state);
    }

    /**
     * Constructor of {@link ThroughputTrialStatus}
     * 
     * @param number
     *            Number of trial
     * @param frameSize
     *            Ethernet frame size, $bytes$
     * @param packetTransmittedCount
     *            Count of frames sent during trial
     * @param packetReceivedCount
     *            Count of frames received during trial
     * @param transmittedThroughput
     *            Throughput of transmitter. $b/s$
     * @param transmittedThroughputRatePercent
     *            Percent of maximum tx rate
     * @param elapsedTime
     *            Time elapsed from trial start. $s$
     * @param state
     *            State of trial
     * @param rateReport
     *            Rate distribution for different network layers
     */
    public ThroughputTrialStatus(int number, int frameSize,
            long packetTransmittedCount, long packetReceivedCount,
            double transmittedThroughput,
            double transmittedThroughputRatePercent, double elapsedTime,
            TrialState state, RateReport rateReport) {
        // Received throughput and remaining time are passed as 0 because this form does not take
        // them. The field initializer runs during this call, so rateReport has to be assigned
        // after it.
        this(number, frameSize, packetTransmittedCount, packetReceivedCount,
                transmittedThroughput, transmittedThroughputRatePercent, 0, 0,
                elapsedTime, state);
        // This replaces the zero default. A null here makes every rate getter throw
        // NullPointerException.
        this.rateReport = rateReport;
    }

    @Override
    public String toString() {
        // The prefix marks trial status as belonging to the Throughput test.
        return String.format("[thpt] %s", super.toString());
    }
}
