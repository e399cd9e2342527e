/*
 * Gives a progress snapshot of a back-to-back run. The current trial status, earlier trial
 * statuses, elapsed time and remaining time all go to the RFC 2544 base class, and toString only
 * adds the "[btb]" tag.
 */
package taltalor.api.et.test.network.backtoback;

import taltalor.api.et.test.network.rfc2544.Rfc2544Status;

public class BacktobackStatus extends Rfc2544Status<BacktobackTrialStatus> {
    public BacktobackStatus(BacktobackTrialStatus currentTrialStatus, BacktobackTrialStatus[] historyTrialStatus, double elapsedTime, double remainingTime) {
        super(currentTrialStatus, historyTrialStatus, elapsedTime, remainingTime);
    }

    @Override
    public String toString() {
        return String.format(
            "[btb] %s",
            super.toString()
        );
    }
}
