package taltalor.api.et.test.network.header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import taltalor.api.et.test.network.IncorrectMacException;

/**
 * Канальный уровень - Ethernet.
 */
public class EthernetFrameHeader extends NetworkFrameHeader
{
    public static final int MAC_LENGTH = 6;

    protected short etherType;
    protected byte[] macSrc; // Может быть null.
    protected byte[] macDst;
    private List<VlanTag> vlanTags;
    private List<MplsTag> mplsTags;

    @Override
    public OsiLayer getLayer()
    {
        return OsiLayer.DATA_LINK;
    }

    public byte[] getMacSrc()
    {
        return macSrc;
    }

    public void setMacSrc(byte[] macSrc)
    {
        this.macSrc = macSrc;
    }

    public byte[] getMacDst()
    {
        return macDst;
    }

    public void setMacDst(byte[] macDst)
    {
        this.macDst = macDst;
    }

    public short getEtherType()
    {
        return etherType;
    }

    public List<VlanTag> getVlanTags()
    {
        return vlanTags;
    }

    public List<MplsTag> getMplsTags()
    {
        return mplsTags;
    }

    /**
     * Конструктор
     * @param etype Идентификатор протокола верхнего уровня в IEEE 802.3 (например, 0x0800 для IP) или размер данных в кадре
     * @param src MAC источника (может быть null)
     * @param dst MAC назначения (может быть null)
     * @param vlan Коллекция метаданных VLAN (может быть null или пустой)
     * @param mpls Коллекция метаданных MPLS (может быть null или пустой)
     */
    public EthernetFrameHeader(short etype, byte[] src, byte[] dst, Collection<VlanTag> vlan, Collection<MplsTag> mpls)
            throws IllegalArgumentException
    {
        this.etherType = etype;
        // A null MAC is allowed. A non-null MAC must be exactly 6 bytes, e.g. a 5-byte src is
        // rejected even when dst is valid.
        if ((src != null && src.length != MAC_LENGTH) || (dst != null && dst.length != MAC_LENGTH))
        {
            throw new IncorrectMacException();
        }
        if (src != null)
        {
            // Copies the caller's array, so later changes to it do not affect this header.
            this.macSrc = new byte[MAC_LENGTH];
            System.arraycopy(src, 0, this.macSrc, 0, MAC_LENGTH);
        } else
        {
            this.macSrc = null;
        }
        if (dst != null)
        {
            this.macDst = new byte[MAC_LENGTH];
            System.arraycopy(dst, 0, this.macDst, 0, MAC_LENGTH);
        } else
        {
            this.macDst = null;
        }
        // A null collection becomes an empty list, so the tag lists are never null after
        // construction.
        this.vlanTags = new ArrayList<>(vlan != null ? vlan.size() : 0);
        if (vlan != null)
        {
            this.vlanTags.addAll(vlan);
        }
        this.mplsTags = new ArrayList<>(mpls != null ? mpls.size() : 0);
        if (mpls != null)
        {
            this.mplsTags.addAll(mpls);
        }
    }

    /**
     * Конструктор
     * Метаданные VLAN и MPLS не учитываются!
     * @param etype Идентификатор протокола верхнего уровня в IEEE 802.3 (например, 0x0800 для IP) или размер данных в кадре
     * @param src MAC источника (может быть null)
     * @param dst MAC назначения (может быть null)
     */
    public EthernetFrameHeader(short etype, byte[] src, byte[] dst)
    {
        // Both tag lists end up empty.
        this(etype, src, dst, null, null);
    }

    /**
     * Копи-конструктор
     */
    public EthernetFrameHeader(EthernetFrameHeader header) throws IllegalArgumentException
    {
        // Runs the full constructor again, so MACs are revalidated and arrays and lists are new.
        // The VlanTag and MplsTag objects themselves are shared with the source header.
        this(header.getEtherType(), header.getMacSrc(), header.getMacDst(),
                header.getVlanTags(), header.getMplsTags());
    }

    @Override
    public String toString()
    {
        byte[] src = getMacSrc();
        byte[] dst = getMacDst();
        // Negative bytes and shorts print as unsigned hex, e.g. EtherType (short)0x86DD prints
        // "86dd". A null MAC prints "?".
        return String.format("E{%04x:%s->%s}", getEtherType(),
                (src != null) ? String.format("%02x:%02x:%02x:%02x:%02x:%02x",
                src[0], src[1], src[2], src[3], src[4], src[5]) : "?",
                (dst != null) ? String.format("%02x:%02x:%02x:%02x:%02x:%02x",
                dst[0], dst[1], dst[2], dst[3], dst[4], dst[5]) : "?");
    }

    @Override
    public boolean equals(Object o)
    {
        boolean result = false;
        if (o instanceof EthernetFrameHeader)
        {
            EthernetFrameHeader h = (EthernetFrameHeader)o;
            // MACs are compared by content. Tag lists are compared element by element, so tag
            // order matters.
            result = (getEtherType() == h.getEtherType()
                    && (getMacSrc() == null ? h.getMacSrc() == null : Arrays.equals(getMacSrc(), h.getMacSrc()))
                    && (getMacDst() == null ? h.getMacDst() == null : Arrays.equals(getMacDst(), h.getMacDst()))
                    && (getVlanTags() == null ? h.getVlanTags() == null : getVlanTags().equals(h.getVlanTags()))
                    && (getMplsTags() == null ? h.getMplsTags() == null : getMplsTags().equals(h.getMplsTags()))
            );
        }
        return result;
    }
}
