/*
 * Lifecycle of one test, typed by its configuration, status and report: read those three, start or
 * stop, each call able to throw BackendException.
 */
package taltalor.api.et.test;

import taltalor.api.et.BackendException;

public interface TestController<C extends TestConfiguration, S extends BaseTestStatus, R extends BaseTestReport> {
    C getConfiguration() throws BackendException;

    R getReport() throws BackendException;

    S getStatus() throws BackendException;

    void start() throws BackendException;

    void stop() throws BackendException;
}
