/*
 * Holds one direction's frame and byte totals plus a rate in kbps, set once by the constructor and
 * read through getters.
 */
package taltalor.api.et.statistics;

public class DirectionAggregatedStatistics extends DirectionStatistics {
    protected long frames;
    protected long bytes;
    /**
     * An int, unlike the two long counters; the constructor stores it as given, with no range
     * check.
     */
    protected int kbps;

    public long getFrames() {
        return frames;
    }

    public long getBytes() {
        return bytes;
    }

    public int getKbps() {
        return kbps;
    }

    public DirectionAggregatedStatistics(long frames, long bytes, int kbps) {
        this.frames = frames;
        this.bytes = bytes;
        this.kbps = kbps;
    }

    @Override
    public String toString() {
        // Yields e.g. "Aggregated {frames=10, bytes=640, kbps=5}".
        return "Aggregated {" +
                "frames=" + frames +
                ", bytes=" + bytes +
                ", kbps=" + kbps +
                '}';
    }
}
