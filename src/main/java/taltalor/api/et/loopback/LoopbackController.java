/*
 * Contract for reading and setting a port's loopback status and reading its loopback statistics,
 * with failures reported as BackendException.
 */
package taltalor.api.et.loopback;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;

public interface  LoopbackController {

    public LoopbackStatus getLoopbackStatus(Port loopbackPort) throws BackendException;
    public void setLoopbackStatus(Port loopbackPort, LoopbackStatus status) throws BackendException;
    public LoopbackStatistics getLoopbackStatistics(Port loopbackPort) throws BackendException;

}
