/*
 * Drives a bit error rate test on the device by sending klish command scripts over the shared
 * connection and turning the JSON replies into status, report and configuration objects. The get
 * methods run "show" commands and parse the result map. start and stop run a single command and
 * ignore the reply. setConfiguration writes the topology, header and pattern inside "configure
 * terminal" in one script, in the format that EtBertConfiguration.fromMap reads back.
 */
package taltalor.et.test.network.bert;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.NetworkTestSetupException;
import taltalor.api.et.test.network.bert.BertConfiguration;
import taltalor.api.et.test.network.bert.BertController;
import taltalor.api.et.test.network.bert.BertReport;
import taltalor.api.et.test.network.bert.BertStatus;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.et.EtBackendException;
import taltalor.et.klish.KlishttpdScriptBuilder;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.klish.KlishttpdUnmarshallException;
import taltalor.et.test.network.EtNetworkTestTopology;
import taltalor.et.test.network.header.EtEthernetHeaderScript;
import taltalor.util.json.JsonMap;

public class EtBertController implements BertController {
	/**
	 * Connection supplied by the caller and used for every command; the controller never opens or
	 * closes it.
	 */
	protected KlishttpdURLConnection klishCon;
	
	public EtBertController (KlishttpdURLConnection con) {
		this.klishCon = con;
	}

	@Override
	public BertStatus getStatus() throws BackendException {
		try {
			String cmd = "show bert status";
			JsonMap jsonTestStatus = klishCon.prepareScript(cmd).execute().getResultMap().getAsMap("status");

			cmd = "show bert trial current";
			JsonMap jsonTrialStatus = klishCon.prepareScript(cmd).execute().getResultMap().getAsMap("trial");

			return EtBertStatus.fromMap(jsonTestStatus);

		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException (e);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException (e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException (err);
		}
	}

	@Override
	public BertReport getReport() throws BackendException {
		try {
			String cmd = "show bert report";
			JsonMap jsonReport = klishCon.prepareScript(cmd).execute().getResultMap();

			// The whole result map is passed, because EtBertReport.fromMap reads its counters from
			// the top level.
			return EtBertReport.fromMap(jsonReport);
			
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException (e);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException (e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException (err);
		}
	}
	
	@Override
	public void start() throws BackendException {
		try {
			String cmd = "start bert";
			klishCon.prepareScript(cmd).execute();

		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException (e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException (err);
		}
	}
	
	@Override
	public void stop() throws BackendException {
		try {
			String cmd = "stop bert";
			klishCon.prepareScript(cmd).execute();

		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException (e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException (err);
		}
	
	}
	
	@Override
	public BertConfiguration getConfiguration() throws BackendException {
		try {
			String cmd = "show bert";
			// Only the nested bert.settings map is passed on; its topology, config and header
			// sub-maps are what EtBertConfiguration.fromMap reads.
			JsonMap jsonReport = klishCon.prepareScript(cmd).execute().getResultMap().getAsMap("bert.settings");

			return EtBertConfiguration.fromMap(jsonReport);
			
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException (e);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException (e);
		} catch (InvalidTopologyException e) {
			throw new EtBackendException (new KlishttpdUnmarshallException(e));
		}  catch (KlishttpdScriptError err) {
			throw new EtBackendException (err);
		}
	}

	@Override
	public void setConfiguration(BertConfiguration conf) throws BackendException, NetworkTestSetupException {
		KlishttpdScriptBuilder builder = klishCon.getScriptBuilder().enter("configure terminal");
		builder.setPrefixCommand("bert");
		EtNetworkTestTopology.appendTopology(builder, conf.getTestTopology());
		builder.setPrefixCommand("bert header");
		EtEthernetHeaderScript.appendHeader(builder, (EthernetFrameHeader)conf.getHeader());
		builder.setPrefixCommand("bert");
		// The pattern is named as PatternType.fromString reads it: P2E11 is sent as 2e11-1.
		String pattern = conf.getPatternType().name().toLowerCase();
		// Types whose lowercase name does not start with "p" are sent by name unchanged, so USER
		// is sent as "user".
		builder.append("pattern %s", pattern.startsWith("p") ? pattern.substring(1) + "-1" : pattern);
		if (conf.getPatternType() == BertConfiguration.PatternType.USER)
			builder.append("user_pattern 0x%08x", conf.getUserPattern());
		try {
			builder.execute();
		} catch (KlishttpdScriptExecutionException e) {
			throw new NetworkTestSetupException(new EtBackendException(e));
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}

}
