/*
 * Pairs receive and transmit error counters into one rx/tx statistics object.
 */
package taltalor.api.et.statistics;

public class ErrorStatistics extends Statistics<DirectionErrorStatistics> {
    public ErrorStatistics(DirectionErrorStatistics rxStats, DirectionErrorStatistics txStats) {
        super(rxStats, txStats);
    }
}
