/*
 * Base for reports built from an array of per-frame results.
 */
package taltalor.api.et.test;

// Generic container for any test report.
public abstract class TestReport<F extends FrameResult> extends BaseTestReport {

    protected F[] results;

    public F[] getFrameResults() {
        return results;
    }

    protected TestReport(F[] results) {
        this.results = results;
    }

    @Override
    public String toString() {
        F[] results = getFrameResults();
        // Gives e.g. "R[4]"; a null array counts as 0.
        return String.format("R[%d]", results != null ? results.length : 0);
    }
}
