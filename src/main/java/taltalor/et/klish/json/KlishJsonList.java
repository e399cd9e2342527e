/*
 * JSON list whose elements are wrapped as KlishJsonValue, with MAC and IP accessors by index that
 * delegate to the element's asMac and asIp.
 */
package taltalor.et.klish.json;

import java.net.InetAddress;
import java.util.List;

import taltalor.util.json.AbstractJsonList;

public class KlishJsonList
  extends AbstractJsonList<KlishJsonValue, KlishJsonList, KlishJsonMap>
{
  public KlishJsonList(AbstractJsonList jsonList)
  {
    this(jsonList.getList());
  }

  public KlishJsonList(List<Object> list)
  {
    super(new KlishJsonWrapper(), list);
  }

  public KlishJsonList() { super(new KlishJsonWrapper()); }

  /**
   * Null unless the element converts to exactly six bytes.
   */
  public byte[] getAsMac(int index)
  {
    return this.get(index).asMac();
  }

  public InetAddress getAsIp(int index)
  {
    return this.get(index).asIp();
  }
}
