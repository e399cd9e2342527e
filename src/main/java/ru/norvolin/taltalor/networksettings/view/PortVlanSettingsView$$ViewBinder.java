/*
 * Binds the views of a PortVlanSettingsView to its annotated fields for ButterKnife, and returns a
 * handle that later clears them. bind looks up each view by resource id in source, casts it to the
 * field's type and stores it on the target. The returned InnerUnbinder keeps the target and sets
 * the same eleven fields back to null when unbind is called. createUnbinder links the two, so each
 * bind has a matching unbind for one target.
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

public class PortVlanSettingsView$$ViewBinder<T extends PortVlanSettingsView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup, so it holds the target even though none of the
    // fields is set yet.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each field takes two steps: findRequiredView fails with an exception if the id is absent
    // from source, and castView fails if the view is not of the field's type. The quoted string
    // names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.header_vlan_layer, "field 'mHeader'");
    target.mHeader = (LinearLayout) finder.castView(view, R.id.header_vlan_layer, "field 'mHeader'");
    view = (View) finder.findRequiredView(source, R.id.vlan_apply_button, "field 'mVlanApplyButton'");
    target.mVlanApplyButton = (Button) finder.castView(view, R.id.vlan_apply_button, "field 'mVlanApplyButton'");
    view = (View) finder.findRequiredView(source, R.id.vlan_cancel_button, "field 'mVlanCancelButton'");
    target.mVlanCancelButton = (Button) finder.castView(view, R.id.vlan_cancel_button, "field 'mVlanCancelButton'");
    view = (View) finder.findRequiredView(source, R.id.vlan_layer_sub_header, "field 'mVlanLayerStatusContainer'");
    target.mVlanLayerStatusContainer = (LinearLayout) finder.castView(view, R.id.vlan_layer_sub_header, "field 'mVlanLayerStatusContainer'");
    view = (View) finder.findRequiredView(source, R.id.vlan_mode_sub_layer, "field 'mVlanModeStatus'");
    target.mVlanModeStatus = (TextView) finder.castView(view, R.id.vlan_mode_sub_layer, "field 'mVlanModeStatus'");
    view = (View) finder.findRequiredView(source, R.id.vlan_customer_id_sub_layer, "field 'mVlanCustomerIdStatus'");
    target.mVlanCustomerIdStatus = (TextView) finder.castView(view, R.id.vlan_customer_id_sub_layer, "field 'mVlanCustomerIdStatus'");
    view = (View) finder.findRequiredView(source, R.id.vlan_service_id_sub_layer, "field 'mVlanServiceIdStatus'");
    target.mVlanServiceIdStatus = (TextView) finder.castView(view, R.id.vlan_service_id_sub_layer, "field 'mVlanServiceIdStatus'");
    view = (View) finder.findRequiredView(source, R.id.anim_container_vlan_layer, "field 'mVlanLayerInputContainer'");
    target.mVlanLayerInputContainer = (LinearLayout) finder.castView(view, R.id.anim_container_vlan_layer, "field 'mVlanLayerInputContainer'");
    view = (View) finder.findRequiredView(source, R.id.vlan_mode_layer, "field 'mVlanModeInput'");
    target.mVlanModeInput = (TextView) finder.castView(view, R.id.vlan_mode_layer, "field 'mVlanModeInput'");
    view = (View) finder.findRequiredView(source, R.id.vlan_customer_id_layer, "field 'mVlanCustomerIdInput'");
    target.mVlanCustomerIdInput = (EditText) finder.castView(view, R.id.vlan_customer_id_layer, "field 'mVlanCustomerIdInput'");
    view = (View) finder.findRequiredView(source, R.id.vlan_service_id_layer, "field 'mVlanServiceIdInput'");
    target.mVlanServiceIdInput = (EditText) finder.castView(view, R.id.vlan_service_id_layer, "field 'mVlanServiceIdInput'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass that clears further
   * fields as well.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PortVlanSettingsView> implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards marks the bindings as
     * cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same instance throws here instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference after clearing keeps the unbinder from holding on to the view.
      target = null;
    }

    /**
     * Clears exactly the eleven fields that bind assigns; a field added to bind needs a matching
     * line here.
     */
    protected void unbind(T target) {
      target.mHeader = null;
      target.mVlanApplyButton = null;
      target.mVlanCancelButton = null;
      target.mVlanLayerStatusContainer = null;
      target.mVlanModeStatus = null;
      target.mVlanCustomerIdStatus = null;
      target.mVlanServiceIdStatus = null;
      target.mVlanLayerInputContainer = null;
      target.mVlanModeInput = null;
      target.mVlanCustomerIdInput = null;
      target.mVlanServiceIdInput = null;
    }
  }
}
