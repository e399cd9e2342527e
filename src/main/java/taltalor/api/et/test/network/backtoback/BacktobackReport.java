/*
 * Holds the report of a back-to-back run, built from an array of frame results and printed as the
 * inherited text with a "[btb]" prefix.
 */
package taltalor.api.et.test.network.backtoback;

import taltalor.api.et.test.network.rfc2544.Rfc2544Report;

public class BacktobackReport extends Rfc2544Report<BacktobackFrameResult> {
    public BacktobackReport(BacktobackFrameResult[] results) {
        super(results);
    }

    @Override
    public String toString() {
        return String.format(
            "[btb] %s",
            super.toString()
        );
    }
}
