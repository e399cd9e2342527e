/*
 * Binds each annotated field of a PortIPSettingsView to its view, found by resource id in the
 * given source, and clears those fields again on unbind. bind creates the unbinder through
 * createUnbinder, then runs seventeen find-and-cast pairs, one per field, and returns the unbinder
 * that holds the target. The unbinder's public unbind nulls the same seventeen fields and then
 * drops the target, so it works once and throws on any later call. The fields are assigned
 * directly, so they must stay visible to this class in the same package.
 */
package ru.norvolin.taltalor.networksettings.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.norvolin.taltalor.networksettings.R;

/**
 * The generic bound lets one binder serve PortIPSettingsView and any subclass of it. Assignments
 * go straight into the target's fields, so renaming or making a field private breaks this class.
 */
public class PortIPSettingsView$$ViewBinder<T extends PortIPSettingsView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup and returned at the end. It holds the target
        // reference that unbind later clears.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails rather than returning null when the id is absent from source, so
        // a layout missing any of these ids stops binding at that field. castView then converts
        // the view to the field's declared type. The quoted text identifies the field when either
        // step fails.
        view = finder.findRequiredView(source, R.id.header_ip_layer, "field 'mHeader'");
        target.mHeader = finder.castView(view, R.id.header_ip_layer, "field 'mHeader'");
        view = finder.findRequiredView(source, R.id.ip_apply_button, "field 'mIpApplyButton'");
        target.mIpApplyButton = finder.castView(view, R.id.ip_apply_button, "field 'mIpApplyButton'");
        view = finder.findRequiredView(source, R.id.ip_cancel_button, "field 'mIpCancelButton'");
        target.mIpCancelButton = finder.castView(view, R.id.ip_cancel_button, "field 'mIpCancelButton'");
        view = finder.findRequiredView(source, R.id.ip_layer_sub_header, "field 'mIpLayerStatusContainer'");
        target.mIpLayerStatusContainer = finder.castView(view, R.id.ip_layer_sub_header, "field 'mIpLayerStatusContainer'");
        view = finder.findRequiredView(source, R.id.ip_dhcp_sub_layer, "field 'mDhcpStatus'");
        target.mDhcpStatus = finder.castView(view, R.id.ip_dhcp_sub_layer, "field 'mDhcpStatus'");
        view = finder.findRequiredView(source, R.id.ip_address_sub_layer, "field 'mIpAddressStatus'");
        target.mIpAddressStatus = finder.castView(view, R.id.ip_address_sub_layer, "field 'mIpAddressStatus'");
        view = finder.findRequiredView(source, R.id.mask_sub_layer, "field 'mIpMaskStatus'");
        target.mIpMaskStatus = finder.castView(view, R.id.mask_sub_layer, "field 'mIpMaskStatus'");
        view = finder.findRequiredView(source, R.id.gateway_sub_layer, "field 'mIpGatewayStatus'");
        target.mIpGatewayStatus = finder.castView(view, R.id.gateway_sub_layer, "field 'mIpGatewayStatus'");
        view = finder.findRequiredView(source, R.id.dns1_sub_layer, "field 'mDns1Status'");
        target.mDns1Status = finder.castView(view, R.id.dns1_sub_layer, "field 'mDns1Status'");
        view = finder.findRequiredView(source, R.id.dns2_sub_layer, "field 'mDns2Status'");
        target.mDns2Status = finder.castView(view, R.id.dns2_sub_layer, "field 'mDns2Status'");
        // The input views follow. Their ids differ from the status labels above: the address
        // status comes from ip_address_sub_layer, while the editable address comes from
        // ip_address_container_layer.
        view = finder.findRequiredView(source, R.id.anim_container_ip_layer, "field 'mIpLayerInputContainer'");
        target.mIpLayerInputContainer = finder.castView(view, R.id.anim_container_ip_layer, "field 'mIpLayerInputContainer'");
        view = finder.findRequiredView(source, R.id.ip_switch_dhcp_container_layer, "field 'mDhcpSwitch'");
        target.mDhcpSwitch = finder.castView(view, R.id.ip_switch_dhcp_container_layer, "field 'mDhcpSwitch'");
        view = finder.findRequiredView(source, R.id.ip_address_container_layer, "field 'mIpAddressInput'");
        target.mIpAddressInput = finder.castView(view, R.id.ip_address_container_layer, "field 'mIpAddressInput'");
        view = finder.findRequiredView(source, R.id.ip_subnet_container_layer, "field 'mIpMaskInput'");
        target.mIpMaskInput = finder.castView(view, R.id.ip_subnet_container_layer, "field 'mIpMaskInput'");
        view = finder.findRequiredView(source, R.id.ip_gateway_container_layer, "field 'mIpGatewayInput'");
        target.mIpGatewayInput = finder.castView(view, R.id.ip_gateway_container_layer, "field 'mIpGatewayInput'");
        view = finder.findRequiredView(source, R.id.ip_dns1_container_layer, "field 'mDns1Input'");
        target.mDns1Input = finder.castView(view, R.id.ip_dns1_container_layer, "field 'mDns1Input'");
        view = finder.findRequiredView(source, R.id.ip_dns2_container_layer, "field 'mDns2Input'");
        target.mDns2Input = finder.castView(view, R.id.ip_dns2_container_layer, "field 'mDns2Input'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return an InnerUnbinder subclass that clears additional
     * fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Simple help class for {@link ViewBinder}.
     */
    protected static class InnerUnbinder<T extends PortIPSettingsView> implements Unbinder {
        /**
         * Non-null until the first unbind. Null marks the bindings as already cleared.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A repeated unbind throws here instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Dropped after clearing so the unbinder no longer keeps the view reachable.
            target = null;
        }

        /**
         * Clears the same seventeen fields that bind assigns, so the two lists must change
         * together. Subclasses may override it to clear more.
         */
        protected void unbind(T target) {
            target.mHeader = null;
            target.mIpApplyButton = null;
            target.mIpCancelButton = null;
            target.mIpLayerStatusContainer = null;
            target.mDhcpStatus = null;
            target.mIpAddressStatus = null;
            target.mIpMaskStatus = null;
            target.mIpGatewayStatus = null;
            target.mDns1Status = null;
            target.mDns2Status = null;
            target.mIpLayerInputContainer = null;
            target.mDhcpSwitch = null;
            target.mIpAddressInput = null;
            target.mIpMaskInput = null;
            target.mIpGatewayInput = null;
            target.mDns1Input = null;
            target.mDns2Input = null;
        }
    }
}
