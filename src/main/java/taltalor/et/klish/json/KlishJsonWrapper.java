/*
 * Factory that the Klish list, map and value classes pass to their base classes so nested data is
 * wrapped as Klish types. A null list or map yields an empty wrapper rather than one around null.
 */
package taltalor.et.klish.json;

import java.util.List;
import java.util.Map;

import taltalor.util.json.JsonWrapper;

public class KlishJsonWrapper
  implements JsonWrapper<KlishJsonValue, KlishJsonList, KlishJsonMap>
{
  @Override
  public KlishJsonValue wrapValue(Object value)
  {
    return new KlishJsonValue(value);
  }

  @Override
  public KlishJsonList wrapList(List<Object> list)
  {
    return (list != null)?new KlishJsonList(list):new KlishJsonList();
  }

  @Override
  public KlishJsonMap wrapMap(Map<String, Object> map)
  {
    return (map != null)?new KlishJsonMap(map):new KlishJsonMap();
  }
}
