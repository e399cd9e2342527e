/*
 * Drives the launched MainActivity through AppRun against the tester and the power-control class.
 * Each test sets up some state and then steps the main looper with until, which waits until the
 * window shows the expected result. The power test flips the power status, the USB test toggles
 * routing and reads the tester's routing status back, and the language test follows the activity
 * through two recreations. The dialog tests build DialogFragment and the adapters directly and
 * read back the selection they report or show.
 */
package ru.norvolin.taltalor.networksettings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.norvolin.taltalor.networksettings.adapter.DialogAdapter;
import ru.norvolin.taltalor.networksettings.adapter.DialogMultiAdapter;
import ru.norvolin.taltalor.networksettings.adapter.DialogSingleAdapter;
import ru.norvolin.taltalor.networksettings.dialog.DialogFragment;
import ru.norvolin.taltalor.powercontrol.PowerControlStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Power state, USB panel, language switch and the choice dialog, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest extends AppRun
{
	@Test
	public void powerOtherThanEnabledShowsTheConnectionLostPageAndEnabledRestoresTheTabs() throws Exception
	{
		// Power is set before launch, so the first status the activity sees is DISABLED; the
		// application serves as the context because no activity exists yet.
		power.set(RuntimeEnvironment.getApplication(), PowerControlStandIn.Status.DISABLED);
		launch();
		ArrayList<View> lost = new ArrayList<View>();
		// findViewsWithText appends to lost on every poll, so the list may hold repeats; only
		// whether it is empty is tested.
		until(() -> {
			activity.getWindow().getDecorView().findViewsWithText(lost, activity.getString(R.string.connection_lost), View.FIND_VIEWS_WITH_TEXT);
			return !lost.isEmpty() && activity.findViewById(R.id.tabs).getVisibility() == View.GONE;
		});
		power.set(activity, PowerControlStandIn.Status.ENABLED);
		// Tab 0 showing port A's address proves the tabs came back and read the tester again, not
		// only that they were made visible.
		until(() -> activity.findViewById(R.id.tabs).getVisibility() == View.VISIBLE
			&& text(tab(0), R.id.ip_address_sub_layer).equals("10.0.0.1"));
	}

	@Test
	public void usbSwitchStartsAndStopsRoutingAndASilentTesterGivesTimeout() throws Exception
	{
		launch();
		View usb = activity.findViewById(R.id.usb_root);
		// Routing starts off, so the DNS line must show the disabled text before the first click.
		until(() -> text(usb, R.id.usb_dns).equals(activity.getString(R.string.disabled)));
		click(usb, R.id.switch_routing_enable);
		until(() -> on(usb, R.id.switch_routing_enable) && text(usb, R.id.usb_dns).equals(activity.getString(R.string.enabled)));
		// The routing status is read from the tester itself, so the check does not rest on what
		// the panel shows.
		assertEquals("on", tester.run("show android routing status").get("Routing"));
		click(usb, R.id.switch_routing_enable);
		until(() -> !on(usb, R.id.switch_routing_enable) && text(usb, R.id.usb_dns).equals(activity.getString(R.string.disabled)));
		assertEquals("off", tester.run("show android routing status").get("Routing"));
		// With the tester stopped, the next click gets no reply; the result must be a Timeout
		// toast and the switch turned back off.
		tester.stop();
		click(usb, R.id.switch_routing_enable);
		until(() -> "Timeout".equals(ShadowToast.getTextOfLatestToast()) && !on(usb, R.id.switch_routing_enable));
	}

	@Test
	public void languageItemSwitchesToRussianAndBack() throws Exception
	{
		launch();
		shadowOf(activity).clickMenuItem(R.id.action_language);
		// The language item recreates the activity, so the controller yields a new instance; the
		// test waits for it and rebinds activity before reading any view.
		until(() -> controller.get() != activity);
		activity = controller.get();
		// A short run lets the new fragments lay out before their strings are read.
		run(200);
		assertEquals("Порт A", ((ViewPager)activity.findViewById(R.id.viewPage)).getAdapter().getPageTitle(0));
		assertEquals("Интерфейс включён", text(activity.getWindow().getDecorView(), R.id.switch_enable));
		assertEquals("Сетевые настройки", activity.getTitle().toString());
		((ViewPager)activity.findViewById(R.id.viewPage)).setCurrentItem(1);
		// A change made on the tester while the UI is in Russian must still reach tab 1, showing
		// that polling survives the recreation.
		tester.run("configure terminal\n port b\n  ip addr 10.0.1.7\n  apply\n");
		until(() -> text(tab(1), R.id.ip_address_sub_layer).equals("10.0.1.7"));
		shadowOf(activity).clickMenuItem(R.id.action_language);
		until(() -> controller.get() != activity);
		activity = controller.get();
		run(200);
		assertEquals("Interface enabled", text(activity.getWindow().getDecorView(), R.id.switch_enable));
		assertEquals("Network settings", activity.getTitle().toString());
	}

	@Test
	public void choiceDialogReportsTheTickedItemsOnOk() throws Exception
	{
		launch();
		// The first item starts ticked and the third is clicked: in multiple mode both stay
		// ticked, while in single mode the tick moves to the third.
		assertArrayEquals(new boolean[] { true, false, true }, choice(DialogFragment.DialogChoiceMode.MULTIPLE_CHOICE_MODE, R.id.checkButton));
		assertArrayEquals(new boolean[] { false, false, true }, choice(DialogFragment.DialogChoiceMode.SINGLE_CHOICE_MODE, R.id.radioButton));
	}

	@Test
	public void choiceListsShowTheStoredSelectionOnEveryBind() throws Exception
	{
		launch();
		for (boolean multi : new boolean[] { false, true })
		{
			Map<String,Boolean> selections = new LinkedHashMap<String,Boolean>();
			selections.put("10H", false);
			selections.put("100F", true);
			selections.put("1000F", false);
			RecyclerView list = list(multi ? new DialogMultiAdapter<String>(selections) : new DialogSingleAdapter<String>(selections));
			// Binding must not write into the map; LinkedHashMap keeps insertion order, so the
			// values still read false, true, false.
			assertEquals(Arrays.asList(false, true, false), new ArrayList<Boolean>(selections.values()));
			assertTrue(((CompoundButton)list.getChildAt(1).findViewById(R.id.radioButton)).isChecked());
		}

		// A checked row's holder bound again for an unselected row is unchecked.
		DialogAdapter adapter = new DialogAdapter(Arrays.asList("10H", "100F"), DialogAdapter.SINGLE_CHOICE_MODE);
		adapter.setSelectedItems(new boolean[] { true, false });
		View row = list(adapter).getChildAt(0);
		// The new holder wraps row 0's view, which is already checked, just as a recycled holder
		// would be when bound for position 1.
		adapter.onBindViewHolder(new DialogAdapter.ViewHolder(row, DialogAdapter.SINGLE_CHOICE_MODE), 1);
		assertFalse(((CompoundButton)row.findViewById(R.id.radioButton)).isChecked());
	}

	/** A list laid out with this adapter, its rows bound. */
	private RecyclerView list(RecyclerView.Adapter<?> adapter)
	{
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(adapter);
		// A RecyclerView that is not in a window has no size, so it is measured and laid out at
		// 400 by 600 pixels by hand; only then are rows created, and getChildAt finds them.
		list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 400, 600);
		return list;
	}

	/** Shows the choice dialog over the activity with the first of three items ticked, clicks the third, presses Ok. */
	private boolean[] choice(DialogFragment.DialogChoiceMode mode, int button) throws Exception
	{
		DialogFragment dialog = new DialogFragment();
		Bundle arguments = new Bundle();
		arguments.putInt(DialogFragment.ARG_DIALOG_CHOICE_MODE, mode.toInt());
		arguments.putString(DialogFragment.ARG_TITLE, "Speeds");
		arguments.putStringArrayList(DialogFragment.ARG_ITEMS, new ArrayList<String>(Arrays.asList("10H", "100F", "1000F")));
		arguments.putBooleanArray(DialogFragment.ARG_ITEMS_SELECTED, new boolean[] { true, false, false });
		dialog.setArguments(arguments);
		// A one-slot array lets the callback lambda store the result, since a lambda cannot assign
		// a local variable.
		boolean[][] result = new boolean[1][];
		dialog.setResultDialogSetting(items -> result[0] = items);
		// The dialog goes through the activity's framework fragment manager, not the support
		// manager that holds the tabs.
		dialog.show(activity.getFragmentManager(), "choice");
		// The rows are clicked only once all three exist.
		until(() -> dialog.getDialog() != null && ((RecyclerView)dialog.getDialog().findViewById(R.id.listViewDialogSetting)).getChildCount() == 3);
		((RecyclerView)dialog.getDialog().findViewById(R.id.listViewDialogSetting)).getChildAt(2).findViewById(button).performClick();
		((AlertDialog)dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> result[0] != null);
		return result[0];
	}
}
