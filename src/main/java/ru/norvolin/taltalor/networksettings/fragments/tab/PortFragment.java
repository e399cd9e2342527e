/*
 * Shows one network port's settings tab and keeps it in step with a NetworkSettingsController
 * created for that port. The port name travels from newInstance through the fragment arguments
 * into mPort in onCreate, so onAttach still logs null. onViewCreated binds the views and hands one
 * controller to a progress-bar controller, the PortViewModel and the four settings views. Polling
 * runs from onResume only while the tab is visible, stops in onStop, and the controller is closed
 * in onDestroyView.
 */
package ru.norvolin.taltalor.networksettings.fragments.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.norvolin.taltalor.networksettings.R;
import ru.norvolin.taltalor.networksettings.fragments.NetworkSettingsController;
import ru.norvolin.taltalor.networksettings.view.PortIPSettingsView;
import ru.norvolin.taltalor.networksettings.view.PortLinkSettingsView;
import ru.norvolin.taltalor.networksettings.view.PortMACSettingsView;
import ru.norvolin.taltalor.networksettings.view.PortVlanSettingsView;
import ru.norvolin.taltalor.networksettings.view.Switch;
import ru.norvolin.taltalor.networksettings.view.controller.ProgressBarController;

/**
 * В этом фрагменте расположены настройки ip, тумблеры управления интерфейсом и выбором интерфейса по умолчанию.
 */
public class PortFragment extends Fragment {

    private static final String TAG = PortFragment.class.getName();
    /**
     * Bundle key under which newInstance stores the port name and onCreate reads it back.
     */
    private static final String ARGUMENT_PORT_NAME = "argument_port_name";

    /**
     * Port name for this tab; null until onCreate, then used to build the controller and to tag
     * every log line.
     */
    private String mPort;

    @BindView(R.id.port_header_progress)
    ProgressBar mProgressBar;

    @BindView(R.id.root_ip_layer)
    PortIPSettingsView mIpSettingsRoot;

    @BindView(R.id.root_link_layer)
    PortLinkSettingsView mLinkSettingsRoot;

    @BindView(R.id.root_mac_layer)
    PortMACSettingsView mMacAddressRoot;

    @BindView(R.id.root_vlan_layer)
    PortVlanSettingsView mVlanSettingsRoot;

    @BindView(R.id.switch_enable)
    Switch mIfaceSwitch;

    @BindView(R.id.switch_default)
    Switch mDefaultSwitch;

    /**
     * Created in onViewCreated and closed in onDestroyView; enablePolling uses it without a null
     * check, so polling calls need the view to exist.
     */
    private NetworkSettingsController mNetworkController;

