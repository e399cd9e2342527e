/*
 * Parses one frame-size entry of a back-to-back report into a result holding its frame state, its
 * trials and the "time" and "count" figures. Each trial is parsed with the enclosing entry's frame
 * size passed in.
 */
package taltalor.et.test.network.backtoback;

import taltalor.api.et.test.FrameState;
import taltalor.api.et.test.network.backtoback.BacktobackFrameResult;
import taltalor.api.et.test.network.backtoback.BacktobackTrialStatus;
import taltalor.util.json.JsonList;
import taltalor.util.json.JsonMap;
import taltalor.util.json.JsonValue;

/**
 * Implementation of {@link BacktobackFrameResult}
 */
public class EtBacktobackFrameResult extends BacktobackFrameResult {
    public EtBacktobackFrameResult(int frameSize, FrameState state, BacktobackTrialStatus[] trials,
                                   double time, long count) {
        super(frameSize, state, trials, time, count);
    }

    public static BacktobackFrameResult fromMap(JsonMap json) {
        int frameSize = json.getAsInt("frame");
        JsonList jsonTrials = json.getAsList("trials");
        BacktobackTrialStatus[] trials;
        // A missing "trials" list gives an empty array, so the result never holds null trials.
        if (jsonTrials != null) {
            trials = new BacktobackTrialStatus[jsonTrials.size()];
            int i = 0;
            for (JsonValue jsonTrial : jsonTrials) {
                trials[i] = EtBacktobackTrialStatus.fromResultMap(frameSize, jsonTrial.asMap());
                i++;
            }
        } else
            trials = new BacktobackTrialStatus[0];
        return new EtBacktobackFrameResult(frameSize, FrameState.fromString(json.getAsString("status")),
                trials, json.getAsDouble("time"), json.getAsLong("count"));
    }
}
