/*
 * Maps a polarity label onto an enum value, ignoring case and an optional trailing dot, so "Pos."
 * and "POS" both give POSITIVE.
 */
package taltalor.api.et.test.cable;

public enum CablePairPolarity {
    NEGATIVE,
    POSITIVE,
    UNKNOWN;
    
    public static CablePairPolarity fromString(String polarity) {
        // Any text outside the four accepted labels, such as "positive", leaves the result
        // UNKNOWN.
        CablePairPolarity result = CablePairPolarity.UNKNOWN;
        switch (polarity.toLowerCase()) {
            case "pos.":
            case "pos":
                result = CablePairPolarity.POSITIVE;
                break;
            case "neg.":
            case "neg":
                result = CablePairPolarity.NEGATIVE;
                break;
        }
        
        return result;
    }
}
