/*
 * Builds a frameloss report by parsing each entry of the results.frameloss list into a per-frame
 * result.
 */
package taltalor.et.test.network.frameloss;

import taltalor.api.et.test.network.frameloss.FramelossFrameResult;
import taltalor.api.et.test.network.frameloss.FramelossReport;
import taltalor.util.json.JsonList;
import taltalor.util.json.JsonMap;

public class EtFramelossReport extends FramelossReport {

	public EtFramelossReport(FramelossFrameResult[] frameResults) {
		super(frameResults);
	}

	public static FramelossReport fromMap (JsonMap json) {
		JsonList jsonResults = json.getAsList ("results.frameloss");

		FramelossFrameResult[] results; 
		// A missing list yields an empty report rather than a null array; entries keep the
		// device's order.
		if (jsonResults != null) {
			results = new FramelossFrameResult[jsonResults.size()];
			for (int i = 0; i < jsonResults.size(); ++i) {
				results[i] = EtFramelossFrameResult.fromMap(jsonResults.getAsMap(i));
			}
		}
		else {
			results = new FramelossFrameResult[0];
		}

		return new EtFramelossReport (results);
	}

}
