/*
 * Connects VisitorSettingActivity's six ItemMenuView fields to their views. Five of them also get
 * a debounced click listener that forwards the clicked view to onViewClicked, which tells them
 * apart by id. needApprovedItem is bound as a field only, because its switch is handled in the
 * activity's initView. The five clickable views are held so unbind can detach their listeners, and
 * unbind then nulls every field so the activity no longer points at the view tree.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.uban.R;

public class VisitorSettingActivity_ViewBinding implements Unbinder {
  private VisitorSettingActivity target;

  private View view2131298841;

  private View view2131296383;

  private View view2131298788;

  private View view2131297794;

  private View view2131297707;

  @UiThread
  public VisitorSettingActivity_ViewBinding(VisitorSettingActivity target) {
    // Resolves every view from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorSettingActivity_ViewBinding(final VisitorSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once and used twice: cast to ItemMenuView for the field,
    // and given the click listener. A missing view or a view of the wrong type fails here rather
    // than later in the activity.
    view = Utils.findRequiredView(source, R.id.reception_item, "field 'receptionItem' and method 'onViewClicked'");
    target.receptionItem = Utils.castView(view, R.id.reception_item, "field 'receptionItem'", ItemMenuView.class);
    view2131298841 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap opens a picker or screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_item, "field 'addressItem' and method 'onViewClicked'");
    target.addressItem = Utils.castView(view, R.id.address_item, "field 'addressItem'", ItemMenuView.class);
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.purpose_item, "field 'purposeItem' and method 'onViewClicked'");
    target.purposeItem = Utils.castView(view, R.id.purpose_item, "field 'purposeItem'", ItemMenuView.class);
    view2131298788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener, since onViewClicked has no case for this id.
    target.needApprovedItem = Utils.findRequiredViewAsType(source, R.id.need_approved_item, "field 'needApprovedItem'", ItemMenuView.class);
    view = Utils.findRequiredView(source, R.id.id_card_item, "field 'idCardItem' and method 'onViewClicked'");
    target.idCardItem = Utils.castView(view, R.id.id_card_item, "field 'idCardItem'", ItemMenuView.class);
    view2131297794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hardware_access, "field 'hardwareAccess' and method 'onViewClicked'");
    target.hardwareAccess = Utils.castView(view, R.id.hardware_access, "field 'hardwareAccess'", ItemMenuView.class);
    view2131297707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorSettingActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both the fields and the listener references are dropped, so neither the activity nor the
    // views keep each other reachable after unbind.
    target.receptionItem = null;
    target.addressItem = null;
    target.purposeItem = null;
    target.needApprovedItem = null;
    target.idCardItem = null;
    target.hardwareAccess = null;

    view2131298841.setOnClickListener(null);
    view2131298841 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
    view2131298788.setOnClickListener(null);
    view2131298788 = null;
    view2131297794.setOnClickListener(null);
    view2131297794 = null;
    view2131297707.setOnClickListener(null);
    view2131297707 = null;
  }
}
