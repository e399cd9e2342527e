/*
 * Checks the port tabs end to end. A test launches MainActivity and waits until a tab shows the
 * tester's values. It then opens a section with that section's cancel button, edits the fields and
 * applies. Finally it reads the port's running settings back from the tester through device. Bad
 * input is checked the other way round: a toast appears at once, and 1.5 s later the tester still
 * holds the old value. Two tests change the tester instead, one with a reply part that counts
 * reads, the other by altering replies so that a port lacks a MAC and lists fewer speeds.
 */
package ru.norvolin.taltalor.networksettings;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.norvolin.taltalor.networksettings.utils.CheckNetAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The port tabs of the launcher activity, against the tester stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppPortsTest extends AppRun
{
	@Test
	public void tabsShowTheTesterAndFollowItsChangesAtTheNextPoll() throws Exception
	{
		launch();
		// All start values come from the tester: each tab shows its own port's address, and the
		// LAN tab is marked as the default interface.
		until(() -> text(tab(0), R.id.ip_address_sub_layer).equals("10.0.0.1") && text(tab(1), R.id.ip_address_sub_layer).equals("10.0.1.1")
			&& text(tab(2), R.id.ip_address_sub_layer).equals("192.0.2.10") && text(tab(2), R.id.gateway_sub_layer).equals("192.0.2.1")
			&& on(tab(2), R.id.switch_default) && text(activity.findViewById(R.id.usb_root), R.id.usb_dns).equals("Disabled"));
		// The script changes port A on the tester alone, so the tab can only learn of it by
		// polling.
		tester.run("configure terminal\n port a\n  ip addr 10.0.0.7\n  vlan mode single\n  vlan customer 12\n  apply\n");
		until(() -> text(tab(0), R.id.ip_address_sub_layer).equals("10.0.0.7") && text(tab(0), R.id.vlan_customer_id_sub_layer).equals("12"));

		// Edit and at once Cancel stop and restart polling while the loop sleeps: still one read a second.
		AtomicInteger reads = new AtomicInteger();
		// Put at index 0 so that it sees every line before the other parts; it returns false,
		// which leaves each line to the later parts.
		tester.parts.add(0, (context, line, reply) -> {
			reads.addAndGet(line.equals("show port a config") ? 1 : 0);
			return false;
		});
		// The first click opens the IP editor and the second cancels it, leaving the section as it
		// was.
		click(tab(0), R.id.ip_cancel_button);
		click(tab(0), R.id.ip_cancel_button);
		run(3000);
		// At one read a second, 3 s give about three reads; five leaves room for a read at each
		// restart and for timing, while a second polling loop would give about six.
		assertTrue(reads.get() + " reads in 3 s", reads.get() <= 5);

		// The tabs' view made again (the fragment detached and attached) shows the pages again.
		Fragment tabs = activity.getSupportFragmentManager().findFragmentByTag("network_setting");
		// commitNow runs each transaction at once, so the view is destroyed and rebuilt before the
		// wait below.
		activity.getSupportFragmentManager().beginTransaction().detach(tabs).commitNow();
		activity.getSupportFragmentManager().beginTransaction().attach(tabs).commitNow();
		run(200);
		// isAttachedToWindow checks that tab(0) returns the rebuilt view and not the one from
		// before the detach.
		until(() -> tab(0).isAttachedToWindow() && text(tab(0), R.id.ip_address_sub_layer).equals("10.0.0.7"));
	}

	@Test
	public void reachabilityCheckWarnsWhenTheTesterDoesNotAnswer() throws Exception
	{
		// A check that fails with an exception (here a negative wait) gives false rather than waiting for ever.
		assertEquals(false, Executors.newSingleThreadExecutor().submit(() -> new CheckNetAsyncTask(RuntimeEnvironment.getApplication(), -1)
			.getResultSync()).get(10, TimeUnit.SECONDS));

		// An address on an interface this machine lacks: the check fails here, and nothing is sent anywhere.
		Files.writeString(new File(Environment.getExternalStorageDirectory(), ".properties").toPath(), "URL=http://[fe80::1%nosuchif]:8081/\n");
		// onCreate starts the reachability check on a first launch, so the warning toast must
		// follow this launch.
		launch();
		until(() -> ShadowToast.showedToast("Measurement platform is unreachable"));
	}

	@Test
	public void portSwitchSendsDownAndUp() throws Exception
	{
		launch();
		// The click is made only after a poll has set the switch on.
		until(() -> on(tab(0), R.id.switch_enable));
		click(tab(0), R.id.switch_enable);
		// The tester reports the port state under PORT as the string down or up.
		until(() -> device("a", "PORT").equals("down") && !on(tab(0), R.id.switch_enable));
		click(tab(0), R.id.switch_enable);
		until(() -> device("a", "PORT").equals("up") && on(tab(0), R.id.switch_enable));
	}

	@Test
	public void defaultSwitchSendsEnableAndSwitchingItOffOnlyShowsTheHint() throws Exception
	{
		launch();
		until(() -> on(tab(0), R.id.switch_enable));
		click(tab(0), R.id.switch_default);
		// Making port A the default also clears the LAN port's flag on the tester.
		until(() -> device("a", "DEFAULT").equals(true) && device("lan", "DEFAULT").equals(false) && on(tab(0), R.id.switch_default));
		// Switching the default off is refused: only the hint toast appears, and port A is still
		// the default afterwards.
		click(tab(0), R.id.switch_default);
		assertEquals(activity.getString(R.string.set_another_default_interface), ShadowToast.getTextOfLatestToast());
		run(1500);
		assertEquals(true, device("a", "DEFAULT"));
	}

	@Test
	public void ipEditApplyReachesTheTesterAndABadAddressGivesItsToast() throws Exception
	{
		launch();
		View a = tab(0);
		until(() -> text(a, R.id.ip_address_sub_layer).equals("10.0.0.1"));
		// The cancel button opens the section for editing, with the field enabled and filled with
		// the current address.
		click(a, R.id.ip_cancel_button);
		until(() -> enabled(a, R.id.ip_address_container_layer) && text(a, R.id.ip_address_container_layer).equals("10.0.0.1"));
		type(a, R.id.ip_address_container_layer, "10.0.0.9");
		click(a, R.id.ip_apply_button);
		until(() -> device("a", "ADDR").equals("10.0.0.9") && text(a, R.id.ip_address_sub_layer).equals("10.0.0.9"));

		click(a, R.id.ip_cancel_button);
		until(() -> enabled(a, R.id.ip_address_container_layer));
		// 10.0.0 has only three parts, so apply refuses it with a toast and the tester keeps
		// 10.0.0.9.
		type(a, R.id.ip_address_container_layer, "10.0.0");
		click(a, R.id.ip_apply_button);
		assertEquals(activity.getString(R.string.invalid_ip_address), ShadowToast.getTextOfLatestToast());
		run(1500);
		assertEquals("10.0.0.9", device("a", "ADDR"));
	}

	@Test
	public void linkSpeedAndAdvertisedSpeedsDialogsReachTheTester() throws Exception
	{
		launch();
		View a = tab(0);
		until(() -> text(a, R.id.link_speed_sub_layer).equals("1000F"));
		String advertised = text(a, R.id.link_advertised_sub_layer);
		click(a, R.id.link_cancel_button);
		until(() -> enabled(a, R.id.link_advertised_speed_layer));
		// Opening the editor must not change the advertised speeds shown.
		assertEquals(advertised, text(a, R.id.link_advertised_sub_layer));
		click(a, R.id.link_advertised_speed_layer);
		// Clicks toggle items 0 and 1 of the multiple-choice list; the list that results is
		// checked on the tester at the end.
		choose(0, 1);
		// Autonegotiation is switched off so that a fixed link speed gets applied, which the
		// tester's AUTONEGOTIATION value of off confirms.
		click(a, R.id.link_autoneg_layer);
		click(a, R.id.link_speed_layer);
		// Item 3 of the speed list is 100F, as the next assertion shows.
		choose(3);
		assertEquals("100F", text(a, R.id.link_speed_layer));
		click(a, R.id.link_apply_button);
		until(() -> device("a", "AUTONEGOTIATION").equals("off") && device("a", "LINKSPEED").equals("100F")
			&& text(a, R.id.link_speed_sub_layer).equals("100F"));
		assertEquals(Arrays.asList("100H", "100F", "1000H", "1000F"), device("a", "ADVERTISED_SPEED"));
	}

	@Test
	public void macApplyDefaultButtonAndBadMacToast() throws Exception
	{
		launch();
		View a = tab(0);
		until(() -> text(a, R.id.mac_address_sub_layer).equals("00:1a:2b:3c:4d:01"));
		click(a, R.id.mac_cancel_button);
		until(() -> enabled(a, R.id.mac_address_default));
		type(a, R.id.mac_address_container_layer, "02:00:00:00:00:07");
		click(a, R.id.mac_apply_button);
		until(() -> device("a", "MACA").equals("02:00:00:00:00:07") && text(a, R.id.mac_address_sub_layer).equals("02:00:00:00:00:07"));

		click(a, R.id.mac_cancel_button);
		until(() -> enabled(a, R.id.mac_address_default));
		// The default button fills the port's own MAC in upper case, which differs from the
		// applied 02:00:00:00:00:07.
		click(a, R.id.mac_address_default);
		until(() -> text(a, R.id.mac_address_container_layer).equals("00:1A:2B:3C:4D:01"));
		// Three octets are too few, so apply refuses it and the tester keeps the last applied MAC.
		type(a, R.id.mac_address_container_layer, "00:1A:2B");
		click(a, R.id.mac_apply_button);
		assertEquals("Invalid MAC address", ShadowToast.getTextOfLatestToast());
		run(1500);
		assertEquals("02:00:00:00:00:07", device("a", "MACA"));
	}

	@Test
	public void vlanModeDialogToQinqWithIdsReachesTheTester() throws Exception
	{
		launch();
		View a = tab(0);
		until(() -> text(a, R.id.vlan_mode_sub_layer).equals(activity.getString(R.string.vlan_mode_off)));
		click(a, R.id.vlan_cancel_button);
		until(() -> enabled(a, R.id.vlan_mode_layer));
		click(a, R.id.vlan_mode_layer);
		// Item 2 sets Q-in-Q, which takes both a customer and a service id, as the checks that
		// follow on the tester show.
		choose(2);
		type(a, R.id.vlan_customer_id_layer, "100");
		type(a, R.id.vlan_service_id_layer, "200");
		click(a, R.id.vlan_apply_button);
		until(() -> device("a", "VLAN_MODE").equals("q-in-q") && device("a", "CUSTOMER_VLAN_ID").equals(100)
			&& device("a", "SERVICE_VLAN_ID").equals(200) && text(a, R.id.vlan_service_id_sub_layer).equals("200")
			&& text(a, R.id.vlan_mode_sub_layer).equals(activity.getString(R.string.vlan_mode_qinq)));

		click(a, R.id.vlan_cancel_button);
		until(() -> enabled(a, R.id.vlan_customer_id_layer));
		// An empty customer id is refused with a toast, and the tester keeps 100.
		type(a, R.id.vlan_customer_id_layer, "");
		click(a, R.id.vlan_apply_button);
		assertEquals("Invalid VLAN ID", ShadowToast.getTextOfLatestToast());
		run(1500);
		assertEquals(100, device("a", "CUSTOMER_VLAN_ID"));
	}

	@Test
	public void aPortWithNoMacAndASpeedOutsideItsSupportedListStillEdits() throws Exception
	{
		// The change hits every reply, so port A reads with no MAC and only 10H and 100F
		// supported, while its current speed stays 1000F.
		alter(reply -> {
			reply.remove("MACA");
			reply.computeIfPresent("SUPPORTED_SPEED", (key, speeds) -> Arrays.asList("10H", "100F"));
		});
		launch();
		View a = tab(0);
		// A missing MAC shows the not-stated text both in the view and in the edit field.
		until(() -> text(a, R.id.mac_address_sub_layer).equals(activity.getString(R.string.not_stated)));
		click(a, R.id.mac_cancel_button);
		until(() -> enabled(a, R.id.mac_address_default));
		assertEquals(activity.getString(R.string.not_stated), text(a, R.id.mac_address_container_layer));

		click(a, R.id.link_cancel_button);
		until(() -> enabled(a, R.id.link_advertised_speed_layer));
		click(a, R.id.link_speed_layer);
		// choose with no positions presses OK at once; the current speed of 1000F must stay,
		// though it is not in the supported list.
		choose();
		assertEquals("1000F", text(a, R.id.link_speed_layer));
	}
}
