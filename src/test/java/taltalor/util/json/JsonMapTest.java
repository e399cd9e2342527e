/*
 * Checks that the JsonTest program's JSON, parsed by Jackson into plain maps, can be read and
 * changed through JsonMap and JsonList. Keys are dotted paths into nested maps. Missing keys give
 * neutral values. Writes land in the same raw map and list tree that Jackson built, so views read
 * before a write see its result.
 */
package taltalor.util.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import taltalor.et.klish.json.KlishJsonValue;
import taltalor.util.json.test.JsonTest;

/**
 * The JsonTest program's job: JSON parsed by Jackson, read and changed through JsonMap and JsonList.
 */
public class JsonMapTest
{
	private JsonMap jmap;

	@Before
	public void parse() throws Exception
	{
		// Each test parses the text again, so one test's changes never reach another.
		jmap = new JsonMap(new ObjectMapper().readValue(JsonTest.JSON, Map.class));
	}

	@Test
	public void readsDottedPathsAndLists()
	{
		assertEquals("Some text", jmap.getAsString("text"));
		assertEquals("More text", jmap.getAsString("obj.text"));
		assertEquals(100, jmap.getAsInt("obj.number"));
		assertTrue(jmap.getAsBoolean("true"));
		assertFalse(jmap.getAsBoolean("empty"));

		JsonList array = jmap.getAsList("obj.array");
		assertEquals(6, array.size());
		int sum = 0;
		for (JsonValue v : array)
		{
			sum += v.asInt();
		}
		// The six elements add up to 15 once each is read with asInt.
		assertEquals(15, sum);

		// Missing keys and null values: "", 0, an empty list and a null map.
		assertEquals("", jmap.getAsString("null"));
		assertEquals(0, jmap.getAsInt("obj.missing"));
		assertTrue(jmap.getAsList("missing").isEmpty());
		assertNull(jmap.getAsMap("missing"));
	}

	@Test
	public void putAndRemoveFollowDottedPaths()
	{
		// None of one, two or three exists yet, so this put creates each map along the path.
		jmap.put("obj.one.two.three.a", new JsonValue("10"));
		jmap.put("obj.one.two.three.b", new JsonValue("20"));
		assertEquals(10, jmap.getAsInt("obj.one.two.three.a"));
		// The intermediate maps are real maps in the raw tree.
		Map<String,Object> three = jmap.getAsMap("obj").getAsMap("one.two.three").getMap();
		assertEquals(2, three.size());

		// remove returns the removed value, and the map taken from getMap shrinks from 2 to 1
		// entries. This shows that getMap gives the live map and not a copy.
		assertEquals("20", jmap.remove("obj.one.two.three.b").asString());
		assertEquals(1, three.size());
		assertEquals("", jmap.getAsString("obj.one.two.three.b"));
	}

	@Test
	public void putAllCopiesEntriesAndEqualMapsAreEqual()
	{
		JsonMap more = new JsonMap();
		more.put("added", new JsonValue("yes"));
		jmap.putAll(more);
		assertEquals("Some text", jmap.getAsString("text"));
		assertEquals("yes", jmap.getAsString("added"));
		more.put("later", new JsonValue("no"));
		// putAll copies the entries at the time of the call, so a key added to more afterwards
		// does not appear in jmap.
		assertFalse(jmap.containsKey("later"));

		JsonMap copy = new JsonMap();
		copy.putAll(jmap);
		assertTrue(jmap.equals(jmap));
		assertTrue(jmap.equals(copy));
		assertEquals(jmap.hashCode(), copy.hashCode());
	}

	@Test
	public void narrowsNumbersLikeJavaCasts()
	{
		jmap.put("testnum", new JsonValue(Integer.valueOf(65534)));
		// 65534 narrowed like a (short) cast wraps to 65534 - 65536 = -2.
		assertEquals(-2, jmap.getAsShort("testnum"));
		jmap.put("text", new JsonValue("3.5"));
		// The text "3.5" read as an int is truncated to 3, as (int) 3.5 would be.
		assertEquals(3, jmap.getAsInt("text"));
	}

	@Test
	public void klishValueReadsFullAndCompressedIpv6() throws Exception
	{
		for (String text : new String[] { "2001:db8:0:0:0:0:0:1", "2001:db8::1", "fe80::1" })
		{
			// Each form, whether full, compressed in the middle or link-local, must equal the
			// address that InetAddress parses from the same text.
			assertEquals(InetAddress.getByName(text), new KlishJsonValue(text).asIp());
		}
	}

	@Test
	public void listReadsMapsAndWritesRawValues() throws Exception
	{
		JsonMap json = new JsonMap(new ObjectMapper().readValue("{\"results\":{\"x\":[{\"frame\":64},{\"frame\":128}]}}", Map.class));
		JsonList results = json.getAsList("results.x");
		// Index 1 is the second map in the list, whose frame is 128.
		assertEquals(128, results.getAsMap(1).getAsInt("frame"));

		// Writes go through asIs to the raw list inside the map.
		results.add(new JsonValue("new"));
		results.set(0, new JsonValue(Integer.valueOf(7)));
		// Trace: [m64, m128] becomes [m64, m128, "new"] after add, then [7, m128, "new"] after
		// set. remove(1) then returns m128 and leaves [7, "new"].
		assertEquals(128, results.remove(1).asMap().getAsInt("frame"));
		assertEquals(Arrays.asList(7, "new"), json.getAsList("results.x").getList());
	}
}
