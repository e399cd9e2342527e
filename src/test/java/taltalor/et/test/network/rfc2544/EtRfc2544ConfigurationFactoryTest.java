/*
 * Checks that framesFromMap turns the frames array into Rfc2544FrameConfig entries in order, with
 * a missing key giving an empty list. It also checks that the const and range configs built from a
 * base frame keep that frame's size and enabled flag, in equality and in toString.
 */
package taltalor.et.test.network.rfc2544;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import taltalor.api.et.test.network.rfc2544.Rfc2544ConstFrameConfig;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameConfig;
import taltalor.api.et.test.network.rfc2544.Rfc2544RangeFrameConfig;
import taltalor.util.json.JsonMap;

/**
 * Frame entries read by framesFromMap, and the base rules the const and range entries build on.
 */
public class EtRfc2544ConfigurationFactoryTest
{
    private static JsonMap json(String text) throws Exception
    {
        return new JsonMap(new ObjectMapper().readValue(text, Map.class));
    }

    @Test
    public void readsFramesInOrder() throws Exception
    {
        JsonMap json = json("{\"frames\":[{\"size\":64,\"enabled\":true},{\"size\":9600,\"enabled\":false}]}");
        assertEquals(Arrays.asList(new Rfc2544FrameConfig(64, true), new Rfc2544FrameConfig(9600, false)),
                EtRfc2544ConfigurationFactory.framesFromMap(json));
        // A map with no frames key gives an empty list, not null.
        assertTrue(EtRfc2544ConfigurationFactory.framesFromMap(json("{}")).isEmpty());
    }

    @Test
    public void derivedFramesKeepBaseEqualityAndText()
    {
        Rfc2544FrameConfig frame = new Rfc2544FrameConfig(64, true);
        assertEquals(new Rfc2544ConstFrameConfig(64, 100, true), new Rfc2544ConstFrameConfig(frame, 100));
        // Only the enabled flag differs, and that alone breaks equality.
        assertNotEquals(new Rfc2544ConstFrameConfig(64, 100, false), new Rfc2544ConstFrameConfig(frame, 100));
        // Only the size differs: 128 here against the base frame's 64.
        assertNotEquals(new Rfc2544RangeFrameConfig(128, true, 100, 10, 10), new Rfc2544RangeFrameConfig(frame, 100, 10, 10));
        // Size first, then the rate as a double; a range also prints its three arguments as
        // 100.0-10.0:10.
        assertEquals("64,100.0", new Rfc2544ConstFrameConfig(frame, 100).toString());
        assertEquals("64,100.0-10.0:10", new Rfc2544RangeFrameConfig(frame, 100, 10, 10).toString());
    }
}
