/*
 * Shows and edits the VLAN settings of a port: a read-only status area, plus an input area with a
 * mode selector and two ID fields, all bound by ButterKnife. init binds the views and creates the
 * inner VlanViewModel, which reacts to controller events. Updates and finished polling redraw the
 * status texts from the controller's cached settings, and a received config fills the inputs and
 * attaches a mode-picker listener. Apply parses the two IDs and sends them together with the mode
 * held by the picker. The mode comes from two flags: customer and service both on is QinQ, only
 * customer on is single, and neither on is off.
 */
package ru.norvolin.taltalor.networksettings.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Collection;

import taltalor.api.et.network.InterfaceSettings;
import taltalor.api.et.network.VlanSettings;

import ru.norvolin.taltalor.networksettings.R;
import ru.norvolin.taltalor.networksettings.fragments.NetworkSettingsController;

public class PortVlanSettingsView extends RootView {
    @SuppressWarnings({"unused", "UnusedDeclaration"})
    private final static String TAG = PortVlanSettingsView.class.getName();

    @BindView(R.id.header_vlan_layer) LinearLayout mHeader;

    @BindView(R.id.vlan_apply_button) Button mVlanApplyButton;
    @BindView(R.id.vlan_cancel_button) Button mVlanCancelButton;

    @BindView(R.id.vlan_layer_sub_header) LinearLayout mVlanLayerStatusContainer;
    @BindView(R.id.vlan_mode_sub_layer) TextView mVlanModeStatus;
    @BindView(R.id.vlan_customer_id_sub_layer) TextView mVlanCustomerIdStatus;
    @BindView(R.id.vlan_service_id_sub_layer) TextView mVlanServiceIdStatus;

    @BindView(R.id.anim_container_vlan_layer) LinearLayout mVlanLayerInputContainer;
    @BindView(R.id.vlan_mode_layer) TextView mVlanModeInput;
    @BindView(R.id.vlan_customer_id_layer) EditText mVlanCustomerIdInput;
    @BindView(R.id.vlan_service_id_layer) EditText mVlanServiceIdInput;

    /**
     * The view model reads this through mView on every call, so the value present at call time is
     * the one used.
     */
    private NetworkSettingsController mNetworkSettingsController;

    private VlanViewModel mVlanViewModel;

    public PortVlanSettingsView(Context context) {
        super(context);
    }

    public PortVlanSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortVlanSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PortVlanSettingsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The view model's own methods below do not keep this constructor argument; they read
     * mView.mNetworkSettingsController again each time.
     */
    @Override public void init() {
        ButterKnife.bind(this, this);
        mVlanViewModel = new VlanViewModel(this, mNetworkSettingsController);
    }

    /**
     * These getters return fields filled by ButterKnife.bind in init, so they are null until init
     * has run.
     */
    @Override public LinearLayout getStatusContainer() {
        return mVlanLayerStatusContainer;
    }
    @Override public LinearLayout getInputsContainer() {
        return mVlanLayerInputContainer;
    }
    @Override public Button getApplyButton() {
        return mVlanApplyButton;
    }
    @Override public Button getCancelButton() {
        return mVlanCancelButton;
    }

    /**
     * Has to be set before any view model handler runs, since each handler reads the controller
     * from this field.
     */
    public void setNetworkController(NetworkSettingsController controller) {
        mNetworkSettingsController = controller;
    }

    private class VlanViewModel extends AbstractViewModel {
        private final String TAG = VlanViewModel.class.getName();
        private final PortVlanSettingsView mView;
        /**
         * Set only by showVlanConfig and replaced on every received config; onApplyButton reads
         * the mode flags from it.
         */
        private OnVlanModeInputClickListener mVlanModeClickListener;

        public VlanViewModel(PortVlanSettingsView view, NetworkSettingsController networkController) {
            super(view, networkController);
            mView = view;
        }


        @Override protected void networkControllerOnStart() {

        }
        /**
         * Redraws the status area from the cache on each update.
         */
        @Override protected void networkControllerOnUpdated() {
            showVlanSettingsFromCache();
        }
        @Override protected void networkControllerOnError() {

        }
        @Override protected void networkControllerOnPollingFinished() {
            showVlanSettingsFromCache();
        }


