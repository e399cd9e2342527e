/*
 * Holds one direction's frame counts split by addressing type (broadcast, multicast and unicast),
 * stored exactly as passed to the constructor.
 */
package taltalor.api.et.statistics;

public class DirectionFrameTypeStatistics extends DirectionStatistics {
    protected long broadcast;
    protected long multicast;
    protected long unicast;

    public long getBroadcast() {
        return broadcast;
    }

    public long getMulticast() {
        return multicast;
    }

    public long getUnicast() {
        return unicast;
    }

    public DirectionFrameTypeStatistics(long broadcast, long multicast, long unicast) {
        this.broadcast = broadcast;
        this.multicast = multicast;
        this.unicast = unicast;
    }

    @Override
    public String toString() {
        // Yields e.g. "Type{broadcast=1, multicast=2, unicast=30}"; the counts are printed as
        // stored, with no total.
        return "Type{" +
                "broadcast=" + broadcast +
                ", multicast=" + multicast +
                ", unicast=" + unicast +
                '}';
    }
}
