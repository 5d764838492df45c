/*
 * Binds rv_list to mRvList and sends taps on right_tv to save() through a debouncing listener; the
 * one-argument constructor searches the window's decor view. unbind clears the field and the
 * listener and throws if called a second time.
 */
package com.belrebex.qoffice.biz.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class WorkSceneSettingActivity_ViewBinding implements Unbinder {
  private WorkSceneSettingActivity target;

  /**
   * The activity has no field for right_tv, so this reference is the only way unbind can remove
   * its listener.
   */
  private View saveView;

  @UiThread
  public WorkSceneSettingActivity_ViewBinding(WorkSceneSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkSceneSettingActivity_ViewBinding(final WorkSceneSettingActivity target,
      View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.right_tv, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkSceneSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;

    // Removing the listener stops it from holding the activity after unbind.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
