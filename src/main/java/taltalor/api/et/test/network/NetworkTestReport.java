/*
 * Abstract report whose results are NetworkFrameResult entries, passed unchanged to TestReport.
 */
package taltalor.api.et.test.network;

import taltalor.api.et.test.TestReport;

public abstract class NetworkTestReport<F extends NetworkFrameResult> extends TestReport<F> {
    protected NetworkTestReport(F[] results) {
        super(results);
    }
}
