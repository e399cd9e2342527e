/*
 * Factory that the JSON views use to wrap raw objects, lists and maps into one concrete V, L, M
 * family.
 */
package taltalor.util.json;

import java.util.List;
import java.util.Map;

public interface JsonWrapper<V extends AbstractJsonValue<V,L,M>, L extends AbstractJsonList<V,L,M>, M extends AbstractJsonMap<V,L,M>>
{
	public V wrapValue(Object value);
	public L wrapList(List<Object> list);
	public M wrapMap(Map<String,Object> map);
}
