/*
 * Shows one port's IP settings as read-only status labels plus an editable form, and sends edited
 * values to a NetworkSettingsController. The controller must be set through setNetworkController
 * before init. init binds the views and then builds the inner view model, whose constructor reads
 * the port from the controller and attaches filters, watchers and the DHCP listener to the bound
 * inputs. The view model's overridden hooks do the work. Updates and finished polling redraw the
 * labels from cached settings, a received config fills and unlocks the form, and Apply validates
 * the form before passing DHCP or static values to the controller.
 */
package ru.norvolin.taltalor.networksettings.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import taltalor.api.et.network.DnsSettings;
import taltalor.api.et.network.InterfaceSettings;
import taltalor.api.et.network.NetworkAddress;

import ru.norvolin.taltalor.networksettings.R;
import ru.norvolin.taltalor.networksettings.fragments.NetworkSettingsController;
import ru.norvolin.taltalor.networksettings.view.utils.IpInputFilter;
import ru.norvolin.taltalor.networksettings.view.utils.IpWatcher;

/**
 * The four container and button getters return bound views, so they yield null until init has run.
 */
public class PortIPSettingsView extends RootView {
    private static final String TAG =  PortIPSettingsView.class.getName();

    /**
     * ButterKnife fills these fields during init. They are null before init and again after the
     * generated unbinder clears them.
     */
    @BindView(R.id.header_ip_layer)
    LinearLayout mHeader;

    @BindView(R.id.ip_apply_button)
    Button mIpApplyButton;
    @BindView(R.id.ip_cancel_button)
    Button mIpCancelButton;

    /**
     * These read-only status labels are written by showIpSettings from the controller's settings
     * and set to Applying after a submit.
     */
    @BindView(R.id.ip_layer_sub_header)
    LinearLayout mIpLayerStatusContainer;
    @BindView(R.id.ip_dhcp_sub_layer)
    TextView mDhcpStatus;
    @BindView(R.id.ip_address_sub_layer)
    TextView mIpAddressStatus;
    @BindView(R.id.mask_sub_layer)
    TextView mIpMaskStatus;
    @BindView(R.id.gateway_sub_layer)
    TextView mIpGatewayStatus;
    @BindView(R.id.dns1_sub_layer)
    TextView mDns1Status;
    @BindView(R.id.dns2_sub_layer)
    TextView mDns2Status;

    /**
     * The editable form is filled by showIpConfig and showIpAddressConfig and read by
     * onApplyButton.
     */
    @BindView(R.id.anim_container_ip_layer)
    LinearLayout mIpLayerInputContainer;
    @BindView(R.id.ip_switch_dhcp_container_layer)
    Switch mDhcpSwitch;
    @BindView(R.id.ip_address_container_layer)
    EditText mIpAddressInput;
    @BindView(R.id.ip_subnet_container_layer)
    EditText mIpMaskInput;
    @BindView(R.id.ip_gateway_container_layer)
    EditText mIpGatewayInput;
    @BindView(R.id.ip_dns1_container_layer)
    EditText mDns1Input;
    @BindView(R.id.ip_dns2_container_layer)
    EditText mDns2Input;

    /**
     * Created in init and holds all the behaviour of this view.
     */
    private IpViewModel mIpViewModel;

    /**
     * Must be set before init, because the view model's constructor and every handler read it
     * through mView.
     */
    private NetworkSettingsController mNetworkSettingsController;

    public PortIPSettingsView(Context context) {
        super(context);
    }

