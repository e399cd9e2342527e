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
		// rx holds receive data from "rx.size" and tx holds transmit data from "tx.size".
		// Swapping them would swap the directions in the constructor.
		DirectionFrameSizeStatistics rx = EtDirectionFrameSizeStatistics.fromMap(json.getAsMap("rx.size"));
		DirectionFrameSizeStatistics tx = EtDirectionFrameSizeStatistics.fromMap(json.getAsMap("tx.size"));
		return new EtFrameSizeStatistics(rx, tx);
	}

}
