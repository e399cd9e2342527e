/*
 * Builds a BERT report from the device's flat JSON counters: bits received, errored bits, loss of
 * sync and loss of signal.
 */
package taltalor.et.test.network.bert;

import taltalor.api.et.test.network.bert.BertReport;
import taltalor.util.json.JsonMap;

public class EtBertReport extends BertReport {

	public EtBertReport(long bitReceivedCount, long bitErrorCount,
			double lossSyncCont, long lossSignalCount) {
		super(bitReceivedCount, bitErrorCount, lossSyncCont, lossSignalCount);
	}

	/**
	 * Reads the keys bits, ebits, lss and los in the order the constructor expects; lss is read as
	 * a double, the others as longs.
	 */
	public static BertReport fromMap(JsonMap json) {
		return new EtBertReport(
				json.getAsLong ("bits"),
				json.getAsLong ("ebits"),
				json.getAsDouble("lss"),
				json.getAsLong("los")
				);
	}

}