    public PortIPSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortIPSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PortIPSettingsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        // Binding must come first, because the view model constructor immediately uses the bound
        // inputs and switch. The constructor also dereferences mNetworkSettingsController, so
        // setNetworkController must already have been called.
        ButterKnife.bind(this, this);
        mIpViewModel = new IpViewModel(this, mNetworkSettingsController);
    }

    @Override
    public LinearLayout getStatusContainer() {
        return mIpLayerStatusContainer;
    }

    @Override
    public LinearLayout getInputsContainer() {
        return mIpLayerInputContainer;
    }

    @Override
    public Button getApplyButton() {
        return mIpApplyButton;
    }

    @Override
    public Button getCancelButton() {
        return mIpCancelButton;
    }

    public void setNetworkController(NetworkSettingsController networkSettingsController) {
        mNetworkSettingsController = networkSettingsController;
    }

    /**
     * A non-static inner class, so it reaches the enclosing view's resources through
     * PortIPSettingsView.this. mView refers to that same view.
     */
    private class IpViewModel extends AbstractViewModel {
        private final String TAG = IpViewModel.class.getName();
        private final String mPort;
        private final PortIPSettingsView mView;

        public IpViewModel(PortIPSettingsView view, NetworkSettingsController controller) {
            super(view, controller);
            mView = view;
            // The port text is computed once and used only as a prefix in the log messages.
            mPort = mView.mNetworkSettingsController.getPort().toString();
            // The address, mask and gateway inputs each get both a watcher and a filter. The two
            // DNS inputs get only the filter.
            mView.mIpAddressInput.addTextChangedListener(new IpWatcher());
            mView.mIpMaskInput.addTextChangedListener(new IpWatcher());
            mView.mIpGatewayInput.addTextChangedListener(new IpWatcher());
            mView.mIpAddressInput.setFilters(new InputFilter[]{new IpInputFilter()});
            mView.mIpMaskInput.setFilters(new InputFilter[]{new IpInputFilter()});
            mView.mIpGatewayInput.setFilters(new InputFilter[]{new IpInputFilter()});
            // Once this listener is set, setChecked calls in showIpConfig also trigger it whenever
            // they change the switch state.
            mView.mDhcpSwitch.setOnCheckedChangeListener(new DhcpChangedListener());
            mView.mDns1Input.setFilters(new InputFilter[]{new IpInputFilter()});
            mView.mDns2Input.setFilters(new InputFilter[]{new IpInputFilter()});
        }

        @Override
        protected void networkControllerOnStart() {
            Log.d(TAG, mPort + ": " + "networkControllerOnStart");
        }

        /**
         * метод обновления вью базового класса
         */
        @Override
        protected void networkControllerOnUpdated() {
            Log.d(TAG, mPort + ": " + "networkControllerOnUpdated");
            // Redraws only the status labels; the form inputs keep their text.
            showIpSettingsFromCache();
        }

        /**
         * при получении ошибки ничего не делается, только лог
         */
        @Override
        protected void networkControllerOnError() {
            Log.d(TAG, mPort + ": " + "networkControllerOnError");

        }

        /**
         * здесь только обновляются вьюхи
         */
        @Override
        protected void networkControllerOnPollingFinished() {
            Log.d(TAG, mPort + ": " + "networkControllerOnPollingFinished");

            showIpSettingsFromCache();
        }

        /**
         * реализация надстройки onApplyButton базового класса
         */
        @Override
        protected boolean onApplyButton() {
            TextView ipAddressEdit = mView.mIpAddressInput;
            TextView ipMaskEdit = mView.mIpMaskInput;
            TextView ipGatewayEdit = mView.mIpGatewayInput;
            TextView ipDns1Edit = mView.mDns1Input;
            TextView ipDns2Edit = mView.mDns2Input;
            Switch dhcpSwitch = mView.mDhcpSwitch;

            InetAddress ipAddress = null;
            InetAddress ipMask = null;
            InetAddress ipGateway = null;
            InetAddress ipDns1 = null;
            InetAddress ipDns2 = null;
            // With DHCP on, all validation is skipped and the five addresses stay null when handed
            // to the controller.
            boolean dhcpEnabled = dhcpSwitch.isChecked();
            if (!dhcpEnabled) {
                // Address and mask are mandatory for a static setup. The first failing field shows
                // its toast and returns false, leaving the status labels unchanged.
                if (!checkIpStr(ipAddressEdit.getText().toString())) {
                    toast(R.string.invalid_ip_address);
                    return false;
                }
                if (!checkIpStr(ipMaskEdit.getText().toString())) {
                    toast(R.string.invalid_ip_mask);
                    return false;
                }
                // checkIpStr has already accepted a dotted IPv4 literal, which
                // InetAddress.getByName parses without a name lookup. The catch returns false
                // without a toast.
                try {
                    ipAddress = InetAddress.getByName(ipAddressEdit.getText().toString());
                    ipMask = InetAddress.getByName(ipMaskEdit.getText().toString());
                } catch (UnknownHostException e){
                    return false;
                }
                // Gateway and DNS are optional. An empty field stays null, while a non-empty one
                // must pass the same format check and parse.
                if (!ipGatewayEdit.getText().toString().isEmpty()) {
                    if (!checkIpStr(ipGatewayEdit.getText().toString())) {
                        toast(R.string.invalid_gateway_ip_address);
                        return false;
                    }
                    try {
                        ipGateway = InetAddress.getByName(ipGatewayEdit.getText().toString());
                    } catch (UnknownHostException e){
                        return false;
                    }
                }
                if (!ipDns1Edit.getText().toString().isEmpty()) {
                    if (!checkIpStr(ipDns1Edit.getText().toString())) {
                        toast(R.string.invalid_dns1_address);
                        return false;
                    }
                    try {
                        ipDns1 = InetAddress.getByName(ipDns1Edit.getText().toString());
                    } catch (UnknownHostException e){
                        return false;
                    }
                }
                if (!ipDns2Edit.getText().toString().isEmpty()) {
                    if (!checkIpStr(ipDns2Edit.getText().toString())) {
                        toast(R.string.invalid_dns2_address);
                        return false;
                    }
                    try {
                        ipDns2 = InetAddress.getByName(ipDns2Edit.getText().toString());
                    } catch (UnknownHostException e){
                        return false;
                    }
                }
            }
            // The labels switch to Applying right after the request. They are replaced the next
            // time showIpSettingsFromCache runs with a non-empty cache.
            mView.mNetworkSettingsController.applyIpSettings(dhcpEnabled, ipAddress, ipMask, ipGateway, ipDns1, ipDns2);
            mView.mDhcpStatus.setText(R.string.Applying);
            mView.mIpAddressStatus.setText(R.string.Applying);
            mView.mIpMaskStatus.setText(R.string.Applying);
            mView.mIpGatewayStatus.setText(R.string.Applying);
            mView.mDns1Status.setText(R.string.Applying);
            mView.mDns2Status.setText(R.string.Applying);
            return true;
        }

        /**
         * реализация надстройки onCancelButton базового класса
         */
        @Override
        protected boolean onCancelButton() {
            // Cancel redraws only the status labels from cache; the form keeps whatever the user
            // typed.
            showIpSettingsFromCache();
            return true;
        }

        /**
         * реализация надстройки onEditButton базового класса
         */
        @Override
        protected boolean onEditButton() {
            // Locks every form control, including the DHCP switch, and reports the click as
            // handled.
            disableInputs();
            return true;
        }

        /**
         * включение инпутов ipView
         */
        private void enableInputs() {
            // Enables all six controls unconditionally. In onConfigReceived, showIpConfig runs
            // right after this and narrows the IP fields through setIpInputsEnabled.
            setInputsEnabled(
                    true,
                    mView.mDhcpSwitch,
                    mView.mIpAddressInput,
                    mView.mIpMaskInput,
                    mView.mIpGatewayInput,
                    mView.mDns1Input,
                    mView.mDns2Input
            );
        }


        /**
         * отключение инпутов ipView
         */
        private void disableInputs() {
            setInputsEnabled(
                    false,
                    mView.mDhcpSwitch,
                    mView.mIpAddressInput,
                    mView.mIpMaskInput,
                    mView.mIpGatewayInput,
                    mView.mDns1Input,
                    mView.mDns2Input);
        }

        /**
         * метод, вызываемый, когда приходит конфиг:
         * если конфиг есть, включает инпуты и показывает его
         */
        @Override
        protected boolean onConfigReceived() {

            // Without a config the form stays as it was, and true is still returned.
            InterfaceSettings interfaceConfig = mView.mNetworkSettingsController.getConfig();

            if (interfaceConfig != null) {
                enableInputs();
                showIpConfig();
            }
            return true;
        }


        /**
         * показывает адрес и маску из сеттинга; если их там нет и дхцп выключен,
         * берет их из конфига, иначе пишет, что ничего нет
         */
        private void showIpAddressConfig(boolean isDhcpEnabled) {

            // If either settings or config is missing, nothing is written and both inputs keep
            // their current text.
            InterfaceSettings settings  = mView.mNetworkSettingsController.getSettings();
            InterfaceSettings config  = mView.mNetworkSettingsController.getConfig();
            if (settings != null && config != null) {
                NetworkAddress settingsNetworkAddress = settings.getIpNetworkAddress();
                NetworkAddress configNetworkAddress = config.getIpNetworkAddress();
                if (settingsNetworkAddress != null && configNetworkAddress != null) {

                    InetAddress ipAddress;
                    if (settingsNetworkAddress.getIpAddress() != null) {
                        ipAddress = settingsNetworkAddress.getIpAddress();
                    } else if (!isDhcpEnabled) {
                        ipAddress = configNetworkAddress.getIpAddress();
                    } else ipAddress = null;

                    InetAddress ipMask;
                    if (settingsNetworkAddress.getIpMask() != null) {
                        ipMask = settingsNetworkAddress.getIpMask();
                    } else if (!isDhcpEnabled) {
                        ipMask = configNetworkAddress.getIpMask();
                    } else ipMask = null;

                    if (ipAddress != null) {
                        mView.mIpAddressInput.setText(ipAddress.getHostAddress());
                    } else {
                        mView.mIpAddressInput.setText(PortIPSettingsView.this.getResources().getString(R.string.not_stated));
                    }
                    if (ipMask != null) {
                        mView.mIpMaskInput.setText(ipMask.getHostAddress());
                    } else {
                        mView.mIpMaskInput.setText(PortIPSettingsView.this.getResources().getString(R.string.not_stated));
                    }
                } else {
                    // Reached when either side lacks a network address; both inputs then show
                    // not_stated.
                    mView.mIpAddressInput.setText(PortIPSettingsView.this.getResources().getString(R.string.not_stated));
                    mView.mIpMaskInput.setText(PortIPSettingsView.this.getResources().getString(R.string.not_stated));
                }
            }

        }

        /**
        * Показывает текущий конфиг в инпутах, если конфига или сеттинга нет - стейтим, что ничего нет.
        * Из конфига берется признак дхцп, из сеттинга - шлюз и днс.
        * */
        private void showIpConfig() {
            InterfaceSettings settings = mView.mNetworkSettingsController.getSettings();
            InterfaceSettings config = mView.mNetworkSettingsController.getConfig();
            if (config != null && settings != null) {
                boolean isDhcpEnabled = config.isDhcpEnabled();
                // DHCP off unlocks address and mask, and unlocks gateway and DNS only on the
                // default interface. DHCP on locks all five.
                setIpInputsEnabled(!isDhcpEnabled);
                showIpAddressConfig(isDhcpEnabled);

                DnsSettings dnsSettings = settings.getDnsSettings();
                InetAddress gatewayAddress = settings.getDefaultRoute();

                if (gatewayAddress != null) {
                    mView.mIpGatewayInput.setText(gatewayAddress.getHostAddress());
                } else {
                    mView.mIpGatewayInput.setText(PortIPSettingsView.this.getResources().getString(R.string.not_stated));
                }
                // Runs after the inputs are filled. If this changes the switch state,
                // DhcpChangedListener repeats the enabling and address filling with the same DHCP
                // value.
                mView.mDhcpSwitch.setChecked(isDhcpEnabled);

                if (dnsSettings != null) {
                    List<InetAddress> dnsList = dnsSettings.getNameservers();

                    // Only lists of one or two entries are written. With one entry, DNS2 keeps its
                    // previous text, and an empty or longer list leaves both inputs unchanged.
                    if (dnsList.size() == 1) {
                        mView.mDns1Input.setText(dnsList.get(0).getHostAddress());
                    }
                    if (dnsList.size() == 2) {
                        mView.mDns1Input.setText(dnsList.get(0).getHostAddress());
                        mView.mDns2Input.setText(dnsList.get(1).getHostAddress());
                    }
                }

            } else {
                // In this branch the address, mask and DNS inputs keep their previous text.
                mView.mIpGatewayInput.setText(PortIPSettingsView.this.getResources().getString(R.string.not_stated));
                mView.mDhcpSwitch.setChecked(false);
            }
        }

        /**
         * The caller must pass non-null settings. Each missing value shows not_stated, and so does
         * a loopback address, for example a gateway of 127.0.0.1.
         */
        private void showIpSettings(InterfaceSettings settings) {

            NetworkAddress networkAddress = settings.getIpNetworkAddress();
            InetAddress gatewayAddress = settings.getDefaultRoute();
            DnsSettings dnsSettings = settings.getDnsSettings();
            boolean dhcpEnabled = settings.isDhcpEnabled();

            // Here the DHCP flag is read from settings, whereas showIpConfig takes it from config.
            mView.mDhcpStatus.setText(dhcpEnabled ? mView.getResources().getString(R.string.enabled)
                    : mView.getResources().getString(R.string.disabled));

            if (networkAddress != null) {
                if (networkAddress.getIpAddress() != null && !networkAddress.getIpAddress().isLoopbackAddress()) {
                    mView.mIpAddressStatus.setText(networkAddress.getIpAddress().getHostAddress());
                } else {
                    mView.mIpAddressStatus.setText(PortIPSettingsView.this.getResources().getString(R.string.not_stated));
                }
                if (networkAddress.getIpMask() != null && !networkAddress.getIpMask().isLoopbackAddress()) {
                    mView.mIpMaskStatus.setText(networkAddress.getIpMask().getHostAddress());
                } else {
                    mView.mIpMaskStatus.setText(PortIPSettingsView.this.getResources().getString(R.string.not_stated));
                }
            } else {
                mView.mIpAddressStatus.setText(PortIPSettingsView.this.getResources().getString(R.string.not_stated));
                mView.mIpMaskStatus.setText(PortIPSettingsView.this.getResources().getString(R.string.not_stated));
            }

            if (gatewayAddress != null && !gatewayAddress.isLoopbackAddress()) {
                mView.mIpGatewayStatus.setText(gatewayAddress.getHostAddress());
            } else {
                mView.mIpGatewayStatus.setText(PortIPSettingsView.this.getResources().getString(R.string.not_stated));
            }

            if (dnsSettings != null) {
                List<InetAddress> dnsList = dnsSettings.getNameservers();
                int dnsListSize = dnsList.size();
                // Sizes 0, 1 and 2 each set both labels. A longer list, or null dnsSettings,
                // leaves both labels with their earlier text.
                if (dnsListSize == 0) {
                    mView.mDns1Status.setText(R.string.not_stated);
                    mView.mDns2Status.setText(R.string.not_stated);
                }
                if (dnsListSize == 1) {
                    mView.mDns1Status.setText(dnsList.get(0).getHostAddress());
                    mView.mDns2Status.setText(R.string.not_stated);
                }
                if (dnsListSize == 2) {
                    mView.mDns1Status.setText(dnsList.get(0).getHostAddress());
                    mView.mDns2Status.setText(dnsList.get(1).getHostAddress());
                }
            }
        }

        private void showIpSettingsFromCache() {
            // With an empty cache the labels keep their current text, including any Applying marks
            // set by onApplyButton.
            if (!mView.mNetworkSettingsController.isCacheEmpty()) {
                InterfaceSettings settings = mView.mNetworkSettingsController.getSettings();
                showIpSettings(settings);
            }
        }

        private void setIpInputsEnabled(boolean enabled) {
            // Requires a non-null config from the controller. Example: enabled true on a
            // non-default interface unlocks address and mask, while gateway and both DNS inputs
            // stay disabled.
            InterfaceSettings config = mView.mNetworkSettingsController.getConfig();
            boolean isDefault = config.isDefault();

            setInputsEnabled(enabled,
                    mView.mIpAddressInput,
                    mView.mIpMaskInput);
            // шлюз и днс редактируются только для интерфейса по умолчанию
            setInputsEnabled(enabled & isDefault,
                    mView.mIpGatewayInput,
                    mView.mDns1Input,
                    mView.mDns2Input);
        }

        private boolean checkIpStr(String ipAddress) {
            return ipAddress.matches("((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)[.]){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
        }

        /**
         * Checking the switch locks the IP inputs and refills address and mask from settings only.
         * Unchecking unlocks them, with gateway and DNS unlocked only on the default interface,
         * and falls back to config values where settings lack them.
         */
        private class DhcpChangedListener implements CompoundButton.OnCheckedChangeListener {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setIpInputsEnabled(!isChecked);
                showIpAddressConfig(isChecked);
            }
        }
    }
}
