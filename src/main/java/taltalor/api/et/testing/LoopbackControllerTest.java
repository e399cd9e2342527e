package taltalor.api.et.testing;

import java.net.InetAddress;
import java.util.List;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.TestSetupException;
import taltalor.api.et.test.network.AutoconfTestController;
import taltalor.api.et.test.network.LoopbackDevice;
import taltalor.api.et.test.network.NetworkTestConfiguration;
import taltalor.api.et.test.network.NetworkTestReport;
import taltalor.api.et.test.network.NetworkTestStatus;
import taltalor.api.et.test.network.NetworkTestTopologyTemplate;

/**
 * Test driver that asks an autoconfiguring controller for a topology whose remote end is a
 * loopback device at the given address, then runs the test with it.
 */
public class LoopbackControllerTest<R extends NetworkTestReport, C extends NetworkTestConfiguration, K extends AutoconfTestController<C, ? extends NetworkTestStatus, R>> extends TestControllerTest<R, K> {
    
    public LoopbackControllerTest(K controller) {
        super(controller);
    }
    
    /**
     * Returns null when no configuration is found, the first one is not a loopback at the given
     * address, the controller is not ready for setup, or the run yields no report.
     */
    public R runWithLoopback(InetAddress loopbackIp, C defaults) 
        throws TestSetupException, BackendException, InterruptedException 
    {
        R report = null;
        K ctrl = getController();
        System.out.printf("Checking is a loopback configuration avalable with %s... ", loopbackIp.toString());
        // Only the remote device is fixed in the template; the other two template parts are passed
        // as null.
        List<C> configs = ctrl.lookupConfigurations(
            new NetworkTestTopologyTemplate(
                null, null, new LoopbackDevice(loopbackIp)), defaults
        );
        if (configs.size() == 0) {
            System.out.println("not found. [FAILED]");
        } else {
            System.out.println("[OK]");
            // Only the first candidate is used; any further configurations are ignored.
            C loopbackConf = configs.get(0);
            
            if (loopbackConf != null) {
                System.out.printf("Using topology: %s\n", loopbackConf.toString());
            }
            
            // Checks that the chosen topology ends at a loopback device with exactly the requested
            // address. A mismatch is printed as a failure and the test is not run.
            if (loopbackConf == null 
                || loopbackConf.getTestTopology() == null 
                || loopbackConf.getTestTopology().getRemoteDevice() == null
                || !(loopbackConf.getTestTopology().getRemoteDevice() instanceof LoopbackDevice)
                || loopbackConf.getTestTopology().getRemoteDevice().getIpAddress() == null
                || !loopbackConf.getTestTopology().getRemoteDevice().getIpAddress().equals(loopbackIp)
            ) {
                System.out.printf("Not a loopback %s topology! Test FAILED\n", loopbackIp.toString());
                return null;
            } 
            
            boolean isReadyToSetup = preConfigureCheck();
            
            if (isReadyToSetup) {
                System.out.printf("Seting up the test... ", loopbackIp.toString());
                ctrl.setConfiguration(loopbackConf);
                System.out.println("[OK]");
                report = runTest();
            }
            
        }
        
        return report;
    }
}
