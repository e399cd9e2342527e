/*
 * Builds a cable test report from a "show vct result" reply, with one interface result for each of
 * the two interface lists.
 */
package taltalor.et.test.cable;

import taltalor.api.et.test.cable.CableTestReport;
import taltalor.api.et.test.cable.CableTestResult;
import taltalor.util.json.JsonMap;

public class EtCableTestReport extends CableTestReport {
	
	public EtCableTestReport(CableTestResult[] results) {
		super(results);
	}
	
	public static EtCableTestReport fromMap(JsonMap map) {
		// The order is fixed: interface "a" first, then "b", each read from the list under its own
		// key.
		CableTestResult[] results = {
			EtCableTestResult.fromMap(map, "a"),
			EtCableTestResult.fromMap(map, "b")
		};
		return new EtCableTestReport(results);
	}
}
