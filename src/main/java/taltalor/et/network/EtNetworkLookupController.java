/*
 * Asks the device, through one klish script, which MAC address belongs to an IP address on a given
 * port. The MAC comes back as raw bytes read from the mac field of the result map.
 */
package taltalor.et.network;

import java.net.InetAddress;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;
import taltalor.api.et.network.NetworkLookupController;
import taltalor.et.EtBackendException;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.klish.KlishttpdUnmarshallException;
import taltalor.et.klish.json.KlishJsonMap;
import taltalor.util.json.JsonMap;

public class EtNetworkLookupController implements NetworkLookupController {

	protected KlishttpdURLConnection klishCon;
	
	public EtNetworkLookupController(KlishttpdURLConnection klishCon) {
		this.klishCon = klishCon;
	}
	
	@Override
	public byte[] lookupMacForIp(InetAddress ipAddr, Port port) throws BackendException {
		final KlishJsonMap map;
		try {
			final JsonMap json = klishCon.prepareScript("lookup mac for ip %s from %s", 
					ipAddr.getHostAddress(), port.toLowercaseString())
					.execute()
					.getResultMap();
			map = new KlishJsonMap(json);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError e) {
			// Error code ARP0001 is treated as no match and yields null instead of an exception.
			// Every other script error is wrapped in EtBackendException.
			switch(e.getCode()) {
			case "ARP0001":
				return null;
			default:
				throw new EtBackendException(e);
			}
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		}
		
		return map.getAsMac("mac");
	}

}
