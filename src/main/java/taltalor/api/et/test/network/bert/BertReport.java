/*
 * Holds the final counters of a bit error rate test: received bits, bit errors, a loss-of-signal
 * count and a loss-of-sync value. The error ratio is derived from the first two whenever it is
 * asked for.
 */
package taltalor.api.et.test.network.bert;

import taltalor.api.et.test.BaseTestReport;

public class BertReport extends BaseTestReport {
    protected long bitReceivedCount;
    protected long bitErrorCount;
    protected long lossSignalCount;
    protected double lossSyncCont;

    /**
     * The argument order puts the sync-loss value before the signal-loss count, the reverse of the
     * field order.
     */
    public BertReport(long bitReceivedCount, long bitErrorCount, double lossSyncCont, long lossSignalCount) {
        this.bitReceivedCount = bitReceivedCount;
        this.bitErrorCount = bitErrorCount;
        this.lossSignalCount = lossSignalCount;
        this.lossSyncCont = lossSyncCont;
    }

    public long getBitReceivedCount() {
        return bitReceivedCount;
    }

    public long getBitErrorCount() {
        return bitErrorCount;
    }

    public double getLossSyncCont() {
        return lossSyncCont;
    }

    public long getLossSignalCount() {
        return lossSignalCount;
    }

    /**
     * Example: 5 errors over 1,000,000 received bits gives 5e-6. With zero received bits it
     * returns 0 rather than dividing, which would give NaN or infinity.
     */
    public double getBitErrorRatio() {
        double ber = 0;
        long rx_bits = getBitReceivedCount();

        if(rx_bits != 0) {
            ber = getBitErrorCount() / (double) rx_bits;
        }

        return ber;
    }

    @Override
    public String toString() {
        return "[bert] " + super.toString() +
                ", bits " + bitReceivedCount +
                ", err " + bitErrorCount +
                ", lss " + lossSyncCont +
                ", los " + lossSignalCount;
    }
}
