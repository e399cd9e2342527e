/*
 * Holds the figures a frame-loss trial reports: an overall loss percentage and separate loss
 * values for the physical, data link, network and transport layers, set in the constructor and
 * read through getters.
 */
package taltalor.api.et.test.network.frameloss;

/**
 * Сообщения о потерях для теста RFC2544 "перегрузка с потерями".
 */
public class LossReport
{
    protected double lossPercent;
    protected double physicalLoss;
    protected double dataLinkLoss;
    protected double networkLoss;
    protected double transportLoss;

    public double getLossPercent()
    {
        return lossPercent;
    }

    public double getPhysicalLoss()
    {
        return physicalLoss;
    }

    public double getDataLinkLoss()
    {
        return dataLinkLoss;
    }

    public double getNetworkLoss()
    {
        return networkLoss;
    }

    public double getTransportLoss()
    {
        return transportLoss;
    }

    /**
     * Arguments are all doubles in the order overall percent, then layers from physical up to
     * transport, so a swapped pair compiles without any error.
     */
    public LossReport(double lossPercent, double physicalLoss, double dataLinkLoss, double networkLoss, double transportLoss)
    {
        this.lossPercent = lossPercent;
        this.physicalLoss = physicalLoss;
        this.dataLinkLoss = dataLinkLoss;
        this.networkLoss = networkLoss;
        this.transportLoss = transportLoss;
    }
}
