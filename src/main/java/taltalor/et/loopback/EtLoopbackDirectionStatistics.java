/*
 * Builds one direction's loopback counters from a JSON map of frames, bytes and rate.
 */
package taltalor.et.loopback;

import taltalor.api.et.loopback.LoopbackDirectionStatistics;
import taltalor.util.json.JsonMap;

public class EtLoopbackDirectionStatistics extends LoopbackDirectionStatistics {
	public EtLoopbackDirectionStatistics(long frames, long bytes, double rate) {
		super(frames, bytes, rate);
	}
	
	public static EtLoopbackDirectionStatistics fromMap(JsonMap json) {
		// The rate is multiplied by 1e6, so a reported 1.5 becomes 1,500,000; frames and bytes
		// pass through unchanged.
		return new EtLoopbackDirectionStatistics (	json.getAsLong	("frames"), 
													json.getAsLong	("bytes"),
													json.getAsDouble("rate") * 1e6);
	}
}
