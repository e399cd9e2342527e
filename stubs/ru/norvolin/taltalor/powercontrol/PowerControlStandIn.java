/*
 * Stand-in for the tester's power-control app, another program on the device. It answers the app's POWER_CTRL request
 * (int extra "control", GET_POWER = 0) with the POWER_STATUS broadcast (int extra "status", the status number), and
 * broadcasts each status it is told to take. Its power is ENABLED until it is told otherwise.
 * Start: PowerControlStandIn.register(context), in the context the app runs in.
 */
package ru.norvolin.taltalor.powercontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PowerControlStandIn extends BroadcastReceiver
{
	/** Power statuses, in the order of the power-control app's status numbers. */
	public enum Status
	{
		ENABLED, DISABLED
	}

	private static final int GET_POWER = 0;

	private Status status = Status.ENABLED;

	public static PowerControlStandIn register(Context context)
	{
		PowerControlStandIn p = new PowerControlStandIn();
		context.registerReceiver(p, new IntentFilter("ru.norvolin.taltalor.powercontrol.POWER_CTRL"), Context.RECEIVER_EXPORTED);
		return p;
	}

	/** The power takes a new status, and the power-control app broadcasts it. */
	public void set(Context context, Status s)
	{
		status = s;
		broadcast(context);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getIntExtra("control", -1) == GET_POWER)
		{
			broadcast(context);
		}
	}

	private void broadcast(Context context)
	{
		context.sendBroadcast(new Intent("ru.norvolin.taltalor.powercontrol.POWER_STATUS").putExtra("status", status.ordinal()));
	}
}
