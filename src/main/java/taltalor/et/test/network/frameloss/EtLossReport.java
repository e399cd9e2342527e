/*
 * Holds a trial's loss as a percentage and as lost rates at layers 1 to 4, read from the same
 * trial map as the trial's other figures.
 */
package taltalor.et.test.network.frameloss;

import taltalor.api.et.test.network.frameloss.LossReport;
import taltalor.util.json.JsonMap;

public class EtLossReport extends LossReport {

	public EtLossReport(double lossPercent, double physicalLoss,
			double dataLinkLoss, double networkLoss, double transportLoss) {
		super(lossPercent, physicalLoss, dataLinkLoss, networkLoss, transportLoss);
	}

	/**
	 * The percentage is kept as is, while each per-layer loss is converted from Mbps to bit/s, so
	 * a loss_mbps_l2 of 2.5 becomes 2,500,000.
	 */
	public static EtLossReport fromMap (JsonMap json) {
		return new EtLossReport (
				json.getAsDouble ("loss_%"),				
				json.getAsDouble ("loss_mbps_l1") * 1_000_000,				
				json.getAsDouble ("loss_mbps_l2") * 1_000_000,				
				json.getAsDouble ("loss_mbps_l3") * 1_000_000,				
				json.getAsDouble ("loss_mbps_l4") * 1_000_000				
				);
	}

}
