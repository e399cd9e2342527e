/*
 * Converts one direction's frame-size histogram from JSON into a long array indexed by SizeBucket
 * ordinal, which the base class receives.
 */
package taltalor.et.statistics;

import taltalor.api.et.statistics.DirectionFrameSizeStatistics;
import taltalor.util.json.JsonMap;

public class EtDirectionFrameSizeStatistics extends DirectionFrameSizeStatistics {

	public EtDirectionFrameSizeStatistics(long[] sizes) {
		super(sizes);
	}
	
	public static DirectionFrameSizeStatistics fromMap(JsonMap json) {
		// Sizing by values().length and writing by ordinal() keeps slots tied to the enum; a
		// bucket with no assignment below, such as one newly added to SizeBucket, stays 0.
		long[] statistics = new long[SizeBucket.values().length];

		statistics[SizeBucket.LESS_64.ordinal()] = json.getAsLong("< 64");
		statistics[SizeBucket.EQUAL_64.ordinal()] = json.getAsLong("64");
		statistics[SizeBucket.BETWEEN_65_127.ordinal()] = json.getAsLong("65-127");
		statistics[SizeBucket.BETWEEN_128_255.ordinal()] = json.getAsLong("128-255");
		statistics[SizeBucket.BETWEEN_256_511.ordinal()] = json.getAsLong("256-511");
		statistics[SizeBucket.BETWEEN_512_1023.ordinal()] = json.getAsLong("512-1023");
		statistics[SizeBucket.BETWEEN_1024_1518.ordinal()] = json.getAsLong("1024-1518");
		statistics[SizeBucket.MORE_1518.ordinal()] = json.getAsLong("1518 >");

		return  new EtDirectionFrameSizeStatistics(statistics);
	}
	
}
