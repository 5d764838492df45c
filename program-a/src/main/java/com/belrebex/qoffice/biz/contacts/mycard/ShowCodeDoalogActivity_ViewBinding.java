/*
 * Connects ShowCodeDoalogActivity's annotated fields and click methods to its layout. The
 * constructor finds four required views by id inside a root view and assigns them to the
 * activity's package-visible fields. It then attaches debouncing listeners to the download and
 * scan layouts that call download() and scan(). unbind reverses all of this and may run only once.
 */
package com.belrebex.qoffice.biz.contacts.mycard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class ShowCodeDoalogActivity_ViewBinding implements Unbinder {
  private ShowCodeDoalogActivity target;

  private View downloadView;
  private View scanView;

  @UiThread
  public ShowCodeDoalogActivity_ViewBinding(ShowCodeDoalogActivity target) {
    // With no explicit root, the lookups search the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowCodeDoalogActivity_ViewBinding(final ShowCodeDoalogActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws, and the quoted text names the field in that
    // error.
    target.mImgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'mImgCode'", ImageView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.img_avatar, "field 'mImgAvatar'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.name, "field 'nameTv'", TextView.class);
    target.orgnameTv = Utils.findRequiredViewAsType(source, R.id.orgname, "field 'orgnameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download_layout, "method 'download'");
    downloadView = view;
    // The debouncing listener filters rapid repeated taps so download() is not started twice by
    // one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_layout, "method 'scan'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowCodeDoalogActivity target = this.target;
    // Clearing target first makes any later call throw, so the views and listeners are released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCode = null;
    target.mImgAvatar = null;
    target.nameTv = null;
    target.orgnameTv = null;

    // Removing the listeners drops the anonymous classes that still hold a reference to the
    // activity.
    downloadView.setOnClickListener(null);
    downloadView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
