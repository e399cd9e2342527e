/*
 * Holds one direction's error counters (crc, runt and jabber), stored as given by the constructor
 * and read through getters and toString.
 */
package taltalor.api.et.statistics;

public class DirectionErrorStatistics extends DirectionStatistics {
    protected long crc;
    protected long runt;
    protected long jabber;

    public long getCrc() {
        return crc;
    }

    public long getRunt() {
        return runt;
    }

    public long getJabber() {
        return jabber;
    }

    public DirectionErrorStatistics(long crc, long runt, long jabber) {
        this.crc = crc;
        this.runt = runt;
        this.jabber = jabber;
    }

    @Override
    public String toString() {
        // Yields e.g. "Error{crc=2, runt=0, jabber=1}".
        return "Error{" +
                "crc=" + crc +
                ", runt=" + runt +
                ", jabber=" + jabber +
                '}';
    }
}
