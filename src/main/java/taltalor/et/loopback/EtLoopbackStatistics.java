/*
 * Builds loopback statistics from a JSON map whose "rx" and "tx" sub-maps each go through
 * EtLoopbackDirectionStatistics.fromMap, with the receive side passed first and the transmit side
 * second.
 */
package taltalor.et.loopback;

import taltalor.api.et.loopback.LoopbackDirectionStatistics;
import taltalor.api.et.loopback.LoopbackStatistics;
import taltalor.util.json.JsonMap;

public class EtLoopbackStatistics extends LoopbackStatistics {
	public EtLoopbackStatistics(LoopbackDirectionStatistics rxStats, LoopbackDirectionStatistics txStats) {
		super(rxStats, txStats);
	}

	public static EtLoopbackStatistics fromMap(JsonMap json) {
		return new EtLoopbackStatistics(	EtLoopbackDirectionStatistics.fromMap(json.getAsMap("rx")),
											EtLoopbackDirectionStatistics.fromMap(json.getAsMap("tx")));
	}
}
