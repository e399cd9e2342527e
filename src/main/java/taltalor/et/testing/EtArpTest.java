/*
 * Command-line check that asks the backend for the MAC address that belongs to an IP address on
 * port a or b. It prints the MAC in colon-separated hex, or a not-found message when the lookup
 * returns null.
 */
package taltalor.et.testing;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;
import taltalor.api.et.network.NetworkLookupController;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.network.EtNetworkLookupController;

public class EtArpTest {
	public static void main(String[] args) throws MalformedURLException, IllegalArgumentException, BackendException, InterruptedException {
		if (args.length < 3) {
			System.out.println("Usage: EtArpTest <backend-URL> <IP-address> <port: a | b>");
			// Exits with status 255 when fewer than three arguments are given.
			System.exit(255);
		}
		
		URL url = new URL(args[0]);
		
		InetAddress ip;
		try {
			ip = InetAddress.getByName(args[1]);
		} catch (UnknownHostException e1) {
			// A host that cannot be resolved stops the program with an unchecked exception.
			throw new RuntimeException(e1);
		}
		
		Port port = Port.fromString(args[2]);

		NetworkLookupController controller = new EtNetworkLookupController(new KlishttpdURLConnection(url));
		System.out.printf("Using the backend at %s\n", url.toString());

		byte[] mac = controller.lookupMacForIp(ip, port);
		if (mac != null) {
			// Formats the first six bytes; for Byte arguments %02X adds 256 to negative values, so
			// the byte -85 prints as AB.
			System.out.printf("MAC: %02X:%02X:%02X:%02X:%02X:%02X\n",
					mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
		}
		else {
			System.out.println("MAC not found.");
		}
	}

}
