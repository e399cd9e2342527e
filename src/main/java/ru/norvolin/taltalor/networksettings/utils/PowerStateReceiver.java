/*
 * Listens for power status broadcasts that carry an enum ordinal in the "status" extra. It shows
 * the network settings fragment's backend settings only when the status is ENABLED and hides them
 * for every other valid status. The fragment is looked up in the application store on each
 * broadcast, so nothing changes on screen until it has been stored there. requestPowerState
 * broadcasts a GET_POWER request on the control action.
 */
package ru.norvolin.taltalor.networksettings.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ru.norvolin.taltalor.networksettings.NetworkSettingsApplication;
import ru.norvolin.taltalor.networksettings.fragments.NetworkSettingFragment;

public class PowerStateReceiver extends BroadcastReceiver{
    private static final String TAG = PowerStateReceiver.class.getName();

    private static final String PARAM_STAT = "status";
    private static final String PARAM_CTRL = "control";

    private static final String CTRL_BROADCAST = "ru.norvolin.taltalor.powercontrol.POWER_CTRL";

    /**
     * Actions are sent as ordinals, so GET_POWER goes out as 0; reordering these values changes
     * the integers sent.
     */
    private enum PowerCtrlActionEnum {
        GET_POWER,
        SET_POWER_ENABLE,
        SET_POWER_DISABLE
    }

    /**
     * Incoming statuses are decoded by position: 0 is ENABLED, 1 is DISABLED and 7 is
     * UNGRACEFULLY_DISABLED. Inserting or reordering values changes how every received integer is
     * read.
     */
    private enum PowerStatusActionEnum {
        ENABLED,
        DISABLED,
        ENABLING,
        DISABLING,
        UNDEFINED,
        ERROR,
        GRACEFULLY_DISABLED,
        UNGRACEFULLY_DISABLED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields -1, which the range check below rejects and logs as invalid.
        int powerStatusIndex = intent.getIntExtra(PARAM_STAT, -1);

        PowerStatusActionEnum[] powerStatuses = PowerStatusActionEnum.values();

        // Accepts 0 to 7 inclusive; anything else, such as 8 or -1, is logged as an error and
        // otherwise ignored.
        if (powerStatusIndex >= 0 && powerStatusIndex < powerStatuses.length) {
            PowerStatusActionEnum powerStatus = powerStatuses[powerStatusIndex];

            Log.d(TAG, "Receive power state: " + powerStatus);
            NetworkSettingsApplication networkSettingsApplication = (NetworkSettingsApplication) context.getApplicationContext();

            if (networkSettingsApplication == null) {
                Log.d(TAG, "Application reference is null");
                return;
            }

            // The key must match the one the fragment is stored under; a missing entry ends
            // handling with only a debug log.
            NetworkSettingFragment networkSettingFragment = (NetworkSettingFragment) networkSettingsApplication.getFromStore("network_setting_fragment_key");

            if (networkSettingFragment == null) {
                Log.d(TAG, "Network settings fragment is null");
                return;
            }

            if (powerStatus != null) {
                // Only ENABLED reveals the backend settings; transitional states such as ENABLING,
                // as well as UNDEFINED and ERROR, hide them.
                switch (powerStatus) {
                    case ENABLED:
                        networkSettingFragment.showBackendSettings();
                        break;

                    default:
                        networkSettingFragment.hideBackendSettings();
                        break;
                }
            }

        } else {
            Log.e(TAG, "Receive invalid power state: " + powerStatusIndex);
        }

    }

    public static void requestPowerState(Context context) {
        Intent intent = new Intent(CTRL_BROADCAST);

        intent.putExtra(PARAM_CTRL, PowerCtrlActionEnum.GET_POWER.ordinal());

        context.sendBroadcast(intent);
    }
}
