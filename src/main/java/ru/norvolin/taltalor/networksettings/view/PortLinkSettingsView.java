/*
 * Shows and edits the link-layer settings of a port: autonegotiation, fixed link speed and
 * advertised speeds. init binds the views and builds a LinkViewModel, whose AbstractViewModel
 * callbacks react to controller events and to the apply, cancel and edit buttons. Status texts
 * come from the controller's cached settings, and the inputs come from its config. The two dialog
 * listeners edit that config object in place, and onApplyButton sends the result to the
 * controller. setNetworkController has to be called before init, because init hands the controller
 * field, as it is at that moment, to the view model's base class.
 */
package ru.norvolin.taltalor.networksettings.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Collection;

import taltalor.api.et.Port;
import taltalor.api.et.network.InterfaceSettings;

import ru.norvolin.taltalor.networksettings.R;
import ru.norvolin.taltalor.networksettings.fragments.NetworkSettingsController;

public class PortLinkSettingsView extends RootView {

    private static final String TAG = PortLinkSettingsView.class.getName();

    @BindView(R.id.header_link_layer) LinearLayout mHeader;
    @BindView(R.id.link_apply_button) Button mLinkApplyButton;
    @BindView(R.id.link_cancel_button) Button mLinkCancelButton;
    @BindView(R.id.link_layer_sub_header) LinearLayout mLinkLayerStatusContainer;
    @BindView(R.id.link_autoneg_sub_layer) TextView mLinkAutonegStatus;
    @BindView(R.id.link_speed_sub_layer) TextView mLinkSpeedStatus;
    @BindView(R.id.link_advertised_sub_layer) TextView mLinkAdvertisedStatus;
    @BindView(R.id.anim_container_link_layer) LinearLayout mLinkLayerInputContainer;
    @BindView(R.id.link_autoneg_layer) CheckBox mLinkAutonegInput;
    @BindView(R.id.link_speed_layer) TextView mLinkSpeedInput;
    @BindView(R.id.link_advertised_speed_layer) TextView mLinkAdvertisedSpeedsInput;

    /**
     * The view model reads this through mView on every call, so a controller set after init
     * reaches those calls, but not the base class, which was given the earlier value.
     */
    private NetworkSettingsController mNetworkSettingsController;

    private LinkViewModel mLinkViewModel;

    public PortLinkSettingsView(Context context) {
        super(context);
    }

