/*
 * Maps one direction's aggregate JSON object onto frame and byte counts read as longs and the Kb/s
 * rate read as an int, in constructor order.
 */
package taltalor.et.statistics;

import taltalor.api.et.statistics.DirectionAggregatedStatistics;
import taltalor.util.json.JsonMap;

public class EtDirectionAggregatedStatistics extends DirectionAggregatedStatistics {

	public EtDirectionAggregatedStatistics(long frames, long bytes, int speedKbps) {
		super(frames, bytes, speedKbps);
	}
	public static DirectionAggregatedStatistics fromMap(JsonMap json) {
		return new EtDirectionAggregatedStatistics(json.getAsLong("frames"), json.getAsLong("bytes"), json.getAsInt("Kb/s"));
	}

}
