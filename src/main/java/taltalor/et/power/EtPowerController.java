/*
 * Shuts the device down through its klish HTTP connection: powerOff enters the system command
 * context, appends shutdown, runs the script and rewraps either script failure as the backend
 * exception the API declares.
 */
package taltalor.et.power;

import taltalor.api.et.BackendException;
import taltalor.api.et.power.PowerController;
import taltalor.et.EtBackendException;
import taltalor.et.klish.KlishttpdScriptBuilder;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;

public class EtPowerController implements PowerController {

    private KlishttpdURLConnection mKlishConnection;

    public EtPowerController(KlishttpdURLConnection klishCon) {
        mKlishConnection = klishCon;
    }

    @Override
    public void powerOff() throws BackendException {
        KlishttpdScriptBuilder builder = mKlishConnection.getScriptBuilder().enter("system");
        builder.append("shutdown");
        try {
            // No result map is read, so unlike the statistics queries no unmarshalling failure can
            // arise here.
            builder.execute();
        } catch (KlishttpdScriptError e) {
            throw new EtBackendException(e);
        } catch (KlishttpdScriptExecutionException e) {
            throw new EtBackendException(e);
        }
    }
}
