/*
 * Binds the eleven @BindView fields of PortLinkSettingsView to views found in a source by id, and
 * returns an Unbinder that clears them again. For each field, bind looks the id up with
 * findRequiredView, casts the result to the field's type with castView, and assigns it. The quoted
 * field description is what the Finder puts in its error message when a lookup or cast fails. The
 * returned unbinder keeps the target until its single allowed unbind call.
 */
package ru.norvolin.taltalor.networksettings.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.norvolin.taltalor.networksettings.R;

public class PortLinkSettingsView$$ViewBinder<T extends ru.norvolin.taltalor.networksettings.view.PortLinkSettingsView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. If a required id is missing, findRequiredView
    // throws, bind returns nothing, and any fields already assigned stay set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // One local view variable is reused for every lookup. Each field depends only on its own id,
    // so the order of these pairs does not matter.
    view = finder.findRequiredView(source, R.id.header_link_layer, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.header_link_layer, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.link_apply_button, "field 'mLinkApplyButton'");
    target.mLinkApplyButton = finder.castView(view, R.id.link_apply_button, "field 'mLinkApplyButton'");
    view = finder.findRequiredView(source, R.id.link_cancel_button, "field 'mLinkCancelButton'");
    target.mLinkCancelButton = finder.castView(view, R.id.link_cancel_button, "field 'mLinkCancelButton'");
    view = finder.findRequiredView(source, R.id.link_layer_sub_header, "field 'mLinkLayerStatusContainer'");
    target.mLinkLayerStatusContainer = finder.castView(view, R.id.link_layer_sub_header, "field 'mLinkLayerStatusContainer'");
    view = finder.findRequiredView(source, R.id.link_autoneg_sub_layer, "field 'mLinkAutonegStatus'");
    target.mLinkAutonegStatus = finder.castView(view, R.id.link_autoneg_sub_layer, "field 'mLinkAutonegStatus'");
    view = finder.findRequiredView(source, R.id.link_speed_sub_layer, "field 'mLinkSpeedStatus'");
    target.mLinkSpeedStatus = finder.castView(view, R.id.link_speed_sub_layer, "field 'mLinkSpeedStatus'");
    view = finder.findRequiredView(source, R.id.link_advertised_sub_layer, "field 'mLinkAdvertisedStatus'");
    target.mLinkAdvertisedStatus = finder.castView(view, R.id.link_advertised_sub_layer, "field 'mLinkAdvertisedStatus'");
    view = finder.findRequiredView(source, R.id.anim_container_link_layer, "field 'mLinkLayerInputContainer'");
    target.mLinkLayerInputContainer = finder.castView(view, R.id.anim_container_link_layer, "field 'mLinkLayerInputContainer'");
    view = finder.findRequiredView(source, R.id.link_autoneg_layer, "field 'mLinkAutonegInput'");
    target.mLinkAutonegInput = finder.castView(view, R.id.link_autoneg_layer, "field 'mLinkAutonegInput'");
    view = finder.findRequiredView(source, R.id.link_speed_layer, "field 'mLinkSpeedInput'");
    target.mLinkSpeedInput = finder.castView(view, R.id.link_speed_layer, "field 'mLinkSpeedInput'");
    view = finder.findRequiredView(source, R.id.link_advertised_speed_layer, "field 'mLinkAdvertisedSpeedsInput'");
    target.mLinkAdvertisedSpeedsInput = finder.castView(view, R.id.link_advertised_speed_layer, "field 'mLinkAdvertisedSpeedsInput'");
    return unbinder;
  }

  /**
   * This is protected so that a binder for a subclass can return its own InnerUnbinder, which can
   * clear extra fields as well.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ru.norvolin.taltalor.networksettings.view.PortLinkSettingsView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: the first call nulls target, so a second call throws here
      // instead of touching the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This clears exactly the fields that bind assigns. A field added to bind must also be nulled
     * here, or the view keeps a reference to it after unbinding.
     */
    protected void unbind(T target) {
      target.mHeader = null;
      target.mLinkApplyButton = null;
      target.mLinkCancelButton = null;
      target.mLinkLayerStatusContainer = null;
      target.mLinkAutonegStatus = null;
      target.mLinkSpeedStatus = null;
      target.mLinkAdvertisedStatus = null;
      target.mLinkLayerInputContainer = null;
      target.mLinkAutonegInput = null;
      target.mLinkSpeedInput = null;
      target.mLinkAdvertisedSpeedsInput = null;
    }
  }
}
