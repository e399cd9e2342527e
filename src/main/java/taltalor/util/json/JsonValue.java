/*
 * Concrete JSON value bound to BasicJsonWrapper; the copy constructor rewraps the other value's
 * raw object.
 */
package taltalor.util.json;

public class JsonValue extends AbstractJsonValue<JsonValue, JsonList, JsonMap>
{
	public JsonValue(AbstractJsonValue<?,?,?> jsonValue)
	{
		this(jsonValue.getValue());
	}

	public JsonValue(Object value)
	{
		super(new BasicJsonWrapper(), value);
	}
}
