/*
 * Sends a two-command script to the URL given as the first argument through a
 * KlishttpdURLConnection: it enters configuration mode, then sets the throughput threshold to 88.
 */
package taltalor.et.klish.test;

import java.net.MalformedURLException;
import java.net.URL;

import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;

public class KlishttpdConnectionTest {
	public static void main(String[] args) throws MalformedURLException, KlishttpdScriptError, KlishttpdScriptExecutionException {
		// args[0] must be present and a well-formed URL, or main throws before any connection
		// exists.
		URL url = new URL(args[0]);
		KlishttpdURLConnection con = new KlishttpdURLConnection(url);
		
		con.getScriptBuilder().enter("configure terminal")
		  					  .append("rfc2544 throughput threshold %d", 88)
		  					  .execute();
	}
}
