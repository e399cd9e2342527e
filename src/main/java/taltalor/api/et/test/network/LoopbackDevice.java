/*
 * Marks a RemoteDevice as a loopback device. NetworkTestTopology requires this class for the A<->A
 * and B<->B topologies.
 */
package taltalor.api.et.test.network;

import java.net.InetAddress;

public class LoopbackDevice extends RemoteDevice {

    public LoopbackDevice(InetAddress ip, byte[] mac) throws IncorrectMacException {
        super(ip, mac);
    }

    public LoopbackDevice(InetAddress ip) {
        super(ip);
    }

    @Override
    public String toString() {
        return String.format("LB{%s}", super.toString());
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another LoopbackDevice that RemoteDevice.equals accepts, so never to an
        // EthernetTester.
        return (o instanceof LoopbackDevice) ? super.equals(o) : false;
    }
}
