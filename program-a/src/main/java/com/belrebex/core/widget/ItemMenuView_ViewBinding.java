/*
 * Binds ItemMenuView's child views. The constructor finds each required child in the source view
 * by id and stores it in the target's package-private field. unbind clears all eleven fields. It
 * can run only once per binding.
 */
package com.belrebex.core.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.component.widget.switchbutton.SwitchButton;

import sansec.saas.R;

public class ItemMenuView_ViewBinding implements Unbinder {
  private ItemMenuView target;

  @UiThread
  public ItemMenuView_ViewBinding(ItemMenuView target) {
    // The single-argument form searches the target view itself for the children.
    this(target, target);
  }

  @UiThread
  public ItemMenuView_ViewBinding(ItemMenuView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type; the field
    // name given here appears in that message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", FontIconWidget.class);
    target.titleTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'titleTv'", TextView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_sub_title, "field 'subTitleTv'", TextView.class);
    // line and iconLayout are only used as View, so no type check is needed.
    target.line = Utils.findRequiredView(source, com.belrebex.push.R.id.line, "field 'line'");
    target.rootLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.item_switch_btn, "field 'switchBtn'", SwitchButton.class);
    target.moreIcon = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.more_icon, "field 'moreIcon'", FontIcon.class);
    target.rightTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.right_tv, "field 'rightTv'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.editText, "field 'editText'", EditText.class);
    target.iconLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.icon_layout, "field 'iconLayout'");
    target.imgView = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.image_view, "field 'imgView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemMenuView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeat call fails the null check above.
    this.target = null;

    target.icon = null;
    target.titleTv = null;
    target.subTitleTv = null;
    target.line = null;
    target.rootLayout = null;
    target.switchBtn = null;
    target.moreIcon = null;
    target.rightTv = null;
    target.editText = null;
    target.iconLayout = null;
    target.imgView = null;
  }
}
