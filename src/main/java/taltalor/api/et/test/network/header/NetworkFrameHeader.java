/*
 * Gives the default physical layer and empty text that header subclasses override.
 */
package taltalor.api.et.test.network.header;

/**
 * Базовый класс метаданных заголовка кадра.
 */
public abstract class NetworkFrameHeader
{
    public OsiLayer getLayer()
    {
        return OsiLayer.PHYSICAL;
    }

    @Override
    public String toString()
    {
        return "";
    }
}
