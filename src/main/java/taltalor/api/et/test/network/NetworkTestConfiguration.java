/*
 * Extends a test configuration with a topology and a frame header of type H, both of which can be
 * replaced after construction. toString puts the base configuration text in front of the topology.
 * equals first runs TestConfiguration.equals, then adds null-safe topology and header comparison.
 */
package taltalor.api.et.test.network;

import taltalor.api.et.test.TestConfiguration;
import taltalor.api.et.test.network.header.NetworkFrameHeader;

public class NetworkTestConfiguration<H extends NetworkFrameHeader> extends TestConfiguration {
    protected NetworkTestTopology topology;
    protected H header;

    public NetworkTestConfiguration(NetworkTestTopology topology, H header) {
        this.topology = topology;
        this.header = header;
    }

    public H getHeader() { return this.header; }
    public void setHeader(H header) { this.header = header; }
    public NetworkTestTopology getTestTopology() { return this.topology; }
    public void setTestTopology(NetworkTestTopology topology) { this.topology = topology; }

    @Override
    public String toString() {
        NetworkTestTopology top = getTestTopology();
        // A null topology prints as T{}.
        String topStr = String.format("T{%s}", (top != null) ? top.toString() : "");

        String baseStr = super.toString();
        // When the base text is empty only the topology part is returned, such as T{A->B};
        // otherwise the result reads "base, T{A->B}".
        if (!baseStr.equals(""))
            topStr = String.format("%s, %s", baseStr, topStr);
        
        return topStr;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // Any NetworkTestConfiguration can match whatever its header type H. Base fields are
        // checked first, then topology and header, where null equals only null.
        if (o instanceof NetworkTestConfiguration) {
            NetworkTestConfiguration c = (NetworkTestConfiguration) o;
            if (super.equals(o)) {
                if (
                        ((getTestTopology() == null) ?
                                (c.getTestTopology() == null) :
                                getTestTopology().equals(c.getTestTopology()))
                        &&
                        ((getHeader() == null) ?
                                (c.getHeader() == null) :
                                getHeader().equals(c.getHeader()))
                ) result = true;
            }
        }

        return result;
    }
}
