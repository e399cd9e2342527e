/*
 * Maps a crossover label from a text report onto an enum value, ignoring case, so "mdi-x" gives
 * MDI_X and any text other than the two labels gives UNKNOWN.
 */
package taltalor.api.et.test.cable;

public enum CablePairCrossOver {
    MDI,
    MDI_X,
    UNKNOWN;
    
    public static CablePairCrossOver fromString(String crossover) {
        CablePairCrossOver result = CablePairCrossOver.UNKNOWN;
        // A null argument throws NullPointerException here from toUpperCase rather than giving
        // UNKNOWN.
        switch (crossover.toUpperCase()) {
            case "MDI-X":
                result = CablePairCrossOver.MDI_X;
                break;
            case "MDI":
                result = CablePairCrossOver.MDI;
                break;
        }
        
        return result;
    }
    }
