/*
 * Frame-size entry that carries a rate range and a step count instead of one rate. toString
 * appends them as start-end:steps, the rates with one decimal, e.g. ",100.0-10.0:10". equals
 * requires exact matches of all three on top of the parent's checks.
 */
package taltalor.api.et.test.network.rfc2544;

public class Rfc2544RangeFrameConfig extends Rfc2544FrameConfig {
    protected double startRate;
    protected double endRate;
    protected int steps;

    public Rfc2544RangeFrameConfig(int size, boolean enabled, double startRate, double endRate, int steps) {
        super(size, enabled);
        this.startRate = startRate;
        this.endRate = endRate;
        this.steps = steps;
    }

    /**
     * Takes only size and enabled flag from the given entry; any rate it carries is replaced by
     * the given range and steps.
     */
    public Rfc2544RangeFrameConfig(Rfc2544FrameConfig conf, double startRate, double endRate, int steps) {
        super(conf.getSize(), conf.isEnabled());
        this.startRate = startRate;
        this.endRate = endRate;
        this.steps = steps;
    }

    public int getStepCount() {
        return steps;
    }

    public double getStartRate() {
        return startRate;
    }

    public double getEndRate() {
        return endRate;
    }

    @Override
    public String toString() {
        return String.format("%s,%.1f-%.1f:%d", super.toString(), getStartRate(), getEndRate(), getStepCount());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Rfc2544RangeFrameConfig) {
            Rfc2544RangeFrameConfig cfc = (Rfc2544RangeFrameConfig) o;

            return super.equals(o)
                    && getStartRate() == cfc.getStartRate()
                    && getEndRate() == cfc.getEndRate()
                    && getStepCount() == cfc.getStepCount();
        }

        return false;
    }
}
