/*
 * Converts topologies between the device's JSON form and the API topology type. fromMap reads the
 * "tx" and "rx" ports and, when the layout needs one, a remote device built from "remote_ip". The
 * header overload then fills in that device's MAC from an Ethernet frame header. appendTopology
 * goes the other way, writing a topology as "topology ..." lines into a klish script builder.
 */
package taltalor.et.test.network;

import java.net.InetAddress;

import taltalor.api.et.test.network.EthernetTester;
import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.LoopbackDevice;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.NetworkTestTopologyPort;
import taltalor.api.et.test.network.RemoteDevice;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.et.klish.KlishttpdScriptBuilder;
import taltalor.et.klish.json.KlishJsonMap;
import taltalor.util.json.JsonMap;

public class EtNetworkTestTopology extends NetworkTestTopology {

	public EtNetworkTestTopology(NetworkTestTopologyPort src,
			NetworkTestTopologyPort dst, RemoteDevice remote)
			throws InvalidTopologyException {
		super(src, dst, remote);
	}
	
	/**
	 * The returned object is a plain NetworkTestTopology, not this subclass, and any remote device
	 * still has a null MAC.
	 */
	public static NetworkTestTopology fromMap(JsonMap json) throws InvalidTopologyException {
		NetworkTestTopologyPort src = NetworkTestTopologyPort.fromString(json.getAsString("tx"));
		NetworkTestTopologyPort dst = NetworkTestTopologyPort.fromString(json.getAsString("rx"));
		RemoteDevice device = null;
		// A remote device exists only when tx equals rx (looped back) or tx or rx is the remote
		// tester. Its MAC is left null here.
		if (src.equals(dst) || src.equals(NetworkTestTopologyPort.REMOTE_TESTER) || dst.equals(NetworkTestTopologyPort.REMOTE_TESTER)) {
			KlishJsonMap kjson = new KlishJsonMap(json);
			// A remote tester on tx or rx gets an EthernetTester. A port looped to itself gets a
			// LoopbackDevice.
			device = !src.equals(dst) ? 
					new EthernetTester(kjson.getAsIp("remote_ip"), null) : 
					new LoopbackDevice(kjson.getAsIp("remote_ip"), null);
		}
		return new NetworkTestTopology(src, dst, device);
	}
	
	/**
	 * Runs the plain fromMap first, then sets the remote device's MAC. The header's destination
	 * MAC is used when the remote device receives, that is AA, BB, A_REMOTE and B_REMOTE. Its
	 * source MAC is used when the remote device sends, that is REMOTE_A and REMOTE_B. Other types
	 * are returned unchanged.
	 */
	public static NetworkTestTopology fromMap(JsonMap json, EthernetFrameHeader header) throws InvalidTopologyException {
		NetworkTestTopology topology = fromMap(json);
		switch (topology.getType()) {
		case TOPOLOGY_AA:
		case TOPOLOGY_BB:
		case TOPOLOGY_A_REMOTE:
		case TOPOLOGY_B_REMOTE:
			topology.getRemoteDevice().setMacAddress(header.getMacDst());
			break;
		case TOPOLOGY_REMOTE_A:
		case TOPOLOGY_REMOTE_B:
			topology.getRemoteDevice().setMacAddress(header.getMacSrc());
			break;
		default:
			break;
		}
		return topology;
	}
	
	/**
	 * Always appends the tx and rx lines. The "topology remote ip" line is added only when both a
	 * remote device and its IP are present. The same builder is returned so calls can be chained.
	 */
	public static KlishttpdScriptBuilder appendTopology(KlishttpdScriptBuilder builder, NetworkTestTopology top) {
		builder.append("topology tx %s", top.getSourcePort().toLowercaseString());
		builder.append("topology rx %s", top.getDestinationPort().toLowercaseString());
		RemoteDevice rd = top.getRemoteDevice();
		if (rd != null) {
			InetAddress ip = rd.getIpAddress();
			if (ip != null) {
				String ipStr = ip.getHostAddress();
				builder.append("topology remote ip %s", ipStr);
			}
		}
		return builder;
	}
}
