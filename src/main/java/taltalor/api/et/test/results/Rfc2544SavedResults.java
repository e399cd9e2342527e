/*
 * Bundles the four reports of a combined RFC 2544 run (throughput, latency, frame loss and
 * back-to-back) into one saved-results object. The constructor fills every field, and the getters
 * only read them back, since no setters exist. As a SavedResults subclass, it can be the report
 * type that a SavedResultsController returns from getReport.
 */
package taltalor.api.et.test.results;

import taltalor.api.et.test.network.backtoback.BacktobackReport;
import taltalor.api.et.test.network.frameloss.FramelossReport;
import taltalor.api.et.test.network.latency.LatencyReport;
import taltalor.api.et.test.network.throughput.ThroughputReport;

/**
 * Saved single results for RFC 2544 complex test. Contains reports of its tests.
 * 
 */
public class Rfc2544SavedResults extends SavedResults {
    /** {@link ThroughputReport} */
    protected ThroughputReport throughputReport;

    public ThroughputReport getThroughputReport() {
        return throughputReport;
    }

    /** {@link LatencyReport} */
    protected LatencyReport latencyReport;

    public LatencyReport getLatencyReport() {
        return latencyReport;
    }

    /** {@link FramelossReport} */
    protected FramelossReport framelossReport;

    public FramelossReport getFramelossReport() {
        return framelossReport;
    }

    /** {@link BacktobackReport} */
    protected BacktobackReport backtobackReport;

    public BacktobackReport getBacktobackReport() {
        return backtobackReport;
    }

    /**
     * Stores each argument reference as passed, with no null checks, so a null argument comes back
     * as null from the matching getter.
     */
    public Rfc2544SavedResults(ThroughputReport throughputReport,
            LatencyReport latencyReport, FramelossReport framelossReport,
            BacktobackReport backtobackReport) {
        this.throughputReport = throughputReport;
        this.latencyReport = latencyReport;
        this.framelossReport = framelossReport;
        this.backtobackReport = backtobackReport;
    }
}
