/*
 * Signals that a frame header belongs to the wrong OSI layer, carrying a message or a cause to the
 * parent.
 */
package taltalor.api.et.test.network.header;

/**
 * Исключение несоответствия уровня OSI заголовка кадра.
 */
public class IncorrectFrameLayerException extends IncorrectFrameHeaderException
{
    public IncorrectFrameLayerException(String message)
    {
        super(message);
    }

    public IncorrectFrameLayerException(Throwable cause)
    {
        super(cause);
    }
}
