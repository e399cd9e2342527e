/*
 * Shows and edits the MAC address of a network port. A status line shows the current address, and
 * an input comes with apply, cancel and default buttons. init binds the views and builds a
 * MacViewModel, an AbstractViewModel that answers controller callbacks and button handlers by
 * reading settings or config from the NetworkSettingsController. Apply validates the typed text,
 * turns it into six bytes and hands them to the controller. The default button fetches a MAC
 * string on a background thread and puts it in the input.
 */
package ru.norvolin.taltalor.networksettings.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import taltalor.api.et.BackendException;
import taltalor.api.et.network.InterfaceSettings;

import ru.norvolin.taltalor.networksettings.R;
import ru.norvolin.taltalor.networksettings.fragments.NetworkSettingsController;

public class PortMACSettingsView extends RootView {
    private static final String TAG = PortMACSettingsView.class.getName();

    @BindView(R.id.header_mac_layer) LinearLayout mHeader;
    // bottom buttons
    @BindView(R.id.mac_apply_button) Button mMacApplyButton;
    @BindView(R.id.mac_cancel_button) Button mMacCancelButton;
    // status bar
    @BindView(R.id.mac_layer_sub_header) LinearLayout mMacLayerStatusContainer;
    @BindView(R.id.mac_address_sub_layer) TextView mMacAddressStatus;
    // inputs
    @BindView(R.id.anim_container_mac_layer) LinearLayout mMacLayerInputContainer;
    @BindView(R.id.mac_address_container_layer) EditText mMacAddressInput;
    @BindView(R.id.mac_address_default) Button mMacAddressDefaultButton;

    private MacViewModel mMacViewModel;
    /**
     * init passes this field's value at that moment to the view model constructor. The view
     * model's own methods and the background task read the field afresh on each use.
     */
    private NetworkSettingsController mNetworkSettingsController;

    public PortMACSettingsView(Context context) {
        super(context);
    }

    public PortMACSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortMACSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PortMACSettingsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void init() {
        // Binding has to come first, because the MacViewModel constructor sets a listener on
        // mMacAddressDefaultButton, which is null until bound.
        ButterKnife.bind(this, this);
        mMacViewModel = new MacViewModel(this, mNetworkSettingsController);
    }

    @Override
    public LinearLayout getStatusContainer() {
        return mMacLayerStatusContainer;
    }

    @Override
    public LinearLayout getInputsContainer() {
        return mMacLayerInputContainer;
    }

    @Override
    public Button getApplyButton() {
        return mMacApplyButton;
    }

    @Override
    public Button getCancelButton() {
        return mMacCancelButton;
    }

    public void setNetworkController(NetworkSettingsController networkController) {
        mNetworkSettingsController = networkController;
    }

    private class MacViewModel extends AbstractViewModel {

        private final PortMACSettingsView mView;

        public MacViewModel(PortMACSettingsView view, NetworkSettingsController networkController) {
            super(view, networkController);
            mView = view;
            mView.mMacAddressDefaultButton.setOnClickListener(new OnDefaultMacClickListener());
        }

        @Override
        protected void networkControllerOnStart() {
        }

        @Override
        protected void networkControllerOnUpdated() {
            showMacAddressFromCache();
        }

        @Override
        protected void networkControllerOnError() {
        }

        @Override
        protected void networkControllerOnPollingFinished() {
            Log.d(TAG, "networkControllerOnPollingFinished");
            showMacAddressFromCache();
        }

        @Override
        protected boolean onApplyButton() {
            String macAddressString = mMacAddressInput.getText().toString();
            // Accepts exactly six two-digit hex groups joined by colons, in either case, such as
            // 0a:1B:2c:3D:4e:5F. Dashes, spaces or single digits fail, and nothing is sent.
            if (!macAddressString.matches("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}")) {
                toast("Invalid MAC address");
                return false;
            }
            byte[] mac = new byte[6];
            int i = 0;
            // The regex guarantees six parts, so the index guard never trips. Each part is parsed
            // as hex and narrowed to a byte, so "FF" gives 255, which is stored as -1.
            for (String macNum : macAddressString.split(":")) {
                if (i < mac.length) mac[i++] = (byte) Integer.parseInt(macNum, 16);
            }
            mView.mNetworkSettingsController.applyMacSettings(mac);
            // The status line keeps the Applying text until a controller callback rewrites it from
            // the cache.
            mView.mMacAddressStatus.setText(R.string.Applying);
            return true;
        }

