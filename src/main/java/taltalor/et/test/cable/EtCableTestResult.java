/*
 * Parses one interface's list of pair entries into an interface result, turning each list element
 * into a pair result through EtCablePairResult.fromMap.
 */
package taltalor.et.test.cable;

import taltalor.api.et.test.cable.CablePairResult;
import taltalor.api.et.test.cable.CableTestResult;
import taltalor.util.json.JsonList;
import taltalor.util.json.JsonMap;

public class EtCableTestResult extends CableTestResult {
	
	public EtCableTestResult(String ifaceName, CablePairResult[] pairResults) {
		super(ifaceName, pairResults);
	}
	
	public static EtCableTestResult fromMap(JsonMap map, String ifaceName) {
		JsonList list = map.getAsList(ifaceName);
		// Four slots, one per pair, whatever the list length; a list of two entries leaves slots 2
		// and 3 null.
		CablePairResult[] results = new CablePairResult[4];
		for (int i = 0; i < list.size(); i++) {
			results[i] = EtCablePairResult.fromMap(list.get(i).asMap());
		}
		return new EtCableTestResult(ifaceName, results);
	}
}
