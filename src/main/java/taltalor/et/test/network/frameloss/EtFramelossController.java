/*
 * Supplies the frameloss-specific pieces that the generic RFC 2544 controller base calls. These
 * parse trial, status, report and configuration maps with the Et frameloss classes and detect
 * whether frameloss is the running test. They also append the frameloss lines to a configuration
 * script. newConfigFrom builds a new configuration for another topology and header from a sample's
 * settings.
 */
package taltalor.et.test.network.frameloss;

import java.util.List;

import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.frameloss.FramelossConfiguration;
import taltalor.api.et.test.network.frameloss.FramelossController;
import taltalor.api.et.test.network.frameloss.FramelossFrameResult;
import taltalor.api.et.test.network.frameloss.FramelossReport;
import taltalor.api.et.test.network.frameloss.FramelossStatus;
import taltalor.api.et.test.network.frameloss.FramelossTrialStatus;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.et.klish.KlishttpdScriptBuilder;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.network.rfc2544.EtRfc2544Controller;
import taltalor.util.json.JsonMap;

public class EtFramelossController
extends EtRfc2544Controller<
			FramelossConfiguration<EthernetFrameHeader>,
			FramelossTrialStatus,
			FramelossStatus,
			FramelossFrameResult,
			FramelossReport
			> implements FramelossController {

	public EtFramelossController(KlishttpdURLConnection con) {
		super(con);
	}

	@Override
	protected FramelossTrialStatus parseTrialStatus(JsonMap jsonTrialStatus) {
		// Uses the live-trial parser, which reads frame size and receive speed from the trial map
		// itself.
		return EtFramelossTrialStatus.fromTrialMap(jsonTrialStatus);
	}

	@Override
	protected FramelossStatus parseStatus(JsonMap jsonStatus,
			FramelossTrialStatus current, FramelossTrialStatus[] history) {
		return EtFramelossStatus.fromMap(jsonStatus, current, history);
	}

	@Override
	protected boolean isRunning(JsonMap jsonStatus) {
		// Exact, case-sensitive match on the test name, so any other test name or a missing value
		// counts as not running.
		return "Frameloss".equals (jsonStatus.getAsString ("test"));
	}

	@Override
	protected FramelossTrialStatus[] toTrialArray(
			List<FramelossTrialStatus> trials) {
		// The array is sized to the list, so toArray fills and returns this same array.
		FramelossTrialStatus[] trialArray = new FramelossTrialStatus[trials.size()];
		return trials.toArray(trialArray);
	}

	@Override
	protected FramelossReport parseReport(JsonMap jsonReport) {
		// Only the first entry of the tests.rfc2544 list is parsed; its results.frameloss list
		// holds the per-frame results.
		return EtFramelossReport.fromMap(jsonReport.getAsList("tests.rfc2544").get(0).asMap());
	}

	@Override
	protected FramelossConfiguration<EthernetFrameHeader> parseConfig(
			JsonMap jsonConfig) throws InvalidTopologyException {
		return EtFramelossConfiguration.fromMap(jsonConfig);
	}
	
	@Override
	protected KlishttpdScriptBuilder appendTestConfig(
			KlishttpdScriptBuilder builder,
			FramelossConfiguration<EthernetFrameHeader> conf) {
		// A disabled test gets no parameter lines, only the mode line below.
		if (conf.getMode() != Rfc2544Configuration.Mode.DISABLED) {
			builder.append ("frameloss duration %d", conf.getMaxTrialDuration());
			// Rates are cast to int, which truncates: a start rate of 99.9 is sent as "99 %"; %%
			// writes a literal percent sign.
			builder.append ("frameloss rates start %d %%", (int)conf.getStartRate());
			builder.append ("frameloss rates stop %d %%", (int)conf.getEndRate());
			builder.append ("frameloss steps %d", conf.getMaxTrialCount());
		}
		// The mode line is always appended, whether or not the test is enabled.
		return appendTestMode(builder, "frameloss", conf.getMode());
		
	}
	
	@Override
	public FramelossConfiguration<EthernetFrameHeader> newConfigFrom (
			NetworkTestTopology topology, EthernetFrameHeader header,
			FramelossConfiguration<EthernetFrameHeader> sampleConfig) {
		// Copies mode, duration, rates and trial count from the sample; the result is the base
		// FramelossConfiguration type rather than the Et subclass.
		return new FramelossConfiguration<EthernetFrameHeader> (topology, header, sampleConfig.getMode(),
						sampleConfig.getMaxTrialDuration(), sampleConfig.getStartRate(), sampleConfig.getEndRate(), sampleConfig.getMaxTrialCount());
	}

}
