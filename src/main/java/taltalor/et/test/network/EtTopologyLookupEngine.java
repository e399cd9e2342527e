/*
 * Asks the device for test topologies matching an optional template and rebuilds them as API
 * topology objects. query first builds a "lookup topology" command, adding filter tokens from the
 * template, then executes it. It turns each entry of the reply's "topologies" list into a
 * template, and validates it by constructing a NetworkTestTopology. Klish failures become
 * EtBackendException.
 */
package taltalor.et.test.network;

import java.util.ArrayList;
import java.util.List;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.network.EthernetTester;
import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.LoopbackDevice;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.NetworkTestTopologyPort;
import taltalor.api.et.test.network.NetworkTestTopologyTemplate;
import taltalor.et.EtBackendException;
import taltalor.et.klish.KlishttpdScriptBuilder;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.klish.KlishttpdUnmarshallException;
import taltalor.et.klish.json.KlishJsonMap;
import taltalor.util.json.JsonList;
import taltalor.util.json.JsonMap;
import taltalor.util.json.JsonValue;

public class EtTopologyLookupEngine {
	protected KlishttpdURLConnection klishCon;
	
	public EtTopologyLookupEngine(KlishttpdURLConnection klishCon) {
		this.klishCon = klishCon;
	}
	
	/**
	 * A null template adds no filters, so the device is asked for every topology.
	 */
	public List<NetworkTestTopology> query(
			NetworkTestTopologyTemplate sampleTopology) throws BackendException {
		KlishttpdScriptBuilder builder = klishCon.getScriptBuilder();
		builder = builder.token("lookup topology");
		
		// Tokens are appended in a fixed order: loopback, ip, from, to. Each is added only when
		// its template field is set, so a template with only a source port sends "lookup topology
		// from <port>".
		if (sampleTopology != null) {
			// Only a LoopbackDevice adds the bare "loopback" token; an EthernetTester remote adds
			// nothing here.
			if (sampleTopology.getRemoteDevice() != null && sampleTopology.getRemoteDevice() instanceof LoopbackDevice)
				builder = builder.token("loopback");
			if (sampleTopology.getRemoteDevice() != null && sampleTopology.getRemoteDevice().getIpAddress() != null)
				builder = builder.token("ip %s", sampleTopology.getRemoteDevice().getIpAddress().getHostAddress());
			if (sampleTopology.getSourcePort() != null)
				builder = builder.token("from %s", sampleTopology.getSourcePort().toLowercaseString());
			if (sampleTopology.getDestinationPort() != null)
				builder = builder.token("to %s", sampleTopology.getDestinationPort().toLowercaseString());
		}
		
		JsonMap resultMap;
		try {
			resultMap = builder.execute().getResultMap();
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError e) {
			throw new EtBackendException(e);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		}
		JsonList jsonTopologies = resultMap.getAsList("topologies");
		List<NetworkTestTopology> topologies = new ArrayList<NetworkTestTopology>(jsonTopologies.size());
		for (JsonValue jsonTopology : jsonTopologies) {
			KlishJsonMap kjsonTopology = new KlishJsonMap(jsonTopology.asMap());
			NetworkTestTopologyTemplate topology = new NetworkTestTopologyTemplate();
			topology.setSourcePort(NetworkTestTopologyPort.fromString(kjsonTopology.getAsString("src")));
			topology.setDestinationPort(NetworkTestTopologyPort.fromString(kjsonTopology.getAsString("dst")));
			// The remote device is chosen from the topology type, not from src and dst directly. A
			// two-way type with a remote gets a LoopbackDevice and a one-way type gets an
			// EthernetTester, both using "remote_ip".
			if (topology.getType().hasRemote()) {
				if (!topology.getType().isOneWay()) {
					topology.setRemoteDevice(new LoopbackDevice(kjsonTopology.getAsIp("remote_ip")));
				} else {
					topology.setRemoteDevice(new EthernetTester(kjsonTopology.getAsIp("remote_ip")));
				}
			}
			try {
				topologies.add(new NetworkTestTopology(topology));
			} catch (InvalidTopologyException e) {
				// One invalid entry aborts the whole query with an unchecked exception instead of
				// being skipped.
				throw new RuntimeException(e);
			}
		}
		
		return topologies;
	}
}
