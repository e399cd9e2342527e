/*
 * Binds the generic JSON classes to JsonValue, JsonList and JsonMap. A null list or map yields one
 * built by the no-argument constructor, which for maps is an empty HashMap.
 */
package taltalor.util.json;

import java.util.List;
import java.util.Map;

public class BasicJsonWrapper implements JsonWrapper<JsonValue, JsonList, JsonMap>
{
	@Override
	public JsonValue wrapValue(Object value)
	{
		return new JsonValue(value);
	}

	@Override
	public JsonList wrapList(List<Object> list)
	{
		return (list != null) ? new JsonList(list) : new JsonList();
	}

	@Override
	public JsonMap wrapMap(Map<String,Object> map)
	{
		return (map != null) ? new JsonMap(map) : new JsonMap();
	}
}
