/*
 * Lists OSI layers 1 to 4, each storing its number.
 */
package taltalor.api.et.test.network.header;

/**
 * Уровни OSI
 */
public enum OsiLayer
{
    PHYSICAL(1),
    DATA_LINK(2),
    NETWORK(3),
    TRANSPORT(4);

    protected int layer;

    OsiLayer(int layer)
    {
        this.layer = layer;
    }

    public int getLayerNumber()
    {
        return layer;
    }

    /**
     * Any value other than 1, 2 or 3, including 0, negatives and 7, maps to TRANSPORT.
     */
    public static OsiLayer fromInt(int layer)
    {
        switch (layer)
        {
            case 1:
                return PHYSICAL;
            case 2:
                return DATA_LINK;
            case 3:
                return NETWORK;
            default:
                return TRANSPORT;
        }
    }
}
