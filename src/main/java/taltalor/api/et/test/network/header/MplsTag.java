/*
 * Holds one MPLS label stack entry: label, traffic class, TTL and a bottom-of-stack flag. The
 * constructor rejects values above the limits and starts with the flag cleared; setBottomOfStack
 * changes it, and equals compares all four fields.
 */
package taltalor.api.et.test.network.header;

/**
 * Телекоммуникационная метка MPLS
 */
public class MplsTag
{
    /**
     * Limits follow the field widths: 20 bits give 1048575, 3 bits give 7 and 8 bits give 255,
     * which does not fit a signed byte.
     */
    public static final int MAX_LABEL = (1 << 20) - 1;
    public static final byte MAX_TRAFFIC_CLASS = (1 << 3) - 1;
    public static final short MAX_TTL = (1 << 8) - 1;

    protected int label;
    protected byte trafficClass;
    protected short timeToLive; // TTL 8-битный, хранится в short
    protected boolean bottomOfStack;

    public MplsTag(int label, byte trafficClass, short timeToLive)
    {
        // A label of 1048576, traffic class 8 or TTL 256 throws IllegalArgumentException with no
        // message.
        if (label > MAX_LABEL || trafficClass > MAX_TRAFFIC_CLASS || timeToLive > MAX_TTL)
        {
            throw new IllegalArgumentException();
        }
        this.label = label;
        this.trafficClass = trafficClass;
        this.timeToLive = timeToLive;
        this.bottomOfStack = false;
    }

    public int getLabel()
    {
        return label;
    }

    public byte getTrafficClass()
    {
        return trafficClass;
    }

    public boolean isBottomOfStack()
    {
        return bottomOfStack;
    }

    public void setBottomOfStack(boolean bottom)
    {
        this.bottomOfStack = bottom;
    }

    public short getTimeToLive()
    {
        return timeToLive;
    }

    @Override
    public String toString()
    {
        // Prints traffic class, hex label and TTL, e.g. class 0, label 100 and TTL 64 give
        // "M{0,0x64,64}".
        return String.format("M{%d,0x%x,%d}", getTrafficClass(), getLabel(), getTimeToLive());
    }

    @Override
    public boolean equals(Object o)
    {
        boolean result = false;
        if (o instanceof MplsTag)
        {
            MplsTag mt = (MplsTag)o;
            result = (getLabel() == mt.getLabel()
                && getTrafficClass() == mt.getTrafficClass()
                && getTimeToLive() == mt.getTimeToLive()
                && isBottomOfStack() == mt.isBottomOfStack());
        }
        return result;
    }
}
