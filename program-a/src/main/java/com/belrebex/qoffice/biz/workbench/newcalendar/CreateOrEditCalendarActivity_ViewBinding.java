/*
 * Connects the view fields of the calendar create/edit activity to the views in its window. The
 * parent binding runs first and binds its own views. Then each of this screen's views is looked up
 * by id, checked for type and stored in the matching activity field. unbind reverses this: it
 * clears these fields and then hands off to the parent. Construct the binding only after the
 * activity's layout has been set, because every lookup is required and fails if the view is
 * absent. unbind is meant to be called once per binding.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.workbench.meetremind.BaseUploadAttachmentActivity_ViewBinding;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.qoffice.widget.NotifyWayItemView;
import com.belrebex.qoffice.widget.StartAndEndTimeLayout;

public class CreateOrEditCalendarActivity_ViewBinding extends BaseUploadAttachmentActivity_ViewBinding {
  /**
   * Kept so unbind can reach the activity after construction. Setting it to null marks the binding
   * as released.
   */
  private CreateOrEditCalendarActivity target;

  @UiThread
  public CreateOrEditCalendarActivity_ViewBinding(CreateOrEditCalendarActivity target) {
    // Searches from the window's decor view, so any view in the activity's content hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrEditCalendarActivity_ViewBinding(CreateOrEditCalendarActivity target, View source) {
    // The parent binds first, so its fields are filled before this class binds its own. unbind
    // releases in the opposite order.
    super(target, source);

    this.target = target;

    // The ids come from several resource classes (push, saas and uban) but are all looked up under
    // the same root. Each lookup throws IllegalStateException naming the field if the id is
    // missing or the view is not of the requested type.
    target.backFi = Utils.findRequiredViewAsType(source, R.id.back, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.right_tv, "field 'rightTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.content_et, "field 'contentEt'", SmileEditText.class);
    target.textLimitTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.text_limit_tv, "field 'textLimitTv'", TextView.class);
    target.textInputLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
    target.startAndEndTimeLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.start_and_end_time_layout, "field 'startAndEndTimeLayout'", StartAndEndTimeLayout.class);
    target.remindLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.remind_layout, "field 'remindLayout'", CommonItemView.class);
    target.notifyLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.notify_layout, "field 'notifyLayout'", NotifyWayItemView.class);
    target.hideTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.hide_tv, "field 'hideTv'", TextView.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.location_layout, "field 'locationLayout'", CommonItemView.class);
    target.selectMemberView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.select_member_view, "field 'selectMemberView'", SelectMemberView.class);
    target.descEt = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.desc_et, "field 'descEt'", SmileEditText.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.more_layout, "field 'moreLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    target.wholeDaySbtn = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.whole_day_sbtn, "field 'wholeDaySbtn'", SwitchButton.class);
    target.memberTagTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.member_tag_tv, "field 'memberTagTv'", TextView.class);
    target.wayPayDescTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.way_pay_desc_tv, "field 'wayPayDescTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateOrEditCalendarActivity target = this.target;
    // A second call stops here and throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer holds these views after release. Any later
    // use of them inside the activity hits a null reference.
    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.contentEt = null;
    target.textLimitTv = null;
    target.textInputLayout = null;
    target.startAndEndTimeLayout = null;
    target.remindLayout = null;
    target.notifyLayout = null;
    target.hideTv = null;
    target.locationLayout = null;
    target.selectMemberView = null;
    target.descEt = null;
    target.moreLayout = null;
    target.scrollView = null;
    target.wholeDaySbtn = null;
    target.memberTagTv = null;
    target.wayPayDescTv = null;

    // The parent's fields are released last. This mirrors construction, where the parent bound
    // first.
    super.unbind();
  }
}
