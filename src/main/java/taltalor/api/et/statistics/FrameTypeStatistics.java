/*
 * Pairs receive and transmit broadcast, multicast and unicast counts into one rx/tx object.
 */
package taltalor.api.et.statistics;

public class FrameTypeStatistics extends Statistics<DirectionFrameTypeStatistics> {
    public FrameTypeStatistics(DirectionFrameTypeStatistics rxStats, DirectionFrameTypeStatistics txStats) {
        super(rxStats, txStats);
    }
}
