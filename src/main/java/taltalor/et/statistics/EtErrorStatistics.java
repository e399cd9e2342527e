/*
 * Builds error statistics for one port from the rx.error sub-map of that port's statistics map.
 */
package taltalor.et.statistics;

import taltalor.api.et.statistics.DirectionErrorStatistics;
import taltalor.api.et.statistics.ErrorStatistics;
import taltalor.util.json.JsonMap;

public class EtErrorStatistics extends ErrorStatistics {

	public EtErrorStatistics(DirectionErrorStatistics rxStats,
			DirectionErrorStatistics txStats) {
		super(rxStats, txStats);
	}
	
	public static ErrorStatistics fromMap(JsonMap statistics) {
		DirectionErrorStatistics rx = EtDirectionErrorStatistics.fromMap(statistics.getAsMap("rx.error"));
		// Only the receive direction is parsed, so the transmit argument handed to the base class
		// is null.
		return new EtErrorStatistics(rx, null);
	}

}
