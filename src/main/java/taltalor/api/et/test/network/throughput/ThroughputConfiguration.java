package taltalor.api.et.test.network.throughput;

import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameConfig;

/**
 * Configuration of RFC 2544 Throughput test. Configured with test topology,
 * frame header and frame parameters.
 * 
 */
public class ThroughputConfiguration<H extends EthernetFrameHeader> extends
        Rfc2544Configuration<H, Rfc2544FrameConfig> {
    /** Test threshold (allowed frame loss ratio during trial, %) */
    protected double threshold = 0;

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    /** Maximum offered rate in percents of maximum speed */
    protected double maxRate = 100;

    /** Search resolution */
    protected double resolution = 0.1;

    /**
     * Constructor of {@link ThroughputConfiguration}.
     * 
     * @param topology
     *            Topology of devices to test
     * @param header
     *            Configuration of Ethernet frame header
     * @param mode
     *            RFC 2544 test mode
     * @param maxTrialDuration
     *            Duration of test trial. $s$
     * @param maxRate
     *            Maximum offered rate in percents of maximum speed
     * @param resolution
     *            Search resolution in percents
     * @param threshold
     *            Allowed frame loss ratio in percents
     * 
     */
    public ThroughputConfiguration(NetworkTestTopology topology, H header,
            Mode mode, int maxTrialDuration, double maxRate,
            double resolution, double threshold) {
        // Values are stored without range checks, so a resolution of 0 or a threshold above 100 is
        // accepted.
        super(topology, header, mode, maxTrialDuration);
        this.maxRate = maxRate;
        this.resolution = resolution;
        this.threshold = threshold;
    }

    /**
     * Constructor of {@link ThroughputConfiguration}.
     * 
     * @param topology
     *            Topology of devices to test
     * @param header
     *            Configuration of Ethernet frame header
     * @param mode
     *            RFC 2544 test mode
     * 
     */
    public ThroughputConfiguration(NetworkTestTopology topology, H header,
            Mode mode) {
        // Leaves the field defaults in place: max rate 100, resolution 0.1 and threshold 0.
        super(topology, header, mode);
    }

    /**
     * Topology and header are left null here.
     */
    public ThroughputConfiguration(Mode mode) {
        this(null, null, mode);
    }

    @Override
    protected Rfc2544FrameConfig initFrame(Rfc2544FrameConfig conf) {
        // The frame config is returned unchanged, because the throughput test adds no frame
        // settings of its own.
        return conf;
    }

    @Override
    public String toString() {
        // With the defaults this ends in "100.0%, 0.10, 0.0%", giving max rate, resolution and
        // threshold in that order.
        return String.format("[thpt] %s, %.1f%%, %.2f, %.1f%%", super
                .toString(), getMaxRate(), getResolution(), getThreshold());
    }

    /**
     * Get maximum offered rate
     * 
     * @return Rate in percents from maximal speed
     */
    public double getMaxRate() {
        return maxRate;
    }

    /**
     * Set maximum offered rate
     * 
     * @param maxRate
     *            Rate in percents from maximal speed
     */
    public void setMaxRate(double maxRate) {
        this.maxRate = maxRate;
    }

    /**
     * Get search resolution
     * 
     * @return Resolution in percents
     */
    public double getResolution() {
        return resolution;
    }

    /**
     * Set search resolution
     * 
     * @param resolution
     *            Resolution in percents
     */
    public void setResolution(double resolution) {
        this.resolution = resolution;
    }

    /**
     * Doubles are compared exactly, so a resolution of 0.1 does not equal a computed 0.1000000001.
     * Any ThroughputConfiguration qualifies, whatever its header type.
     */
    public boolean equals(Object o) {
        if (o instanceof ThroughputConfiguration<?>) {
            ThroughputConfiguration<?> c = (ThroughputConfiguration<?>) o;
            return super.equals(o) && getMaxRate() == c.getMaxRate()
                    && getResolution() == c.getResolution()
                    && getThreshold() == c.getThreshold();
        }
        return false;
    }

}
