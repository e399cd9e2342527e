package taltalor.util.json;

import java.util.List;

/**
 * A basic Java implementation of the JSON list.
 */
public class JsonList extends AbstractJsonList<JsonValue,JsonList,JsonMap>
{
	/**
	 * Instantiate a wrapper around the list of the supplied JSON list.
	 */
	public JsonList(AbstractJsonList<?,?,?> jsonList)
	{
		// Wraps whatever the other list's getList returns, under a new BasicJsonWrapper of its
		// own.
		this(jsonList.getList());
	}

	/**
   * Instantiate a wrapper around the supplied list.
   */
	public JsonList(List<Object> list)
	{
		super(new BasicJsonWrapper(), list);
	}

	/**
	 * Instantiate a wrapper around an empty list.
	 */
	public JsonList()
	{
		super(new BasicJsonWrapper());
	}
}
