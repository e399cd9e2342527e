/*
 * Builds one frame size's frameloss result from a device result map, holding its state and the
 * list of trials run at that size.
 */
package taltalor.et.test.network.frameloss;

import taltalor.api.et.test.FrameState;
import taltalor.api.et.test.network.frameloss.FramelossFrameResult;
import taltalor.api.et.test.network.frameloss.FramelossTrialStatus;
import taltalor.util.json.JsonList;
import taltalor.util.json.JsonMap;
import taltalor.util.json.JsonValue;

public class EtFramelossFrameResult extends FramelossFrameResult {

	public EtFramelossFrameResult(int frameSize, FrameState state,
			FramelossTrialStatus[] trials) {
		super(frameSize, state, trials);
	}
	
	public static FramelossFrameResult fromMap (JsonMap json) {
		int frameSize = json.getAsInt("frame");
		JsonList jsonTrials = json.getAsList ("trials");

		FramelossTrialStatus[] trials;

		// A missing trials list gives an empty array, so callers never receive a null trial array.
		if (jsonTrials != null) {
			trials = new FramelossTrialStatus[jsonTrials.size()];
			int i = 0;
			for (JsonValue jsonTrial : jsonTrials)
				trials[i++] = EtFramelossTrialStatus.fromResultMap(frameSize, jsonTrial.asMap());
		}
		else {
			trials = new FramelossTrialStatus[0];
		}
		
		return new EtFramelossFrameResult (
				frameSize,
				FrameState.fromString (json.getAsString ("status")),
				trials
				);
			
	}

}
