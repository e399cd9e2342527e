/*
 * Marks a frame-header error in MAC address data, forwarding a message or cause to
 * IncorrectFrameHeaderException.
 */
package taltalor.api.et.test.network.header;

/**
 * Исключение ошибок MAC-адреса в заголовке кадра.
 */
public class IncorrectHeaderMacException extends IncorrectFrameHeaderException
{
    public IncorrectHeaderMacException(String message)
    {
        super(message);
    }

    public IncorrectHeaderMacException(Throwable cause)
    {
        super(cause);
    }
}