        /**
         * Builds the new settings on the controller's current config: the IDs come from the two
         * text fields and the enabled flags from the picker, and then both layers go to
         * applyVlanSettings. It needs showVlanConfig to have run, because the picker listener is
         * created there. Example: texts "100" and "200" with single chosen give customer ID 100
         * enabled and service ID 200 disabled.
         */
        @Override protected boolean onApplyButton() {
            InterfaceSettings ifaceConfig = mView.mNetworkSettingsController.getConfig();

            // we get settings from GUI-input, so apply them directly
            Short customerVlanId;
            Short serviceVlanId;
            // Both fields must hold a whole number from -32768 to 32767. Empty or other text is
            // rejected with a toast, and nothing is sent.
            try {
                customerVlanId = Short.parseShort(mVlanCustomerIdInput.getText().toString());
                serviceVlanId = Short.parseShort(mVlanServiceIdInput.getText().toString());
            } catch (NumberFormatException e) {
                toast("Invalid VLAN ID");
                return false;
            }
            // However enabled/disabled state of layers is taken from mVlanModeClickListener,
            // based on the selection dialog
            ifaceConfig.getCustomerVlanSettings().setVlanId(customerVlanId);
            // The flag comes from the picker's config rather than ifaceConfig, so a mode chosen in
            // the dialog but not yet applied takes effect here.
            ifaceConfig.getCustomerVlanSettings().setEnabled(mVlanModeClickListener.getConfig().getCustomerVlanSettings().isEnabled());
            ifaceConfig.getServiceVlanSettings().setVlanId(serviceVlanId);
            ifaceConfig.getServiceVlanSettings().setEnabled(mVlanModeClickListener.getConfig().getServiceVlanSettings().isEnabled());

            // Passes the two layer objects of ifaceConfig after they were changed in place above.
            mView.mNetworkSettingsController.applyVlanSettings(ifaceConfig.getCustomerVlanSettings(), ifaceConfig.getServiceVlanSettings());
            return true;
        }
        @Override protected boolean onCancelButton() {
            return true;
        }
        /**
         * Locks all three inputs; enableInputs unlocks them again when a config arrives or a mode
         * is chosen.
         */
        @Override protected boolean onEditButton() {
            disableInputs();
            return true;
        }


        /**
         * Does nothing while the controller has no config. Otherwise it sets the input states from
         * the config's layer flags and fills the inputs, which is also when the picker listener is
         * created.
         */
        @Override protected boolean onConfigReceived() {
            InterfaceSettings config = mView.mNetworkSettingsController.getConfig();
            if (config != null) {
                enableInputs(config);
                showVlanConfig(config);
            }
            return false;
        }


        /**
         * Redraws only when the controller reports a non-empty cache; otherwise the previous texts
         * stay.
         */
        private void showVlanSettingsFromCache() {
            if (!mView.mNetworkSettingsController.isCacheEmpty()) {
                InterfaceSettings interfaceSettings = mView.mNetworkSettingsController.getSettings();
                showVlanSettings(interfaceSettings);
            }
        }
        /**
         * Picks the status text from the two enabled flags, testing QinQ first, and a disabled
         * layer shows the not-stated string instead of its ID. Example: customer on with ID 10 and
         * service off gives single, "10" and not stated. Service on with customer off falls to the
         * last branch and shows off.
         */
        private void showVlanSettings(InterfaceSettings settings) {
                VlanSettings customerVlan = settings.getCustomerVlanSettings();
                VlanSettings serviceVlan = settings.getServiceVlanSettings();

                if (customerVlan.isEnabled() && serviceVlan.isEnabled()) {
                    mVlanModeStatus.setText(R.string.vlan_mode_qinq);
                    mVlanCustomerIdStatus.setText(String.valueOf(customerVlan.getVlanId()));
                    mVlanServiceIdStatus.setText(String.valueOf(serviceVlan.getVlanId()));
                } else if (customerVlan.isEnabled()) {
                    mVlanModeStatus.setText(R.string.vlan_mode_single);
                    mVlanCustomerIdStatus.setText(String.valueOf(customerVlan.getVlanId()));
                    mVlanServiceIdStatus.setText(getResources().getString(R.string.not_stated));
                } else {
                    mVlanModeStatus.setText(R.string.vlan_mode_off);
                    mVlanCustomerIdStatus.setText(getResources().getString(R.string.not_stated));
                    mVlanServiceIdStatus.setText(getResources().getString(R.string.not_stated));
                }
        }

        /**
         * Unlike the status area, the ID fields get both IDs whatever the mode, so a disabled
         * layer still shows its stored number. A new listener is attached to the mode field on
         * each call, replacing any earlier pick.
         */
        private void showVlanConfig(InterfaceSettings config) {
            VlanSettings customerVlan = config.getCustomerVlanSettings();
            VlanSettings serviceVlan = config.getServiceVlanSettings();

            if (customerVlan.isEnabled() && serviceVlan.isEnabled()) {
                mVlanModeInput.setText(getResources().getString(R.string.vlan_mode_qinq));
            } else if (customerVlan.isEnabled()) {
                mVlanModeInput.setText(getResources().getString(R.string.vlan_mode_single));
            } else {
                mVlanModeInput.setText(getResources().getString(R.string.vlan_mode_off));
            }

            mVlanCustomerIdInput.setText(String.valueOf(customerVlan.getVlanId()));
            mVlanServiceIdInput.setText(String.valueOf(serviceVlan.getVlanId()));

            mVlanModeClickListener = new OnVlanModeInputClickListener(config);
            mVlanModeInput.setOnClickListener(mVlanModeClickListener);
        }


