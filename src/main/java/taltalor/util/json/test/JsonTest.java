/*
 * Console check of JsonMap. It parses a fixed JSON text into a Map with Jackson, wraps the map,
 * and prints each chosen key through every typed getter. It then adds values at dotted paths,
 * removes one, and checks a narrowing conversion to short, exiting with status 1 if that check
 * fails.
 */
package taltalor.util.json.test;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import taltalor.util.json.JsonMap;
import taltalor.util.json.JsonValue;

public class JsonTest {

	/**
	 * The sample covers a string, an integer, a floating zero, an empty string, null, both
	 * booleans and a nested object holding an array.
	 */
	public static final String JSON = "{" +
	  "  \"text\" : \"Some text\"," +
	  "  \"number\" : 10," +
	  "  \"zero\" : 0.0," +
	  "  \"empty\" : \"\"," +
	  "  \"null\" : null," +
	  "  \"true\" : true," +
	  "  \"false\" : false," +
	  "  \"obj\" : {" +
	  "    \"text\" : \"More text\"," +
	  "    \"number\" : 100," +
	  "    \"array\" : [ 0, 1, 2 ,3, 4, 5 ]" +
	  "  }" +
	"}";

	public static void main(String[] args) {

		System.out.println("JSON parse test");

		Map map = null;
		ObjectMapper mapper = new ObjectMapper();

		try {
			// A parse failure is rethrown unchecked, which ends main.
			map = mapper.readValue(JSON, Map.class);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		JsonMap jmap = new JsonMap(map);

		// Keys cover each kind of top-level value, plus dotted keys that match the fields of the
		// nested "obj".
		printKey(jmap, "text");
		printKey(jmap, "number");
		printKey(jmap, "empty");
		printKey(jmap, "null");
		printKey(jmap, "true");
		printKey(jmap, "false");
		printKey(jmap, "obj");
		printKey(jmap, "obj.text");
		printKey(jmap, "obj.number");
		printKey(jmap, "obj.array");

		System.out.println("JsonMap.put() test");

		// The path runs through levels that do not exist in the parsed JSON yet, so the prints
		// that follow show each level after the put.
		jmap.put("obj.one.two.three.a", new JsonValue("10"));

		printKey(jmap, "obj");
		printKey(jmap, "obj.one");
		printKey(jmap, "obj.one.two");
		printKey(jmap, "obj.one.two.three");
		printKey(jmap, "obj.one.two.three.a");

		jmap.put("obj.one.two.three.b", new JsonValue("20"));
		printKey(jmap, "obj.one.two.three.b");

		jmap.put("obj.one.two.three.c", new JsonValue("text"));
		printKey(jmap, "obj.one.two.three.c");

		System.out.println("JsonMap.remove() test");
		printKey(jmap, "obj.one.two.three");
		// The parent is printed before and after removal so the two outputs can be compared.
		jmap.remove("obj.one.two.three.b");
		printKey(jmap, "obj.one.two.three");

		System.out.println("JsonValue number conversion test");
		// 65534 does not fit in a short: 65534 - 65536 = -2. The %04x format adds 2^16 to the
		// negative short and prints fffe.
		jmap.put("testnum", new JsonValue(new Integer(65534)));
		short val = jmap.getAsShort("testnum");
		System.out.printf("%s == 0x%04x", jmap.getAsString("testnum"), val);
		if (val == -2)
			System.out.println(" PASSED");
		else {
			System.out.println(" FAILED");
			// A nonzero exit status marks failure; on success main simply returns.
			System.exit(1);
		}

	}

	/**
	 * Prints one key through every typed getter, so each conversion of the same value can be
	 * compared line by line.
	 */
	public static void printKey(JsonMap jmap, String key) {
		System.out.println("Key: " + key);
		System.out.println(" " + key + " (string): " + jmap.getAsString(key));
		System.out.println(" " + key + " (double): " + jmap.getAsDouble(key));
		System.out.println(" " + key + " (float): " + jmap.getAsFloat(key));
		System.out.println(" " + key + " (long): " + jmap.getAsLong(key));
		System.out.println(" " + key + " (int): " + jmap.getAsInt(key));
		System.out.println(" " + key + " (short): " + jmap.getAsShort(key));
		System.out.println(" " + key + " (byte): " + jmap.getAsByte(key));
		System.out.println(" " + key + " (boolean): " + jmap.getAsBoolean(key));
		System.out.println(" " + key + " (list): " + jmap.getAsList(key));
		System.out.println(" " + key + " (map): " + jmap.getAsMap(key));
		System.out.println();
	}

}
