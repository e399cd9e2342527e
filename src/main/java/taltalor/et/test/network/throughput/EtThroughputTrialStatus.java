/*
 * Builds trial statuses from two JSON shapes: entries in a frame result's trial list, and trial
 * entries from a status reply. The two factories use different base constructors. The result form
 * attaches a full rate report but has no rx speed or remaining time; the status form has rx speed
 * and remaining time but no rate report.
 */
package taltalor.et.test.network.throughput;

import taltalor.api.et.test.TrialState;
import taltalor.api.et.test.network.throughput.RateReport;
import taltalor.api.et.test.network.throughput.ThroughputTrialStatus;
import taltalor.util.json.JsonMap;

public class EtThroughputTrialStatus extends ThroughputTrialStatus {

    public EtThroughputTrialStatus(int number, int frameSize,
            long packetSentCount, long packetReceivedCount, double txSpeed,
            double txSpeedPercent, double rxSpeed, double remainingTime,
            double elapsedTime, TrialState state) {
        super(number, frameSize, packetSentCount, packetReceivedCount, txSpeed,
                txSpeedPercent, rxSpeed, remainingTime, elapsedTime, state);
    }

    public EtThroughputTrialStatus(int number, int frameSize, 
            long packetSentCount, long packetReceivedCount, double txSpeed,
            double txSpeedPercent, double elapsedTime, TrialState state,
            RateReport rateReport) {
        super(number, frameSize, packetSentCount, packetReceivedCount, txSpeed,
                txSpeedPercent, elapsedTime, state, rateReport);
    }

    /**
     * The frame size comes from the caller because the result's trial entries are read without a
     * "frame" field. Tx speed is the layer 1 rate times 1E06, so 1.5 becomes 1500000.0, the same
     * figure as the rate report's layer 1 value.
     */
    public static EtThroughputTrialStatus fromResultMap(int frameSize, JsonMap json) {
        return new EtThroughputTrialStatus(
            json.getAsInt("trial_num"),
            frameSize,
            json.getAsLong("pkts_tx"),
            json.getAsLong("pkts_rx"),
            json.getAsDouble("rate_mbps_l1")*1E06,
            json.getAsDouble("rate_%"),
            json.getAsDouble("trial_time"),
            TrialState.fromString(json.getAsString("status")),
            new RateReport(json.getAsDouble("rate_%"), json.getAsDouble("rate_mbps_l1")*1000*1000,
                json.getAsDouble("rate_mbps_l2")*1000*1000, json.getAsDouble("rate_mbps_l3")*1000*1000,
                json.getAsDouble("rate_mbps_l4")*1000*1000));
    }

    /**
     * "speed_tx" and "speed_rx" are scaled by one million, while "speed_tx_%", "remaining" and
     * "elapsed" pass through unchanged.
     */
    public static EtThroughputTrialStatus fromTrialMap(JsonMap json) {
        return new EtThroughputTrialStatus(
            json.getAsInt("trial_num"),
            json.getAsInt("frame"),
            json.getAsLong("pkts_tx"),
            json.getAsLong("pkts_rx"),
            json.getAsDouble("speed_tx")*1000*1000,
            json.getAsDouble("speed_tx_%"),
            json.getAsDouble("speed_rx")*1000*1000,
            json.getAsDouble("remaining"),
            json.getAsDouble("elapsed"),
            TrialState.fromString(json.getAsString("status")));
    }
    
}
