package taltalor.api.et.test.network.throughput;

import taltalor.api.et.test.network.rfc2544.Rfc2544Report;

/**
 * Report of trial results for RFC 2544 Throughput test
 * 
 */
public class ThroughputReport extends Rfc2544Report<ThroughputFrameResult> {

    /**
     * Constructor of {@link ThroughputReport}
     * 
     * @param results
     *            Single frame test results. Each array member is the trial
     *            result for specific frame size
     */
    public ThroughputReport(ThroughputFrameResult[] results) {
        // Each entry holds the result for one frame size.
        super(results);
    }

    @Override
    public String toString() {
        // The prefix marks this text as Throughput output among the RFC 2544 reports.
        return String.format("[thpt] %s", super.toString());
    }
}
