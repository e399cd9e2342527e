/*
 * Turns a BERT settings map read from the device into a configuration object. fromMap first builds
 * the topology, pattern type and frame header, then picks the constructor by pattern type. A user
 * pattern carries an explicit 64-bit value, while every other type carries only its name.
 */
package taltalor.et.test.network.bert;

import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.bert.BertConfiguration;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.header.OsiLayer;
import taltalor.et.test.network.EtNetworkTestTopology;
import taltalor.et.test.network.header.EtEthernetHeaderFactory;
import taltalor.util.json.JsonMap;

public class EtBertConfiguration<H extends EthernetFrameHeader> extends BertConfiguration<H> {

	public EtBertConfiguration(BertConfiguration.PatternType patternType,
			NetworkTestTopology topology, H header) {
		super(patternType, topology, header);
	}

	public EtBertConfiguration(long userPattern, NetworkTestTopology topology,
			H header) {
		super(userPattern, topology, header);
	}

	/**
	 * Reads the keys topology, config.pattern, config.level, header and, for a user pattern only,
	 * user_pattern; the header is built for the OSI layer that config.level selects.
	 */
	public static BertConfiguration<? extends EthernetFrameHeader> fromMap (JsonMap json) throws InvalidTopologyException {
		NetworkTestTopology topology = EtNetworkTestTopology.fromMap(json.getAsMap("topology"));
		BertConfiguration.PatternType patternType = PatternType.fromString (json.getAsString ("config.pattern"));
		// A level of zero or below counts as unset, so header parsing always receives a positive
		// layer.
		int layer = json.getAsInt ("config.level");
		if (layer <= 0)
			layer = 4; // default to layer 4 when no level is set
		EthernetFrameHeader header = EtEthernetHeaderFactory.fromMap(OsiLayer.fromInt(layer), json.getAsMap("header"));
		EtBertConfiguration conf;
		if (PatternType.USER.equals(patternType)) {
			// user pattern is a hex string with a two-character prefix
			long userPattern = Long.parseLong (json.getAsString ("user_pattern").substring (2), 16);
			conf = new EtBertConfiguration<> (userPattern, topology, header);
		}
		else
			conf = new EtBertConfiguration<> (patternType, topology, header);
		return conf;
	}
}
