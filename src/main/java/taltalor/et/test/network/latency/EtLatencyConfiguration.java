/*
 * Builds a latency test configuration from JSON. fromMap reads the header, the topology built for
 * that header, the mode, trial duration and count, rate source, and frame sizes paired with rates.
 * It then passes the configuration to EtRfc2544ConfigurationFactory.configureWithMap as the last
 * step.
 */
package taltalor.et.test.network.latency;

import java.util.List;

import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.latency.LatencyConfiguration;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.test.network.rfc2544.Rfc2544ConstFrameConfig;
import taltalor.api.et.test.network.rfc2544.Rfc2544ConstRateConfiguration;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameConfig;
import taltalor.et.test.network.EtNetworkTestTopology;
import taltalor.et.test.network.rfc2544.EtRfc2544ConfigurationFactory;
import taltalor.util.json.JsonList;
import taltalor.util.json.JsonMap;

public class EtLatencyConfiguration<H extends EthernetFrameHeader>
    extends LatencyConfiguration<H>
{
    public EtLatencyConfiguration
    (
        NetworkTestTopology topology, H header, Rfc2544Configuration.Mode mode, int maxTrialDuration, int trialCount
    )
    {
        super(topology, header, mode, maxTrialDuration, trialCount);
    }
    
    public static LatencyConfiguration<EthernetFrameHeader> fromMap(JsonMap json) throws InvalidTopologyException
    {
        EthernetFrameHeader header = EtRfc2544ConfigurationFactory.headerFromMap(json);
        NetworkTestTopology topology = EtNetworkTestTopology.fromMap(json.getAsMap("topology"), header);
        Rfc2544Configuration.Mode mode = EtRfc2544ConfigurationFactory.modeFromMap(json);
        // If latency is disabled, the mode is DISABLED whatever the base mode was. If it is
        // enabled, SINGLETON is kept and any other mode becomes NEXTINROW.
        if (json.getAsBoolean("config.latency.enabled"))
            if (mode == Rfc2544Configuration.Mode.SINGLETON)
                mode = Rfc2544Configuration.Mode.SINGLETON;
            else
                mode = Rfc2544Configuration.Mode.NEXTINROW;
        else 
            mode = Rfc2544Configuration.Mode.DISABLED;

        LatencyConfiguration<EthernetFrameHeader> conf =
        new EtLatencyConfiguration<>
        (
            topology, header, mode, 
            json.getAsInt("config.latency.trial_duration"), 
            json.getAsInt("config.latency.trial_count")
        );
 
        List<Rfc2544FrameConfig> frames = EtRfc2544ConfigurationFactory.framesFromMap(json);

        conf.setRateSource(Rfc2544ConstRateConfiguration.RateSource.fromString(
            json.getAsString("config.latency.rates_src")));

        JsonList jsonRates = json.getAsList("config.latency.rates");
        // The loop stops at the smaller of the configuration's frame slot count and the parsed
        // frame list. Rates match frames by index, and a missing rate defaults to 100.0. With
        // three frames and one rate, frame 0 gets that rate and frames 1 and 2 get 100.0.
        for (int n = 0; n < conf.getFrameConfigCount() && n < frames.size(); n++)
        {
            double rate = 100.0;
            if (jsonRates.size() > n)
                rate = jsonRates.get(n).asMap().getAsDouble("value");

            conf.setFrameConfig
            (
                n,
                new Rfc2544ConstFrameConfig
                (
                    frames.get(n), 
                    rate
                )
            );
        }

        // This runs after the frame configs and rate source have been set.
        EtRfc2544ConfigurationFactory.configureWithMap(conf, json);

        return conf;
    }
}
