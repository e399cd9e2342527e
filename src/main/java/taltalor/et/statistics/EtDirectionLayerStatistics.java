/*
 * Reads one direction's layer 2 and layer 3 counters from the layer2 and layer3 keys of its JSON
 * map.
 */
package taltalor.et.statistics;

import taltalor.api.et.statistics.DirectionLayerStatistics;
import taltalor.util.json.JsonMap;

public class EtDirectionLayerStatistics extends DirectionLayerStatistics {

	public EtDirectionLayerStatistics(long l2, long l3) {
		super(l2, l3);
	}
	
	public static DirectionLayerStatistics fromMap(JsonMap json) {
		return new EtDirectionLayerStatistics(json.getAsLong("layer2"), json.getAsLong("layer3"));
	}

}
