package taltalor.api.et.test.results;

import taltalor.api.et.test.network.bert.BertReport;

/**
 * Saved single results for BERT test.
 * 
 */
public class BertSavedResults extends SavedResults {
    /** {@link BertReport} */
    protected BertReport bertReport;

    public BertReport getBertReport() {
        return bertReport;
    }

    /**
     * The report is kept as given, so a null is accepted and returned by getBertReport.
     */
    public BertSavedResults(BertReport bertReport) {
        this.bertReport = bertReport;
    }
}
