/*
 * Pairs receive and transmit layer2 and layer3 counters into one rx/tx object.
 */
package taltalor.api.et.statistics;

public class LayerStatistics extends Statistics<DirectionLayerStatistics> {
    public LayerStatistics(DirectionLayerStatistics rxStats, DirectionLayerStatistics txStats) {
        super(rxStats, txStats);
    }
}
