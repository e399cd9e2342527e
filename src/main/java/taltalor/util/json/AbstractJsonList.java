package taltalor.util.json;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * List view over a raw List<Object>. Values are wrapped on read, nulls included, and unwrapped
 * with asIs on write.
 */
public abstract class AbstractJsonList<V extends AbstractJsonValue<V,L,M>, L extends AbstractJsonList<V,L,M>, M extends AbstractJsonMap<V,L,M>> extends AbstractList<V>
{
	protected JsonWrapper<V,L,M> wrapper;
	protected List<Object> list;

	protected AbstractJsonList(JsonWrapper<V,L,M> wrapper, List<Object> list)
	{
		this.wrapper = wrapper;
		this.list = list;
	}

	public AbstractJsonList(JsonWrapper<V,L,M> wrapper)
	{
		this(wrapper, new ArrayList<Object>());
	}

	public List<Object> getList()
	{
		return list;
	}

	/**
	 * Null for a null element; a scalar becomes a one-entry map, as in AbstractJsonValue.asMap.
	 */
	public M getAsMap(int index)
	{
		return get(index).asMap();
	}

	@Override
	public V get(int index)
	{
		return wrapper.wrapValue(list.get(index));
	}

	@Override
	public int size()
	{
		return list.size();
	}

	@Override
	public V set(int index, V value)
	{
		return wrapper.wrapValue(list.set(index, value != null ? value.asIs() : null));
	}

	@Override
	public void add(int index, V value)
	{
		list.add(index, value != null ? value.asIs() : null);
	}

	@Override
	public V remove(int index)
	{
		return wrapper.wrapValue(list.remove(index));
	}
}
