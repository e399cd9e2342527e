/*
 * Builds one frame-size entry of a latency report from JSON, holding the frame size, state,
 * overall delay in milliseconds and the statuses of its trials.
 */
package taltalor.et.test.network.latency;

import taltalor.api.et.test.FrameState;
import taltalor.api.et.test.network.latency.LatencyFrameResult;
import taltalor.api.et.test.network.latency.LatencyTrialStatus;
import taltalor.util.json.JsonList;
import taltalor.util.json.JsonMap;
import taltalor.util.json.JsonValue;

public class EtLatencyFrameResult extends LatencyFrameResult
{
    public EtLatencyFrameResult(int frameSize, FrameState state, LatencyTrialStatus[] trials, double delay)
    {
        super(frameSize, state, trials, delay);
    }
    
    public static LatencyFrameResult fromMap(JsonMap json)
    {
        int frameSize = json.getAsInt("frame");

        // A missing "trials" list gives an empty array. Each trial is parsed with this entry's
        // frame size, because fromResultMap does not read a size of its own.
        JsonList jsonTrials = json.getAsList("trials");
        LatencyTrialStatus[] trials;
        if (jsonTrials != null)
        {
            trials = new LatencyTrialStatus[jsonTrials.size()];
            int i = 0;
            for (JsonValue jsonTrial : jsonTrials)
                trials[i++] = EtLatencyTrialStatus.fromResultMap(frameSize, jsonTrial.asMap());
        }
        else
        {
            trials = new LatencyTrialStatus[0];
        }

        return new EtLatencyFrameResult
        (
            frameSize, 
            FrameState.fromString(json.getAsString("status")),
            trials, 
            json.getAsDouble("delay_ms")
        );
    }
}
