package ru.norvolin.taltalor.networksettings;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app against the stand-ins, lets it poll for a few seconds, prints what each tab and the USB
 * panel show and writes a picture of the window to target/app.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp-hdpi")
public class AppStart extends AppRun
{
	@Test
	public void start() throws Exception
	{
		System.out.println("Tester stand-in at " + tester.url());
		launch();
		run(3000);
		ViewPager pager = activity.findViewById(R.id.viewPage);
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
		{
			System.out.println("== " + pager.getAdapter().getPageTitle(i));
			print(tab(i));
		}
		System.out.println("== USB");
		print(activity.findViewById(R.id.usb_root));
		if (ShadowToast.getTextOfLatestToast() != null)
		{
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream("target/app.png"))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window picture: target/app.png");
	}

	/** Prints the shown texts: a row of texts on one line, a switch with its state; buttons left out. */
	private static void print(View v)
	{
		if (v.getVisibility() != View.VISIBLE || v instanceof Button && !(v instanceof CompoundButton))
		{
			return;
		}
		if (v instanceof CompoundButton)
		{
			System.out.println("  " + ((CompoundButton)v).getText() + ": " + (((CompoundButton)v).isChecked() ? "on" : "off"));
		}
		else if (v instanceof TextView)
		{
			System.out.println("  " + ((TextView)v).getText());
		}
		else if (v instanceof LinearLayout && ((LinearLayout)v).getOrientation() == LinearLayout.HORIZONTAL
			&& ((ViewGroup)v).getChildAt(0) instanceof TextView && !(((ViewGroup)v).getChildAt(0) instanceof Button))
		{
			String row = "";
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				View c = ((ViewGroup)v).getChildAt(i);
				row += c instanceof TextView ? (i == 0 ? "" : ": ") + ((TextView)c).getText() : "";
			}
			System.out.println("  " + row);
		}
		else if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				print(((ViewGroup)v).getChildAt(i));
			}
		}
	}
}
