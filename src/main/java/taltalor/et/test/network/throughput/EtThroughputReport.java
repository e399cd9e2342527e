/*
 * Builds a throughput report by parsing each entry of the "results.throughput" list, in list
 * order, into a per-frame-size result.
 */
package taltalor.et.test.network.throughput;

import taltalor.api.et.test.network.throughput.ThroughputFrameResult;
import taltalor.api.et.test.network.throughput.ThroughputReport;
import taltalor.util.json.JsonMap;

public class EtThroughputReport extends ThroughputReport {

    public EtThroughputReport(ThroughputFrameResult[] frameResults) {
        super(frameResults);
    }

    public static ThroughputReport fromMap(JsonMap json) {
        var jsonResults = json.getAsList("results.throughput");
        ThroughputFrameResult[] results;
        // An absent list yields an empty result array, so the report is built with an empty array
        // rather than null.
        if (jsonResults != null) {
            results = new ThroughputFrameResult[jsonResults.size()];
            for (int i = 0; i < jsonResults.size(); i++) {
                results[i] = EtThroughputFrameResult.fromMap(jsonResults.getAsMap(i));
            }
        } else {
            results = new ThroughputFrameResult[0];
        }
        return new EtThroughputReport(results);
    }
    
}
