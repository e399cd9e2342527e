/*
 * Configures each network port on the device by building klish command scripts on the shared
 * KlishttpdURLConnection, and turns the JSON result maps into settings objects. Each write path
 * sends one script per setting group (IP, MAC, link, VLAN). Each of those scripts enters configure
 * terminal and port mode again, and a separate apply script follows. setInterfaceConfig runs all
 * four groups before a single apply. Read paths parse the result map through EtInterfaceSettings
 * or EtUsbRoutingSettings. Every klish failure is rethrown wrapped in EtBackendException.
 */
package taltalor.et.network;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;
import taltalor.api.et.network.DnsSettings;
import taltalor.api.et.network.InterfaceSettings;
import taltalor.api.et.network.IpRoute;
import taltalor.api.et.network.NetworkController;
import taltalor.api.et.network.UsbRoutingSettings;
import taltalor.api.et.network.VlanSettings;
import taltalor.et.EtBackendException;
import taltalor.et.klish.KlishttpdScript;
import taltalor.et.klish.KlishttpdScriptBuilder;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.klish.KlishttpdUnmarshallException;
import taltalor.util.json.JsonMap;

public class EtNetworkController implements NetworkController {
	
	private KlishttpdURLConnection klishCon;
	/**
	 * A value of -1 means unset, so the script keeps its own default. Only getInterfaceSettings
	 * passes these values on to a script.
	 */
	private int connectionTimeout, readingTimeout;
	
	public EtNetworkController(KlishttpdURLConnection klishCon) {
		this.klishCon = klishCon;
		this.connectionTimeout = -1;
		this.readingTimeout = -1;
	}

