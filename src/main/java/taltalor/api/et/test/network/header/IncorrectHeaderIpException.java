package taltalor.api.et.test.network.header;

/**
 * Исключение ошибок IP-адреса в данных сетевого тестирования.
 */
public class IncorrectHeaderIpException extends IncorrectFrameHeaderException
{
    /**
     * Extends IncorrectFrameHeaderException, so header-level catch blocks also receive it.
     */
    public IncorrectHeaderIpException(String message)
    {
        super(message);
    }

    public IncorrectHeaderIpException(Throwable cause)
    {
        super(cause);
    }
}
