package taltalor.api.et.test.network.header;

/**
 * VLAN tag (IEEE 802.1Q): VLAN id and priority
 */
public class VlanTag
{
    protected int id;
    protected int priority;

    /**
     * Takes ints, so both (int, int) and (short, byte) callers compile.
     */
    public VlanTag(int id, int priority)
    {
        this.id = id;
        this.priority = priority;
    }

    public int getId()
    {
        return id;
    }

    public int getPriority()
    {
        return priority;
    }

    @Override
    public String toString()
    {
        // Prints priority, then id, as they sit in the tag; id 11, priority 1 gives "V{1,11}".
        return String.format("V{%d,%d}", getPriority(), getId());
    }

    @Override
    public boolean equals(Object o)
    {
        boolean result = false;
        if (o instanceof VlanTag)
        {
            VlanTag vt = (VlanTag)o;
            result = (getId() == vt.getId() && getPriority() == vt.getPriority());
        }
        return result;
    }
}
