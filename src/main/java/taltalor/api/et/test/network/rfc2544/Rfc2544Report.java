/*
 * Generic report over an array of per-frame-size results; toString adds nothing to the parent's
 * text.
 */
package taltalor.api.et.test.network.rfc2544;

import taltalor.api.et.test.network.NetworkTestReport;

public class Rfc2544Report<R extends Rfc2544FrameResult> extends NetworkTestReport<R> {
    public Rfc2544Report(R[] results) {
        super(results);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