        @Override
        protected boolean onCancelButton() {
            // Only the status line is refreshed from the cache; the text typed into the input is
            // left as it is.
            showMacAddressFromCache();
            return true;
        }

        @Override
        protected boolean onEditButton() {
            disableInputs();
            return true;
        }

        @Override
        protected boolean onConfigReceived() {
            // When there is no config nothing changes; either way false is returned.
            InterfaceSettings interfaceConfig = mView.mNetworkSettingsController.getConfig();
            if (interfaceConfig != null) {
                enableInputs();
                showMacConfig(interfaceConfig);
            }
            return false;
        }

        private void showMacAddressFromCache() {
            // When the cache is empty the status line keeps its current text.
            if (!mView.mNetworkSettingsController.isCacheEmpty()) {
                showMacSettings(mView.mNetworkSettingsController.getSettings());
            }
        }

        private void showMacSettings(InterfaceSettings settings) {
            byte[] macAddress = mView.mNetworkSettingsController.getSettings().getMacAddress();
            String macAddressString;
            if (macAddress != null) {
                macAddressString = formatMac(macAddress);
            } else {
                macAddressString = getResources().getString(R.string.not_stated);
            }
            mMacAddressStatus.setText(macAddressString);
        }

        private void showMacConfig(InterfaceSettings config) {
            byte[] macAddress = config.getMacAddress();
            // Falls back to the MAC from the current settings when the config carries none, and to
            // the not-stated text when neither does.
            if (macAddress == null) {
                macAddress = mView.mNetworkSettingsController.getSettings().getMacAddress();
            }
            String macAddressString = macAddress != null ? formatMac(macAddress) : getResources().getString(R.string.not_stated);
            mMacAddressInput.setText(macAddressString);
        }

        private void enableInputs() {
            setInputsEnabled(true, mView.mMacAddressInput, mView.mMacAddressDefaultButton);
        }

        private void disableInputs() {
            setInputsEnabled(false, mView.mMacAddressInput, mView.mMacAddressDefaultButton);
        }

        private String formatMac(byte[] mac) {
            // Needs at least six bytes, and any beyond the sixth are ignored. Formatter prints a
            // negative Byte as unsigned, so -1 becomes ff and the output is lowercase; for example
            // {0, 26, -1, 1, 2, 3} gives 00:1a:ff:01:02:03.
            return String.format("%02x:%02x:%02x:%02x:%02x:%02x",
                    mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
        }

        private class OnDefaultMacClickListener implements OnClickListener {

            /**
             * Holds the last task started, so that a click while it is still pending or running is
             * refused rather than starting a second fetch.
             */
            private GetDefaultAsyncTask mAsyncTask;

            @Override
            public void onClick(View view) {
                if (mAsyncTask != null && mAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                    toast("Already running");
                } else {
                    // An AsyncTask can execute only once, so each accepted click makes a new one.
                    mAsyncTask = new GetDefaultAsyncTask();
                    mAsyncTask.execute();
                }
            }

            private class GetDefaultAsyncTask extends AsyncTask<Object, Object, String> {

                @Override
                protected String doInBackground(Object[] params) {
                    String mac = null;
                    try {
                        // Runs off the main thread. A BackendException is swallowed and leaves mac
                        // null, which onPostExecute then reports.
                        mac = mNetworkSettingsController.getDefaultMac();
                    } catch (BackendException ignored) {
                    }
                    return mac;
                }

                @Override
                protected void onPostExecute(String mac) {
                    // Runs on the main thread. A null mac leaves the input as it is and says so.
                    if (mac == null) {
                        toast("Default MAC address not received");
                        return;
                    }
                    mView.mMacAddressInput.setText(mac);
                }
            }
        }
    }
}
