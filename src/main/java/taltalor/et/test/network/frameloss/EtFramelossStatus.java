/*
 * Builds a frameloss status by pairing the timing values from the status map with trial objects
 * parsed separately.
 */
package taltalor.et.test.network.frameloss;

import taltalor.api.et.test.network.frameloss.FramelossStatus;
import taltalor.api.et.test.network.frameloss.FramelossTrialStatus;
import taltalor.util.json.JsonMap;

public class EtFramelossStatus extends FramelossStatus {

	public EtFramelossStatus(FramelossTrialStatus currentTrialStatus,
			FramelossTrialStatus[] historyTrialStatus, double elapsedTime,
			double estimatedTime) {
		super(currentTrialStatus, historyTrialStatus, elapsedTime, estimatedTime);
	}

	/**
	 * Only elapsed_time and remaining_time come from this map; the current and history trials are
	 * parsed elsewhere and passed in.
	 */
	public static FramelossStatus fromMap (JsonMap json, FramelossTrialStatus current, FramelossTrialStatus[] history) {
		return new EtFramelossStatus (current, history, json.getAsDouble ("elapsed_time"), json.getAsDouble ("remaining_time"));
	}

}
