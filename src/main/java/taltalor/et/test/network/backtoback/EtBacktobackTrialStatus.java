/*
 * Builds trial statuses from two JSON shapes. fromTrialMap reads a live trial and fills the
 * ten-argument constructor, including rx speed and remaining time. fromResultMap reads a trial
 * inside a final result and fills the constructor that takes time and count instead. Both scale
 * their speed fields by one million.
 */
package taltalor.et.test.network.backtoback;

import taltalor.api.et.test.TrialState;
import taltalor.api.et.test.network.backtoback.BacktobackTrialStatus;
import taltalor.util.json.JsonMap;

/**
 * Implementation of {@link BacktobackTrialStatus}
 */
public class EtBacktobackTrialStatus extends BacktobackTrialStatus {

    public EtBacktobackTrialStatus(int number,
                                   int frameSize,
                                   long packetSentCount,
                                   long packetReceivedCount,
                                   double txSpeed,
                                   double txSpeedPercent,
                                   double rxSpeed,
                                   double remainingTime,
                                   double elapsedTime,
                                   TrialState state) {
        super(number, frameSize, packetSentCount, packetReceivedCount, txSpeed, txSpeedPercent, rxSpeed, remainingTime, elapsedTime, state);
    }

    /**
     * This constructor, used for finished trials, takes no rx speed or remaining time but adds the
     * result's time and count.
     */
    public EtBacktobackTrialStatus(int number, int frameSize, long packetSentCount, long packetReceivedCount,
                                   double txSpeed, double txSpeedPercent, double elapsedTime, TrialState state,
                                   double time, long count) {
        super(number, frameSize, packetSentCount, packetReceivedCount,
                txSpeed, txSpeedPercent, elapsedTime, state, time, count);
    }

    /**
     * The frame size comes from the caller, not from the map. "rate_mbps_l1" is multiplied by
     * 1,000,000, so 950.5 becomes 950,500,000. "trial_time" fills the elapsedTime argument.
     */
    public static EtBacktobackTrialStatus fromResultMap(int frameSize, JsonMap json) {
        return new EtBacktobackTrialStatus(json.getAsInt("trial_num"),
                                            frameSize,
                                            json.getAsLong("pkts_tx"),
                                            json.getAsLong("pkts_rx"),
                                            json.getAsDouble("rate_mbps_l1") * 1000000.0,
                                            json.getAsDouble("rate_%"),
                                            json.getAsDouble("trial_time"),
                                            TrialState.fromString(json.getAsString("status")),
                                            json.getAsDouble("time"),
                                            json.getAsLong("count")
                                            );
    }

    /**
     * The frame size is read from the map's "frame" field. Both "speed_tx" and "speed_rx" are
     * multiplied by 1000 × 1000, so 12.5 becomes 12,500,000. "speed_tx_%" is passed through
     * unscaled.
     */
    public static EtBacktobackTrialStatus fromTrialMap(JsonMap json) {
        return new EtBacktobackTrialStatus(json.getAsInt("trial_num"),
                                            json.getAsInt("frame"),
                                            json.getAsLong("pkts_tx"),
                                            json.getAsLong("pkts_rx"),
                                            json.getAsDouble("speed_tx") * 1000.0 * 1000.0,
                                            json.getAsDouble("speed_tx_%"),
                                            json.getAsDouble("speed_rx") * 1000.0 * 1000.0,
                                            json.getAsDouble("remaining"),
                                            json.getAsDouble("elapsed"),
                                            TrialState.fromString(json.getAsString("status"))
                                            );
    }
}
