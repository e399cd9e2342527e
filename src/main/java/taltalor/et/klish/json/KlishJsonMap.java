/*
 * JSON map whose values are wrapped as KlishJsonValue, with MAC and IP accessors by key that
 * delegate to the value's asMac and asIp.
 */
package taltalor.et.klish.json;

import java.net.InetAddress;
import java.util.Map;

import taltalor.util.json.AbstractJsonMap;

public class KlishJsonMap
  extends AbstractJsonMap<KlishJsonValue, KlishJsonList, KlishJsonMap>
{
  public KlishJsonMap(AbstractJsonMap jsonMap)
  {
    this(jsonMap.getMap());
  }

  public KlishJsonMap(Map<String, Object> map)
  {
    super(new KlishJsonWrapper(), map);
  }

  public KlishJsonMap() { super(new KlishJsonWrapper()); }

  /**
   * Null unless the value converts to exactly six bytes.
   */
  public byte [] getAsMac(String key) { return this.get(key).asMac(); }

  public InetAddress getAsIp(String key) { return this.get(key).asIp(); }
}
