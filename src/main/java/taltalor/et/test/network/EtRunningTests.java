/*
 * Queries the device for the tests running on one port, in each direction. It runs "show port
 * <name> test status" and expects a reply with a single top-level key (the port). That key's map
 * is read for its "tx" and "rx" entries. The result maps each Direction to the text of its entry.
 */
package taltalor.et.test.network;

import java.util.HashMap;
import java.util.Map;

import taltalor.api.et.Port;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.klish.KlishttpdUnmarshallException;
import taltalor.util.json.JsonMap;

public class EtRunningTests {
    private KlishttpdURLConnection mKlishttpdURLConnection;

    public EtRunningTests(KlishttpdURLConnection klishttpdURLConnection) {
        this.mKlishttpdURLConnection = klishttpdURLConnection;
    }

    /**
     * Returns null when a klish error occurs (its stack trace is printed) or when the reply does
     * not have exactly one top-level key.
     */
    public Map<Direction, String> getRunningTests(Port port) {
        final JsonMap results;
        HashMap<Direction, String> parsedResults = null;

        try {
            results = mKlishttpdURLConnection
                    .prepareScript("show port %s test status", port.name().toLowerCase())
                    .execute()
                    .getResultMap();
            if (results.keySet().size() == 1) {
                // The single key is taken as the port name, whatever its text.
                String portName = (String) results.keySet().toArray()[0];
                Map txRxTestsMap = results.get(portName).asMap();
                parsedResults = new HashMap<>(2);
                // JSON keys are the direction names, not the enum constants
                parsedResults.put(Direction.TX, txRxTestsMap.get(Direction.TX.toString()).toString());
                parsedResults.put(Direction.RX, txRxTestsMap.get(Direction.RX.toString()).toString());
            }
        } catch (KlishttpdUnmarshallException e) {
            e.printStackTrace();
        } catch (KlishttpdScriptError e) {
            e.printStackTrace();
        } catch (KlishttpdScriptExecutionException e) {
            e.printStackTrace();
        }

        return parsedResults;
    }

    /**
     * toString gives the lowercase JSON key for each direction, which the lookups above depend on.
     */
    public enum Direction {
        TX("tx"), RX("rx");
        private final String mDirection;

        Direction(String direction) {
            mDirection = direction;
        }

        @Override
        public String toString() {
            return mDirection;
        }
    }
}
