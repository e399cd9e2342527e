/*
 * Network test controller that is also configurable. It can list candidate configurations for a
 * topology template, starting from a given configuration as a template; lookup failures surface as
 * BackendException.
 */
package taltalor.api.et.test.network;

import java.util.List;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.BaseTestReport;
import taltalor.api.et.test.BaseTestStatus;
import taltalor.api.et.test.ConfigurableTestController;

public interface AutoconfTestController<C extends NetworkTestConfiguration, S extends BaseTestStatus, R extends BaseTestReport>
        extends ConfigurableTestController<C, S, R>, NetworkTestController<C, S, R> {
    List<C> lookupConfigurations(NetworkTestTopologyTemplate test, C template) throws BackendException;
}
