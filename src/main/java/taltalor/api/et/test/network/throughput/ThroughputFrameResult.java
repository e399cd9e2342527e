package taltalor.api.et.test.network.throughput;

import taltalor.api.et.test.FrameState;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameResult;

/**
 * Single frame test result for RFC 2544 Throughput test
 * 
 */
public class ThroughputFrameResult extends
        Rfc2544FrameResult<ThroughputTrialStatus> {
    protected RateReport rateReport;

    /**
     * Every rate getter reads rateReport. If the constructor was given null, each getter throws
     * NullPointerException.
     */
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
     * Constructor of {@link ThroughputFrameResult}
     * 
     * @param frameSize
     *            Ethernet frame size
     * @param state
     *            State of test
     * @param trials
     *            Array of trial results made with this frame size
     * @param rateReport
     *            Report of rate distribution among layers
     */
    public ThroughputFrameResult(int frameSize, FrameState state,
            ThroughputTrialStatus[] trials, RateReport rateReport) {
        super(frameSize, state, trials);
        this.rateReport = rateReport;
    }

    @Override
    public String toString() {
        // Rates are in bits/s and divided by 1e6 to print Mb/s. For example, 987654321 prints as
        // 987.654 Mb/s.
        return String.format(
                "[thpt] %s: %.1f%%: %.3f Mb/s, %.3f Mb/s, %.3f Mb/s, %.3f Mb/s", super
                        .toString(), getRatePercent(), getPhysicalRate() / 1e6,
                getDataLinkRate() / 1e6, getNetworkRate() / 1e6,
                getTransportRate() / 1e6);
    }
}
