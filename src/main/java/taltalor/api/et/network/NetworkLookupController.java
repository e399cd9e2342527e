/*
 * Resolves an IP address reached through a given port to its MAC bytes.
 */
package taltalor.api.et.network;

import java.net.InetAddress;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;

public interface NetworkLookupController {
    public byte[] lookupMacForIp(InetAddress ipAddr, Port port) throws BackendException;
}
