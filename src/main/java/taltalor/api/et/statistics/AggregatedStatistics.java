/*
 * Pairs receive and transmit totals of frames, bytes and kbps into one rx/tx statistics object.
 */
package taltalor.api.et.statistics;

public class AggregatedStatistics extends Statistics<DirectionAggregatedStatistics> {
    public AggregatedStatistics(DirectionAggregatedStatistics rxStats, DirectionAggregatedStatistics txStats) {
        super(rxStats, txStats);
    }
}
