/*
 * Latency trial status built from two JSON shapes. fromResultMap reads a trial entry from a
 * finished report; it takes the frame size from the caller and has no receive speed or remaining
 * time, so it uses the shorter constructor. fromTrialMap reads a live status map that carries all
 * fields. Both convert megabit speeds into bits per second.
 */
package taltalor.et.test.network.latency;

import taltalor.api.et.test.TrialState;
import taltalor.api.et.test.network.latency.LatencyTrialStatus;
import taltalor.util.json.JsonMap;

public class EtLatencyTrialStatus extends LatencyTrialStatus
{
    public EtLatencyTrialStatus
    (
        int number, int frameSize, long framesSent, long framesReceived,
        double trialSendSpeedBps, double trialSendSpeedPercent, 
        double trialReceiveSpeedBps, 
        double remainingTime, double elapsedTime, 
        TrialState state, double delayMs
    )
    {
        super
        (
            number, frameSize, framesSent, framesReceived, 
            trialSendSpeedBps, trialSendSpeedPercent, trialReceiveSpeedBps, 
            remainingTime, elapsedTime, state, delayMs
        );
    }
    /**
     * This constructor has no receive speed and no remaining time, matching what report trial
     * entries contain.
     */
    public EtLatencyTrialStatus
    (
        int trialNumber, int frameSize, long framesSent, long framesReceived,
        double trialSendSpeedBps, double trialSendSpeedPercent, double elapsedTime, 
        TrialState state, double delayMs
    )
    {
        super
        (
            trialNumber, frameSize, framesSent, framesReceived,
            trialSendSpeedBps, trialSendSpeedPercent, 
            elapsedTime, state, delayMs
        );
    }

    public static EtLatencyTrialStatus fromResultMap(int frameSize, JsonMap json)
    {
        return new EtLatencyTrialStatus
        (
            json.getAsInt("trial_num"), frameSize,
            json.getAsLong("pkts_tx"), json.getAsLong("pkts_rx"),
            json.getAsDouble("rate_mbps_l1") * 1E06, json.getAsDouble("rate_%"),
            json.getAsDouble("trial_time"), 
            TrialState.fromString(json.getAsString("status")), 
            json.getAsDouble("delay_ms")
        );
    }
        
    public static EtLatencyTrialStatus fromTrialMap(JsonMap json)
    {
        return new EtLatencyTrialStatus
        (
            json.getAsInt("trial_num"), json.getAsInt("frame"),
            json.getAsLong("pkts_tx"), json.getAsLong("pkts_rx"),
            json.getAsDouble("speed_tx") * 1000.0 * 1000.0, json.getAsDouble("speed_tx_%"),
            json.getAsDouble("speed_rx") * 1000.0 * 1000.0, 
            json.getAsDouble("remaining"), json.getAsDouble("elapsed"),
            TrialState.fromString(json.getAsString("status")), 
            json.getAsDouble("delay_ms")
        );
    }
}
