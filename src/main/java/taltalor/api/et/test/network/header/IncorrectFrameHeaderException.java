/*
 * Serves as the common parent of the frame-header data exceptions, passing either a message or a
 * cause up to NetworkTestSetupException.
 */
package taltalor.api.et.test.network.header;

import taltalor.api.et.test.network.NetworkTestSetupException;

/**
 * Родительский класс исключений некорректных данных заголовка кадра.
 */
public class IncorrectFrameHeaderException extends NetworkTestSetupException
{
    public IncorrectFrameHeaderException(String message)
    {
        super(message);
    }

    public IncorrectFrameHeaderException(Throwable cause)
    {
        super(cause);
    }
}
