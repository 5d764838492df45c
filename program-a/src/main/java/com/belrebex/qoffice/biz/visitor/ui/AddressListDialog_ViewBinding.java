/*
 * Binds the dialog's views and click handlers. The constructor looks up each required view in the
 * source view, stores the views in the dialog's fields, and attaches listeners that call the
 * dialog's methods. It keeps its own references to the clickable views so that unbind can detach
 * the listeners and clear every reference.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class AddressListDialog_ViewBinding implements Unbinder {
  private AddressListDialog target;

  private View addAddressView;
  private View closePageView;
  private View closeView;

  @UiThread
  public AddressListDialog_ViewBinding(AddressListDialog target) {
    // With no source view given, lookups run against the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressListDialog_ViewBinding(final AddressListDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or has the wrong type, using the description
    // string to name the field in the error.
    target.mRvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'mRvAddress'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_address, "field 'mTvAddAddress' and method 'addAddress'");
    target.mTvAddAddress = Utils.castView(view, R.id.tv_add_address, "field 'mTvAddAddress'", TextView.class);
    addAddressView = view;
    // The debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    // This container is bound only for its click, so the dialog gets no field for it.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.ll_container, "method 'closePage'");
    closePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListDialog target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call trips the check above.
    this.target = null;

    target.mRvAddress = null;
    target.mTvAddAddress = null;

    addAddressView.setOnClickListener(null);
    addAddressView = null;
    closePageView.setOnClickListener(null);
    closePageView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
