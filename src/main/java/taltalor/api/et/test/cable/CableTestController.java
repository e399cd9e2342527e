/*
 * Binds the generic TestController to the cable test's configuration, status and report types.
 */
package taltalor.api.et.test.cable;

import taltalor.api.et.test.TestController;

public interface CableTestController
        extends TestController<CableTestConfiguration, CableTestStatus, CableTestReport> {
}
