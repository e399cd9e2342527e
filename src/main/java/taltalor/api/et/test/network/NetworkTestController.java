/*
 * Narrows TestController to configurations that carry a network topology and a frame header; it
 * declares no methods of its own.
 */
package taltalor.api.et.test.network;

import taltalor.api.et.test.BaseTestReport;
import taltalor.api.et.test.BaseTestStatus;
import taltalor.api.et.test.TestController;

public interface NetworkTestController<C extends NetworkTestConfiguration, S extends BaseTestStatus, R extends BaseTestReport>
        extends TestController<C, S, R> {
}
