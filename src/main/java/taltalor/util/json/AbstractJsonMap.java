/*
 * Presents a raw Map<String,Object> as a Map<String,V>: reads wrap stored objects through the
 * JsonWrapper, and writes store the raw object from asIs. The get, put and remove methods treat a
 * dotted key such as "a.b" as a path into nested maps. The backing map is held as given, so
 * changes made through this view, through getMap or through nested views all reach the same
 * objects.
 */
package taltalor.util.json;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractJsonMap<V extends AbstractJsonValue<V,L,M>, L extends AbstractJsonList<V,L,M>, M extends AbstractJsonMap<V,L,M>> implements Map<String,V>
{
	/**
	 * Group 1 is the text before the first dot and group 3 is everything after it; a key starting
	 * with a dot does not match.
	 */
	protected static final Pattern FIRST_REST_KEYS = Pattern.compile("^([^.]+)(\\.(.*))?$");

	protected JsonWrapper<V,L,M> wrapper;
	protected Map<String,Object> map;

	protected AbstractJsonMap(JsonWrapper<V,L,M> wrapper, Map<String,Object> map)
	{
		this.wrapper = wrapper;
		this.map = map;
	}

	public AbstractJsonMap(JsonWrapper<V,L,M> wrapper)
	{
		this(wrapper, new HashMap<String,Object>());
	}

	public Map<String,Object> getMap()
	{
		return map;
	}

	/**
	 * A missing key gives null here and in getAsMap, zero or false for primitives, an empty string
	 * for getAsString, and a list from wrapList(null) for getAsList.
	 */
	public Number getAsNumber(Object key)
	{
		V v = get(key);
		return v != null ? v.asNumber() : null;
	}
	public double getAsDouble(Object key)
	{
		V v = get(key);
		return v != null ? v.asDouble() : 0;
	}
	public float getAsFloat(Object key)
	{
		V v = get(key);
		return v != null ? v.asFloat() : 0;
	}
	public int getAsInt(Object key)
	{
		V v = get(key);
		return v != null ? v.asInt() : 0;
	}
  public long getAsLong(Object key)
	{
		V v = get(key);
		return v != null ? v.asLong() : 0;
	}
	public short getAsShort(Object key)
	{
		V v = get(key);
		return v != null ? v.asShort() : 0;
	}
	public byte getAsByte(Object key)
	{
		V v = get(key);
		return v != null ? v.asByte() : 0;
	}
	public boolean getAsBoolean(Object key)
	{
		V v = get(key);
		return v != null ? v.asBoolean() : false;
	}
	public String getAsString(Object key)
	{
		V v = get(key);
		return v != null ? get(key).asString() : "";
	}
	public L getAsList(Object key)
	{
		V v = get(key);
		return v != null ? v.asList() : wrapper.wrapList(null);
	}
	public M getAsMap(Object key)
	{
		V v = get(key);
		return v != null ? v.asMap() : null;
	}

	@Override
	public int size()
	{
		return map.size();
	}

	@Override
	public boolean isEmpty()
	{
		return map.isEmpty();
	}

	/**
	 * Unlike get, this tests the literal key, so "a.b" is not resolved into a nested map.
	 */
	@Override
	public boolean containsKey(Object key)
	{
		return map.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value)
	{
		return map.containsValue(value);
	}

	/**
	 * Splits a key at its first dot: "a.b.c" gives {"a", "b.c"}, and "a." gives {"a", null}
	 * because an empty rest becomes null. ".x" fails the pattern and gives {".x", null}, and a
	 * null key gives null.
	 */
	protected String[] firstRestKeys(String key)
	{
		String[] s;

		if (key != null)
		{
			Matcher m = FIRST_REST_KEYS.matcher(key);
			if (m.find())
			{
				String first, rest;
				first = m.group(1);
				rest = m.group(3);
				if ("".equals(rest))
				{
					rest = null;
				}

				s = new String[] { first, rest };
			}
			else
			{
				s = new String[] { key, null };
			}
		}
		else
		{
			s = null;
		}

		return s;
	}

	@Override
	public V get(Object key)
	{
		V value = null;

		if (key != null)
		{
			String[] fr = firstRestKeys(key.toString());

			if (fr[1] != null)
			{
				// If the first segment is absent this yields null. A non-map value is wrapped as a
				// single-entry map keyed by its text, so with {"a": 5} the key "a.5" returns 5.
				M v = wrapper.wrapValue(map.get(fr[0])).asMap();
				if (v != null)
				{
					value = v.get(fr[1]);
				}
			}
			else
			{
				Object v = map.get(fr[0]);
				if (v != null)
				{
					value = wrapper.wrapValue(v);
				}
			}
		}

		return value;
	}

	@Override
	public V put(String key, V value)
	{
		if (key != null)
		{
			String[] fr = firstRestKeys(key.toString());

			// A missing or null first segment gets a fresh nested map, and the rest of the key is
			// then put into it recursively. The returned value is the previous one, wrapped, or
			// null.
			if (fr[1] != null)
			{
				M v = wrapper.wrapValue(map.get(fr[0])).asMap();
				if (v == null)
				{
					v = wrapper.wrapMap(null);
					// The new map's raw map goes into this map, so writes through v land in the
					// parent.
					map.put(fr[0], v.map);
				}
				value = v.put(fr[1], value);
			}
			else
			{
				// Only raw objects are stored, which keeps wrappers out of the backing map.
				Object old = map.put(fr[0], (value != null) ? value.asIs() : null);
				value = (old != null) ? wrapper.wrapValue(old) : null;
			}
		}
		else
		{
			value = null;
		}

		return value;
	}

	@Override
	public V remove(Object key)
	{
		V value = null;

		if (key != null)
		{
			String[] fr = firstRestKeys(key.toString());

			if (fr[1] != null)
			{
				M v = wrapper.wrapValue(map.get(fr[0])).asMap();
				if (v != null)
				{
					value = v.remove(fr[1]);
				}
			}
			else
			{
				Object v = map.remove(fr[0]);
				if (v != null)
				{
					value = wrapper.wrapValue(v);
				}
			}
		}

		return value;
	}

	@Override
	public void putAll(Map<? extends String,? extends V> m)
	{
		// Keys are copied literally here, dots included, and another JSON map's raw objects are
		// copied without rewrapping.
		if (m instanceof AbstractJsonMap)
		{
			map.putAll(((AbstractJsonMap<?,?,?>)m).map);
		}
		else
		{
			for (Map.Entry<? extends String,? extends V> e : m.entrySet())
			{
				V v = e.getValue();
				if (v != null)
				{
					map.put(e.getKey(), v.asIs());
				}
				else
				{
					map.put(e.getKey(), null);
				}
			}
		}
	}

	@Override
	public void clear()
	{
		map.clear();
	}

	@Override
	public Set<String> keySet()
	{
		return map.keySet();
	}

	@Override
	public Collection<V> values()
	{
		// The values are copied, so changing the returned list leaves this map unchanged.
		ArrayList<Object> list = new ArrayList<Object>(map.values());

		return wrapper.wrapList(list);
	}

	@Override
	public Set<Map.Entry<String,V>> entrySet()
	{
		// Returns a snapshot of immutable entries, in which a null stored value appears as a
		// wrapped null rather than null.
		HashSet<Map.Entry<String,V>> hset = new HashSet<Map.Entry<String,V>>();

		for (Map.Entry<String,Object> e : map.entrySet())
		{
			hset.add(new AbstractMap.SimpleImmutableEntry<String,V>(e.getKey(), wrapper.wrapValue(e.getValue())));
		}

		return hset;
	}

  @Override
	public boolean equals(Object o)
	{
		// Raw maps are compared, so this equals a plain Map with the same raw contents, and
		// hashCode matches that map's hash.
		return map.equals((o instanceof AbstractJsonMap) ? ((AbstractJsonMap<?,?,?>)o).map : o);
	}

	@Override
  public int hashCode()
	{
		return map.hashCode();
	}

	@Override
	public String toString()
	{
		return map != null ? map.toString() : "(null)";
	}
}
