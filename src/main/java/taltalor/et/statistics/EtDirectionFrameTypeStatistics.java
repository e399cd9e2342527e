/*
 * Reads one direction's broadcast, multicast and unicast frame counters from the capitalised JSON
 * keys and passes them in that order to the base constructor.
 */
package taltalor.et.statistics;

import taltalor.api.et.statistics.DirectionFrameTypeStatistics;
import taltalor.util.json.JsonMap;

public class EtDirectionFrameTypeStatistics extends DirectionFrameTypeStatistics {

	public EtDirectionFrameTypeStatistics(long broadcast, long multicast, long unicast) {
		super(broadcast, multicast, unicast);
	}
	
	public static DirectionFrameTypeStatistics fromMap(JsonMap json) {
		return new EtDirectionFrameTypeStatistics(json.getAsLong("Broadcast"),
				json.getAsLong("Multicast"), json.getAsLong("Unicast"));
	}

}
