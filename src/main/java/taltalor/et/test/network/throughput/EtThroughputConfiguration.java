/*
 * Builds a throughput test configuration from a JSON map. The frame header is read first because
 * the topology parser needs it. The mode, rate, trial duration, resolution and threshold are then
 * read from the "config.throughput" entries. Frame configs are copied in by index, and the shared
 * factory applies its settings last to the finished object. The constructor only passes its
 * arguments on to the base class.
 */
package taltalor.et.test.network.throughput;

import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.throughput.ThroughputConfiguration;
import taltalor.et.test.network.EtNetworkTestTopology;
import taltalor.et.test.network.rfc2544.EtRfc2544ConfigurationFactory;
import taltalor.util.json.JsonMap;

public class EtThroughputConfiguration<H extends EthernetFrameHeader>
extends ThroughputConfiguration<H> {

    public
    EtThroughputConfiguration(NetworkTestTopology topology, H header, Mode mode, int maxTrialDuration,
            double maxRate, double resolution, double threshold) {
        super(topology, header, mode, maxTrialDuration, maxRate, resolution, threshold);
    }

    
    public static ThroughputConfiguration<EthernetFrameHeader>
    fromMap(JsonMap json) throws InvalidTopologyException {
        var header = EtRfc2544ConfigurationFactory.headerFromMap(json);
        var topology = EtNetworkTestTopology.fromMap(json.getAsMap("topology"), header);
        Mode mode = EtRfc2544ConfigurationFactory.modeFromMap(json);
        // Max rate defaults to 100.0 when there is no "config.throughput.maxrate" map; when the
        // map is present, its "value" entry replaces the default.
        double maxRate = 100.0;
        var jsonMaxRate = json.getAsMap("config.throughput.maxrate");
        if (jsonMaxRate != null) {
            maxRate = jsonMaxRate.getAsDouble("value");
        }
        // The enabled flag decides the final mode. When enabled, SINGLETON is kept and every other
        // mode read from the map, DISABLED included, becomes FIRSTINROW. When not enabled, the
        // mode is DISABLED whatever the map said.
        if (json.getAsBoolean("config.throughput.enabled")) {
            if (mode == Mode.SINGLETON)
                mode = Mode.SINGLETON;
            else
                mode = Mode.FIRSTINROW;
        } else {
            mode = Mode.DISABLED;
        }

        var conf = new EtThroughputConfiguration<EthernetFrameHeader>(topology, header,
                mode, 
                json.getAsInt("config.throughput.trial_duration"),
                maxRate,
                json.getAsDouble("config.throughput.resolution"),
                json.getAsDouble("config.throughput.threshold"));

        var frames = EtRfc2544ConfigurationFactory.framesFromMap(json);
        // Frame configs are copied pairwise up to the shorter of the two counts, so extra entries
        // on either side are left alone; for example, 7 slots and 5 frames set only slots 0 to 4.
        for (int n = 0; n < conf.getFrameConfigCount() && n < frames.size(); n++) {
            conf.setFrameConfig(n, frames.get(n));
        }
        
        // Called last, on the configuration already filled with its mode, rates and frames.
        EtRfc2544ConfigurationFactory.configureWithMap(conf, json);

        return conf;
    }

}
