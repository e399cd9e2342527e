/*
 * Checks that settings written through EtNetworkController come back from a fresh
 * getInterfaceSettings, against a TesterStandIn started with no device arguments. Each test reads
 * the current InterfaceSettings, changes some fields, sends them with one of the send or apply
 * methods and then reads a new copy to compare. sendIpSettings only stages values:
 * getInterfaceConfig shows them at once, but getInterfaceSettings shows them only after sendApply.
 * The applyIp, applyMac, applyLink and applyVlan calls take effect immediately. The last test
 * checks the error codes raised by backend refusals and by a stopped tester.
 */
package taltalor.et.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;
import taltalor.api.et.network.InterfaceSettings;
import taltalor.api.et.network.InterfaceSettings.LinkSpeed;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.stub.TesterStandIn;
import taltalor.util.json.JsonMap;

/**
 * EtNetworkController and EtNetworkLookupController round trips against the tester stand-in.
 */
public class EtNetworkControllerTest
{
	private TesterStandIn tester;
	private EtNetworkController con;

	@Before
	public void start() throws Exception
	{
		tester = TesterStandIn.start(new String[0]);
		con = new EtNetworkController(new KlishttpdURLConnection(new URL(tester.url())));
	}

	@After
	public void stop()
	{
		tester.stop();
	}

	/**
	 * For literal addresses like these, InetAddress.getByName parses the text and does no name
	 * lookup.
	 */
	private static InetAddress ip(String text) throws Exception
	{
		return InetAddress.getByName(text);
	}

	@Test
	public void staticAddressStaysPendingUntilApply() throws Exception
	{
		InterfaceSettings s = con.getInterfaceSettings(Port.A);
		s.setIpNetworkAddress(new EtNetworkAddress(ip("10.0.0.7"), ip("255.255.0.0")));
		s.setDefaultRoute(ip("10.0.0.254"));
		s.getDnsSettings().setNameservers(Arrays.asList(ip("10.0.0.53"), ip("10.0.0.54")));
		// Stages the address, mask, route and nameservers without putting them into effect.
		con.sendIpSettings(Port.A, s);
		assertEquals(ip("10.0.0.7"), con.getInterfaceConfig(Port.A).getIpNetworkAddress().getIpAddress());
		assertEquals(ip("10.0.0.1"), con.getInterfaceSettings(Port.A).getIpNetworkAddress().getIpAddress());

		// Once sendApply runs, every staged field is in effect: static addressing with DHCP off,
		// the new mask and route, and both nameservers in their original order.
		con.sendApply(Port.A);
		InterfaceSettings r = con.getInterfaceSettings(Port.A);
		assertFalse(r.isDhcpEnabled());
		assertEquals(ip("10.0.0.7"), r.getIpNetworkAddress().getIpAddress());
		assertEquals(ip("255.255.0.0"), r.getIpNetworkAddress().getIpMask());
		assertEquals(ip("10.0.0.254"), r.getDefaultRoute());
		assertEquals(Arrays.asList(ip("10.0.0.53"), ip("10.0.0.54")), r.getDnsSettings().getNameservers());
	}

	@Test
	public void dhcpAndGatewayOff() throws Exception
	{
		InterfaceSettings s = con.getInterfaceSettings(Port.B);
		s.setDhcpEnabled(true);
		// applyIpSettings puts DHCP into effect without a separate apply step.
		con.applyIpSettings(Port.B, s);
		assertTrue(con.getInterfaceSettings(Port.B).isDhcpEnabled());

		s = con.getInterfaceSettings(Port.LAN);
		// A null default route removes the gateway, and it reads back as null rather than as an
		// address.
		s.setDefaultRoute(null);
		con.applyIpSettings(Port.LAN, s);
		assertNull(con.getInterfaceSettings(Port.LAN).getDefaultRoute());
	}

	@Test
	public void routeReadFromMapPrintsWithoutGateway() throws Exception
	{
		// The map has an interface and a destination but no gateway key, and toString prints the
		// missing gateway as null.
		EtIpRoute route = EtIpRoute.fromMap(new JsonMap(Map.of("iface", "gbe1", "destination", Map.of("addr", "10.0.1.0", "mask", "255.255.255.0"))));
		assertEquals("R{A{10.0.1.0/255.255.255.0} -> null}", route.toString());
	}

	@Test
	public void macAndDefaultMac() throws Exception
	{
		InterfaceSettings s = con.getInterfaceSettings(Port.A);
		// Bytes above 0x7f, written with casts because byte is signed, check that high values
		// survive the round trip.
		byte[] mac = { 0x02, (byte)0xab, 0, 0, 0, (byte)0xff };
		s.setMacAddress(mac);
		con.applyMacSettings(Port.A, s);
		assertArrayEquals(mac, con.getInterfaceSettings(Port.A).getMacAddress());
		// The default MAC is unaffected by the custom MAC and comes back as an upper-case,
		// colon-separated string.
		assertEquals("00:1A:2B:3C:4D:01", con.getInterfaceDefaultMac(Port.A));
	}

