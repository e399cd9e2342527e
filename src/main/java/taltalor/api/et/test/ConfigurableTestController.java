/*
 * Adds setting a configuration to TestController; that call can fail in the backend or with a
 * TestSetupException.
 */
package taltalor.api.et.test;

import taltalor.api.et.BackendException;

public interface ConfigurableTestController
        <C extends TestConfiguration, S extends BaseTestStatus, R extends BaseTestReport>
        extends TestController<C, S, R> {
    void setConfiguration(C configuration) throws BackendException, TestSetupException;
}
