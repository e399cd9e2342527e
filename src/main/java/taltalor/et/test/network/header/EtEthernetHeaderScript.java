/*
 * Turns frame header objects into command lines appended to a KlishttpdScriptBuilder. appendHeader
 * dispatches on the header's runtime type. The UDP writer first appends the IP lines and then the
 * ports, and the IP writer appends its address and diffserv lines before the Ethernet lines. Every
 * method returns the builder it was given, so calls can be chained.
 */
package taltalor.et.test.network.header;

import java.net.InetAddress;
import java.util.List;

import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.header.IpFrameHeader;
import taltalor.api.et.test.network.header.MplsTag;
import taltalor.api.et.test.network.header.UdpFrameHeader;
import taltalor.api.et.test.network.header.VlanTag;
import taltalor.et.klish.KlishttpdScriptBuilder;

public class EtEthernetHeaderScript
{
    public static KlishttpdScriptBuilder appendEthernetHeader(KlishttpdScriptBuilder builder, EthernetFrameHeader eth)
    {
        // A null MAC is sent as "auto". Otherwise six bytes are read, so the array must hold at
        // least six.
        byte[] src = eth.getMacSrc();
        if (src != null)
            builder.append("src mac %02x:%02x:%02x:%02x:%02x:%02x", src[0], src[1], src[2], src[3], src[4], src[5]);
        else
            builder.append("src mac auto");
        
        byte dst[] = eth.getMacDst();
        if (dst != null)
            builder.append("dst mac %02x:%02x:%02x:%02x:%02x:%02x", dst[0], dst[1], dst[2], dst[3], dst[4], dst[5]);
        else
            builder.append("dst mac auto");

        List<VlanTag> vlans = eth.getVlanTags();
        if (vlans != null && vlans.size() > 0)
        {
            // The count line comes first, then an id line and a priority line per tag, numbered
            // from 1. Two tags give "vlan count 2", "vlan 1 id …", "vlan 1 priority …", "vlan 2 id
            // …" and so on. A null or empty list gives "vlan count off".
            builder.append("vlan count %d", vlans.size());
            for (int n = 1; n <= vlans.size(); n++)
            {
                VlanTag vlan = vlans.get(n - 1);
                builder.append("vlan %d id %d", n, vlan.getId());
                builder.append("vlan %d priority %d", n, vlan.getPriority());
            }
        }
        else
        {
            builder.append("vlan count off");
        }
        // When the property is "off" or "false", no MPLS lines are written at all, not even "mpls
        // count off". When it is unset or has any other value, they are written.
        String mplsOption = System.getProperty("et.options.mpls");
        if (mplsOption == null || (!mplsOption.equals("off") && !mplsOption.equals("false")))
        {
            List<MplsTag> mplsList = eth.getMplsTags();
            if (mplsList != null && mplsList.size() > 0)
            {
                builder.append("mpls count %d", mplsList.size());
                for (int n = 1; n <= mplsList.size(); n++)
                {
                    MplsTag mpls = mplsList.get(n - 1);
                    builder.append("mpls %d label %d", n, mpls.getLabel());
                    // The "cos" line carries the tag's traffic class.
                    builder.append("mpls %d cos %d", n, mpls.getTrafficClass());
                    builder.append("mpls %d ttl %d", n, mpls.getTimeToLive());
                }
            }
            else
            {
                builder.append("mpls count off");
            }
        }

        return builder;
    }

    public static KlishttpdScriptBuilder appendIpHeader(KlishttpdScriptBuilder builder, IpFrameHeader ip) 
    {
        InetAddress src = ip.getIpSrc();
        // getHostAddress() gives the bare literal, also for an address that carries a host name,
        // so only the literal is sent.
        if (src != null)
        {
            String s = "?";
            if (src != null)
                s = src.getHostAddress();
            builder.append("src ip %s", s);
        }
        else
        {
            builder.append("src ip auto");
        }

        InetAddress dst = ip.getIpDst();
        if (dst != null)
        {
            String s = "?";
            if (dst != null)
                s = dst.getHostAddress();
            builder.append("dst ip %s", s);
        }
        else
        {
            builder.append("dst ip auto");
        }

        // Diffserv is always sent in prec+tos form with dscp fixed at 0. The tos value is written
        // as a binary string, so 4 becomes "tos 100".
        builder.append("diffserv prec+tos");
        builder.append("dscp 0");
        builder.append("precedence %d", ip.getIpPrecedence());
        builder.append("tos %s", Integer.toString(ip.getIpTos(), 2));

        // The Ethernet lines follow the IP lines in the script.
        return appendEthernetHeader(builder, ip);
    }

    public static KlishttpdScriptBuilder appendUdpHeader(KlishttpdScriptBuilder builder, UdpFrameHeader udp)
    {
        KlishttpdScriptBuilder result = appendIpHeader(builder, udp);
        // The ports are appended after all the IP and Ethernet lines.
        result.append("src udp %d", udp.getUdpSrc());
        result.append("dst udp %d", udp.getUdpDst());
        return result;
    }

    public static KlishttpdScriptBuilder appendHeader(KlishttpdScriptBuilder builder, EthernetFrameHeader header)
    {
        // UdpFrameHeader is tested before IpFrameHeader because a UDP header is also an IP header.
        // Testing in the other order would drop the port lines.
        return
            header instanceof UdpFrameHeader
            ?
            appendUdpHeader(builder, (UdpFrameHeader)header)
            :
            header instanceof IpFrameHeader
            ?
            appendIpHeader(builder, (IpFrameHeader)header)
            :
            appendEthernetHeader(builder, header)
            ;
    }
}
