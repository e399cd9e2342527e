/*
 * Checked exception raised when response text cannot be turned into the requested type.
 */
package taltalor.et.klish;

public class KlishttpdUnmarshallException extends Exception 
{
  public KlishttpdUnmarshallException(Throwable cause) { super(cause); }

  public KlishttpdUnmarshallException(String message) { super(message); }
}
