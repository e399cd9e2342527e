/*
 * Declares one backend operation, powering the device off, which may fail with BackendException.
 */
package taltalor.api.et.power;

import taltalor.api.et.BackendException;

public interface PowerController {
    void powerOff() throws BackendException;
}
