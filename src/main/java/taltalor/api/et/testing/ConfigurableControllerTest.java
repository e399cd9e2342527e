/*
 * Runs a controller test with a caller-supplied configuration, applying it only after the
 * inherited setup-readiness check passes and then reusing the inherited start-and-wait sequence.
 */
package taltalor.api.et.testing;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.BaseTestReport;
import taltalor.api.et.test.BaseTestStatus;
import taltalor.api.et.test.ConfigurableTestController;
import taltalor.api.et.test.TestConfiguration;
import taltalor.api.et.test.TestSetupException;

public class ConfigurableControllerTest<C extends TestConfiguration, R extends BaseTestReport, K extends ConfigurableTestController<C, ? extends BaseTestStatus, R>> extends TestControllerTest<R, K> {
    
    public ConfigurableControllerTest(K controller) {
        super(controller);
    }
    
    /**
     * Returns null when the controller is not ready for setup or the run yields no report.
     * setConfiguration is called only after preConfigureCheck returns true, so a controller that
     * reports it cannot be set up is never configured.
     */
    public R runWithConfig(C conf) throws TestSetupException, BackendException, InterruptedException {
        R report = null;
        boolean isReadyToSetup = preConfigureCheck();
        if (isReadyToSetup) {
            K ctrl = getController();
            System.out.print("Trying to set up the test... ");
            ctrl.setConfiguration(conf);
            System.out.println("[OK]");
            report = runTest();
        }
        return report;
    }
}
