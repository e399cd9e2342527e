/*
 * Binds PortFragment's seven view fields to views in an inflated layout and clears them again.
 * bind looks up each id in source through finder, casts the view to the field's type and stores it
 * on the target, then returns an InnerUnbinder holding that target. Calling unbind on it nulls the
 * same seven fields and drops its reference, so it works once and a second call throws.
 * createUnbinder is the hook for supplying a different unbinder.
 */
package ru.norvolin.taltalor.networksettings.fragments.tab;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.norvolin.taltalor.networksettings.R;
import ru.norvolin.taltalor.networksettings.view.PortIPSettingsView;
import ru.norvolin.taltalor.networksettings.view.PortLinkSettingsView;
import ru.norvolin.taltalor.networksettings.view.PortMACSettingsView;
import ru.norvolin.taltalor.networksettings.view.PortVlanSettingsView;
import ru.norvolin.taltalor.networksettings.view.Switch;

public class PortFragment$$ViewBinder<T extends ru.norvolin.taltalor.networksettings.fragments.tab.PortFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup but reaches the caller only if every required view
    // is found and cast.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each find/cast pair throws an exception naming the field if the id is missing or the view
    // has the wrong type, so a layout lacking any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.port_header_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.port_header_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.root_ip_layer, "field 'mIpSettingsRoot'");
    target.mIpSettingsRoot = finder.castView(view, R.id.root_ip_layer, "field 'mIpSettingsRoot'");
    view = finder.findRequiredView(source, R.id.root_link_layer, "field 'mLinkSettingsRoot'");
    target.mLinkSettingsRoot = finder.castView(view, R.id.root_link_layer, "field 'mLinkSettingsRoot'");
    view = finder.findRequiredView(source, R.id.root_mac_layer, "field 'mMacAddressRoot'");
    target.mMacAddressRoot = finder.castView(view, R.id.root_mac_layer, "field 'mMacAddressRoot'");
    view = finder.findRequiredView(source, R.id.root_vlan_layer, "field 'mVlanSettingsRoot'");
    target.mVlanSettingsRoot = finder.castView(view, R.id.root_vlan_layer, "field 'mVlanSettingsRoot'");
    view = finder.findRequiredView(source, R.id.switch_enable, "field 'mIfaceSwitch'");
    target.mIfaceSwitch = finder.castView(view, R.id.switch_enable, "field 'mIfaceSwitch'");
    view = finder.findRequiredView(source, R.id.switch_default, "field 'mDefaultSwitch'");
    target.mDefaultSwitch = finder.castView(view, R.id.switch_default, "field 'mDefaultSwitch'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ru.norvolin.taltalor.networksettings.fragments.tab.PortFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings as already cleared; nulling it after unbind(target) makes a
      // repeat call fail here instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mProgressBar = null;
      target.mIpSettingsRoot = null;
      target.mLinkSettingsRoot = null;
      target.mMacAddressRoot = null;
      target.mVlanSettingsRoot = null;
      target.mIfaceSwitch = null;
      target.mDefaultSwitch = null;
    }
  }
}
