package taltalor.et.testing;

import java.net.MalformedURLException;
import java.net.URL;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.TestSetupException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.test.network.bert.EtBertController;

public class EtBerTest {
	public static void main(String[] args) throws MalformedURLException, TestSetupException, BackendException, InterruptedException {
		if (args.length < 3) {
			System.out.println("Usage: EtBerTest <backend-URL> <port: a | b> <loopback-IP>");
			System.exit(255);
		}
		
		URL url = new URL(args[0]);
		new EtBertController(new KlishttpdURLConnection(url));
		System.out.printf("Using the backend at %s\n", url.toString());
		
	}

}
