/*
 * Holds one wire pair's cable-test outcome: its name, status, attenuation, distance, polarity and
 * crossover. The constructor sets all six and getters read them back; CableTestResult groups four
 * of these for each interface.
 */
package taltalor.api.et.test.cable;

public class CablePairResult {
    protected String name;
    protected CablePairStatus status;
    protected double attenuation;
    protected double distance;
    protected CablePairPolarity polarity;
    protected CablePairCrossOver crossOver;

    public String getName() { return this.name; }
    public CablePairStatus getStatus() { return this.status; }
    public double getAttenuation() { return this.attenuation; }
    public double getDistance() { return this.distance; }
    public CablePairPolarity getPolarity() { return this.polarity; }
    public CablePairCrossOver getCrossOver() { return this.crossOver; }
    
    /**
     * Stores the arguments exactly as given with no checks, so null enums or negative numbers pass
     * through and toString prints them unchanged.
     */
    public CablePairResult(String name, CablePairStatus status, double attenuation, double distance, CablePairPolarity polarity,
            CablePairCrossOver crossOver) {
        this.name = name;
        this.status = status;
        this.attenuation = attenuation;
        this.distance = distance;
        this.polarity = polarity;
        this.crossOver = crossOver;
    }
    
    /**
     * Prints every field on one line, such as CablePairResult{name='1-2', status=NORM, ...}.
     * CableTestResult.toString calls this once for each pair.
     */
    @Override
    public String toString() {
        return "CablePairResult{" +
                "name='" + name + '\'' +
                ", status=" + status +
                ", attenuation=" + attenuation +
                ", distance=" + distance +
                ", polarity=" + polarity +
                ", crossOver=" + crossOver +
                '}';
    }
}
