/*
 * Builds a BERT status from the device's "status" map, holding the test state and its elapsed and
 * remaining times.
 */
package taltalor.et.test.network.bert;

import taltalor.api.et.test.TestState;
import taltalor.api.et.test.network.bert.BertStatus;
import taltalor.util.json.JsonMap;

public class EtBertStatus extends BertStatus {
	public EtBertStatus(TestState state, double elapsedTime,
			double estimatedTime
			) {
		super(state, elapsedTime, estimatedTime);
	}

	/**
	 * The device's remaining_time is passed as the estimated time argument; state goes through
	 * TestState.fromString.
	 */
	public static BertStatus fromMap(JsonMap json
			) {
				return new EtBertStatus(
						TestState.fromString (json.getAsString ("state")),
						json.getAsDouble("elapsed_time"),
						json.getAsDouble("remaining_time")
						);
		}

}
