/*
 * Builds a latency report from JSON, with one frame result per entry of the "results.latency" list
 * in list order. A missing list gives a report with no results.
 */
package taltalor.et.test.network.latency;

import taltalor.api.et.test.network.latency.LatencyFrameResult;
import taltalor.api.et.test.network.latency.LatencyReport;
import taltalor.util.json.JsonList;
import taltalor.util.json.JsonMap;

public class EtLatencyReport extends LatencyReport
{
    public EtLatencyReport(LatencyFrameResult[] frameResults)
    {
        super(frameResults);
    }

    public static LatencyReport fromMap(JsonMap json)
    {
        JsonList jsonResults = json.getAsList("results.latency");
        LatencyFrameResult[] results;
        if (jsonResults != null)
        {
            results = new LatencyFrameResult[jsonResults.size()];
            for (int i = 0; i < jsonResults.size(); i++)
            {
                results[i] = EtLatencyFrameResult.fromMap(jsonResults.getAsMap(i));
            }
        }
        else
        {
            results = new LatencyFrameResult[0];
        }

        return new EtLatencyReport
        (
            results
        );
    }
}
