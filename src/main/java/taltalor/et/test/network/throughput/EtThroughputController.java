/*
 * Adapts the shared RFC 2544 controller to the throughput test. Each override either turns one
 * JSON reply into the matching throughput type (trial status, overall status, report or
 * configuration) or writes this test's settings into a klish script. The base class keeps the
 * connection passed to the constructor and calls these hooks. newConfigFrom copies the throughput
 * settings of a sample configuration onto a new topology and header.
 */
package taltalor.et.test.network.throughput;

import java.util.List;
import java.util.Locale;

import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.test.network.throughput.ThroughputConfiguration;
import taltalor.api.et.test.network.throughput.ThroughputController;
import taltalor.api.et.test.network.throughput.ThroughputFrameResult;
import taltalor.api.et.test.network.throughput.ThroughputReport;
import taltalor.api.et.test.network.throughput.ThroughputStatus;
import taltalor.api.et.test.network.throughput.ThroughputTrialStatus;
import taltalor.et.klish.KlishttpdScriptBuilder;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.network.rfc2544.EtRfc2544Controller;
import taltalor.util.json.JsonMap;

public class EtThroughputController
extends EtRfc2544Controller<ThroughputConfiguration<EthernetFrameHeader>,
                             ThroughputTrialStatus,
                             ThroughputStatus,
                             ThroughputFrameResult,
                             ThroughputReport>
implements ThroughputController {

    @Override
    protected ThroughputTrialStatus parseTrialStatus(JsonMap jsonTrialStatus) {
        return EtThroughputTrialStatus.fromTrialMap(jsonTrialStatus);
    }

    @Override
    protected ThroughputStatus parseStatus(JsonMap jsonStatus,
            ThroughputTrialStatus current, ThroughputTrialStatus[] history) {
        return EtThroughputStatus.fromMap(jsonStatus, current, history);
    }

    @Override
    protected boolean isRunning(JsonMap jsonStatus) {
        // A status reply counts as running only when its "test" field is exactly "Throughput".
        // Because equals is called on the literal, a null field gives false instead of throwing.
        return "Throughput".equals(jsonStatus.getAsString("test"));
    }

    @Override
    protected ThroughputTrialStatus[] toTrialArray(List<ThroughputTrialStatus> trials) {
        // The array is sized to the list so that toArray fills it in place and returns that same
        // typed array rather than an Object[].
        var trialArray = new ThroughputTrialStatus[trials.size()];
        return trials.toArray(trialArray);
    }

    @Override
    protected ThroughputReport parseReport(JsonMap jsonReport) {
        // Only the first entry of the "tests.rfc2544" list is turned into the report.
        return EtThroughputReport.fromMap(jsonReport.getAsList("tests.rfc2544").get(0).asMap());
    }

    @Override
    protected ThroughputConfiguration<EthernetFrameHeader> parseConfig(JsonMap jsonConfig)
    throws InvalidTopologyException {
        return EtThroughputConfiguration.fromMap(jsonConfig);
    }

    @Override
    protected KlishttpdScriptBuilder appendTestConfig(KlishttpdScriptBuilder builder,
            ThroughputConfiguration<EthernetFrameHeader> conf) {
        // The settings lines are written only for an enabled test, but appendTestMode is still
        // called for every mode, so a disabled test still gets its mode line.
        if (conf.getMode() != Rfc2544Configuration.Mode.DISABLED) {
            builder.append("throughput duration %d", conf.getMaxTrialDuration());
            // Max rate and threshold are cut to int, so 99.9 is written as "99 %"; the doubled %%
            // prints a literal percent sign. Resolution is rounded to two decimals with
            // Locale.ROOT, which keeps the separator a dot. The regex then strips trailing zeros
            // and a bare dot: 0.50 becomes 0.5, 1.00 becomes 1 and 100.00 becomes 100.
            builder.append("throughput maxrate %d %%", (int)conf.getMaxRate());
            // resolution without trailing zeros
            builder.append("throughput resolution %s", 
                String.format(Locale.ROOT, "%.2f", conf.getResolution()).replaceAll("\\.?0+$", "")
            );
            // As with max rate, the threshold loses any fraction, so 0.5 is written as 0.
            builder.append("throughput threshold %d", (int)conf.getThreshold());
        }
        return appendTestMode(builder, "throughput", conf.getMode());
    }

    public EtThroughputController(KlishttpdURLConnection con) {
        super(con);
    }

    /**
     * Builds a plain ThroughputConfiguration, not the Et subclass, for the given topology and
     * header. Mode, trial duration, max rate, resolution and threshold come from the sample
     * config.
     */
    @Override
    public ThroughputConfiguration<EthernetFrameHeader>
    newConfigFrom(NetworkTestTopology topology, EthernetFrameHeader header,
        ThroughputConfiguration<EthernetFrameHeader> sampleConfig) {

        return new ThroughputConfiguration<>(topology, header,
                sampleConfig.getMode(),
                sampleConfig.getMaxTrialDuration(),
                sampleConfig.getMaxRate(),
                sampleConfig.getResolution(),
                sampleConfig.getThreshold()
        );
    }
}
