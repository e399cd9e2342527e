/*
 * Fetches per-port traffic statistics from the device by running klish show commands over one
 * connection and handing the JSON result to the matching fromMap parser. Each getter builds its
 * command, executes it, takes the result map, selects the sub-map keyed by the port's lowercase
 * name and parses it; the parser then picks its direction sub-maps. Every klish unmarshalling,
 * execution or script error is rethrown wrapped in EtBackendException. clearStatistics runs a
 * command whose result is not read.
 */
package taltalor.et.statistics;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;
import taltalor.api.et.statistics.AggregatedStatistics;
import taltalor.api.et.statistics.ErrorStatistics;
import taltalor.api.et.statistics.FrameSizeStatistics;
import taltalor.api.et.statistics.FrameTypeStatistics;
import taltalor.api.et.statistics.LayerStatistics;
import taltalor.api.et.statistics.StatisticsController;
import taltalor.et.EtBackendException;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.klish.KlishttpdUnmarshallException;
import taltalor.util.json.JsonMap;

public class EtStatisticsController implements StatisticsController {

	/**
	 * Connection every command runs on; set by the constructor at the end of the class and reused
	 * for each call.
	 */
	protected KlishttpdURLConnection klishCon;
	
	@Override
	public AggregatedStatistics getAggregatedStatistics(Port portEnum)
			throws BackendException {
		try {
			// Unlike the other getters this command names no port, so the port is chosen only
			// afterwards by the sub-map lookup on the full result.
			String script = String.format("show statistics");
			JsonMap jsonStats = klishCon.prepareScript(script).execute().getResultMap()
					.getAsMap(portEnum.toLowercaseString());
			return EtAggregatedStatistics.fromMap(jsonStats);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError klishttpdScriptError) {
			throw new EtBackendException(klishttpdScriptError);
		}
	}

	@Override
	public ErrorStatistics getErrorStatistics(Port portEnum)
			throws BackendException {
			try {
				// The port name is used twice, in the command and as the key of the result
				// sub-map, so both must match the device's naming.
				String script = String.format("show statistics error %s", portEnum.toLowercaseString());
				JsonMap jsonStats = klishCon.prepareScript(script).execute().getResultMap()
						.getAsMap(portEnum.toLowercaseString());
				return EtErrorStatistics.fromMap(jsonStats);
			} catch (KlishttpdUnmarshallException e) {
				throw new EtBackendException(e);
			} catch (KlishttpdScriptExecutionException e) {
				throw new EtBackendException(e);
			} catch (KlishttpdScriptError klishttpdScriptError) {
				throw new EtBackendException(klishttpdScriptError);
			}
	}
	@Override
	public FrameSizeStatistics getFrameSizeStatistics(Port portEnum)
			throws BackendException {
		try {
			String script = String.format("show statistics size %s", portEnum.toLowercaseString());
			JsonMap jsonStats = klishCon.prepareScript(script).execute().getResultMap()
					.getAsMap(portEnum.toLowercaseString());
			// The port's map must hold rx.size and tx.size sub-maps, each with the eight
			// size-bucket keys read by the direction parser.
			return EtFrameSizeStatistics.fromMap(jsonStats);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError klishttpdScriptError) {
			throw new EtBackendException(klishttpdScriptError);
		}
	}
	@Override
	public LayerStatistics getLayerStatistics(Port portEnum)
			throws BackendException {
		try {
			String script = String.format("show statistics layer %s", portEnum.toLowercaseString());
			JsonMap jsonStats = klishCon.prepareScript(script).execute().getResultMap()
					.getAsMap(portEnum.toLowercaseString());
			return EtLayerStatistics.fromMap(jsonStats);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError klishttpdScriptError) {
			throw new EtBackendException(klishttpdScriptError);
		}
	}
	@Override
	public FrameTypeStatistics getFrameTypeStatistics(Port portEnum)
			throws BackendException {
		try {
			String script = String.format("show statistics type %s", portEnum.toLowercaseString());
			JsonMap jsonStats = klishCon.prepareScript(script).execute().getResultMap()
					.getAsMap(portEnum.toLowercaseString());
			// The port's map is expected to hold rx.type and tx.type sub-maps.
			return EtFrameTypeStatistics.fromMap(jsonStats);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError klishttpdScriptError) {
			throw new EtBackendException(klishttpdScriptError);
		}
	}
	@Override
	public void clearStatistics() throws BackendException {
		String script;
		script = "clear statistics";
		try {
			// The result is discarded, so no unmarshalling error can occur and only execution and
			// script errors are wrapped.
			klishCon.prepareScript(script).execute();
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError klishttpdScriptError) {
			throw new EtBackendException(klishttpdScriptError);
		}
	}
	

	/**
	 * The connection is stored as given; a null one surfaces only when a method first calls
	 * prepareScript on it.
	 */
	public EtStatisticsController(KlishttpdURLConnection con) {
		klishCon = con;
	}
}
