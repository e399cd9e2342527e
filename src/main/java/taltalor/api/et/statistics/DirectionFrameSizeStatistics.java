/*
 * Holds one direction's histogram of frame counts by size, one long per SizeBucket, in a single
 * array indexed by the enum's ordinal. The constructor checks only the array's length, and every
 * named getter and getBucket read slots by ordinal, so the caller must fill the array in enum
 * order.
 */
package taltalor.api.et.statistics;

public class DirectionFrameSizeStatistics extends DirectionStatistics {

    /**
     * Declaration order fixes each bucket's array index: LESS_64 is slot 0 and MORE_1518 slot 7;
     * reordering or adding constants shifts the indexes and the required array length.
     */
    public enum SizeBucket {
        LESS_64,
        EQUAL_64,
        BETWEEN_65_127,
        BETWEEN_128_255,
        BETWEEN_256_511,
        BETWEEN_512_1023,
        BETWEEN_1024_1518,
        MORE_1518
    }

    private long less64;
    private long equal64;
    private long between65_127;
    private long between128_255;
    private long between256_511;
    private long between512_1023;
    private long between1024_1518;
    private long more1518;

    private long[] buckets;


    /**
     * Returns the array held by this object, the same one passed to the constructor.
     */
    public long[] getBuckets() {
        return buckets;
    }

    public long getBucket(SizeBucket bucket) {
        return buckets[bucket.ordinal()];
    }


    public long getLess64() {
        return buckets[SizeBucket.LESS_64.ordinal()];
    }

    public long getEqual64() {
        return buckets[SizeBucket.EQUAL_64.ordinal()];
    }

    public long getBetween65_127() {
        return buckets[SizeBucket.BETWEEN_65_127.ordinal()];
    }

    public long getBetween128_255() {
        return buckets[SizeBucket.BETWEEN_128_255.ordinal()];
    }

    public long getBetween256_511() {
        return buckets[SizeBucket.BETWEEN_256_511.ordinal()];
    }

    public long getBetween512_1023() {
        return buckets[SizeBucket.BETWEEN_512_1023.ordinal()];
    }

    public long getBetween1024_1518() {
        return buckets[SizeBucket.BETWEEN_1024_1518.ordinal()];
    }

    public long getMore1518() {
        return buckets[SizeBucket.MORE_1518.ordinal()];
    }


    public DirectionFrameSizeStatistics(long[] buckets) {
        // A null array throws NullPointerException here; with eight constants, an array of seven
        // or nine entries throws IllegalArgumentException.
        if (buckets.length != SizeBucket.values().length) {
            throw new IllegalArgumentException("Wrong size of buckets");
        }
        this.buckets = buckets;
    }

    @Override
    public String toString() {
        String string = "Size{";
        boolean first = true;
        for (SizeBucket s : SizeBucket.values()) {
            // Prints the enum constant names, e.g. "Size{LESS_64=0, EQUAL_64=5, ...}".
            string += (first ? "" : ", ") + s.toString() + "=" + getBucket(s);
            first = false;
        }
        string += "}";
        return string;
    }
}
