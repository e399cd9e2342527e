/*
 * Frame-size entry that carries one fixed test rate, 100 unless given. toString appends the rate
 * with one decimal, e.g. ",100.0", and equals adds an exact rate match to the parent's checks.
 */
package taltalor.api.et.test.network.rfc2544;

public class Rfc2544ConstFrameConfig extends Rfc2544FrameConfig {
    protected double rate = 100;

    public Rfc2544ConstFrameConfig(int size, double rate, boolean enabled) {
        super(size, enabled);
        this.rate = rate;
    }

    /**
     * Takes only size and enabled flag from the given entry, dropping anything else it holds, and
     * sets the given rate.
     */
    public Rfc2544ConstFrameConfig(Rfc2544FrameConfig conf, double rate) {
        super(conf.getSize(), conf.isEnabled());
        this.rate = rate;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return String.format("%s,%.1f", super.toString(), getRate());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Rfc2544ConstFrameConfig) {
            Rfc2544ConstFrameConfig cfc = (Rfc2544ConstFrameConfig) o;
            return super.equals(o) && getRate() == cfc.getRate();
        }
        return false;
    }
}
