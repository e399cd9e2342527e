/*
 * Turns a device RFC 2544 settings map into a frameloss configuration. It reuses the shared RFC
 * 2544 factory for the header, mode, frame list and common settings. The header is parsed first
 * because the topology parser takes it. The frameloss enable flag then overrides the parsed mode.
 */
package taltalor.et.test.network.frameloss;

import java.util.List;

import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.frameloss.FramelossConfiguration;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameConfig;
import taltalor.et.test.network.EtNetworkTestTopology;
import taltalor.et.test.network.rfc2544.EtRfc2544ConfigurationFactory;
import taltalor.util.json.JsonMap;

public class EtFramelossConfiguration<H extends EthernetFrameHeader> extends FramelossConfiguration<H> {

	public EtFramelossConfiguration(NetworkTestTopology topology, H header,
			Rfc2544Configuration.Mode mode, int maxTrialDuration, double startRate, double endRate,
			int maxTrialCount) {
		super(topology, header, mode, maxTrialDuration, startRate, endRate, maxTrialCount);
	}
	
	public static FramelossConfiguration<EthernetFrameHeader> fromMap (JsonMap json) throws InvalidTopologyException {
		EthernetFrameHeader header = EtRfc2544ConfigurationFactory.headerFromMap(json);
		// Needs the header parsed above, which is why the header comes first.
		NetworkTestTopology topology = EtNetworkTestTopology.fromMap(json.getAsMap("topology"), header);
		Rfc2544Configuration.Mode mode = EtRfc2544ConfigurationFactory.modeFromMap(json);
		// When enabled, a SINGLETON mode is kept and any other parsed mode becomes FIRSTINROW.
		// When disabled, the mode is DISABLED whatever modeFromMap returned.
		if (json.getAsBoolean ("config.frameloss.enabled")) {
			if (mode == Rfc2544Configuration.Mode.SINGLETON)
				mode = Rfc2544Configuration.Mode.SINGLETON;
			else
				mode = Rfc2544Configuration.Mode.FIRSTINROW;
		}
		else
			mode = Rfc2544Configuration.Mode.DISABLED;			
		// Start and end rates come from the nested ".value" entries of their rate maps; steps
		// becomes the maximum trial count.
		FramelossConfiguration<EthernetFrameHeader> conf =
		new EtFramelossConfiguration<> (
				topology,
				header,
				mode,
				json.getAsInt("config.frameloss.trial_duration"),
				json.getAsDouble("config.frameloss.start_rate.value"),
				json.getAsDouble("config.frameloss.end_rate.value"),
				json.getAsInt("config.frameloss.steps")
				);

		List<Rfc2544FrameConfig> frames = EtRfc2544ConfigurationFactory.framesFromMap(json);
		// Copies only as many frame configs as both sides hold: with 7 slots and 5 parsed frames,
		// slots 5 and 6 keep their values, and parsed frames beyond the slot count are dropped.
		for (int i = 0; i < conf.getFrameConfigCount() && i < frames.size(); ++i)
			conf.setFrameConfig(i, frames.get(i));
		
		// Applied last, after the frame configs are set, to the finished configuration object.
		EtRfc2544ConfigurationFactory.configureWithMap(conf, json);
		
		return conf;
	}
	

}
