/*
 * Builds the overall throughput status from a JSON map plus trial statuses the caller has already
 * parsed; only the elapsed and remaining times are read from the map.
 */
package taltalor.et.test.network.throughput;

import taltalor.api.et.test.network.throughput.ThroughputStatus;
import taltalor.api.et.test.network.throughput.ThroughputTrialStatus;
import taltalor.util.json.JsonMap;

public class EtThroughputStatus extends ThroughputStatus {

    public EtThroughputStatus(ThroughputTrialStatus currentTrialStatus,
            ThroughputTrialStatus[] historyTrialStatus, double elapsedTime, double estimatedTime) {
        super(currentTrialStatus, historyTrialStatus, elapsedTime, estimatedTime);
    }

        public static ThroughputStatus fromMap(JsonMap json, ThroughputTrialStatus currentTrialStatus,
                ThroughputTrialStatus[] historyTrialStatus) {

        // "remaining_time" fills the estimatedTime parameter and is passed through as is, with no
        // further calculation.
        return new EtThroughputStatus(currentTrialStatus,
            historyTrialStatus,
            json.getAsDouble("elapsed_time"),
            json.getAsDouble("remaining_time")
            );
    }
    
}
