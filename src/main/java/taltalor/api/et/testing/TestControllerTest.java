/*
 * Drives a controller through one test run and prints every status it sees to standard output.
 * preConfigureCheck checks that setup is allowed, startTest checks readiness to run and starts the
 * test, and waitReport polls until the test stops and then fetches the report. runTest chains the
 * last two, so callers must set the configuration after preConfigureCheck and before runTest. Most
 * failures print "Test FAILED" and yield false or null; only backend errors and interrupts
 * propagate.
 */
package taltalor.api.et.testing;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.BaseTestReport;
import taltalor.api.et.test.BaseTestStatus;
import taltalor.api.et.test.FrameResult;
import taltalor.api.et.test.TestConfiguration;
import taltalor.api.et.test.TestController;
import taltalor.api.et.test.TestReport;
import taltalor.api.et.test.TestStatus;
import taltalor.api.et.test.TrialStatus;

public class TestControllerTest<R extends BaseTestReport, K extends TestController<? extends TestConfiguration, ? extends BaseTestStatus, R>> {
    
    /**
     * Every step reads the controller through getController, so a subclass overriding that getter
     * changes which controller is driven.
     */
    protected K controller;
    
    public TestControllerTest(K controller) {
        this.controller = controller;
    }
    
    public K getController() {
        return controller;
    }
    
    /**
     * Returns true only when a status exists and reports ready to set up; a null status counts as
     * a failure.
     */
    protected boolean preConfigureCheck() throws BackendException {
        boolean ready = false;
        K ctrl = getController();
        System.out.println("Checking if the test is ready for setup... ");
        BaseTestStatus status = ctrl.getStatus();
        if (status != null) {
            System.out.println(status.toString());
            if (!status.isReadyToSetup()) {
                System.out.println("Test isn't ready to be set up!");
                System.out.println("Test FAILED");
            } else {
                ready = true;
            }
        } else {
            System.out.println("No initial status.");
            System.out.println("Test FAILED");
        }
        
        return ready;
    }
    
    /**
     * Returns null without polling when the test could not be started; otherwise returns
     * waitReport's result, which is also null on any failure.
     */
    public R runTest() throws BackendException, InterruptedException {
        return startTest() ? waitReport() : null;
    }
    
    /**
     * The status is read again after setup, and start is called only when that status reports
     * ready to run. The method returns true only once start has returned without throwing.
     */
    public boolean startTest() throws BackendException, InterruptedException {
        boolean started = false;
        K ctrl = getController();
        
        TestConfiguration conf = ctrl.getConfiguration();
        System.out.println(conf.toString());
        
        System.out.println("Checking if the test can be run after set up... ");
        BaseTestStatus status = ctrl.getStatus();
        if (status != null) {
            System.out.println(status.toString());
            if (!status.isReadyToRun()) {
                System.out.println("Test isn't ready to run!");
                System.out.println("Test FAILED");
            } else {
                System.out.print("Starting the test... ");
                ctrl.start();
                System.out.println("[OK]");
                started = true;
            }
        } else {
            System.out.println("No status after setup.");
            System.out.println("Test FAILED");
        }
        
        return started;
    }
    
    /**
     * Waits in two phases, each polling once per second, and then lets the final state decide the
     * result.
     */
    public R waitReport() throws BackendException, InterruptedException {
        K ctrl = getController();
        
        System.out.println("Waiting while the test is starting up...");
        BaseTestStatus status = ctrl.getStatus();
        // Covers the gap between the start request and the running state. Sleeping only when the
        // fresh status still qualifies avoids an extra second on exit. For example, the statuses
        // ready, ready, then one no longer ready to run print two statuses and sleep once.
        while (status != null && status.isReadyToRun()) {
            if (status == null) {
                System.out.println("No status available.");
                System.out.println("Test FAILED");
                return null;
            } else {
                System.out.println(status.toString());
                status = ctrl.getStatus();
                if (status != null && status.isReadyToRun()) {
                    Thread.sleep(1000);
                }
            }
        }
        
        if (status != null) {
            System.out.println(status.toString());
        }
        
        // Printed once before the running loop, so it is skipped when start-up went straight to a
        // stopped state.
        if (status != null && status.isRunning()) {
            System.out.println("The test is running!");
        }
        
        // Polls while the test runs and prints each trial status, if one is present, on an
        // indented line.
        while (status != null && status.isRunning()) {
            System.out.println(status.toString());
            // Every status with trials (a TestStatus) must carry a trial status while running; a
            // missing one stops the wait and returns null. Other statuses (BERT) carry none.
            TrialStatus trialStatus = status instanceof TestStatus ? ((TestStatus<?>)status).getTrialStatus() : null;
            if (trialStatus == null && status instanceof TestStatus) {
                System.out.println("Null trial status while the test is running.");
                System.out.println("Test FAILED");
                return null;
            } else {
                if (trialStatus != null) {
                    System.out.println(" " + trialStatus.toString());
                }
                status = ctrl.getStatus();
                if (status != null && status.isRunning()) {
                    Thread.sleep(1000);
                }
            }
        }
        
        if (status != null) {
            // The status that ended the polling decides the outcome. Only FINISHED requests a
            // report. CANCELLED and every other state return null, including a test that stopped
            // without ever running.
            switch (status.getState()) {
                case FINISHED:
                    System.out.println("The test has finished");
                    System.out.println(status.toString());
                    System.out.print("Trying to receive the report... ");
                    // The report is requested only in this branch, so getReport is never called on
                    // a cancelled or stalled test.
                    R report = ctrl.getReport();
                    System.out.println("[OK]");
                    if (report != null) {
                        System.out.println(report.toString());
                        // getFrameResults must not return null, since it is iterated directly.
                        // Reports without frame results (BERT) print only their own text.
                        if (report instanceof TestReport) {
                            for(FrameResult frameResult : ((TestReport<?>)report).getFrameResults()) {
                                System.out.println(" " + frameResult.toString());
                            }
                        }
                        return report;
                    } else {
                        System.out.println("No report available.");
                        System.out.println("Test FAILED");
                        return null;
                    }
                case CANCELLED:
                    System.out.println("The test has been cancelled!");
                    System.out.println(status.toString());
                    System.out.println("Test FAILED");
                    return null;
                default:
                    System.out.println("The test is not running for an unknown reason!");
                    System.out.println(status.toString());
                    System.out.println("Test FAILED");
                    return null;
            }
        } else {
            // Reached when the controller returned no status while polling.
            System.out.println("No status available.");
            System.out.println("Test FAILED");
            return null;
        }
        
    }
}
