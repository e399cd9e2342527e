/*
 * Wraps an array of latency frame results in the RFC 2544 report and tags its text with "[lat]".
 */
package taltalor.api.et.test.network.latency;

import taltalor.api.et.test.network.rfc2544.Rfc2544Report;

public class LatencyReport extends Rfc2544Report<LatencyFrameResult> {
    public LatencyReport(LatencyFrameResult[] results) {
        super(results);
    }

    @Override
    public String toString() {
        return String.format("[lat] %s", super.toString());
    }
}
