/*
 * Holds a latency test's progress: the current trial, the earlier trials and the time elapsed and
 * remaining. fromMap reads only the two times from JSON, and the caller supplies the trial
 * statuses already parsed.
 */
package taltalor.et.test.network.latency;

import taltalor.api.et.test.network.latency.LatencyStatus;
import taltalor.api.et.test.network.latency.LatencyTrialStatus;
import taltalor.util.json.JsonMap;

public class EtLatencyStatus extends LatencyStatus
{
    public EtLatencyStatus
    (
        LatencyTrialStatus currentTrialStatus, 
        LatencyTrialStatus[] historyTrialStatus, 
        double elapsedTime, double estimatedTime
    )
    {
        super(currentTrialStatus, historyTrialStatus, elapsedTime, estimatedTime);
    }

    public static LatencyStatus fromMap
    (
        JsonMap json, 
        LatencyTrialStatus currentTrialStatus, LatencyTrialStatus[] historyTrialStatus
    )
    {
        return new EtLatencyStatus
        (
            currentTrialStatus, 
            historyTrialStatus,
            json.getAsDouble("elapsed_time"), 
            json.getAsDouble("remaining_time")
        );
    }
}
