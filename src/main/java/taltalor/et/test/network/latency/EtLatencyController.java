/*
 * Specializes EtRfc2544Controller for the latency test. Its overrides turn the device's JSON for
 * trials, status, reports and configs into the latency types, detect a running latency test from
 * the "test" field, and write the latency settings into a command script. newConfigFrom copies a
 * sample configuration's settings onto a new topology and header.
 */
package taltalor.et.test.network.latency;

import java.util.List;

import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.latency.LatencyConfiguration;
import taltalor.api.et.test.network.latency.LatencyController;
import taltalor.api.et.test.network.latency.LatencyFrameResult;
import taltalor.api.et.test.network.latency.LatencyReport;
import taltalor.api.et.test.network.latency.LatencyStatus;
import taltalor.api.et.test.network.latency.LatencyTrialStatus;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.et.klish.KlishttpdScriptBuilder;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.network.rfc2544.EtRfc2544Controller;
import taltalor.util.json.JsonMap;

public class EtLatencyController
    extends EtRfc2544Controller<LatencyConfiguration<EthernetFrameHeader>, LatencyTrialStatus, LatencyStatus, LatencyFrameResult, LatencyReport>
    implements LatencyController
{
    public EtLatencyController(KlishttpdURLConnection con)
    {
        super(con);
    }

    @Override
    protected LatencyTrialStatus parseTrialStatus(JsonMap jsonTrialStatus)
    {
        return EtLatencyTrialStatus.fromTrialMap(jsonTrialStatus);
    }
    @Override
    protected LatencyStatus parseStatus(JsonMap jsonStatus, LatencyTrialStatus current, LatencyTrialStatus[] history)
    {
        return EtLatencyStatus.fromMap(jsonStatus, current, history);
    }
    @Override
    protected boolean isRunning(JsonMap jsonStatus)
    {
        // The constant comes first, so a missing "test" string yields false. Only the exact text
        // "Latency" counts as running.
        return "Latency".equals(jsonStatus.getAsString("test"));
    }
    @Override
    protected LatencyTrialStatus[] toTrialArray(List<LatencyTrialStatus> trials)
    {
        // The array is sized to the list, so toArray fills this array and returns it.
        LatencyTrialStatus[] trialArray = new LatencyTrialStatus[trials.size()];
        return trials.toArray(trialArray);
    }
    @Override
    protected LatencyReport parseReport(JsonMap jsonReport)
    {
        // Only the first entry of the "tests.rfc2544" list is read as the latency report.
        return EtLatencyReport.fromMap(jsonReport.getAsList("tests.rfc2544").get(0).asMap());
    }
    @Override
    protected LatencyConfiguration<EthernetFrameHeader> parseConfig(JsonMap jsonConfig) throws InvalidTopologyException
    {
        return EtLatencyConfiguration.fromMap(jsonConfig);
    }

    @Override
    protected KlishttpdScriptBuilder appendTestConfig(KlishttpdScriptBuilder builder, LatencyConfiguration<EthernetFrameHeader> conf)
    {
        // A disabled configuration skips the duration, count and rate lines, but the mode line is
        // still appended.
        if (conf.getMode() != Rfc2544Configuration.Mode.DISABLED)
        {
            builder.append("latency duration %d", conf.getMaxTrialDuration());
            builder.append("latency count %d", conf.getTrialCount());

            // The frame-rate lines are written under the "latency" prefix. popPrefix must follow
            // so that the mode line and later lines are not prefixed.
            builder.pushPrefixCommand("latency");
            
            appendFrameRates(builder, conf);
            
            builder.popPrefix();
        }
        return appendTestMode(builder, "latency", conf.getMode());
    }
   
    @Override
    public LatencyConfiguration<EthernetFrameHeader> newConfigFrom
    (
        NetworkTestTopology topology,
        EthernetFrameHeader header, 
        LatencyConfiguration<EthernetFrameHeader> sampleConfig
    )
    {
        // Mode, trial duration, trial count and rates come from the sample, while topology and
        // header come from the arguments.
        LatencyConfiguration<EthernetFrameHeader> config = new LatencyConfiguration<>
        (
            topology, header, 
            sampleConfig.getMode(), sampleConfig.getMaxTrialDuration(), sampleConfig.getTrialCount()
        );
        config.copyRates(sampleConfig);
        return config;
    }
}
