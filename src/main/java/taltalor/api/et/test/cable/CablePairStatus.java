/*
 * Converts a pair status label into an enum value, ignoring case. Only "norm" may carry a trailing
 * dot, and any unrecognized text yields UNKNOWN.
 */
package taltalor.api.et.test.cable;

public enum CablePairStatus {
    NORM,
    SHORT,
    OPEN,
    TEST,
    FAIL,
    UNKNOWN;
    
    public static CablePairStatus fromString(String status) {
        CablePairStatus result = CablePairStatus.UNKNOWN;
        // Dotted forms such as "open." or "fail." are not listed, so they fall through to UNKNOWN;
        // a null label throws NullPointerException from toLowerCase.
        switch (status.toLowerCase()) {
            case "norm.":
            case "norm":
                result = CablePairStatus.NORM;
                break;
            case "open":
                result = CablePairStatus.OPEN;
                break;
            case "test":
                result = CablePairStatus.TEST;
                break;
            case "fail":
                result = CablePairStatus.FAIL;
                break;
            case "short":
                result = CablePairStatus.SHORT;
                break;
        }
        
        return result;
    }
    }
