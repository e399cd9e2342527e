/*
 * Generic holder of one receive and one transmit per-direction record, typed by S, so each
 * subclass fixes which counters both sides carry.
 */
package taltalor.api.et.statistics;

public abstract class Statistics<S extends DirectionStatistics> {
    private S rxStats;
    private S txStats;

    public Statistics(S rxStats, S txStats) {
        this.rxStats = rxStats;
        this.txStats = txStats;
    }

    public S getRxStats() {
        return rxStats;
    }

    public S getTxStats() {
        return txStats;
    }

    @Override
    public String toString() {
        String string = "Statistics{";

        // A null side is left out of the output; with both sides null the result is
        // "Statistics{}".
        if (rxStats != null)
            string += "Rx:" + rxStats.toString() + ", ";

        if (txStats != null)
            string += "Tx:" + txStats.toString();

        string += "}";

        return string;
    }
}
