/*
 * Describes a klishttpd endpoint by URL, default media type, form parameter name, response charset
 * and a shared Jackson mapper, and creates scripts bound to it. Scripts read these settings back
 * while executing and call parseResult to turn response text into a JsonMap or any
 * Jackson-mappable type.
 */
package taltalor.et.klish;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;
import java.nio.charset.Charset;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;

import taltalor.util.json.JsonMap;

public class KlishttpdURLConnection implements KlishttpdConnection
{

  protected URL url;
  protected String mediaType;
  protected String requestParamName;
  protected Charset mediaCharset;
  protected ObjectMapper jsonMapper;

  public KlishttpdURLConnection(URL url)
  {
    // Defaults to application/json, the only type parseResult accepts.
    this(url, "application/json");
  }

  public KlishttpdURLConnection(URL url, String mediaType)
  {
    this.url = url;
    this.mediaType = mediaType;
    this.requestParamName = "script";
    this.mediaCharset = Charset.forName("UTF-8");
    this.jsonMapper = new ObjectMapper();
  }

  @Override
  public KlishttpdScript prepareScript(String script, Object... args)
    throws IllegalFormatException
  {
    // Locale.ROOT keeps formatting stable, so "%.1f" with 1.5 gives "1.5" under any default
    // locale; a literal percent sign in the script must be written as %%.
    return new KlishttpdScriptImpl(this, String.format(Locale.ROOT, script, args));
  }

  @Override
  public KlishttpdScriptBuilder getScriptBuilder()
  {
    return new KlishttpdScriptBuilderImpl(this);
  }

  @Override
  public void close() {}

  @Override
  public String getDefaultMediaType() {return mediaType;}

  public URL getURL() { return url; }

  public String getRequestParameterName() { return requestParamName; }

  public void setRequestParameterName(String paramName)
  {
    this.requestParamName = paramName;
  }

  public Charset getMediaCharset() { return mediaCharset; }

  public void setMediaCharset(Charset mediaCharset)
  {
    this.mediaCharset = mediaCharset;
  }

  public ObjectMapper getJsonMapper() { return jsonMapper; }

  @SuppressWarnings("unchecked")
  public <T> T parseResult(String mediaType, String resultText, Class<T> valueType)
    throws KlishttpdUnmarshallException
  {
    // The comparison is exact, so "application/json; charset=UTF-8" is rejected too.
    if(!mediaType.equals("application/json"))
      throw new KlishttpdUnmarshallException("Media type '" +
        mediaType + "' is not supported yet");
    ObjectMapper mapper = this.getJsonMapper();
    try
    {
      Object o;
      // JsonMap is built from a raw map, so Jackson reads a plain Map first and the result is then
      // wrapped.
      if(JsonMap.class.equals(valueType))
      {
        Map<String, Object> map =
          (Map<String, Object>) mapper.readValue(resultText, Map.class);
        o = valueType.cast(new JsonMap(map));
      }
      else
        o = mapper.readValue(resultText, valueType);
      return (T) o;
    }
    catch(Exception e)
    {
      // Mapping and cast failures all reach callers as this one checked type.
      throw new KlishttpdUnmarshallException(e);
    }
  }
}
