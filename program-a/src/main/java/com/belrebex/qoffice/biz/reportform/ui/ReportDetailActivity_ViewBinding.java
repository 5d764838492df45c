/*
 * Connects ReportDetailActivity's annotated fields and click handlers to views in its layout. The
 * constructor looks each view up by id, casting it where the field needs a type. It installs
 * debouncing click listeners that call setPosition, originalForm and addComment(View). The three
 * clickable views are kept in fields so that unbind can later remove their listeners; unbind also
 * nulls every bound field and may run only once.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class ReportDetailActivity_ViewBinding implements Unbinder {
  private ReportDetailActivity target;

  private View view2131297479;

  private View view2131299869;

  private View view2131298961;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs.
   */
  @UiThread
  public ReportDetailActivity_ViewBinding(ReportDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportDetailActivity_ViewBinding(final ReportDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when a required view
    // is missing.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rv_list, "field 'mListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.fi_comment, "field 'mFiComment' and method 'setPosition'");
    target.mFiComment = Utils.castView(view, com.belrebex.uban.R.id.fi_comment, "field 'mFiComment'", FontIcon.class);
    view2131297479 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap runs
    // setPosition once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPosition();
      }
    });
    target.mTvCount = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.aiv_header, "field 'mAvatarImageView'", AvatarImageView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.right_tv, "method 'originalForm'");
    view2131298961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.originalForm(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tv_comment_publish, "method 'addComment'");
    view2131299869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addComment(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDetailActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mListView = null;
    target.mFiComment = null;
    target.mTvCount = null;
    target.mAvatarImageView = null;

    // Removing the listeners drops the anonymous handlers' references to the activity.
    view2131297479.setOnClickListener(null);
    view2131297479 = null;
    view2131299869.setOnClickListener(null);
    view2131299869 = null;
    view2131298961.setOnClickListener(null);
    view2131298961 = null;
  }
}
