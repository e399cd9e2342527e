/*
 * Configuration whose frame entries each carry a rate range, plus a configuration-wide start rate,
 * end rate and maximum trial count. Construction fills the inherited frame list first, then stores
 * these three values. equals adds them to the inherited comparison.
 */
package taltalor.api.et.test.network.rfc2544;

import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.header.EthernetFrameHeader;

public class Rfc2544RateRangeConfiguration<H extends EthernetFrameHeader> extends Rfc2544Configuration<H, Rfc2544RangeFrameConfig> {
    public static final double DEF_START_RATE = 100;
    public static final double DEF_END_RATE = 10;
    public static final int DEF_TRIAL_COUNT = 10;

    protected double startRate = DEF_START_RATE;
    protected double endRate = DEF_END_RATE;
    /**
     * Reuses DEF_TRIAL_COUNT, the same 10 that initFrame gives each plain entry as its step count.
     */
    protected int maxTrialCount = DEF_TRIAL_COUNT;

    /**
     * These assignments run after the superclass constructor has built the frame entries, so the
     * values passed here never reach those entries; per-frame ranges and these fields are set
     * separately.
     */
    protected Rfc2544RateRangeConfiguration(NetworkTestTopology topology, H header, Mode mode, int maxTrialDuration, double startRate, double endRate, int maxTrialCount) {
        super(topology, header, mode, maxTrialDuration);
        this.startRate = startRate;
        this.endRate = endRate;
        this.maxTrialCount = maxTrialCount;
    }

    protected Rfc2544RateRangeConfiguration(NetworkTestTopology topology, H header, Mode mode) {
        this(topology, header, mode, DEF_TRIAL_DURATION, DEF_START_RATE, DEF_END_RATE, DEF_TRIAL_COUNT);
    }

    @Override
    protected Rfc2544RangeFrameConfig initFrame(Rfc2544FrameConfig conf) {
        // Non-range entries get start 100, end 10 and 10 steps, the defaults above.
        return conf instanceof Rfc2544RangeFrameConfig ? (Rfc2544RangeFrameConfig) conf : new Rfc2544RangeFrameConfig(conf, DEF_START_RATE, DEF_END_RATE, DEF_TRIAL_COUNT);
    }

    /**
     * Максимальное число шагов в поиске скорости
     */
    public int getMaxTrialCount() {
        return maxTrialCount;
    }

    /**
     * Максимальное число шагов в поиске скорости
     */
    public void setMaxTrialCount(int maxTrialCount) {
        this.maxTrialCount = maxTrialCount;
    }

    /**
     * Начальная скорость тестирования
     */
    public double getStartRate() {
        return startRate;
    }

    /**
     * Начальная скорость тестирования
     */
    public void setStartRate(double startRate) {
        this.startRate = startRate;
    }

    /**
     * Конечная скорость тестирования
     */
    public double getEndRate() {
        return endRate;
    }

    /**
     * Конечная скорость тестирования
     */
    public void setEndRate(double endRate) {
        this.endRate = endRate;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals already compares the frame entries with their own ranges and steps; this
        // adds the configuration-wide values with exact matching.
        if (o instanceof Rfc2544RateRangeConfiguration) {
            Rfc2544RateRangeConfiguration c = (Rfc2544RateRangeConfiguration) o;
            return super.equals(o)
                    && getStartRate() == c.getStartRate()
                    && getEndRate() == c.getEndRate()
                    && getMaxTrialCount() == c.getMaxTrialCount();
        }
        return false;
    }
}
