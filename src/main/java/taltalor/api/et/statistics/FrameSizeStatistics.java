/*
 * Pairs receive and transmit frame-size histograms into one rx/tx statistics object.
 */
package taltalor.api.et.statistics;

public class FrameSizeStatistics extends Statistics<DirectionFrameSizeStatistics> {
    public FrameSizeStatistics(DirectionFrameSizeStatistics rxStats, DirectionFrameSizeStatistics txStats) {
        super(rxStats, txStats);
    }
}
