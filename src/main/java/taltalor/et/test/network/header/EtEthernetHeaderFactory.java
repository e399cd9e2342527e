/*
 * Builds Ethernet, IP and UDP frame header objects from one flat JSON map whose keys are dotted
 * names such as "src.mac". Each deeper layer first builds the layer below from the same map and
 * then wraps it: udpHeaderFromMap calls ipHeaderFromMap, which calls ethernetHeaderFromMap.
 * fromMap picks how deep to go from an OSI layer. Zero values for the ether type and the IP
 * protocol are replaced with IPv4 and UDP defaults.
 */
package taltalor.et.test.network.header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.header.IpFrameHeader;
import taltalor.api.et.test.network.header.MplsTag;
import taltalor.api.et.test.network.header.OsiLayer;
import taltalor.api.et.test.network.header.UdpFrameHeader;
import taltalor.api.et.test.network.header.VlanTag;
import taltalor.et.klish.json.KlishJsonList;
import taltalor.et.klish.json.KlishJsonMap;
import taltalor.et.klish.json.KlishJsonValue;
import taltalor.util.json.JsonMap;

public class EtEthernetHeaderFactory
{
    public static EthernetFrameHeader ethernetHeaderFromMap(JsonMap jsonHeader)
    {
        KlishJsonMap json = new KlishJsonMap(jsonHeader);
        // Each "vlan" entry is a map with "id" and "priority", and the tags keep the list's order.
        KlishJsonList jsonVlans = json.getAsList("vlan");
        List<VlanTag> vlans = new ArrayList<>(jsonVlans.size());
        Iterator<KlishJsonValue> iterator = jsonVlans.iterator();
        while (iterator.hasNext()) {
            KlishJsonValue jsonVlan = iterator.next();
            vlans.add(new VlanTag(jsonVlan.asMap().getAsShort("id"), jsonVlan.asMap().getAsByte("priority")));
        }
        KlishJsonList jsonMplsList = json.getAsList("mpls");
        List<MplsTag> mplsList = new ArrayList<>(jsonMplsList.size());
        iterator = jsonMplsList.iterator();
        while (iterator.hasNext())
        {
            KlishJsonValue jsonMpls = iterator.next();
            mplsList.add(new MplsTag
            (
                jsonMpls.asMap().getAsInt("label"),
                jsonMpls.asMap().getAsByte("cos"),
                jsonMpls.asMap().getAsShort("ttl")
            ));
        }

        // Only the last MPLS tag gets the bottom-of-stack flag, so with three labels only the
        // third is flagged. An empty list is skipped so that get(-1) is never reached.
        if (!mplsList.isEmpty())
            mplsList.get(mplsList.size() - 1).setBottomOfStack(true);
        
        short etype = json.getAsShort("etype");
        // A zero ether type is replaced with the IPv4 ether type constant.
        if (etype == 0)
            etype = IpFrameHeader.IP4_ETHER_TYPE;

        return new EthernetFrameHeader
        (
            etype,
            json.getAsMac("src.mac"),
            json.getAsMac("dst.mac"),
            vlans,
            mplsList
        );
    }

    public static IpFrameHeader ipHeaderFromMap(JsonMap jsonHeader)
    {
        // The Ethernet part is parsed first from the same map, and the IP header is built around
        // it.
        EthernetFrameHeader eth = ethernetHeaderFromMap(jsonHeader);

        KlishJsonMap json = new KlishJsonMap(jsonHeader);
        int proto = json.getAsInt("proto");
        // A zero protocol falls back to the UDP protocol number.
        if (proto == 0)
            proto = UdpFrameHeader.UDP_PROTO;

        byte tos = 0;
        // "dscp" takes priority over "precedence". If neither key is present, tos stays 0.
        if (json.containsKey("dscp"))
        {
            byte dscp = json.getAsByte("dscp");
            byte ecn = json.getAsByte("ecn");
            // The low 6 bits hold dscp and ecn is shifted into the top 2 bits. For example, dscp
            // 46 (0x2E) with ecn 1 gives 0x2E | 0x40 = 0x6E.
            tos = (byte)((byte)(dscp & 0x3F) | (byte)(ecn << 6));
        }
        else if (json.containsKey("precedence"))
        {
            byte precedence = json.getAsByte("precedence");
            byte ptos = 0;
            try
            {
                // "tos" is a binary string, parsed with radix 2. Text that cannot be parsed, or a
                // value above 127 such as eight ones, leaves ptos at 0.
                ptos = Byte.parseByte(json.getAsString("tos"), 2);
            }
            catch (NumberFormatException numberFormatException) {}
            // The low 3 bits hold the precedence and the tos bits sit above them. For example,
            // precedence 5 with tos "100" (4) gives 5 | 32 = 37.
            tos = (byte)((byte)(precedence & 0x7) | (byte)(ptos << 3));
        }
        
        return new IpFrameHeader
        (
            eth,
            proto,
            json.getAsIp("src.ip"),
            json.getAsIp("dst.ip"),
            tos
        );
    }
    
    public static UdpFrameHeader udpHeaderFromMap(JsonMap jsonHeader)
    {
        IpFrameHeader ip = ipHeaderFromMap(jsonHeader);
        // The ports are read straight from the JsonMap and not through KlishJsonMap.
        return new UdpFrameHeader(ip, jsonHeader.getAsInt("src.udp"), jsonHeader.getAsInt("dst.udp"));
    }

    public static EthernetFrameHeader fromMap(OsiLayer level, JsonMap jsonHeader)
    {
        EthernetFrameHeader header = null;
        // PHYSICAL and DATA_LINK yield a plain Ethernet header and NETWORK yields an IP header.
        // Every other layer yields a UDP header.
        switch (level)
        {
            case PHYSICAL, DATA_LINK -> header = ethernetHeaderFromMap(jsonHeader);
            case NETWORK -> header = ipHeaderFromMap(jsonHeader);
            default -> header = udpHeaderFromMap(jsonHeader);
        }
        return header;
    }
}
