/*
 * Builds the two-direction aggregate counters from one port's statistics map by parsing its
 * rx.aggregate and tx.aggregate sub-maps separately, then passing receive first and transmit
 * second to the base constructor.
 */
package taltalor.et.statistics;

import taltalor.api.et.statistics.AggregatedStatistics;
import taltalor.api.et.statistics.DirectionAggregatedStatistics;
import taltalor.util.json.JsonMap;

public class EtAggregatedStatistics extends AggregatedStatistics {

	public EtAggregatedStatistics(DirectionAggregatedStatistics rxStats, DirectionAggregatedStatistics txStats) {
		super(rxStats, txStats);
	}
	
	public static AggregatedStatistics fromMap(JsonMap json) {
		DirectionAggregatedStatistics rx = EtDirectionAggregatedStatistics.fromMap(json.getAsMap("rx.aggregate"));
		DirectionAggregatedStatistics tx = EtDirectionAggregatedStatistics.fromMap(json.getAsMap("tx.aggregate"));
		return new EtAggregatedStatistics(rx, tx);
	}

}
