package ru.norvolin.taltalor.networksettings;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.norvolin.taltalor.networksettings.fragments.tab.adapter.TabAdapter;
import ru.norvolin.taltalor.powercontrol.PowerControlStandIn;
import taltalor.stub.NetworkPart;
import taltalor.stub.TesterStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it runs here: the tester stand-in on a free loopback port, named by .properties at the root of external
 * storage, the power-control stand-in, and the launcher activity under Robolectric.
 */
public abstract class AppRun
{
	protected TesterStandIn tester;
	protected PowerControlStandIn power;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startStandIns() throws Exception
	{
		tester = TesterStandIn.start(new String[0]);
		Files.writeString(new File(Environment.getExternalStorageDirectory(), ".properties").toPath(), "URL=" + tester.url() + "\n");
		power = PowerControlStandIn.register(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopAll()
	{
		if (controller != null)
		{
			controller.pause().stop().destroy();
		}
		tester.stop();
	}

	protected void launch()
	{
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Runs the main looper for ms of real time, while the app's worker threads talk to the stand-in. */
	protected void run(long ms) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; )
		{
			step();
		}
	}

	/** Runs the main looper until done holds, 20 s at most. */
	protected void until(BooleanSupplier done) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); )
		{
			if (System.currentTimeMillis() > end)
			{
				fail("The app did not get there in 20 s");
			}
			step();
		}
	}

	private void step() throws InterruptedException
	{
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		Thread.sleep(20);
	}

	/** The view of the tab at a position: 0 port A, 1 port B, 2 LAN. */
	protected View tab(int position)
	{
		return ((TabAdapter)((ViewPager)activity.findViewById(R.id.viewPage)).getAdapter()).getByPosition(position).getView();
	}

	protected static String text(View root, int id)
	{
		return ((TextView)root.findViewById(id)).getText().toString();
	}

	protected static void type(View root, int id, String text)
	{
		((TextView)root.findViewById(id)).setText(text);
	}

	protected static void click(View root, int id)
	{
		root.findViewById(id).performClick();
	}

	protected static boolean on(View root, int id)
	{
		return ((CompoundButton)root.findViewById(id)).isChecked();
	}

	protected static boolean enabled(View root, int id)
	{
		return root.findViewById(id).isEnabled();
	}

	/** Clicks the items at these positions in the dialog shown last, then its positive button. */
	protected void choose(int... positions) throws InterruptedException
	{
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		run(100);
		for (int p : positions)
		{
			dialog.getListView().performItemClick(null, p, p);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(100);
	}

	/** Changes every reply of the stand-in's network part before it goes out. */
	protected void alter(Consumer<Map<String,Object>> change)
	{
		NetworkPart network = tester.part(NetworkPart.class);
		tester.parts.add(0, (context, line, reply) -> {
			boolean done = network.run(context, line, reply);
			change.accept(reply);
			return done;
		});
	}

	/** A value of a port's running settings in the tester stand-in. */
	protected Object device(String port, String key)
	{
		try
		{
			return tester.run("show port " + port + " config").get(key);
		}
		catch (TesterStandIn.CliError e)
		{
			throw new AssertionError(e);
		}
	}
}
