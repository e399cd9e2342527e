/*
 * Groups the pair results measured on one interface, exactly four of them, and prints them one per
 * line.
 */
package taltalor.api.et.test.cable;

public class CableTestResult {
    public final static int PAIR_COUNT = 4;
    protected CablePairResult[] pairResults;
    protected String ifaceName;

    public CablePairResult[] getPairResults() { return this.pairResults; }
    public String getIfaceName() { return this.ifaceName; }

    /**
     * Any array whose length differs from PAIR_COUNT is rejected, so a three-pair array throws
     * IllegalArgumentException. A null array throws NullPointerException on the length check.
     */
    public CableTestResult(String ifaceName, CablePairResult[] pairResults) {
        if (pairResults.length != PAIR_COUNT)
            throw new IllegalArgumentException("Wrong count of pair");

        this.pairResults = pairResults;
        this.ifaceName = ifaceName;
    }
    
    @Override
    public String toString() {
        // Builds a header such as "CableTestResult{ eth0", then each pair's toString on its own
        // line, then the closing brace.
        String string = "CableTestResult{ " + this.ifaceName + System.lineSeparator();
        for (CablePairResult r : pairResults)
            string += r.toString() + System.lineSeparator();
        return string + "}";
    }
}
