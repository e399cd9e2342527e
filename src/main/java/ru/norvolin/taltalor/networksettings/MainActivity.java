package ru.norvolin.taltalor.networksettings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import ru.norvolin.taltalor.networksettings.controller.NavigationFragmentController;
import ru.norvolin.taltalor.networksettings.fragments.NetworkSettingFragment;
import ru.norvolin.taltalor.networksettings.fragments.tab.UsbPortFragment;
import ru.norvolin.taltalor.networksettings.utils.CheckNetAsyncTask;
import ru.norvolin.taltalor.networksettings.view.LocalChange;

/**
 * The launcher activity: the port tabs above the USB panel. The tabs' fragment is kept in the
 * application's store, where PowerStateReceiver looks for it.
 */
public class MainActivity extends AppCompatActivity {

    private static final String NETWORK_SETTING_TAG = "network_setting";
    private static final String USB_PORT_TAG = "usb_port";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Taken from the string resource, so the title follows a language switch.
        setTitle(R.string.app_name);

        // A recreated activity (after a language switch) gets its fragments back from the
        // fragment manager; only a first start places them and checks the tester once.
        FragmentManager fm = getSupportFragmentManager();
        NetworkSettingFragment networkSettingFragment = (NetworkSettingFragment) fm.findFragmentByTag(NETWORK_SETTING_TAG);
        if (networkSettingFragment == null) {
            networkSettingFragment = new NetworkSettingFragment();
            NavigationFragmentController.moveToNextFragment(fm, networkSettingFragment, NETWORK_SETTING_TAG, R.id.network_setting_container);
            NavigationFragmentController.moveToNextFragment(fm, new UsbPortFragment(), USB_PORT_TAG, R.id.usb_port_container);
            new CheckNetAsyncTask(this, 3000).execute();
        }
        ((NetworkSettingsApplication) getApplication()).addToStore("network_setting_fragment_key", networkSettingFragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_language) {
            new LocalChange(this).changeLanguage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
