/*
 * Wraps the per-interface cable test results in a report; the array is stored and returned as
 * given, without copying.
 */
package taltalor.api.et.test.cable;

import taltalor.api.et.test.BaseTestReport;

public class CableTestReport extends BaseTestReport {
    private CableTestResult[] results;

    public CableTestResult[] getResults() { return this.results; }

    public CableTestReport(CableTestResult[] results) {
        this.results = results;
    }
}
