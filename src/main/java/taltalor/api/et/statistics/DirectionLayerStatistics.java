/*
 * Holds one direction's layer2 and layer3 counters, stored as given and shown by toString as
 * "Layer{layer2=.., layer3=..}".
 */
package taltalor.api.et.statistics;

public class DirectionLayerStatistics extends DirectionStatistics {
    protected long layer2;
    protected long layer3;

    public long getLayer2() {
        return layer2;
    }

    public long getLayer3() {
        return layer3;
    }

    public DirectionLayerStatistics(long layer2, long layer3) {
        this.layer2 = layer2;
        this.layer3 = layer3;
    }

    @Override
    public String toString() {
        return "Layer{" +
                "layer2=" + layer2 +
                ", layer3=" + layer3 +
                '}';
    }
}
