/*
 * Holds the settings for a back-to-back run. It adds a trial count to the constant-rate RFC 2544
 * settings it inherits and tags its text form with "[btb]". The count is DEF_TRIAL_COUNT unless
 * the five-argument constructor or setTrialCount replaces it.
 */
package taltalor.api.et.test.network.backtoback;

import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.test.network.rfc2544.Rfc2544ConstRateConfiguration;

public class BacktobackConfiguration<H extends EthernetFrameHeader> extends Rfc2544ConstRateConfiguration<H> {
    public static final int DEF_TRIAL_COUNT = 10;

    /**
     * The initializer runs for every constructor, so the two shorter constructors keep 10 trials.
     */
    protected int trialCount = DEF_TRIAL_COUNT;

    public BacktobackConfiguration(NetworkTestTopology topology, H header, Rfc2544Configuration.Mode mode) {
        super(topology, header, mode);
    }

    public BacktobackConfiguration(NetworkTestTopology topology, H header, Rfc2544Configuration.Mode mode, int maxTrialDuration, int trialCount) {
        super(topology, header, mode, maxTrialDuration);
        this.trialCount = trialCount;
    }

    /**
     * Passes null for both topology and header, and the trial count stays at the default.
     */
    public BacktobackConfiguration(Rfc2544Configuration.Mode mode) {
        this(null, null, mode);
    }

    public int getTrialCount() {
        return trialCount;
    }

    /**
     * There is no range check, so zero or negative counts are stored as given.
     */
    public void setTrialCount(int trialCount) {
        this.trialCount = trialCount;
    }

    @Override
    public String toString() {
        return String.format(
            "[btb] %s,%d",
            super.toString(),
            getTrialCount()
        );
    }
}
