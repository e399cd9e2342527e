/*
 * Turns a JSON test description into the parts of an RFC 2544 configuration: the frame header, the
 * run mode, the frame-size list and the advanced timing settings. Each static method reads its own
 * keys from the same map, so they can be called in any order.
 */
package taltalor.et.test.network.rfc2544;

import java.util.ArrayList;
import java.util.List;

import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.header.OsiLayer;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration.Mode;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameConfig;
import taltalor.et.test.network.header.EtEthernetHeaderFactory;
import taltalor.util.json.JsonList;
import taltalor.util.json.JsonMap;
import taltalor.util.json.JsonValue;

public abstract class EtRfc2544ConfigurationFactory {
	public static final String[] TEST_CTX_NAMES = {
			"throughput",
			"latency",
			"frameloss",
			"back2back"
	};
	public static EthernetFrameHeader headerFromMap(JsonMap json) {
		int level = json.getAsInt("config.level");
		// A missing or non-positive level falls back to layer 4 before the header is built.
		if (level <= 0) level = 4;

		return EtEthernetHeaderFactory.fromMap(OsiLayer.fromInt(level), json.getAsMap("header"));
	}

	public static Mode modeFromMap(JsonMap json) {
		int enabledCount = 0;
		// Tests missing from "config" are skipped; for example, throughput and latency both
		// enabled count 2, which gives NEXTINROW, one gives SINGLETON and none gives DISABLED.
		for (String name : TEST_CTX_NAMES) {
			JsonMap test = json.getAsMap("config").getAsMap(name);
			if (test != null) {
				if (test.getAsBoolean("enabled")) 
					enabledCount++;
			}
		}

		return enabledCount > 0 ? (enabledCount > 1 ? Mode.NEXTINROW : Mode.SINGLETON) : Mode.DISABLED;
	}

	public static List<Rfc2544FrameConfig> framesFromMap(JsonMap json) {
		JsonList jsonFrames = json.getAsList("frames");
		List<Rfc2544FrameConfig> frames = new ArrayList<>(jsonFrames.size());
		for (JsonValue frame : jsonFrames) {
			frames.add(new Rfc2544FrameConfig(frame.asMap().getAsInt("size"), frame.asMap().getAsBoolean("enabled")));
		}

		return frames;
	}

	public static void configureWithMap(Rfc2544Configuration conf, JsonMap json) {
		// Non-positive wait and learn times keep the values already in conf, and check_link is
		// applied only when the key is present.
		if (json.getAsInt("config.wait_ms") > 0) conf.setWaitTime(json.getAsInt("config.wait_ms"));
		if (json.getAsInt("config.learn_ms") > 0) conf.setLearnTime(json.getAsInt("config.learn_ms"));
		if (json.getAsMap("config").containsKey("check_link")) conf.setLinkCheckEnabled(json.getAsBoolean("config.check_link"));
	}

}
