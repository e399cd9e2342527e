/*
 * Adapts the generic RFC 2544 controller to the back-to-back test. It supplies the JSON parsers
 * for trial status, overall status, the final report and the configuration, and tests whether the
 * device reports this test as running. It also renders a configuration as klish script commands
 * and builds a new configuration from a sample one.
 */
package taltalor.et.test.network.backtoback;

import java.util.List;

import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.backtoback.BacktobackConfiguration;
import taltalor.api.et.test.network.backtoback.BacktobackController;
import taltalor.api.et.test.network.backtoback.BacktobackFrameResult;
import taltalor.api.et.test.network.backtoback.BacktobackReport;
import taltalor.api.et.test.network.backtoback.BacktobackStatus;
import taltalor.api.et.test.network.backtoback.BacktobackTrialStatus;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.et.klish.KlishttpdScriptBuilder;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.network.rfc2544.EtRfc2544Controller;
import taltalor.util.json.JsonMap;

/**
 * Implementation of {@link BacktobackController}
 */
public class EtBacktobackController
        extends EtRfc2544Controller<BacktobackConfiguration<EthernetFrameHeader>,
                                    BacktobackTrialStatus,
                                    BacktobackStatus,
                                    BacktobackFrameResult,
                                    BacktobackReport>
        implements BacktobackController {

    public EtBacktobackController(KlishttpdURLConnection con) {
        super(con);
    }

    @Override
    protected BacktobackTrialStatus parseTrialStatus(JsonMap jsonTrialStatus) {
        return EtBacktobackTrialStatus.fromTrialMap(jsonTrialStatus);
    }

    @Override
    protected BacktobackStatus parseStatus(JsonMap jsonStatus,
                                           BacktobackTrialStatus current,
                                           BacktobackTrialStatus[] history) {
        return EtBacktobackStatus.fromMap(jsonStatus, current, history);
    }

    @Override
    protected boolean isRunning(JsonMap jsonStatus) {
        // Calling equals on the literal means a missing "test" value yields false rather than an
        // exception.
        return "Backtoback".equals(jsonStatus.getAsString("test"));
    }

    @Override
    protected BacktobackTrialStatus[] toTrialArray(List<BacktobackTrialStatus> trials) {
        // The array is sized to the list, so toArray fills it and returns it; an empty list gives
        // a zero-length array.
        BacktobackTrialStatus[] trialArray = new BacktobackTrialStatus[trials.size()];
        return trials.toArray(trialArray);
    }

    @Override
    protected BacktobackReport parseReport(JsonMap jsonReport) {
        // Only the first entry of the "tests.rfc2544" list is parsed into the report.
        return EtBacktobackReport.fromMap(jsonReport.getAsList("tests.rfc2544").get(0).asMap());
    }

    @Override
    protected BacktobackConfiguration<EthernetFrameHeader> parseConfig(JsonMap jsonConfig) throws InvalidTopologyException {
        return EtBacktobackConfiguration.fromMap(jsonConfig);
    }

    @Override
    protected KlishttpdScriptBuilder appendTestConfig(KlishttpdScriptBuilder builder,
                                                      BacktobackConfiguration<EthernetFrameHeader> conf) {
        // Duration, trial count and per-frame rates are emitted only for an active mode, but the
        // mode line below is always appended, so a disabled test is still sent to the device.
        if (conf.getMode() != Rfc2544Configuration.Mode.DISABLED) {
            builder.append("back2back duration %d", conf.getMaxTrialDuration());
            builder.append("back2back count %d", conf.getTrialCount());
            // The rate lines are written under the back2back prefix; popPrefix must follow so that
            // later commands are not prefixed.
            builder.pushPrefixCommand("back2back");
            appendFrameRates(builder, conf);
            builder.popPrefix();
        }
        return appendTestMode(builder, "back2back", conf.getMode());
    }

    @Override
    public BacktobackConfiguration<EthernetFrameHeader> newConfigFrom(NetworkTestTopology topology,
                                                                      EthernetFrameHeader header,
                                                                      BacktobackConfiguration<EthernetFrameHeader> sampleConfig) {
        // The result is the base BacktobackConfiguration, not the Et subclass. It takes the new
        // topology and header, with mode, trial duration, trial count and rates copied from the
        // sample.
        BacktobackConfiguration<EthernetFrameHeader> config =
                new BacktobackConfiguration<>(topology, header, sampleConfig.getMode(),
                                                sampleConfig.getMaxTrialDuration(),
                                                sampleConfig.getTrialCount());
        config.copyRates(sampleConfig);
        return config;
    }
}
