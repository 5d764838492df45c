/*
 * Fills ForceRemindActivity's seven view fields from its layout and nulls them again on unbind. It
 * attaches no listeners, because the activity sets up its own clicks, text watcher and toggles in
 * initListener.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.NotifyWayItemView;

public class ForceRemindActivity_ViewBinding implements Unbinder {
  private ForceRemindActivity target;

  @UiThread
  public ForceRemindActivity_ViewBinding(ForceRemindActivity target) {
    // Uses the window's decor view, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForceRemindActivity_ViewBinding(ForceRemindActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so binding fails at
    // once instead of leaving a null field.
    target.backFi = Utils.findRequiredViewAsType(source, R.id.back, "field 'backFi'", FontIcon.class);
    target.rightTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.right_tv, "field 'rightTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.content_et, "field 'contentEt'", SmileEditText.class);
    target.textLimitTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.text_limit_tv, "field 'textLimitTv'", TextView.class);
    target.notifyLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.notify_layout, "field 'notifyLayout'", NotifyWayItemView.class);
    target.selectMemberView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.select_member_view, "field 'selectMemberView'", SelectMemberView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // @CallSuper requires any overriding subclass to call this. Clearing this.target first makes a
    // second call throw instead of nulling fields again.
    ForceRemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backFi = null;
    target.rightTv = null;
    target.contentEt = null;
    target.textLimitTv = null;
    target.notifyLayout = null;
    target.selectMemberView = null;
    target.scrollView = null;
  }
}
