package taltalor.util.json;

import java.util.Map;

public class JsonMap extends AbstractJsonMap<JsonValue, JsonList, JsonMap>
{
	/**
	 * Instantiate a wrapper around the map of the supplied JSON map.
	 */
	public JsonMap(AbstractJsonMap<?,?,?> jsonMap)
	{
		// Shares the other object's backing map, so changes made through either one show in both.
		this(jsonMap.getMap());
	}

	/**
   * Instantiate a wrapper around the supplied map.
   */
	public JsonMap(Map<String,Object> map)
	{
		super(new BasicJsonWrapper(), map);
	}

	/**
   * Instantiate a wrapper around an empty HashMap.
   */
	public JsonMap()
	{
		super(new BasicJsonWrapper());
	}
}
