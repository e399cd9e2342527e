/*
 * Reads the CRC, Runt and Jabber counters of one direction from its JSON map, in that order, into
 * the base error-statistics constructor.
 */
package taltalor.et.statistics;

import taltalor.api.et.statistics.DirectionErrorStatistics;
import taltalor.util.json.JsonMap;

public class EtDirectionErrorStatistics extends DirectionErrorStatistics {

	public EtDirectionErrorStatistics(long crc, long runt, long jabber) {
		super(crc, runt, jabber);
	}

	public static DirectionErrorStatistics fromMap(JsonMap json) {
		return new EtDirectionErrorStatistics(json.getAsLong("CRC"), json.getAsLong("Runt"), json.getAsLong("Jabber"));
	}

	
}
