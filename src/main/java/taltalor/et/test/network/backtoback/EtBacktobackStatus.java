/*
 * Combines current and history trial statuses, which the caller has already parsed, with the
 * elapsed and remaining times read from the status map.
 */
package taltalor.et.test.network.backtoback;

import taltalor.api.et.test.network.backtoback.BacktobackStatus;
import taltalor.api.et.test.network.backtoback.BacktobackTrialStatus;
import taltalor.util.json.JsonMap;

/**
 * Implementation of {@link BacktobackStatus}
 */
public class EtBacktobackStatus extends BacktobackStatus {
    public EtBacktobackStatus(BacktobackTrialStatus currentTrialStatus,
                              BacktobackTrialStatus[] historyTrialStatus,
                              double elapsedTime, double estimatedTime) {
        super(currentTrialStatus, historyTrialStatus, elapsedTime, estimatedTime);
    }

    public static BacktobackStatus fromMap(JsonMap json, BacktobackTrialStatus currentTrialStatus,
                                           BacktobackTrialStatus[] historyTrialStatus) {
        // The map's "remaining_time" value is passed as the estimatedTime argument.
        return new EtBacktobackStatus(currentTrialStatus,
                historyTrialStatus,
                json.getAsDouble("elapsed_time"),
                json.getAsDouble("remaining_time")
                );
    }
}
