/*
 * Turns one pair entry of a cable test report into a pair result. The numeric fields arrive as
 * strings and are parsed here. Status, polarity and crossover go through the API enums' own
 * fromString converters.
 */
package taltalor.et.test.cable;

import taltalor.api.et.test.cable.CablePairCrossOver;
import taltalor.api.et.test.cable.CablePairPolarity;
import taltalor.api.et.test.cable.CablePairResult;
import taltalor.api.et.test.cable.CablePairStatus;
import taltalor.util.json.JsonMap;

public class EtCablePairResult extends CablePairResult {
	
	public EtCablePairResult(String name, CablePairStatus status,
			double attenuation, double distance, CablePairPolarity polarity, CablePairCrossOver crossOver) {
		super(name, status, attenuation, distance, polarity, crossOver);
	}
	
	public static CablePairResult fromMap(JsonMap map) {
		// NaN is kept when the text is not a valid number, so one bad reading does not fail the
		// whole pair result. For example, an attenuation of "abc" yields NaN while the distance
		// still parses.
		double attenuation = Double.NaN;
		try { attenuation = Double.valueOf(map.getAsString("attenuation")); } catch (NumberFormatException e) {}
		double distance = Double.NaN;
		try { distance = Double.valueOf(map.getAsString("distance")); } catch (NumberFormatException e) {}
		return new EtCablePairResult(
			map.getAsString("pair"),
			CablePairStatus.fromString(map.getAsString("status")),
			attenuation,
			distance,
			CablePairPolarity.fromString(map.getAsString("polarity")),
			CablePairCrossOver.fromString(map.getAsString("crossover"))
		);
	}
}
