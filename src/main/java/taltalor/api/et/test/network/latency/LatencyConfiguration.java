/*
 * Holds latency test settings: the inherited constant-rate frame list and rate source, plus a
 * trial count that stays at 10 unless the five-argument constructor supplies one. toString
 * prefixes "[lat]" and appends the count after the parent's text.
 */
package taltalor.api.et.test.network.latency;

import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544ConstRateConfiguration;

public class LatencyConfiguration<H extends EthernetFrameHeader> extends Rfc2544ConstRateConfiguration<H> {
    public static final int DEF_TRIAL_COUNT = 10;

    /**
     * This initializer runs after the superclass constructor returns, so the five-argument
     * constructor's later assignment overrides it.
     */
    protected int trialCount = DEF_TRIAL_COUNT;

    public LatencyConfiguration(NetworkTestTopology topology, H header, Mode mode) {
        super(topology, header, mode);
    }

    public LatencyConfiguration(NetworkTestTopology topology, H header, Mode mode, int maxTrialDuration, int trialCount) {
        super(topology, header, mode, maxTrialDuration);
        this.trialCount = trialCount;
    }

    public LatencyConfiguration(Mode mode) {
        this(null, null, mode);
    }

    public int getTrialCount() {
        return trialCount;
    }

    public void setTrialCount(int trialCount) {
        this.trialCount = trialCount;
    }

    @Override
    public String toString() {
        return String.format("[lat] %s,%d", super.toString(), getTrialCount());
    }
}