    public static PortFragment newInstance(String portName) {
        PortFragment fragment = new PortFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_PORT_NAME, portName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, String.format("Port: %s - %s", mPort, "onAttach"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only if arguments were set, as newInstance does; a fragment
        // built without them fails here.
        mPort = getArguments().getString(ARGUMENT_PORT_NAME);
        Log.d(TAG, String.format("Port: %s - %s", mPort, "onCreate"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, String.format("Port: %s - %s", mPort, "onCreateView"));
        return inflater.inflate(R.layout.fragment_port_tab, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, String.format("Port: %s - %s", mPort, "onActivityCreated"));
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, String.format("Port: %s - %s", mPort, "onStart"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts only when getUserVisibleHint() is true, so a resumed but hidden tab
        // does not poll.
        enablePolling(getUserVisibleHint());
        Log.d(TAG, String.format("Port: %s - %s", mPort, "onResume"));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first: the PortViewModel and the init calls below dereference the
        // bound switches and settings views.
        ButterKnife.bind(this, view);

        mNetworkController = new NetworkSettingsController(mPort);
        new ProgressBarController(mProgressBar, mNetworkController);
        // Created after mNetworkController is assigned, because its constructor registers
        // listeners on it and on both switches.
        new PortViewModel(this);

        mIpSettingsRoot.setNetworkController(mNetworkController);
        mIpSettingsRoot.init();

        mLinkSettingsRoot.setNetworkController(mNetworkController);
        mLinkSettingsRoot.init();

        mMacAddressRoot.setNetworkController(mNetworkController);
        mMacAddressRoot.init();

        mVlanSettingsRoot.setNetworkController(mNetworkController);
        mVlanSettingsRoot.init();

        Log.d(TAG, String.format("Port: %s - %s", mPort, "onViewCreated"));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, String.format("Port: %s - %s", mPort, "onPause"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling is stopped before the view goes away; onResume turns it back on if the tab is
        // visible.
        enablePolling(false);
        Log.d(TAG, String.format("Port: %s - %s", mPort, "onStop"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the fresh controller made in onViewCreated, so a view recreated later gets a
        // new controller.
        mNetworkController.close();
        Log.d(TAG, String.format("Port: %s - %s", mPort, "onDestroyView"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, String.format("Port: %s - %s", mPort, "onDestroy"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, String.format("Port: %s - %s", mPort, "onDetach"));
    }

    /**
     * true calls restartPolling and false calls stopPolling on the current controller.
     */
    public void enablePolling(boolean state) {
        Log.d(TAG, String.format("Port: %s - set polling state to " + state, mPort));
        if (state) {
            mNetworkController.restartPolling();
        } else {
            mNetworkController.stopPolling();
        }
    }

    private class PortViewModel implements NetworkSettingsController.OnSettingsUpdateListener,
            NetworkSettingsController.OnPollingFinishedListener {

        private final PortFragment mPortFragment;

        /**
         * Guards mPollingDisabled and the switch refreshes; every listener callback below takes
         * it.
         */
        private final Object mLockObject;
        /**
         * Set by onStart and cleared by onUpdated or onError; while true, onPollingFinished leaves
         * the switches alone, so a poll result cannot overwrite them between those calls.
         */
        private boolean mPollingDisabled;

        public PortViewModel(PortFragment portFragment) {
            mPortFragment = portFragment;
            // These listeners are replaced with fresh instances after each cache refresh in
            // updateInterfaceSwitchFromCache.
            mPortFragment.mIfaceSwitch.setOnCheckedChangeListener(new OnEnableSwitchCheckedListener());
            mPortFragment.mDefaultSwitch.setOnCheckedChangeListener(new OnDefaultSwitchCheckedListener());

            mPortFragment.mNetworkController.addSettingsUpdatedListener(this);
            mPortFragment.mNetworkController.addPollingListener(this);
            mLockObject = new Object();
        }

        @Override
        public void onStart() {
            synchronized (mLockObject) {
                mPollingDisabled = true;
            }
        }

        @Override
        public void onUpdated() {
            synchronized (mLockObject) {
                updateInterfaceSwitchFromCache();
                // The switches are refreshed first, and only then may polling update them again.
                mPollingDisabled = false;
            }
        }

        @Override
        public void onError() {
            synchronized (mLockObject) {
                updateInterfaceSwitchFromCache();
                // An error clears the flag too, so a failed update does not leave polling results
                // ignored for good.
                mPollingDisabled = false;
            }
        }

        @Override
        public void onPollingFinished() {
            synchronized (mLockObject) {
                // Example: onStart then onPollingFinished skips the refresh; after onUpdated, the
                // next onPollingFinished refreshes both switches.
                if (!mPollingDisabled) {
                    updateInterfaceSwitchFromCache();
                }
            }
        }

        private void updateInterfaceSwitchFromCache() {
            // With an empty cache the switches keep their current state.
            if (!mPortFragment.mNetworkController.isCacheEmpty()) {
                // слушатели снимаются, чтобы setChecked не отправлял значения обратно на бэк
                mPortFragment.mIfaceSwitch.setOnCheckedChangeListener(null);
                mPortFragment.mDefaultSwitch.setOnCheckedChangeListener(null);

                mPortFragment.mIfaceSwitch.setChecked(mPortFragment.mNetworkController.getSettings().isEnabled());
                mPortFragment.mDefaultSwitch.setChecked(mPortFragment.mNetworkController.getSettings().isDefault());

                mPortFragment.mIfaceSwitch.setOnCheckedChangeListener(new OnEnableSwitchCheckedListener());
                mPortFragment.mDefaultSwitch.setOnCheckedChangeListener(new OnDefaultSwitchCheckedListener());
            }
        }

        private class OnEnableSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Both turning the interface on and off are sent to the controller.
                mPortFragment.mNetworkController.applyInterfaceState(isChecked);
            }

        }

        private class OnDefaultSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only turning the switch on is applied; turning it off shows a toast and sends
                // nothing, and the next cache refresh sets the switch back from the cached value.
                if (isChecked) {
                    mPortFragment.mNetworkController.applyInterfaceDefault(isChecked);
                } else {
                    Toast.makeText(PortFragment.this.getContext(), R.string.set_another_default_interface, Toast.LENGTH_LONG).show();
                }
            }

        }

    }

}
