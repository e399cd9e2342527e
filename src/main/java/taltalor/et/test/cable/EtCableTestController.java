/*
 * Backs the cable test API with klish scripts sent over a klishttpd connection. start sends "start
 * vct". getStatus runs "show vct status" and reads the "vct" sub-map of the reply. getReport runs
 * "show vct result" and hands the whole reply to the report parser. Every klish failure is wrapped
 * in an EtBackendException, so callers only see BackendException.
 */
package taltalor.et.test.cable;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.cable.CableTestConfiguration;
import taltalor.api.et.test.cable.CableTestController;
import taltalor.api.et.test.cable.CableTestReport;
import taltalor.api.et.test.cable.CableTestStatus;
import taltalor.et.EtBackendException;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.klish.KlishttpdUnmarshallException;
import taltalor.util.json.JsonMap;

public class EtCableTestController implements CableTestController {
	
	/**
	 * Shared by all calls; the connection passed in at construction is used for every script.
	 */
	protected KlishttpdURLConnection klishCon;
	
	public EtCableTestController(KlishttpdURLConnection klishCon) {
		this.klishCon = klishCon;
	}

	@Override
	public CableTestConfiguration getConfiguration() throws BackendException {
		return null;
	}

	@Override
	public CableTestStatus getStatus() throws BackendException {
		try {
			// Only the nested "vct" map reaches the status parser, which looks for its "test" key.
			JsonMap map = klishCon.prepareScript("show vct status").execute().getResultMap().getAsMap("vct");
			return EtCableTestStatus.fromMap(map);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}

	@Override
	public CableTestReport getReport() throws BackendException {
		try {
			// Unlike getStatus, the full result map is passed on, because the report parser looks
			// up the per-interface lists "a" and "b" at top level.
			JsonMap map = klishCon.prepareScript("show vct result").execute().getResultMap();
			return EtCableTestReport.fromMap(map);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}

	@Override
	public void start() throws BackendException {
		try {
			// The reply is not read, so no unmarshalling error can occur and none is caught here.
			klishCon.prepareScript("start vct").execute();
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}

	@Override
	public void stop() throws BackendException {
	}
}
