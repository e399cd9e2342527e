package taltalor.et.statistics;

import taltalor.api.et.statistics.DirectionFrameSizeStatistics;
import taltalor.api.et.statistics.FrameSizeStatistics;
import taltalor.util.json.JsonMap;

public class EtFrameSizeStatistics extends FrameSizeStatistics {

	public EtFrameSizeStatistics(DirectionFrameSizeStatistics rxStats,
			DirectionFrameSizeStatistics txStats) {
		super(rxStats, txStats);
	}


	public static FrameSizeStatistics fromMap(JsonMap json) {
		// stat1 holds receive data from "rx.size" and stat2 holds transmit data from "tx.size".
		// Swapping them would swap the directions in the constructor.
		DirectionFrameSizeStatistics stat1 = EtDirectionFrameSizeStatistics.fromMap(json.getAsMap("rx.size"));
		DirectionFrameSizeStatistics stat2 = EtDirectionFrameSizeStatistics.fromMap(json.getAsMap("tx.size"));
		return new EtFrameSizeStatistics(stat1, stat2);
	}

}
