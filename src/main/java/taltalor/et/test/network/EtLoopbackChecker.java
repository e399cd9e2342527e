/*
 * Asks the device, through klish scripts, whether a loopback is enabled. One overload identifies
 * the loopback by IP on a given port, the other by MAC address. Both answer from the boolean
 * "enabled" key of the script's result map. Only ports A and B are local and get a query; any
 * other port raises NonlocalPortException. Klish unmarshalling, execution and script errors are
 * all rethrown as EtBackendException.
 */
package taltalor.et.test.network;

import java.net.InetAddress;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.network.IncorrectMacException;
import taltalor.api.et.test.network.NetworkTestTopologyPort;
import taltalor.api.et.test.network.NonlocalPortException;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.et.EtBackendException;
import taltalor.et.klish.KlishttpdScript;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.klish.KlishttpdUnmarshallException;

public class EtLoopbackChecker {
	
	public static boolean checkLoopback(KlishttpdURLConnection con, NetworkTestTopologyPort port, InetAddress loopbackIp) throws BackendException, NonlocalPortException {
		// A and B share one branch; every other port value reaches the default case and throws.
		switch (port) {
		case A: case B:
			try {
				KlishttpdScript script = con.prepareScript("check loopback port %s ip %s",
						port.toLowercaseString(), loopbackIp.getHostAddress()).execute();
				return script.getResultMap().getAsBoolean("enabled");
			} catch (KlishttpdUnmarshallException e) {
				throw new EtBackendException(e);
			} catch (KlishttpdScriptExecutionException e) {
				throw new EtBackendException(e);
			} catch (KlishttpdScriptError err) {
				throw new EtBackendException(err);
			}
		default:
			throw new NonlocalPortException();
		}
	}
	
	public static boolean checkLoopback(KlishttpdURLConnection con, NetworkTestTopologyPort port, byte[] loopbackMac) throws BackendException, NonlocalPortException, IncorrectMacException {
		// The MAC is checked before the port, so a null or wrong-length MAC raises
		// IncorrectMacException even for a non-local port.
		if (loopbackMac == null || loopbackMac.length != EthernetFrameHeader.MAC_LENGTH) throw new IncorrectMacException();
		switch (port) {
		case A: case B:
			try {
				// Each byte is printed as two lowercase hex digits separated by colons. Negative
				// bytes print as their unsigned value, so 0x00, 0x1A, 0xFF, ... becomes
				// "00:1a:ff:...". The port itself is not part of this command.
				KlishttpdScript script = con.prepareScript("check loopback mac %02x:%02x:%02x:%02x:%02x:%02x",
						loopbackMac[0], loopbackMac[1], loopbackMac[2], loopbackMac[3], loopbackMac[4], loopbackMac[5]).execute();
				return script.getResultMap().getAsBoolean("enabled");
			} catch (KlishttpdUnmarshallException e) {
				throw new EtBackendException(e);
			} catch (KlishttpdScriptExecutionException e) {
				throw new EtBackendException(e);
			} catch (KlishttpdScriptError err) {
				throw new EtBackendException(err);
			}
		default:
			throw new NonlocalPortException();
		}
	}
}
