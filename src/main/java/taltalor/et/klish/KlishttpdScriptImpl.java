/*
 * Holds one script text bound to a KlishttpdURLConnection and runs it against that endpoint over
 * HTTP. execute posts the script as a single URL-encoded form parameter, turns the status code and
 * the two X-Taltalor-CLI error headers into a KlishttpdScriptError, and stores the response body
 * as text. The result accessors hand that stored text to the connection's parseResult, so they
 * only yield data after a successful execute. reset clears the result and error so the same object
 * can be executed again.
 */
package taltalor.et.klish;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import taltalor.util.json.JsonMap;

public class KlishttpdScriptImpl implements KlishttpdScript
{

  protected KlishttpdURLConnection con;
  protected String script;
  /**
   * Response body, null until an execute reads one and again after reset.
   */
  protected String resultText;
  protected String mediaType;
  /**
   * Null until a response has been received, so it also serves as the isDone flag.
   */
  protected KlishttpdScriptError error;
  /**
   * A negative value such as the initial -1 leaves the HttpURLConnection default in place.
   */
  protected int connectionTimeout;
  protected int readingTimeout;
  protected int debugLevel;

  protected KlishttpdScriptImpl(KlishttpdURLConnection con, String script)
  {
    this.con = con;
    this.script = script;
    this.resultText = null;
    this.mediaType = con.mediaType;
    this.error = null;
    this.connectionTimeout = -1;
    this.readingTimeout = -1;
    // Any non-empty value must be an integer, or parseInt throws NumberFormatException; levels
    // above 1 echo the request and response to stderr.
    String debugLevel = System.getProperty("debug.level");
    if(debugLevel != null && !debugLevel.equals(""))
      this.debugLevel = Integer.parseInt(debugLevel);
    else
      this.debugLevel = 0;
  }

  @Override
  public KlishttpdConnection getConnection()
  {
    return con;
  }

  @Override
  public String getText()
  {
    return script;
  }

  @Override
  public String getDefaultMediaType()
  {
    return mediaType;
  }
  @Override
  public void setDefaultMediaType(String mediaType)
  {
    this.mediaType = mediaType;
  }

  @Override
  public KlishttpdScript execute()
    throws
      KlishttpdScriptError,
      KlishttpdScriptExecutionException
  {
    return this.execute(this.getDefaultMediaType());
  }

