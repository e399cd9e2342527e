/*
 * Checks that EtEthernetHeaderFactory rebuilds headers from JSON that Jackson parses into a plain
 * Map and that is then wrapped in a JsonMap. VLAN tags must come back in order with both id and
 * priority, and EthernetFrameHeader.equals must tell apart headers whose tags differ in order,
 * value or count. The IP test checks that DSCP, ECN and an MPLS TTL come back with their full
 * values.
 */
package taltalor.et.test.network.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.header.IpFrameHeader;
import taltalor.api.et.test.network.header.VlanTag;
import taltalor.util.json.JsonMap;

/**
 * VLAN tags read from the header JSON and compared by EthernetFrameHeader.equals; IP fields and MPLS tags read
 * whole.
 */
public class EtEthernetHeaderFactoryTest
{
    private static final byte[] SRC = {0x00, 0x21, (byte)0xCE, 0x28, 0x00, 0x51};
    private static final byte[] DST = {0x00, 0x21, (byte)0xCE, 0x28, 0x00, 0x52};

    private static EthernetFrameHeader read(String vlans) throws Exception
    {
        // Only the vlan value varies; the MACs match SRC and DST, so the result can be compared
        // with header(...).
        String json = "{\"src\":{\"mac\":\"00:21:ce:28:00:51\"},\"dst\":{\"mac\":\"00:21:ce:28:00:52\"},\"vlan\":" + vlans + "}";
        return EtEthernetHeaderFactory.ethernetHeaderFromMap(new JsonMap(new ObjectMapper().readValue(json, Map.class)));
    }

    private static EthernetFrameHeader header(VlanTag... vlans)
    {
        // Expected header: the same MACs, the given tags in order and an empty MPLS list.
        return new EthernetFrameHeader((short)0x0800, SRC, DST, Arrays.asList(vlans), Collections.emptyList());
    }

    @Test
    public void readsVlanTagsInOrder() throws Exception
    {
        EthernetFrameHeader eth = read("[{\"id\":11,\"priority\":1},{\"id\":22,\"priority\":2}]");
        assertEquals(Arrays.asList(new VlanTag(11, 1), new VlanTag(22, 2)), eth.getVlanTags());
        assertEquals(header(new VlanTag(11, 1), new VlanTag(22, 2)), eth);
        // No "vlan" key gives no tags.
        assertEquals(header(), read("null"));
    }

    @Test
    public void headersWithOtherTagsDiffer() throws Exception
    {
        EthernetFrameHeader eth = read("[{\"id\":11,\"priority\":1},{\"id\":22,\"priority\":2}]");
        // The same two tags in reverse order are not equal, so tag order counts.
        assertNotEquals(header(new VlanTag(22, 2), new VlanTag(11, 1)), eth);
        // Only the priority of the second tag differs.
        assertNotEquals(header(new VlanTag(11, 1), new VlanTag(22, 3)), eth);
        // A missing second tag also breaks equality.
        assertNotEquals(header(new VlanTag(11, 1)), eth);
    }

    @Test
    public void keepsASixBitDscpAndAnMplsTtlAbove127() throws Exception
    {
        String json = "{\"src\":{\"mac\":\"00:21:ce:28:00:51\",\"ip\":\"10.0.0.1\"},\"dst\":{\"mac\":\"00:21:ce:28:00:52\",\"ip\":\"10.0.0.2\"},"
            + "\"mpls\":[{\"label\":16,\"cos\":0,\"ttl\":255}],\"dscp\":46,\"ecn\":1}";
        IpFrameHeader ip = EtEthernetHeaderFactory.ipHeaderFromMap(new JsonMap(new ObjectMapper().readValue(json, Map.class)));
        // 46 needs all six DSCP bits and 255 is above the byte range, so both check that no bits
        // are dropped on reading.
        assertEquals(46, ip.getIpDscp());
        assertEquals(1, ip.getIpEcn());
        assertEquals(255, ip.getMplsTags().get(0).getTimeToLive());
    }
}
