/*
 * Sets and reads the loopback layer, and reads loopback traffic counters, for ports A and B by
 * sending text command scripts through one shared KlishttpdURLConnection. Each method first
 * rejects any other port with IllegalArgumentException. It then lower-cases the port enum name to
 * form the command argument. Script, execution and unmarshalling exceptions from the connection
 * are each wrapped in an EtBackendException. The statistics reply map is handed to
 * EtLoopbackStatistics.fromMap for conversion.
 */
package taltalor.et.loopback;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;
import taltalor.api.et.loopback.LoopbackController;
import taltalor.api.et.loopback.LoopbackStatistics;
import taltalor.api.et.loopback.LoopbackStatus;
import taltalor.et.EtBackendException;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.klish.KlishttpdUnmarshallException;
import taltalor.util.json.JsonMap;

public class EtLoopbackController implements LoopbackController {
	private KlishttpdURLConnection klishCon;
	
	public EtLoopbackController(KlishttpdURLConnection con) {
		klishCon = con;
	}
	
	@Override
	public void setLoopbackStatus(Port port, LoopbackStatus status) throws BackendException {
		if (port != Port.A && port != Port.B) {
			throw new IllegalArgumentException("Loopback on port " + port + " is not supported");
		}
		// Port.A becomes "a", so a request for layer 2 sends "loopback a layer 2".
		String portName = port.name().toLowerCase();
		String layer;
		switch (status) {
		case L1: layer = "1"; break;
		case L2: layer = "2"; break;
		case L3: layer = "3"; break;
		case L4: layer = "4"; break;
		// Any status other than L1 to L4 falls to "off", OFF included.
		default: layer = "off"; break;
		}

		// Configuration mode is entered first in the same script, so the loopback command runs
		// inside that mode.
		try {
			klishCon.getScriptBuilder().enter("configure terminal")
									   .append("loopback %s layer %s", portName, layer)
									   .execute();
		} catch(KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch(KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}	
	}
	
	@Override
	public LoopbackStatus getLoopbackStatus(Port port) throws BackendException {
		if (port != Port.A && port != Port.B) {
			throw new IllegalArgumentException("Loopback on port " + port + " is not supported");
		}
		String portName = port.name().toLowerCase();
		try {
			// The reply's result map must carry the layer under the key "layer", using the same
			// strings the setter sends.
			String status = klishCon.prepareScript("show loopback %s layer", portName).execute().getResultMap().getAsString("layer");
			switch (status) {
			case "1": return LoopbackStatus.L1;
			case "2": return LoopbackStatus.L2;
			case "3": return LoopbackStatus.L3;
			case "4": return LoopbackStatus.L4;
			case "off": return LoopbackStatus.OFF;
			// A value outside the five known strings leaves as a plain IllegalArgumentException,
			// because only the klish exceptions are caught and wrapped.
			default: throw new IllegalArgumentException("Unknown loopback status: " + status);
			}
		} catch(KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch(KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch(KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}
	
	@Override
	public LoopbackStatistics getLoopbackStatistics(Port port) throws BackendException {
		if (port != Port.A && port != Port.B) {
			throw new IllegalArgumentException("Loopback on port " + port + " is not supported");
		}
		String portName = port.name().toLowerCase();
		try {
			JsonMap map = klishCon.prepareScript("show loopback %s statistics", portName).execute().getResultMap();
			return EtLoopbackStatistics.fromMap(map);
		} catch(KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch(KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch(KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}
}