  @Override
  @SuppressWarnings("empty-statement")
  public KlishttpdScript execute(String mediaType)
    throws
      KlishttpdScriptError,
      KlishttpdScriptExecutionException
  {
    URL url = con.getURL();
    HttpURLConnection urlCon;
    try
    {
      urlCon = (HttpURLConnection) url.openConnection();
      // Zero is passed through, which HttpURLConnection treats as no timeout.
      if (connectionTimeout >= 0)
        urlCon.setConnectTimeout (connectionTimeout);
      if (readingTimeout    >= 0)
        urlCon.setReadTimeout    (readingTimeout   );
    }
    catch(IOException ioe)
    {
      throw new KlishttpdScriptExecutionException(ioe);
    }
    // Enabling output lets the form body be written and makes HttpURLConnection send a POST.
    urlCon.setDoOutput(true);
    urlCon.setRequestProperty("Accept", mediaType);
    urlCon.setRequestProperty("Content-Type",
      "application/x-www-form-urlencoded");
    if(debugLevel > 1)
    {
      System.err.println("Sending script:");
      System.err.println("--->>---");
      System.err.println(this.script);
      System.err.println();
    }
    // The local copy shadows the field for the rest of the method.
    String script = this.script, data;
    try
    {
      // URLEncoder writes a literal '+' as %2B, so the replace that follows only changes encoded
      // spaces.
      data = URLEncoder.encode(script, "UTF-8");
    } catch(UnsupportedEncodingException uee)
    {
      throw new RuntimeException(uee);
    }
    // spaces are sent as %20 rather than '+'
    data = data.replace("+", "%20");
    // The body is a single pair such as script=show%20version, with the name taken from the
    // connection.
    try(BufferedWriter out = new BufferedWriter(
      new OutputStreamWriter(urlCon.getOutputStream())))
    {
      out.write(con.getRequestParameterName());
      out.write("=");
      out.write(data);
      out.flush();
    }
    catch(IOException ioe)
    {
      throw new KlishttpdScriptExecutionException(ioe);
    }
    int status = 0;
    try
    {
      // Reading the status code completes the request; a transport failure here surfaces as an
      // execution exception.
      status = urlCon.getResponseCode();
    }
    catch(IOException ioe)
    {
      throw new KlishttpdScriptExecutionException(ioe);
    }
    if(debugLevel > 1)
    {
      System.err.print("Response status code: ");
      System.err.println(status);
    }
    // Either header may be absent, in which case the value passed on is null.
    String errCode = urlCon.getHeaderField("X-Taltalor-CLI-Error-Code");
    String errMessage = urlCon.getHeaderField("X-Taltalor-CLI-Error-Text");
    if(debugLevel > 1)
    {
      System.err.print("CLI-Error: ");
      System.err.print(errCode);
      System.err.print(" ");
      System.err.println(errMessage);
    }
    // The status class chooses the factory, so the same header values can be read differently for
    // 2xx and other responses.
    if(status >= 200 && status < 300) // request successful
      error = KlishttpdScriptError.forSuccessfulStatusCode(
        errCode, errMessage);
    else error = KlishttpdScriptError.forUnsuccessfulStatusCode(
        errCode, errMessage);
    // Checked before isOk so this case raises the more specific exception rather than the generic
    // error.
    if(error.getCode().startsWith("CLI010")) // unsupported media type
      throw new KlishttpdUnsupportedMediaTypeException(error.getMessage());
    // The error field stays set even when thrown, so isDone reports true after a failed run.
    if(!error.isOk())
      throw error;
    // The body is decoded with the connection's charset, not the platform default.
    try(BufferedReader in = new BufferedReader(new InputStreamReader(
      urlCon.getInputStream(), con.getMediaCharset())))
    {
      StringBuffer resp = new StringBuffer();
      // Lines are joined without separators, so a body of "a\nb" is stored as "ab".
      for(String line = in.readLine(); line != null; line = in.readLine())
        resp.append(line);
      resultText = resp.toString();
    }
    catch(FileNotFoundException fnfe)
    {
    }
    catch(IOException ioe)
    {
      throw new KlishttpdScriptExecutionException(ioe);
    }
    if(debugLevel > 1)
    {
      System.err.println("Received data:");
      System.err.println("---<<---");
      System.err.println(resultText);
      System.err.println();
    }
    return this;
  }

  @Override
  public boolean isDone()
  {
    // True after any response, successful or not, until reset.
    return error != null;
  }

  @Override
  public void reset()
  {
    resultText = null;
    error = null;
  }

  @Override
  public String getResultText() { return resultText; }

  @Override
  public JsonMap getResultMap()
    throws KlishttpdUnmarshallException
  {
    return getResultMap(getDefaultMediaType());
  }

  @Override
  public JsonMap getResultMap(String mediaType)
    throws KlishttpdUnmarshallException
  {
    // Parsing is delegated to the connection, and a null resultText from an unexecuted script is
    // passed through unchanged.
    return con.parseResult(mediaType, resultText, JsonMap.class);
  }

  @Override
  public <T> T getResult(Class<T> type)
    throws KlishttpdUnmarshallException
  {
    return getResult(this.getDefaultMediaType(), type);
  }

  @Override
  public <T> T getResult(String mediaType, Class<T> type)
    throws KlishttpdUnmarshallException
  {
    return con.parseResult(mediaType, resultText, type);
  }

  @Override
  public KlishttpdScriptError getError() { return error; }

  @Override
  public String toString()
  {
    return this.getText();
  }

  @Override
  public void setConnectionTimeout(int timeout)
  {
    connectionTimeout = timeout;
  }

  @Override
  public void setReadingTimeout(int timeout)
  {
    readingTimeout    = timeout;
  }
}
