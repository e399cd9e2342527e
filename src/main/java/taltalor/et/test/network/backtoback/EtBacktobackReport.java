/*
 * Turns the "results.backtoback" list of a report map into a report holding one parsed frame
 * result per entry, in list order.
 */
package taltalor.et.test.network.backtoback;

import taltalor.api.et.test.network.backtoback.BacktobackFrameResult;
import taltalor.api.et.test.network.backtoback.BacktobackReport;
import taltalor.util.json.JsonList;
import taltalor.util.json.JsonMap;

/**
 * Implementation of {@link BacktobackReport}
 */
public class EtBacktobackReport extends BacktobackReport {

    public EtBacktobackReport(BacktobackFrameResult[] frameResults) {
        super(frameResults);
    }

    public static BacktobackReport fromMap(JsonMap json) {
        JsonList jsonResults = json.getAsList("results.backtoback");
        BacktobackFrameResult[] results;
        // When the list is absent, the report gets an empty array instead of null.
        if (jsonResults != null) {
            results = new BacktobackFrameResult[jsonResults.size()];
            for (int i = 0; i < jsonResults.size(); i++)
                results[i] = EtBacktobackFrameResult.fromMap(jsonResults.getAsMap(i));
        } else
            results = new BacktobackFrameResult[0];
        return new EtBacktobackReport(results);
    }
}
