/*
 * Binds eight annotated view fields of a PortMACSettingsView to views found by layout id under a
 * source, and clears them again on request. bind looks up each view, casts it to the field's
 * declared type and assigns it. It then returns the InnerUnbinder made by createUnbinder, which
 * holds the target. Calling unbind on that object nulls the same eight fields and drops its target
 * reference, so a second call throws.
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

public class PortMACSettingsView$$ViewBinder<T extends PortMACSettingsView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each field takes two calls: findRequiredView fetches the view by id, and castView converts
    // it to the field's type. The quoted field name is passed along for error text.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.header_mac_layer, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.header_mac_layer, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.mac_apply_button, "field 'mMacApplyButton'");
    target.mMacApplyButton = finder.castView(view, R.id.mac_apply_button, "field 'mMacApplyButton'");
    view = finder.findRequiredView(source, R.id.mac_cancel_button, "field 'mMacCancelButton'");
    target.mMacCancelButton = finder.castView(view, R.id.mac_cancel_button, "field 'mMacCancelButton'");
    view = finder.findRequiredView(source, R.id.mac_layer_sub_header, "field 'mMacLayerStatusContainer'");
    target.mMacLayerStatusContainer = finder.castView(view, R.id.mac_layer_sub_header, "field 'mMacLayerStatusContainer'");
    view = finder.findRequiredView(source, R.id.mac_address_sub_layer, "field 'mMacAddressStatus'");
    target.mMacAddressStatus = finder.castView(view, R.id.mac_address_sub_layer, "field 'mMacAddressStatus'");
    view = finder.findRequiredView(source, R.id.anim_container_mac_layer, "field 'mMacLayerInputContainer'");
    target.mMacLayerInputContainer = finder.castView(view, R.id.anim_container_mac_layer, "field 'mMacLayerInputContainer'");
    view = finder.findRequiredView(source, R.id.mac_address_container_layer, "field 'mMacAddressInput'");
    target.mMacAddressInput = finder.castView(view, R.id.mac_address_container_layer, "field 'mMacAddressInput'");
    view = finder.findRequiredView(source, R.id.mac_address_default, "field 'mMacAddressDefaultButton'");
    target.mMacAddressDefaultButton = finder.castView(view, R.id.mac_address_default, "field 'mMacAddressDefaultButton'");
    return unbinder;
  }

  /**
   * A subclass can override this to supply an InnerUnbinder subclass whose unbind(T) clears
   * further fields; bind returns whatever this yields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PortMACSettingsView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, so unbinding twice fails instead of
      // nulling again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must stay in step with bind: every field assigned there is nulled here.
     */
    protected void unbind(T target) {
      target.mHeader = null;
      target.mMacApplyButton = null;
      target.mMacCancelButton = null;
      target.mMacLayerStatusContainer = null;
      target.mMacAddressStatus = null;
      target.mMacLayerInputContainer = null;
      target.mMacAddressInput = null;
      target.mMacAddressDefaultButton = null;
    }
  }
}
