/*
 * Holds the progress of a bit error rate test. It carries only the state, elapsed time and
 * remaining time kept by the base class, printed with a "[bert]" prefix.
 */
package taltalor.api.et.test.network.bert;

import taltalor.api.et.test.BaseTestStatus;
import taltalor.api.et.test.TestState;

public class BertStatus extends BaseTestStatus {
    public BertStatus(TestState state, double elapsedTime, double remainingTime) {
        super(state, elapsedTime, remainingTime);
    }

    @Override
    public String toString() {
        return String.format("[bert] %s", super.toString());
    }
}
