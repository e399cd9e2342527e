/*
 * Wraps one raw object and converts it on demand to numbers, primitives, a boolean, text, or list
 * and map views built by the shared JsonWrapper. Every accessor starts from the same stored
 * object.
 */
package taltalor.util.json;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractJsonValue<V extends AbstractJsonValue<V,L,M>, L extends AbstractJsonList<V,L,M>, M extends AbstractJsonMap<V,L,M>>
{
	protected JsonWrapper<V,L,M> wrapper;
	protected Object value;

	protected AbstractJsonValue(JsonWrapper<V,L,M> wrapper, Object value)
	{
		this.wrapper = wrapper;
		this.value = value;
	}
	
	public Object getValue()
	{
		return value;
	}

	/**
	 * Numbers pass through, booleans become 1 or 0, and anything else is parsed from its text as a
	 * double, so "12.5" gives 12.5 and "abc" gives 0. Only a null value gives null.
	 */
	public Number asNumber()
	{
		Number value;

		if (this.value != null)
		{
			if (this.value instanceof Number)
			{
				value = (Number)this.value;
			}
			else if (this.value instanceof Boolean)
			{
				value = ((Boolean)this.value).booleanValue() ? new Integer(1) : new Integer(0);
			}
			else
			{
				try
				{
					value = new Double(Double.parseDouble(this.value.toString()));
				}
				catch (Exception e)
				{
					value = new Integer(0);
				}
			}
		}
		else
		{
			value = null;
		}

		return value;
	}

	public double asDouble()
	{
		Number value = asNumber();
		return value != null ? value.doubleValue() : 0;
	}
	public float asFloat()
	{
		Number value = asNumber();
		return value != null ? value.floatValue() : 0;
	}
	/**
	 * Narrowing follows Number, so 3.9 gives 3.
	 */
	public int asInt()
	{
		Number value = asNumber();
		return value != null ? value.intValue() : 0;
	}
  public long asLong()
	{
		Number value = asNumber();
		return value != null ? value.longValue() : 0;
	}
	public short asShort()
	{
		Number value = asNumber();
		return value != null ? value.shortValue() : 0;
	}
	public byte asByte()
	{
		Number value = asNumber();
		return value != null ? value.byteValue() : 0;
	}
	/**
	 * A number counts as true when its intValue is non-zero, so 0.5 is false. Any non-empty text
	 * is true, including "false".
	 */
	public boolean asBoolean()
	{
		return value != null ? (value instanceof Boolean) ? ((Boolean)value).booleanValue()
				: (value instanceof Number) ? ((Number)value).intValue() != 0
				: !value.toString().equals("") : false;
	}
	public String asString()
	{
		return value != null ? value.toString() : null;
	}
	public L asList()
	{
		// A List is wrapped in place, and any other value becomes a one-element list.
		return value != null ? (value instanceof List) ? wrapper.wrapList((List<Object>)value) : wrapper.wrapList(Collections.singletonList(value)) : null;
	}
	public M asMap()
	{
		return value != null ? (value instanceof Map) ? wrapper.wrapMap((Map<String,Object>)value) : wrapper.wrapMap(Collections.singletonMap(value.toString(), value)) : null;
	}
	public Object asIs()
	{
		return value;
	}

	@Override
	public boolean equals(Object o)
	{
		// The raw value is compared with o as given, so a value holding 5 equals Integer 5.
		return value != null ? value.equals(o) : o == null;
	}

	@Override
	public int hashCode()
	{
		return value != null ? value.hashCode() : 0;
	}

	@Override
	public String toString()
	{
		return value != null ? value.toString() : "(null)";
	}
}
