/*
 * Cable test progress: a TestState plus elapsed and remaining time, all passed unchanged to
 * BaseTestStatus.
 */
package taltalor.api.et.test.cable;

import taltalor.api.et.test.BaseTestStatus;
import taltalor.api.et.test.TestState;

public class CableTestStatus extends BaseTestStatus {
    public CableTestStatus(TestState state, double elapsedTime, double remainingTime) {
        super(state, elapsedTime, remainingTime);
    }
}
