/*
 * Extends an Ethernet header with an IP protocol number, source and destination addresses and a
 * type-of-service byte. The constructor first copies the Ethernet part through the base copy
 * constructor, then checks that the addresses match the EtherType: the IPv4 EtherType needs
 * Inet4Address values and the IPv6 EtherType needs Inet6Address values, while other EtherTypes
 * accept any address. Four getters split the stored byte into bit fields, and toString and equals
 * build on the Ethernet results.
 */
package taltalor.api.et.test.network.header;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

/**
 * Сетевой уровень - IPv4, IPv6.
 */
public class IpFrameHeader extends EthernetFrameHeader
{
    public static final short IP4_ETHER_TYPE = 0x0800;
    /**
     * 0x86DD is above Short.MAX_VALUE, so the cast stores it as a negative short; the equality
     * checks against getEtherType still match because both sides hold the same short.
     */
    public static final short IP6_ETHER_TYPE = (short)0x86DD;

    protected int ipProto;
    protected InetAddress ipSrc; // Может быть null.
    protected InetAddress ipDst;
    protected byte tos;

    @Override
    public OsiLayer getLayer()
    {
        return OsiLayer.NETWORK;
    }

    public int getIpProto()
    {
        return ipProto;
    }

    public InetAddress getIpSrc()
    {
        return ipSrc;
    }

    public void setIpSrc(InetAddress ipSrc)
    {
        this.ipSrc = ipSrc;
    }

    public InetAddress getIpDst()
    {
        return ipDst;
    }

    public void setIpDst(InetAddress ipDst)
    {
        this.ipDst = ipDst;
    }

    /**
     * The bit-field getters read getIpTosValue and mask it: this one keeps bits 0-2, getIpTos bits
     * 3-7, getIpDscp bits 0-5 and getIpEcn bits 6-7; the masks also drop the sign extension of a
     * negative byte, e.g. 0xB8 gives 0, 23, 56 and 2.
     */
    public byte getIpPrecedence()
    {
        byte tos = getIpTosValue();
        return (byte)(tos & 7);
    }

    public byte getIpTos()
    {
        byte tos = getIpTosValue();
        return (byte)((tos >> 3) & 31);
    }

    public byte getIpDscp()
    {
        byte tos = getIpTosValue();
        return (byte)(tos & 63);
    }

    public byte getIpEcn()
    {
        byte tos = getIpTosValue();
        return (byte)((tos >> 6) & 3);
    }

    protected byte getIpTosValue()
    {
        return tos;
    }

    /**
     * Конструктор
     * @param ethernet метаданные IEEE 802.3
     * @param proto Индентификатор протокола (например, 0x11 для UDP)
     * @param src IP источника (может быть null)
     * @param dst IP назначения (может быть null)
     * @param tos описатель типа обслуживания (Precedence, TOS, DSCP, ECN)
     */
    public IpFrameHeader(EthernetFrameHeader ethernet, int proto, InetAddress src, InetAddress dst, byte tos)
            throws IllegalArgumentException
    {
        // A null ethernet argument fails here, since the copy constructor reads its fields.
        super(ethernet);
        // Null addresses pass; only a non-null address of the wrong family is rejected.
        if (getEtherType() == IP4_ETHER_TYPE
                && (src != null && !(src instanceof Inet4Address)
                || (dst != null && !(dst instanceof Inet4Address))))
        {
            throw new IllegalArgumentException("IPv4 address is expected for the given EtherType");
        }
        if (getEtherType() == IP6_ETHER_TYPE
                && (src != null && !(src instanceof Inet6Address)
                || (dst != null && !(dst instanceof Inet6Address))))
        {
            throw new IllegalArgumentException("IPv6 address is expected for the given EtherType");
        }
        this.ipProto = proto;
        this.ipSrc = src;
        this.ipDst = dst;
        this.tos = tos;
    }

    /**
     * Копи-конструктор
     */
    public IpFrameHeader(IpFrameHeader header) throws IllegalArgumentException
    {
        // Passes the source header as its own Ethernet part, so the Ethernet fields and the
        // address check are both redone from the copy.
        this(header, header.getIpProto(), header.getIpSrc(), header.getIpDst(), header.getIpTosValue());
    }

    @Override
    public String toString()
    {
        InetAddress src = getIpSrc();
        InetAddress dst = getIpDst();
        String srcStr = (src != null) ? src.toString() : "?";
        if (srcStr.startsWith("/"))
        { // Убираем ведущий "/" из InetAddress.toString() при пустом имени хоста.
            srcStr = srcStr.substring(1);
        }
        String dstStr = (dst != null) ? dst.toString() : "?";
        if (dstStr.startsWith("/"))
        {
            dstStr = dstStr.substring(1);
        }
        return String.format("I{%s->%s:%s}", srcStr, dstStr, super.toString());
    }

    @Override
    public boolean equals(Object o)
    {
        boolean result = false;
        if (o instanceof IpFrameHeader)
        {
            IpFrameHeader h = (IpFrameHeader)o;
            result = (super.equals(o)
                    && getIpProto() == h.getIpProto()
                    && (getIpSrc() == null ? h.getIpSrc() == null : getIpSrc().equals(h.getIpSrc()))
                    && (getIpDst() == null ? h.getIpDst() == null : getIpDst().equals(h.getIpDst()))
                    && getIpTosValue() == h.getIpTosValue()
            );
        }
        return result;
    }
}
