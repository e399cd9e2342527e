/*
 * Splits a port's statistics map into its rx.type and tx.type sub-maps, parses each as broadcast,
 * multicast and unicast counts, and pairs them receive first, transmit second.
 */
package taltalor.et.statistics;

import taltalor.api.et.statistics.DirectionFrameTypeStatistics;
import taltalor.api.et.statistics.FrameTypeStatistics;
import taltalor.util.json.JsonMap;

public class EtFrameTypeStatistics extends FrameTypeStatistics {

	public EtFrameTypeStatistics(DirectionFrameTypeStatistics rxStats,
			DirectionFrameTypeStatistics txStats) {
		super(rxStats, txStats);
	}
	
	public static FrameTypeStatistics fromMap(JsonMap json) {
		DirectionFrameTypeStatistics rx = EtDirectionFrameTypeStatistics.fromMap(json.getAsMap("rx.type"));
		DirectionFrameTypeStatistics tx = EtDirectionFrameTypeStatistics.fromMap(json.getAsMap("tx.type"));
		return new EtFrameTypeStatistics(rx, tx);
	}

}
