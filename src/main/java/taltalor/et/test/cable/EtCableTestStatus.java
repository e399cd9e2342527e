/*
 * Maps the reply of "show vct status" to a test state. The test counts as running while the
 * reported test is "VCT", and as ready otherwise.
 */
package taltalor.et.test.cable;

import taltalor.api.et.test.TestState;
import taltalor.api.et.test.cable.CableTestStatus;
import taltalor.util.json.JsonMap;

public class EtCableTestStatus extends CableTestStatus {
	
	public EtCableTestStatus(TestState state) {
		// Both numeric arguments of the base status are always 0.0 here; only the state varies.
		super(state, 0.0, 0.0);
	}
	
	public static EtCableTestStatus fromMap(JsonMap map) {
		System.out.println(map);
		// Only the exact, case-sensitive value "VCT" gives RUNNING; any other value gives READY.
		return "VCT".equals(map.getAsString("test")) ? new EtCableTestStatus(TestState.RUNNING) : new EtCableTestStatus(TestState.READY);
	}
}