	@Test
	public void linkSpeedAndAdvertisedSpeeds() throws Exception
	{
		InterfaceSettings s = con.getInterfaceSettings(Port.B);
		s.setAutonegotiationEnabled(false);
		// With autonegotiation off, the fixed speed is applied; the advertised set is still
		// written, with only SPEED_100MB_H enabled, so its toString gives 100H.
		s.setLinkSpeed(LinkSpeed.SPEED_100MB_F);
		for (LinkSpeed speed : s.getSupportedSpeeds())
		{
			s.getAutonegotiationParams().setEnabled(speed, speed == LinkSpeed.SPEED_100MB_H);
		}
		con.applyLinkSettings(Port.B, s);
		InterfaceSettings r = con.getInterfaceSettings(Port.B);
		assertFalse(r.isAutonegotiationEnabled());
		assertEquals(LinkSpeed.SPEED_100MB_F, r.getLinkSpeed());
		assertEquals("100H", r.getAutonegotiationParams().toString());
	}

	@Test
	public void eachVlanMode() throws Exception
	{
		// Each pair gives the enabled flags for the customer VLAN and then the service VLAN:
		// customer only, both, then neither. IDs 100 and 200 must be kept even when a VLAN is
		// disabled.
		boolean[][] modes = { { true, false }, { true, true }, { false, false } };
		for (boolean[] mode : modes)
		{
			InterfaceSettings s = con.getInterfaceSettings(Port.LAN);
			s.setCustomerVlanSettings(new EtVlanSettings(mode[0], (short)100));
			s.setServiceVlanSettings(new EtVlanSettings(mode[1], (short)200));
			con.applyVlanSettings(Port.LAN, s);
			InterfaceSettings r = con.getInterfaceSettings(Port.LAN);
			assertEquals(mode[0], r.getCustomerVlanSettings().isEnabled());
			assertEquals(mode[1], r.getServiceVlanSettings().isEnabled());
			assertEquals(100, r.getCustomerVlanSettings().getVlanId());
			assertEquals(200, r.getServiceVlanSettings().getVlanId());
		}
	}

	@Test
	public void portStateAndDefaultInterface() throws Exception
	{
		// Disabling port B also reports its link down; enabling it again brings the link back up.
		con.setInterfaceEnabled(Port.B, false);
		assertFalse(con.getInterfaceSettings(Port.B).isEnabled());
		assertFalse(con.getInterfaceSettings(Port.B).isLinkUp());
		con.setInterfaceEnabled(Port.B, true);
		assertTrue(con.getInterfaceSettings(Port.B).isLinkUp());

		// LAN is the default interface at start, and marking A as default takes the flag away from
		// LAN.
		assertTrue(con.getInterfaceSettings(Port.LAN).isDefault());
		con.setInterfaceDefault(Port.A, true);
		assertTrue(con.getInterfaceSettings(Port.A).isDefault());
		assertFalse(con.getInterfaceSettings(Port.LAN).isDefault());
	}

	@Test
	public void usbRouting() throws Exception
	{
		// USB routing starts off; enabling it also reports DNS on, and disabling it turns DNS off
		// again.
		assertFalse(con.getUsbRoutingSettings().getRoutingStatus());
		con.setUsbRoutingEnabled(true);
		assertTrue(con.getUsbRoutingSettings().getRoutingStatus());
		assertTrue(con.getUsbRoutingSettings().getDnsStatus());
		con.setUsbRoutingEnabled(false);
		assertFalse(con.getUsbRoutingSettings().getDnsStatus());
	}

	@Test
	public void errorPaths() throws Exception
	{
		// An address with no known MAC gives null rather than an exception.
		assertNull(new EtNetworkLookupController(new KlishttpdURLConnection(new URL(tester.url())))
				.lookupMacForIp(ip("10.0.0.99"), Port.A));

		InterfaceSettings s = con.getInterfaceSettings(Port.A);
		// An IPv6 address paired with a dotted mask is refused by the backend with code CLI0003.
		s.setIpNetworkAddress(new EtNetworkAddress(ip("fe80::1"), ip("255.255.255.0")));
		try
		{
			con.applyIpSettings(Port.A, s);
			fail();
		}
		catch (BackendException e)
		{
			assertEquals("CLI0003", e.getCode());
		}

		// Once the tester is stopped, both reads must fail with error class TIM.
		tester.stop();
		try
		{
			con.getInterfaceSettings(Port.A);
			fail();
		}
		catch (BackendException e)
		{
			assertEquals("TIM", e.getErrorClass());
		}
		try
		{
			con.getInterfaceConfig(Port.A);
			fail();
		}
		catch (BackendException e)
		{
			assertEquals("TIM", e.getErrorClass());
		}
	}
}
