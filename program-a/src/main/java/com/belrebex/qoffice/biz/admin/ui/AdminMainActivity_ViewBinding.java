/*
 * Wires the admin main screen's views to an AdminMainActivity. The constructor looks up each
 * required view in a source view and stores it in the activity's fields. It attaches click
 * listeners that all forward to the single target.onViewClicked, which tells items apart by the
 * clicked view. Each clicked view is also kept in a private field so that unbind can later remove
 * its listener. The constructor runs once after the activity's layout is set, and unbind may run
 * only once after that; a second call throws.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.uban.R;

/**
 * Holds the target and one field per clickable view; the number-named fields hold a view only so
 * unbind can find it again.
 */
public class AdminMainActivity_ViewBinding implements Unbinder {
  private AdminMainActivity target;

  /**
   * Each field of this kind keeps one clicked view from the constructor; none is read except in
   * unbind, which sets its listener to null and clears the field.
   */
  private View view2131298626;

  private View view2131300315;

  private View view2131298302;

  private View view2131297680;

  private View view2131297888;

  private View view2131297043;

  private View view2131298601;

  private View view2131298585;

  private View view2131298625;

  private View view2131298217;

  private View view2131298675;

  private View view2131297732;

  private View view2131298633;

  private View view2131298636;

  private View view2131298639;

  /**
   * Binds against the activity's window decor view, so the content view must already be set,
   * otherwise the required lookups fail.
   */
  @UiThread
  public AdminMainActivity_ViewBinding(AdminMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every ID; target is final so the anonymous listeners can
   * capture it.
   */
  @UiThread
  public AdminMainActivity_ViewBinding(final AdminMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the ID is absent
    // from source or the view is not of the given class.
    target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
    View view;
    // The same view both fills a field and receives a listener, so the description string names
    // both uses for the error message.
    view = Utils.findRequiredView(source, R.id.org_chat_item, "field 'orgChatItem' and method 'onViewClicked'");
    target.orgChatItem = view;
    view2131298626 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headImage = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.head_image, "field 'headImage'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.name_tv, "field 'nameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.watermark_item, "field 'watermarkItem' and method 'onViewClicked'");
    // The listener is set on the untyped view while the field gets its ItemMenuView cast; castView
    // fails if the view is of another class.
    target.watermarkItem = Utils.castView(view, R.id.watermark_item, "field 'watermarkItem'", ItemMenuView.class);
    view2131300315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manager_dept_item, "field 'managerDeptItem' and method 'onViewClicked'");
    target.managerDeptItem = view;
    view2131298302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTxtIndustry = Utils.findRequiredViewAsType(source, R.id.txt_industry, "field 'mTxtIndustry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_layout, "field 'groupLayout' and method 'onViewClicked'");
    target.groupLayout = view;
    view2131297680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // personaliseLayout is a field only and gets no listener, so it has no number-named field and
    // unbind only nulls it.
    target.personaliseLayout = Utils.findRequiredView(source, R.id.personalise_layout, "field 'personaliseLayout'");
    view = Utils.findRequiredView(source, R.id.inactivated_item, "field 'inactivatedItem' and method 'onViewClicked'");
    target.inactivatedItem = Utils.castView(view, R.id.inactivated_item, "field 'inactivatedItem'", ItemMenuView.class);
    view2131297888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.config_item, "field 'configItem' and method 'onViewClicked'");
    target.configItem = Utils.castView(view, R.id.config_item, "field 'configItem'", RelativeLayout.class);
    view2131297043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.online_service_item, "field 'onlineServiceItem' and method 'onViewClicked'");
    target.onlineServiceItem = view;
    view2131298601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views are bound only for clicks: the activity has no field for them, but each
    // is still stored so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.number_check_item, "method 'onViewClicked'");
    view2131298585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.org_certification_item, "method 'onViewClicked'");
    view2131298625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_industry, "method 'onViewClicked'");
    view2131298217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pc_manager_item, "method 'onViewClicked'");
    view2131298675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_item, "method 'onViewClicked'");
    view2131297732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.org_logo_item, "method 'onViewClicked'");
    view2131298633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.org_name_item, "method 'onViewClicked'");
    view2131298636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.org_set_admin_item, "method 'onViewClicked'");
    view2131298639 = view;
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
    AdminMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the twelve fields the constructor assigned are cleared; click-only views have none.
    target.orgNameTv = null;
    target.orgChatItem = null;
    target.headImage = null;
    target.nameTv = null;
    target.watermarkItem = null;
    target.managerDeptItem = null;
    target.mTxtIndustry = null;
    target.groupLayout = null;
    target.personaliseLayout = null;
    target.inactivatedItem = null;
    target.configItem = null;
    target.onlineServiceItem = null;

    // Each stored view loses its listener, which also drops that listener's captured reference to
    // the target, and then the field is nulled.
    view2131298626.setOnClickListener(null);
    view2131298626 = null;
    view2131300315.setOnClickListener(null);
    view2131300315 = null;
    view2131298302.setOnClickListener(null);
    view2131298302 = null;
    view2131297680.setOnClickListener(null);
    view2131297680 = null;
    view2131297888.setOnClickListener(null);
    view2131297888 = null;
    view2131297043.setOnClickListener(null);
    view2131297043 = null;
    view2131298601.setOnClickListener(null);
    view2131298601 = null;
    view2131298585.setOnClickListener(null);
    view2131298585 = null;
    view2131298625.setOnClickListener(null);
    view2131298625 = null;
    view2131298217.setOnClickListener(null);
    view2131298217 = null;
    view2131298675.setOnClickListener(null);
    view2131298675 = null;
    view2131297732.setOnClickListener(null);
    view2131297732 = null;
    view2131298633.setOnClickListener(null);
    view2131298633 = null;
    view2131298636.setOnClickListener(null);
    view2131298636 = null;
    view2131298639.setOnClickListener(null);
    view2131298639 = null;
  }
}
