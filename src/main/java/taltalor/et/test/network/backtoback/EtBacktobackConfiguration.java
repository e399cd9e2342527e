/*
 * Builds a back-to-back test configuration from a JSON settings map. The frame header is parsed
 * first because building the topology needs it. The test mode is then resolved against the
 * back-to-back enable flag. Per-frame rates are paired with the parsed frame list, and the shared
 * RFC 2544 settings are applied last.
 */
package taltalor.et.test.network.backtoback;

import java.util.List;

import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.backtoback.BacktobackConfiguration;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.test.network.rfc2544.Rfc2544ConstFrameConfig;
import taltalor.api.et.test.network.rfc2544.Rfc2544ConstRateConfiguration;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameConfig;
import taltalor.et.test.network.EtNetworkTestTopology;
import taltalor.et.test.network.rfc2544.EtRfc2544ConfigurationFactory;
import taltalor.util.json.JsonList;
import taltalor.util.json.JsonMap;

/**
 * Implementation of {@link BacktobackConfiguration}
 *
 * @param <H> concrete frame header class
 */
public class EtBacktobackConfiguration<H extends EthernetFrameHeader>
        extends BacktobackConfiguration<H> {

    public EtBacktobackConfiguration(NetworkTestTopology topology, H header, Rfc2544Configuration.Mode mode, int maxTrialDuration, int trialCount) {
        super(topology, header, mode, maxTrialDuration, trialCount);
    }

    public static BacktobackConfiguration<EthernetFrameHeader> fromMap(JsonMap json) throws InvalidTopologyException {
        EthernetFrameHeader header = EtRfc2544ConfigurationFactory.headerFromMap(json);
        NetworkTestTopology topology = EtNetworkTestTopology.fromMap(json.getAsMap("topology"), header);
        Rfc2544Configuration.Mode mode = EtRfc2544ConfigurationFactory.modeFromMap(json);
        // When enabled, SINGLETON is kept and every other parsed mode becomes NEXTINROW; when
        // disabled, the mode is DISABLED whatever the parsed value was.
        if (json.getAsBoolean("config.backtoback.enabled")) {
            if (mode == Rfc2544Configuration.Mode.SINGLETON)
                mode = Rfc2544Configuration.Mode.SINGLETON;
            else
                mode = Rfc2544Configuration.Mode.NEXTINROW;
        } else {
            mode = Rfc2544Configuration.Mode.DISABLED;
        }
        BacktobackConfiguration<EthernetFrameHeader> conf =
                new EtBacktobackConfiguration<>(topology, header,
                        mode,
                        json.getAsInt("config.backtoback.trial_duration"),
                        json.getAsInt("config.backtoback.trial_count")
                );
        List<Rfc2544FrameConfig> frames = EtRfc2544ConfigurationFactory.framesFromMap(json);
        conf.setRateSource(Rfc2544ConstRateConfiguration.RateSource.fromString(json.getAsString("config.backtoback.rates_src")));
        JsonList jsonRates = json.getAsList("config.backtoback.rates");
        // The loop stops at the shorter of the configuration's slot count and the parsed frame
        // list. A slot with no matching entry in the rates list gets 100.0; for example, 3 frames
        // with 2 rates give the third frame 100.0.
        for(int n = 0; (n < conf.getFrameConfigCount()) && (n < frames.size()); n++) {
            double rate = 100.0;
            if (jsonRates.size() > n)
                rate = jsonRates.get(n).asMap().getAsDouble("value");
            conf.setFrameConfig(n, new Rfc2544ConstFrameConfig(frames.get(n), rate));
        }
        // Runs after the frame configs are set, so whatever it configures is applied on top of the
        // per-frame rates.
        EtRfc2544ConfigurationFactory.configureWithMap(conf, json);
        return conf;
    }
}
