package taltalor.api.et.test.network.throughput;

/**
 * Rate distribution for different network layers
 * 
 */
public class RateReport {
    /** Percent of maximum which was tested */
    protected double ratePercent;

    public double getRatePercent() {
        return ratePercent;
    }

    /** Physical rate, $bits/s$ */
    protected double physicalRate;

    public double getPhysicalRate() {
        return physicalRate;
    }

    /** Link layer rate, $bits/s$ */
    protected double dataLinkRate;

    public double getDataLinkRate() {
        return dataLinkRate;
    }

    /** Network layer rate, $bits/s$ */
    protected double networkRate;

    public double getNetworkRate() {
        return networkRate;
    }

    /** Transport layer rate, $bits/s$ */
    protected double transportRate;

    public double getTransportRate() {
        return transportRate;
    }

    /**
     * Constructor of {@link RateReport}
     * 
     * @param ratePercent
     *            Percent of maximum tested
     * @param physicalRate
     *            Physical rate, $bits/s$
     * @param dataLinkRate
     *            Link rate, $bits/s$
     * @param networkRate
     *            Network layer rate, $bits/s$
     * @param transportRate
     *            Transport layer rate, $bits/s$
     */
    public RateReport(double ratePercent, double physicalRate, double dataLinkRate, double networkRate,
            double transportRate) {
        // Values are stored as given, with no check that the percent stays within 0 to 100 or that
        // rates are not negative.
        this.ratePercent = ratePercent;
        this.physicalRate = physicalRate;
        this.dataLinkRate = dataLinkRate;
        this.networkRate = networkRate;
        this.transportRate = transportRate;
    }

    /**
     * Gives a report with every rate at 0. ThroughputTrialStatus starts with one of these, so its
     * rate getters return 0 rather than fail when no report was supplied.
     */
    public RateReport() {
        ratePercent = 0;
        physicalRate = 0;
        dataLinkRate = 0;
        networkRate = 0;
        transportRate = 0;
    }

}