	@Override
	public InterfaceSettings getInterfaceSettings(Port port) throws BackendException {
		try {
			// Reads the port with one top-level show command, outside configuration mode. The port
			// is named by its enum constant name in lower case.
			KlishttpdScript settingsScript = klishCon.prepareScript("show port %s config", port.name().toLowerCase());
			// The >= 0 test leaves the script default in place while a field is still -1. A
			// timeout of 0 is passed through.
			if(connectionTimeout >=0) settingsScript.setConnectionTimeout(connectionTimeout);
			if(readingTimeout >=0) settingsScript.setReadingTimeout(readingTimeout);
			JsonMap ifaceSettings = settingsScript.execute().getResultMap();
			return EtInterfaceSettings.fromMap(ifaceSettings);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}

	@Override
	public InterfaceSettings getInterfaceConfig(Port port) throws BackendException {
		try {
			// Runs show inside the port mode of configure terminal, so the result comes from the
			// configuration context rather than from the top-level show port command used by
			// getInterfaceSettings.
			JsonMap ifaceConfig = klishCon.getScriptBuilder()
					.enter("configure terminal")
					.enter("port %s", port.name().toLowerCase())
					.append("show")
					.execute().getResultMap();
			
			return EtInterfaceSettings.fromMap(ifaceConfig);
		} catch (KlishttpdScriptError klishttpdScriptError) {
			throw new EtBackendException(klishttpdScriptError);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		}
	}
	
	@Override
	public void setInterfaceConfig(Port port, InterfaceSettings settings) throws BackendException {
		// Each send call executes its own script. If one throws, the later groups are not sent and
		// no apply follows, even for groups that were already sent.
		sendIpSettings(port,settings);
		sendMacSettings(port,settings);
		sendLinkSettings(port,settings);
		sendVlanSettings(port, settings);
		sendApply(port);
	}
	
	@Override
	public void applyIpSettings(Port port, InterfaceSettings settings) throws BackendException {
		sendIpSettings(port,settings);
		sendApply(port);
	}
	

	/**
	 * Sends the IP commands without apply; the callers follow with sendApply.
	 */
	protected void sendIpSettings(Port port, InterfaceSettings settings) throws BackendException {
		KlishttpdScriptBuilder builder = klishCon.getScriptBuilder()
				.enter("configure terminal");
				builder = builder.enter("port %s", port.name().toLowerCase());
		// With DHCP on, only dhcp enable is sent, and the address, mask, gateway and DNS values of
		// settings are not read.
		if (settings.isDhcpEnabled()){
			builder.append("dhcp enable");
		}else{
			builder.append("dhcp disable");
			builder.append("ip addr %s", settings.getIpNetworkAddress().getIpAddress().getHostAddress());
			builder.append("ip mask %s", settings.getIpNetworkAddress().getIpMask().getHostAddress());
			builder.append("ip gateway %s", settings.getDefaultRoute()!=null?settings.getDefaultRoute().getHostAddress():"off");
			DnsSettings dnsSettings =settings.getDnsSettings();
			// No dns command is sent when the DNS settings or their nameserver list are null. An
			// empty list sends dns off, one or two entries are sent in list order, and a list
			// longer than two adds no dns line.
			if (!(dnsSettings==null || dnsSettings.getNameservers()==null)){
				List<InetAddress> dnsList = dnsSettings.getNameservers();
				int dnsListSize =dnsList.size();
				if (dnsListSize==0){
					builder.append("dns off");
				}else{
					if (dnsListSize==1){
						builder.append("dns %s",dnsList.get(0).getHostAddress());	
					}else{
						if (dnsListSize==2){
							builder.append("dns %s %s",dnsList.get(0).getHostAddress(),dnsList.get(1).getHostAddress());	
						}
					}
				}
			}
		}		
		try {
			builder.execute();
		} catch (KlishttpdScriptError e) {
					throw new EtBackendException(e);
		} catch (KlishttpdScriptExecutionException e) {
					throw new EtBackendException(e);
		}		
	}
	
	/**
	 * Runs apply in its own script inside the port's configuration mode, after the scripts for the
	 * setting groups.
	 */
	protected void sendApply(Port port) throws BackendException {
		KlishttpdScriptBuilder builder = klishCon.getScriptBuilder()
				.enter("configure terminal");
				builder = builder.enter("port %s", port.name().toLowerCase());		
					builder.append("apply");	
		try {
			builder.execute();
		} catch (KlishttpdScriptError e) {
					throw new EtBackendException(e);
		} catch (KlishttpdScriptExecutionException e) {
					throw new EtBackendException(e);
		}		
	}
	
	
	@Override
	public void applyMacSettings(Port port, InterfaceSettings settings) throws BackendException {
		sendMacSettings(port,settings);
		sendApply(port);
	}
	

	protected void sendMacSettings(Port port, InterfaceSettings settings) throws BackendException {
		KlishttpdScriptBuilder builder = klishCon.getScriptBuilder()
				.enter("configure terminal");
				builder = builder.enter("port %s", port.name().toLowerCase());


			byte[] mac = settings.getMacAddress()  ;
			// Each byte is formatted as two uppercase hex digits. %X on a Byte adds 256 to
			// negative values, so (byte)0xAB prints AB rather than FFFFFFAB. Only the first six
			// bytes of the array are read.
			builder.append("mac %02X:%02X:%02X:%02X:%02X:%02X",mac[0],mac[1],mac[2],mac[3],mac[4],mac[5]);
			

		try {
			builder.execute();
		} catch (KlishttpdScriptError e) {
					throw new EtBackendException(e);
		} catch (KlishttpdScriptExecutionException e) {
					throw new EtBackendException(e);
		}		
	}
	
	//link

	@Override
	public void applyLinkSettings(Port port, InterfaceSettings settings) throws BackendException {
		sendLinkSettings(port,settings);
		sendApply(port);
	}
	

	protected void sendLinkSettings(Port port, InterfaceSettings settings) throws BackendException {
		KlishttpdScriptBuilder builder = klishCon.getScriptBuilder()
				.enter("configure terminal");
				builder = builder.enter("port %s", port.name().toLowerCase());

			// The autonegotiation flag, speed and advertised parameters are always sent together.
			// Speed and advertise use the toString of the values held in settings.
			builder.append("autoneg %s", settings.isAutonegotiationEnabled()
					?"enable":"disable");
			builder.append("speed %s", settings.getLinkSpeed().toString());
			builder.append("advertise %s", settings.getAutonegotiationParams().toString());

		try {
			builder.execute();
		} catch (KlishttpdScriptError e) {
					throw new EtBackendException(e);
		} catch (KlishttpdScriptExecutionException e) {
					throw new EtBackendException(e);
		}		
	}
	
	//vlan

	@Override
	public void applyVlanSettings(Port port, InterfaceSettings settings) throws BackendException {
		sendVlanSettings(port,settings);
		sendApply(port);
	}
	

	protected void sendVlanSettings(Port port, InterfaceSettings settings) throws BackendException {
		KlishttpdScriptBuilder builder = klishCon.getScriptBuilder()
				.enter("configure terminal");
				builder = builder.enter("port %s", port.name().toLowerCase());
				
				
				
			VlanSettings cVlan=settings.getCustomerVlanSettings();//customer
			VlanSettings sVlan=settings.getServiceVlanSettings();//service
			// Both VLAN IDs are sent whatever the enable flags are, and the mode line sets the
			// tagging. Customer and service both enabled gives q-in-q, customer alone gives
			// single, and service alone or neither gives off.
			builder.append("vlan customer %d", cVlan.getVlanId());
			builder.append("vlan service %d", sVlan.getVlanId()); 				
			if (cVlan.isEnabled() && sVlan.isEnabled()){
				builder.append("vlan mode q-in-q");
			}else{
				if (cVlan.isEnabled()){
					builder.append("vlan mode single");
				}else{
					builder.append("vlan mode off");
				}
			}

		try {
			builder.execute();
		} catch (KlishttpdScriptError e) {
					throw new EtBackendException(e);
		} catch (KlishttpdScriptExecutionException e) {
					throw new EtBackendException(e);
		}		
	}
	
	
	@Override
	public void setInterfaceEnabled(Port port, boolean enabled) throws BackendException {
		try {
			// Sets the port state with one top-level command, without entering configuration mode
			// and without apply.
			klishCon.prepareScript("port %s state %s",port.name().toLowerCase(), enabled?"up":"down").execute();
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
		
	}

	@Override
	public void setInterfaceDefault(Port port, boolean isDefault) throws BackendException {
		try {
			// The default flag and apply go in the same script, so this path needs no separate
			// sendApply.
			klishCon.getScriptBuilder()
						.enter("configure terminal")
						.enter("port %s", port.name().toLowerCase())
						.append("default %s", isDefault?"enable" : "disable")
						.append("apply")
						.execute();
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError e) {
			throw new EtBackendException(e);
		}
	}

	@Override
	public String getInterfaceDefaultMac(Port port) throws BackendException {
		try {
			JsonMap map = klishCon.prepareScript("show port %s default mac", port.name().toLowerCase())
									.execute()
									.getResultMap();
			// For example, a DEFAULT_MAC of 001A2B3C4D5E becomes 00:1A:2B:3C:4D:5E: after the
			// replace. The substring then keeps its first 17 characters, which are six pairs and
			// five colons.
			char divisionChar = ':';
			String unformattedMac = map.getAsString("DEFAULT_MAC");
			// put a separator after every two hex digits and cut off the trailing one
			return unformattedMac.replaceAll("(.{2})", "$1" + divisionChar).substring(0, 17);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		}
	}

	@Override
	public UsbRoutingSettings getUsbRoutingSettings() throws BackendException {
		try {
			// Runs show android routing status. The Routing and DNS strings in the result map
			// become the two flags through EtUsbRoutingSettings.fromMap, where only on, ON or true
			// count as true.
			KlishttpdScript s = klishCon.prepareScript("show android routing %s", "status");
			JsonMap json = s.execute()
							.getResultMap();
			return EtUsbRoutingSettings.fromMap(json);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		}
	}

	@Override
	public void setUsbRoutingEnabled(boolean state) throws BackendException {
		try {
			// Start or stop runs inside configure terminal, with no port mode and no apply.
			klishCon.getScriptBuilder().enter("configure terminal")
					.append("android routing %s", state?"start":"stop")
					.execute();
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}


	@Override
	public List<IpRoute> getRoutingTable() throws BackendException {
		return new ArrayList<>();
	}

	@Override
	public void setRoute(IpRoute ipRoute) throws BackendException {
		
	}

	@Override
	public void removeRoute(IpRoute ipRoute) throws BackendException {
		
	}
	
	@Override
	public DnsSettings getDnsSettings() throws BackendException {
		return new EtDnsSettings();
	}

	@Override
	public void setDnsSettings(DnsSettings dnsSettings) throws BackendException {
		
	}
	
	@Override
	public void setScriptConnectionTimeout(int timeout) {
		// Applies only to later getInterfaceSettings calls. A negative value makes the script keep
		// its own default.
		connectionTimeout = timeout;
	}

	@Override
	public void setScriptReadingTimeout(int timeout) {
		readingTimeout = timeout;
	}
}
