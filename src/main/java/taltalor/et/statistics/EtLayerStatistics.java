/*
 * Builds layer statistics for one port from its rx.layer sub-map only; the transmit argument
 * passed to the base class is null.
 */
package taltalor.et.statistics;

import taltalor.api.et.statistics.DirectionLayerStatistics;
import taltalor.api.et.statistics.LayerStatistics;
import taltalor.util.json.JsonMap;

public class EtLayerStatistics extends LayerStatistics {

	public EtLayerStatistics(DirectionLayerStatistics rxStats,
			DirectionLayerStatistics txStats) {
		super(rxStats, txStats);
	}
	
	public static LayerStatistics fromMap(JsonMap json) {
		return new EtLayerStatistics(EtDirectionLayerStatistics.fromMap(json.getAsMap("rx.layer")), null);
	}

}
