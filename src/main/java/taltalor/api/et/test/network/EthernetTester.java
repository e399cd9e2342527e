/*
 * Marks a RemoteDevice as a remote Ethernet tester. NetworkTestTopology requires this class for
 * the A-to-remote and B-to-remote topologies.
 */
package taltalor.api.et.test.network;

import java.net.InetAddress;

public class EthernetTester extends RemoteDevice {

    public EthernetTester(InetAddress ip, byte[] mac) throws IncorrectMacException {
        super(ip, mac);
    }

    public EthernetTester(InetAddress ip) {
        super(ip);
    }

    @Override
    public String toString() {
        return String.format("ET{%s}", super.toString());
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another EthernetTester that RemoteDevice.equals accepts, so never to a
        // LoopbackDevice.
        return (o instanceof EthernetTester) ? super.equals(o) : false;
    }
}
