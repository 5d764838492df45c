/*
 * Connects a TopMyInfoViewHolder to its item view: the constructor looks up five required child
 * views into the holder's fields and routes debounced clicks on the fi_setting view to
 * onViewClicked. unbind reverses all of it. A binding can be unbound only once, and a second call
 * throws.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class TopMyInfoViewHolder_ViewBinding implements Unbinder {
  private TopMyInfoViewHolder target;

  /**
   * Kept only so that unbind can detach the click listener installed on it.
   */
  private View fiSettingView;

  @UiThread
  public TopMyInfoViewHolder_ViewBinding(final TopMyInfoViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, so the
    // layout must contain all of these ids; tv_name resolves through the base module's resources.
    target.mAivHeader = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mAivHeader'", AvatarImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.sdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'sdvBg'", SimpleDraweeView.class);
    target.moreRight = Utils.findRequiredViewAsType(source, R.id.more_right, "field 'moreRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fi_setting, "method 'onViewClicked'");
    fiSettingView = view;
    // Debounced, so a rapid second tap is ignored instead of calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopMyInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAivHeader = null;
    target.tvName = null;
    target.tvNumber = null;
    target.sdvBg = null;
    target.moreRight = null;

    fiSettingView.setOnClickListener(null);
    fiSettingView = null;
  }
}
