/*
 * Thrown by execute when the server reports an unsupported media type.
 */
package taltalor.et.klish;

public class KlishttpdUnsupportedMediaTypeException
  extends KlishttpdScriptExecutionException
{
  public KlishttpdUnsupportedMediaTypeException(String message)
  {
    super(message);
  }
}
