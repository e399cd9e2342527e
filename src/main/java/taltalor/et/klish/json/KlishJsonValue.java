/*
 * Interprets a raw JSON value as network data. asBytes turns numbers, numeric arrays or
 * colon-separated hex strings into bytes, and asMac and asIp build on it. asIp parses strings only
 * when they look like literal IPv4 or IPv6 addresses, and otherwise builds an address from the
 * value's bytes.
 */
package taltalor.et.klish.json;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.regex.Pattern;

import taltalor.util.json.AbstractJsonValue;

public class KlishJsonValue
  extends AbstractJsonValue<KlishJsonValue, KlishJsonList, KlishJsonMap>
{

  protected static final Pattern MAC_SPLIT = Pattern.compile(":");
  /**
   * Checks only the dotted shape of four groups of one to three digits, not the 0 to 255 range.
   */
  protected static final Pattern IPv4 = Pattern.compile(
    "^[0-9]{1,3}(\\.[0-9]{1,3}){3}$");
  protected static final Pattern IPv6 = Pattern.compile(
    "^[0-9a-fA-F]{0,4}(:[0-9a-fA-F]{0,4}){2,8}$");

  public KlishJsonValue(AbstractJsonValue jsonValue) {this(jsonValue.getValue()); }
  public KlishJsonValue(Object value) {super(new KlishJsonWrapper(), value);}

  public byte [] asMac()
  {
    byte [] bytes = this.asBytes();
    // Six bytes are required, so "00:1a:2b:3c:4d:5e" yields a MAC and "0a:0b" yields null.
    return bytes.length == 6 ? bytes : null;
  }

  public InetAddress asIp()
  {
    InetAddress address = null;
    if(value != null)
    {
      if(value instanceof String)
      {
        String val = (String) value;
        // Strings are matched first so that only address-shaped text reaches getByName.
        if(IPv4.matcher(val).find() || IPv6.matcher(val).find())
        {
         // A string that fails to parse leaves the result null.
         try { address = InetAddress.getByName(val); }
          catch(Exception ignore) {}
        }
      }
      else
      {
        try
        {
          byte [] bytes = this.asBytes();
          // Four bytes are read as IPv4 and sixteen as IPv6.
          if(bytes.length == 4 || bytes.length == 16)
            address = InetAddress.getByAddress(bytes);
          else
          {
            byte [] ip = new byte[4];
            Arrays.fill(ip, (byte) 0);
            for(int i = 0; i < bytes.length && i < ip.length; ++i)
              ip[i] = bytes[i];
            address = InetAddress.getByAddress(ip);
          }
        } catch(Exception ignore) {}
      }
    }
    return address;
  }

  public byte [] asBytes()
  {
    byte [] bytes;
    if(value != null)
    {
      if(value instanceof byte [])
      {
        bytes = (byte []) value;
      }
      else
      if(value instanceof short [])
      {
        short [] shorts = (short []) value;
        bytes = new byte[shorts.length];
        // The narrowing cast keeps only the low 8 bits, so 300 becomes 44 and 255 becomes -1.
        for(int i = 0; i < shorts.length; ++i)
          bytes[i] = (byte) shorts[i];
      }
      else
      if(value instanceof int [])
      {
        int [] ints = (int []) value;
        bytes = new byte[ints.length];
        for(int i = 0; i < ints.length; ++i)
          bytes[i] = (byte) ints[i];
      }
      else
      if(value instanceof long [])
      {
        long [] longs = (long []) value;
        bytes = new byte[longs.length];
        for(int i = 0; i < longs.length; ++i)
          bytes[i] = (byte) longs[i];
      }
      else
      if(value instanceof float [])
      {
        float [] floats = (float []) value;
        bytes = new byte[floats.length];
        // Fractions are truncated before narrowing, so 2.9 becomes 2.
        for(int i = 0; i < floats.length; ++i)
          bytes[i] = (byte) floats[i];
      }
      else
      if(value instanceof double [])
      {
        double [] doubles = (double []) value;
        bytes = new byte[doubles.length];
        for(int i = 0; i < doubles.length; ++i)
          bytes[i] = (byte) doubles[i];
      }
      else
      if(value instanceof Number [])
      {
        Number [] numbers = (Number []) value;
        bytes = new byte[numbers.length];
        for(int i = 0; i < numbers.length; ++i)
          bytes[i] = numbers[i].byteValue();
      }
      else
      if(value instanceof Number)
      {
        Number number = (Number) value;
        // A single number gives a one-byte array.
        bytes = new byte [] { number.byteValue() };
      }
      else
      {
        String val;
        if(value instanceof String)
          val = (String) value;
        else val = value.toString();
        if(!val.equals(""))
        {
          // Each part is read as hex, so "0a:ff" gives {10, -1}; a non-hex part throws
          // NumberFormatException out of this method, and trailing empty parts are dropped, so
          // "0a:" gives {10}.
          String [] strs = MAC_SPLIT.split(val);
          bytes = new byte[strs.length];
          for(int i = 0; i < strs.length; ++i)
            bytes[i] = (byte) Integer.parseInt(strs[i], 16);
        }
        else
          bytes = new byte[0];
      }
    }
    else
      bytes = new byte[0];
    // The result is never null; null and empty values give an empty array.
    return bytes;
  }
}
