/*
 * Pairs receive and transmit loopback direction statistics, in that order, through the generic
 * Statistics base.
 */
package taltalor.api.et.loopback;

import taltalor.api.et.statistics.Statistics;

public class LoopbackStatistics extends Statistics<LoopbackDirectionStatistics> {

	public LoopbackStatistics(LoopbackDirectionStatistics rxStats, LoopbackDirectionStatistics txStats) {
		super(rxStats, txStats);
	}

}