    public PortLinkSettingsView(Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    public PortLinkSettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle );
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PortLinkSettingsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        // This view is both the binding target and the view source. Binding has to happen before
        // the view model is built, because every callback reads these fields.
        ButterKnife.bind(this, this);
        mLinkViewModel = new LinkViewModel(this, mNetworkSettingsController);
    }

    /**
     * These four getters answer the base class with the bound status layout, input layout and
     * button pair.
     */
    @Override
    public LinearLayout getStatusContainer() {
        return mLinkLayerStatusContainer;
    }

    @Override
    public LinearLayout getInputsContainer() {
        return mLinkLayerInputContainer;
    }

    @Override
    public Button getApplyButton() {
        return mLinkApplyButton;
    }

    @Override
    public Button getCancelButton() {
        return mLinkCancelButton;
    }

    public void setNetworkController(NetworkSettingsController controller){
        mNetworkSettingsController = controller;
    }

    /**
     * mView is the same object as the enclosing view, so mView.mX and a bare mX name the same
     * field; showLinkConfig uses both forms.
     */
    private class LinkViewModel extends AbstractViewModel {
        private final PortLinkSettingsView mView;

        /**
         * Both listeners stay null until showLinkConfig runs for a received config. onApplyButton
         * dereferences them, so applying depends on a config having arrived first.
         */
        private OnAdvertisingInputClickListener mAdvertisingInputClickListener;
        private OnSpeedInputClickListener mSpeedInputClickListener;

        public LinkViewModel(PortLinkSettingsView view, NetworkSettingsController networkSettingsController) {
            super(view, networkSettingsController);
            mView = view;
        }

        @Override
        protected void networkControllerOnStart() {
        }

        @Override
        protected void networkControllerOnUpdated() {
            // An update and a finished poll both redraw the status texts from the controller
            // cache; start and error change nothing.
            showLinkSettingsFromCache();
        }

        @Override
        protected void networkControllerOnError() {
        }

        @Override
        protected void networkControllerOnPollingFinished() {
            Log.d(TAG, "networkControllerOnPollingFinished");
            showLinkSettingsFromCache();
        }

        @Override
        protected boolean onApplyButton() {
            // Speed and advertised params come from the two listeners' configs. These are the same
            // object, built in showLinkConfig, so changes confirmed in both dialogs go out
            // together with the checkbox state.
            mView.mNetworkSettingsController
                    .applyLinkSettings(
                            mView.mLinkAutonegInput.isChecked(),
                            mSpeedInputClickListener.getConfig().getLinkSpeed(),
                            mAdvertisingInputClickListener.getConfig().getAutonegotiationParams());
            // Each status line reads "Applying" until the next update or poll redraws it from the
            // cache.
            mView.mLinkAutonegStatus.setText(getResources().getString(R.string.Applying));
            mView.mLinkSpeedStatus.setText(getResources().getString(R.string.Applying));
            mView.mLinkAdvertisedStatus.setText(getResources().getString(R.string.Applying));

            return true;
        }

        @Override
        protected boolean onCancelButton() {
            showLinkSettingsFromCache();
            return true;
        }

        @Override
        protected boolean onEditButton() {
            // The inputs stay disabled until onConfigReceived enables them to match the fetched
            // config.
            disableInputs();
            return true;
        }

        @Override
        protected boolean onConfigReceived() {
            InterfaceSettings config;
            // With a null config, no input is enabled or filled; false is returned either way.
            if ((config = mView.mNetworkSettingsController.getConfig()) != null){
                enableInputs(config.isAutonegotiationEnabled());
                showLinkConfig(config);
            }
            return false;
        }

        /**
         * The checkbox is always enabled. Speed can be edited only when autonegotiation is off,
         * and advertised speeds only when it is on. For example, true gives: speed disabled,
         * advertised enabled.
         */
        private void enableInputs(boolean isAutonegEnabled){
            setInputsEnabled(true, mView.mLinkAutonegInput);
            setInputsEnabled(!isAutonegEnabled, mView.mLinkSpeedInput);
            setInputsEnabled(isAutonegEnabled, mView.mLinkAdvertisedSpeedsInput);

        }

        private void disableInputs(){
            setInputsEnabled(false,
                    mView.mLinkAutonegInput, mView.mLinkSpeedInput, mView.mLinkAdvertisedSpeedsInput);
        }

        /**
         * With an empty cache this does nothing, and the status texts keep what they showed
         * before.
         */
        private void showLinkSettingsFromCache(){
            if (!mView.mNetworkSettingsController.isCacheEmpty()){
                InterfaceSettings interfaceSettings = mView.mNetworkSettingsController.getSettings();
                showLinkSettings(interfaceSettings);
            }
        }

        void showLinkSettings(InterfaceSettings settings){

            if (mView.mNetworkSettingsController.isCacheEmpty()) return;

            boolean linkEnabled = settings.isEnabled();

            // Only LAN ports lock and unlock. A disabled LAN link blanks speed and advertised
            // status and skips the rest. Any other port, enabled or not, always fills all three
            // texts.
            if(!linkEnabled && mView.mNetworkSettingsController.getPort() == Port.LAN) {
                lockLinkSettings();
            } else {
                if(linkEnabled && mView.mNetworkSettingsController.getPort() == Port.LAN) {
                    unlockLinkSettings();
                }

                boolean isAutoneg   = settings.isAutonegotiationEnabled();
                InterfaceSettings.LinkSpeed speed     = settings.getLinkSpeed();
                InterfaceSettings.AutonegotiationParams params = settings.getAutonegotiationParams();

                mView.mLinkAutonegStatus.setText(isAutoneg ?
                        getResources().getString(R.string.enabled) : getResources().getString(R.string.disabled));
                // A null speed shows not_stated; params has no such null fallback.
                mView.mLinkSpeedStatus.setText(speed != null ? speed.toString() : getResources().getText(R.string.not_stated));

                mView.mLinkAdvertisedStatus.setText(params.toString());
            }

        }

        void showLinkConfig(InterfaceSettings config){
            InterfaceSettings.LinkSpeed linkSpeed = config.getLinkSpeed();

            // On the first call no checked-change listener is attached yet. On later calls the
            // previous one still is, so a change here runs enableInputs with the value
            // onConfigReceived already used.
            mLinkAutonegInput.setChecked(config.isAutonegotiationEnabled());
            mLinkSpeedInput.setText(linkSpeed.toString());
            // The advertised input shows a prompt, not the current set; the dialog shows the set
            // when opened.
            mLinkAdvertisedSpeedsInput.setText(getResources().getString(R.string.choose));

            // New listeners replace the old ones on every config, dropping any choices that were
            // not applied. Both wrap the same config.
            mSpeedInputClickListener = new OnSpeedInputClickListener(config);
            mAdvertisingInputClickListener = new OnAdvertisingInputClickListener(config);

            mLinkAutonegInput.setOnCheckedChangeListener(new OnAuotonegChangedListener());
            mLinkSpeedInput.setOnClickListener(mSpeedInputClickListener);
            mLinkAdvertisedSpeedsInput.setOnClickListener(mAdvertisingInputClickListener);



        }

        private void lockLinkSettings() {
            mView.mLinkSpeedStatus.setText(getResources().getString(R.string.not_stated));
            mView.mLinkAdvertisedStatus.setText(getResources().getString(R.string.not_stated));

            // If the editing inputs are open, a simulated cancel click runs the cancel handler
            // before the cancel button is hidden.
            if(mView.mLinkLayerInputContainer.getVisibility() == View.VISIBLE) {
                mView.mLinkCancelButton.performClick();
            }

            mView.mLinkCancelButton.setVisibility(View.GONE);

        }

        private void unlockLinkSettings() {
            // Unlocking restores only the cancel button; the status texts are rewritten by the
            // caller right after.
            mView.mLinkCancelButton.setVisibility(View.VISIBLE);
        }

        /**
         * Elements are unboxed in the collection's iteration order, so a null Boolean throws
         * NullPointerException.
         */
        private boolean[] toPrimitiveArray(Collection<Boolean> c) {
            int i = 0;
            boolean[] result = new boolean[c.size()];
            for(Boolean b : c) {
                result[i++] = b;
            }
            return result;
        }

        private class OnAuotonegChangedListener implements CompoundButton.OnCheckedChangeListener {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or unticking swaps which of the speed and advertised inputs is enabled.
                enableInputs(isChecked);
            }

        }

        private class OnSpeedInputClickListener implements View.OnClickListener {
            private final InterfaceSettings mConfig;
            private final InterfaceSettings.LinkSpeed mSupported[];
            /**
             * An index into mSupported, where -1 means no item is checked. It keeps its value
             * between openings of the dialog.
             */
            private int mChoice = -1;

            public OnSpeedInputClickListener(InterfaceSettings config){
                mConfig = config;
                // The supported speeds are copied once, so later changes to that collection never
                // reach this dialog.
                mSupported = mConfig.getSupportedSpeeds().toArray(
                        new InterfaceSettings.LinkSpeed[mConfig.getSupportedSpeeds().size()]);
            }

            @Override
            public void onClick(View v) {
                String[] values = new String[mSupported.length];
                for(int i = 0; i < mSupported.length; i++) {
                    values[i] = mSupported[i].toString();
                    // Speeds are compared by identity. For supported [A, B, C] with current B,
                    // mChoice becomes 1. If none matches, mChoice keeps its previous value, which
                    // is -1 the first time.
                    if(mConfig.getLinkSpeed() == mSupported[i]){
                        mChoice = i;
                    }
                }

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

                dialogBuilder.setTitle(getResources().getString(R.string.link_speed));
                dialogBuilder.setSingleChoiceItems(values, mChoice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping an item stores it at once, even if the dialog is then cancelled.
                        mChoice = which;
                    }
                });

                dialogBuilder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With nothing chosen, OK leaves the config and the input as they are.
                        if (mChoice < 0) {
                            return;
                        }
                        // This writes into the shared config, which onApplyButton reads later; the
                        // input text is updated to match.
                        mConfig.setLinkSpeed(mSupported[mChoice]);
                        mView.mLinkSpeedInput.setText(mSupported[mChoice].toString());
                    }
                });

                dialogBuilder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //nothing to do
                    }
                });

                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
            }

            public InterfaceSettings getConfig(){
                return mConfig;
            }
        }

        private class OnAdvertisingInputClickListener implements View.OnClickListener {
            private final InterfaceSettings mConfig;

            private InterfaceSettings.LinkSpeed[] mSupported;
            private boolean[] mChoice = null;

            public OnAdvertisingInputClickListener(InterfaceSettings config){
                mConfig = config;
            }

            @Override
            public void onClick(View v) {

                // Unlike the speed listener, this one rebuilds the speed list and flags on every
                // opening, so values left by a cancelled dialog are discarded.
                mSupported = mConfig.getSupportedSpeeds().toArray(
                        new InterfaceSettings.LinkSpeed[mConfig.getSupportedSpeeds().size()]);

                String[] values = new String[mSupported.length];
                mChoice = new boolean[mConfig.getSupportedSpeeds().size()];
                for(int i = 0; i < mSupported.length; i++) {
                    values[i] = mSupported[i].toString();
                    // Each box starts checked exactly when the current params enable that speed.
                    mChoice[i] = mConfig.getAutonegotiationParams().getEnabled(mSupported[i]);
                }

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

                dialogBuilder.setTitle(getResources().getString(R.string.advertised_speeds));
                dialogBuilder.setMultiChoiceItems(values, mChoice, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The dialog was given this same array, so its state and mChoice stay in
                        // step.
                        mChoice[which] = isChecked;
                    }
                });

                dialogBuilder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK writes every flag back, both checked and unchecked. The advertised
                        // input's text is not changed and keeps the prompt.
                        for (int i = 0; i < mSupported.length; i++) {
                            mConfig.getAutonegotiationParams().setEnabled(mSupported[i], mChoice[i]);
                        }
                    }
                });

                dialogBuilder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //nothing to do
                    }
                });

                AlertDialog dialog = dialogBuilder.create();
                dialog.show();

            }

            public InterfaceSettings getConfig(){
                return mConfig;
            }
        }
    }

}
