/*
 * Builds frameloss trial status objects from two device map shapes. Finished trials come from a
 * report's result list, and the live trial comes from the current-trial map. Both shapes convert
 * Mbps speeds to bit/s and take loss figures from the same map.
 */
package taltalor.et.test.network.frameloss;

import taltalor.api.et.test.TrialState;
import taltalor.api.et.test.network.frameloss.FramelossTrialStatus;
import taltalor.api.et.test.network.frameloss.LossReport;
import taltalor.util.json.JsonMap;

public class EtFramelossTrialStatus extends FramelossTrialStatus {

	public EtFramelossTrialStatus(int number, int frameSize,
			long packetSentCount, long packetReceivedCount, double txSpeed,
			double txSpeedPercent, double rxSpeed, double remainingTime,
			double elapsedTime, TrialState state, LossReport lossReport) {
		super(number, frameSize, packetSentCount, packetReceivedCount, txSpeed,
				txSpeedPercent, rxSpeed, remainingTime, elapsedTime, state, lossReport);
	}

	/**
	 * Form without receive speed or remaining time, used for trials taken from finished results.
	 */
	public EtFramelossTrialStatus(int number, int frameSize,
			long packetSentCount, long packetReceivedCount, double txSpeed,
			double txSpeedPercent, double elapsedTime, TrialState state,
			LossReport lossReport) {
		super(number, frameSize, packetSentCount, packetReceivedCount, txSpeed,
				txSpeedPercent, elapsedTime, state, lossReport);
	}

	/**
	 * The frame size comes from the enclosing result. The layer 1 rate is converted from Mbps to
	 * bit/s, so 950 becomes 950,000,000. trial_time fills the elapsed time.
	 */
	public static EtFramelossTrialStatus fromResultMap (int frameSize, JsonMap json) {
		return new EtFramelossTrialStatus (
				json.getAsInt ("trial_num"), 
				frameSize,
				json.getAsLong("pkts_tx"),
				json.getAsLong("pkts_rx"),
				json.getAsDouble("rate_mbps_l1") * 1_000_000,
				json.getAsDouble ("rate_%"),
				json.getAsDouble("trial_time"),
				TrialState.fromString (json.getAsString ("status")),
				EtLossReport.fromMap (json)
				);
	}
	
	/**
	 * Reads the frame size from the map itself and converts transmit and receive speeds from Mbps
	 * with the same factor, so a speed_rx of 12.5 becomes 12,500,000.
	 */
	public static EtFramelossTrialStatus fromTrialMap (JsonMap json) {
		return new EtFramelossTrialStatus (
				json.getAsInt ("trial_num"), 
				json.getAsInt ("frame"),
				json.getAsLong("pkts_tx"),
				json.getAsLong("pkts_rx"),
				json.getAsDouble("speed_tx") * 1000 * 1000,
				json.getAsDouble ("speed_tx_%"),
				json.getAsDouble("speed_rx") * 1000 * 1000,
				json.getAsDouble ("remaining"),
				json.getAsDouble ("elapsed"),
				TrialState.fromString (json.getAsString ("status")),
				EtLossReport.fromMap (json)
				);
	}

}
