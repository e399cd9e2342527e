/*
 * Generic progress snapshot: current trial, earlier trials, and elapsed and remaining time, all
 * handed to the parent unchanged; toString adds nothing of its own.
 */
package taltalor.api.et.test.network.rfc2544;

import taltalor.api.et.test.network.NetworkTestStatus;

public class Rfc2544Status<T extends Rfc2544TrialStatus> extends NetworkTestStatus<T> {
    public Rfc2544Status(T currentTrialStatus, T[] historyTrialStatus, double elapsedTime, double remainingTime) {
        super(currentTrialStatus, historyTrialStatus, elapsedTime, remainingTime);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