        /**
         * The mode field is always enabled, and each ID field is enabled only when its layer is
         * on; single mode, for example, enables the customer field and disables the service field.
         */
        private void enableInputs(InterfaceSettings config) {
            setInputsEnabled(true, mView.mVlanModeInput);
            setInputsEnabled(config.getCustomerVlanSettings().isEnabled(), mView.mVlanCustomerIdInput);
            setInputsEnabled(config.getServiceVlanSettings().isEnabled(), mView.mVlanServiceIdInput);
        }
        private void disableInputs() {
            setInputsEnabled(false, mView.mVlanModeInput, mView.mVlanCustomerIdInput, mView.mVlanServiceIdInput);
        }


        private boolean[] toPrimitiveArray(Collection<Boolean> booleanCollection) {
            boolean[] res = new boolean[booleanCollection.size()];
            int i = 0;
            for (Boolean b: booleanCollection) {
                res[i++] = b;
            }
            return res;
        }

        /**
         * Keeps the config it was created with and changes that config's enabled flags in place
         * when OK is pressed. mChoice carries the radio selection from the dialog to the OK
         * handler.
         */
        private class OnVlanModeInputClickListener implements OnClickListener {
            private int mChoice = -1;
            private final InterfaceSettings mConfig;

            public OnVlanModeInputClickListener(InterfaceSettings config) {
                mConfig = config;
            }

            @Override public void onClick(View v) {
                // Each option is stored at its VlanMode ordinal, so a dialog position and an enum
                // ordinal are the same number, which the OK handler relies on.
                String[] variations = new String[VlanMode.values().length];
                variations[VlanMode.OFF.ordinal()] = getResources().getString(R.string.vlan_mode_off);
                variations[VlanMode.SINGLE.ordinal()] = getResources().getString(R.string.vlan_mode_single);
                variations[VlanMode.QINQ.ordinal()] = getResources().getString(R.string.vlan_mode_qinq);

                VlanSettings service = mConfig.getServiceVlanSettings();
                VlanSettings customer = mConfig.getCustomerVlanSettings();

                String currentMode;
                // Only three of the four flag combinations map to a mode; service on with customer
                // off shows the error toast and opens no dialog.
                if (service.isEnabled() && customer.isEnabled()) {
                    currentMode = getResources().getString(R.string.vlan_mode_qinq);
                } else if (!service.isEnabled() && customer.isEnabled()) {
                    currentMode = getResources().getString(R.string.vlan_mode_single);
                } else if (!service.isEnabled() && !customer.isEnabled()) {
                    currentMode = getResources().getString(R.string.vlan_mode_off);
                } else {
                    toast("Error: VLAN mode unknown");
                    return;
                }
                // Finds the current mode's position by comparing display strings; single, for
                // example, matches position 1.
                for (int i = 0; i < variations.length; i++) {
                    if (variations[i].equals(currentMode)) {
                        mChoice = i;
                    }
                }

                AlertDialog.Builder adb = new AlertDialog.Builder(getContext());

                adb.setTitle(getResources().getString(R.string.vlan_mode));

                // Tapping an option only records it; nothing changes until OK is pressed.
                adb.setSingleChoiceItems(variations, mChoice, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        mChoice = which;
                    }
                });
                adb.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Flags and label are set together, then enableInputs unlocks the ID
                        // fields that fit the new mode.
                        if (mChoice == VlanMode.OFF.ordinal()) {
                            mConfig.getServiceVlanSettings().setEnabled(false);
                            mConfig.getCustomerVlanSettings().setEnabled(false);
                            mVlanModeInput.setText(getResources().getString(R.string.vlan_mode_off));
                        } else if (mChoice == VlanMode.SINGLE.ordinal()) {
                            mConfig.getServiceVlanSettings().setEnabled(false);
                            mConfig.getCustomerVlanSettings().setEnabled(true);
                            mVlanModeInput.setText(getResources().getString(R.string.vlan_mode_single));
                        } else if (mChoice == VlanMode.QINQ.ordinal()) {
                            mConfig.getServiceVlanSettings().setEnabled(true);
                            mConfig.getCustomerVlanSettings().setEnabled(true);
                            mVlanModeInput.setText(getResources().getString(R.string.vlan_mode_qinq));
                        }
                        enableInputs(mConfig);
                    }
                });
                // Cancel changes nothing, and mChoice is worked out again from the config the next
                // time the field is clicked.
                adb.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                    }
                });

                adb.create().show();
            }

            public InterfaceSettings getConfig() {
                return mConfig;
            }
        }
    }

    /**
     * Declaration order sets the ordinals 0, 1 and 2, which index the dialog options and are
     * compared with mChoice.
     */
    private enum VlanMode {
        OFF, SINGLE, QINQ;
    }

}
