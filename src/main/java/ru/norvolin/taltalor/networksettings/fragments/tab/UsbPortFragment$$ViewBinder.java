/*
 * Binds UsbPortFragment's four view fields (routing switch, root layout, DNS text, progress bar)
 * from an inflated layout and returns an InnerUnbinder that nulls them again. Each lookup throws
 * an exception naming the field if its id is missing or the view has the wrong type. The unbinder
 * clears the fields once and throws on any later unbind call.
 */
package ru.norvolin.taltalor.networksettings.fragments.tab;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.norvolin.taltalor.networksettings.R;
import ru.norvolin.taltalor.networksettings.view.Switch;

public class UsbPortFragment$$ViewBinder<T extends ru.norvolin.taltalor.networksettings.fragments.tab.UsbPortFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups; it reaches the caller only when all four views are bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.switch_routing_enable, "field 'routingSwitch'");
    target.routingSwitch = finder.castView(view, R.id.switch_routing_enable, "field 'routingSwitch'");
    view = finder.findRequiredView(source, R.id.usb_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.usb_root, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.usb_dns, "field 'usbDns'");
    target.usbDns = finder.castView(view, R.id.usb_dns, "field 'usbDns'");
    view = finder.findRequiredView(source, R.id.usb_port_header_progress, "field 'usbProgress'");
    target.usbProgress = finder.castView(view, R.id.usb_port_header_progress, "field 'usbProgress'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ru.norvolin.taltalor.networksettings.fragments.tab.UsbPortFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so this check turns a second unbind into an
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears only the fields set in bind, leaving the fragment's other state alone.
     */
    protected void unbind(T target) {
      target.routingSwitch = null;
      target.rootLayout = null;
      target.usbDns = null;
      target.usbProgress = null;
    }
  }
}
