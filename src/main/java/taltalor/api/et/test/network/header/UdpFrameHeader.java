/*
 * Adds UDP source and destination ports on top of an IP header, which is copied and revalidated
 * first; toString and equals extend the IP versions.
 */
package taltalor.api.et.test.network.header;

/**
 * Транспортный уровень - UDP.
 */
public class UdpFrameHeader extends IpFrameHeader
{
    public static final int MAX_UDP_PORT = (1 << 16) - 1;
    public static final int UDP_PROTO = 0x11;

    protected int udpSrc;
    protected int udpDst;

    @Override
    public OsiLayer getLayer()
    {
        return OsiLayer.TRANSPORT;
    }

    public int getUdpSrc()
    {
        return udpSrc;
    }

    public int getUdpDst()
    {
        return udpDst;
    }

    /**
     * Конструктор по заголовку IP
     */
    public UdpFrameHeader(IpFrameHeader ipHeader, int srcPort, int dstPort) throws IllegalArgumentException
    {
        super(ipHeader);
        // The copied IP header must carry protocol 0x11, so any other protocol number is rejected
        // before the ports are checked.
        if (getIpProto() != UDP_PROTO)
        {
            throw new IllegalArgumentException("UDP protocol number expected");
        }
        // Both ports must lie in 0 to 65535 inclusive, e.g. 65536 or -1 throws.
        if (!(srcPort >= 0 && srcPort <= MAX_UDP_PORT && dstPort >= 0 && dstPort <= MAX_UDP_PORT))
        {
            throw new IllegalArgumentException("Illegal UDP port number");
        }
        this.udpSrc = srcPort;
        this.udpDst = dstPort;
    }

    @Override
    public String toString()
    {
        // Ports come first, e.g. ports 5000 and 6000 give "U{5000->6000:I{...}}".
        return String.format("U{%d->%d:%s}", getUdpSrc(), getUdpDst(), super.toString());
    }

    @Override
    public boolean equals(Object o)
    {
        boolean result = false;
        if (o instanceof UdpFrameHeader)
        {
            UdpFrameHeader h = (UdpFrameHeader)o;
            result = (super.equals(o)
                    && getUdpSrc() == h.getUdpSrc()
                    && getUdpDst() == h.getUdpDst()
            );
        }
        return result;
    }
}
