/*
 * Assigns eight view fields of a WorkCircleActivity from a view tree. It also sets debounced click
 * listeners on the add-circle icon and the send button, which call addCircle and sendComment. The
 * two clicked views are kept so that unbind can remove their listeners after clearing the fields;
 * unbind works once per binding.
 */
package com.belrebex.qoffice.biz.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.tipsview.TipsView;
import com.belrebex.uban.R;

/**
 * Binds the work circle's views and its two buttons (no binding of this screen stands in the
 * tree; written in the shape of the others).
 */
public class WorkCircleActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind then throws at the null check.
   */
  private WorkCircleActivity target;

  private View viewSend;

  private View viewAddCircle;

  /**
   * Searches the whole window through its decor view.
   */
  @UiThread
  public WorkCircleActivity_ViewBinding(WorkCircleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkCircleActivity_ViewBinding(final WorkCircleActivity target, View source) {
    this.target = target;

    // A missing id makes a required lookup throw an IllegalStateException that names the field or
    // method, so the layout must hold every id bound here.
    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_circle, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mEdComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEdComment'", EditText.class);
    // mBottomContainer and mRoot are taken as plain Views, with no cast.
    target.mBottomContainer = Utils.findRequiredView(source, R.id.bottomContainer, "field 'mBottomContainer'");
    // add_circle is found once and serves both as the mFiAddCircle field and as the click target;
    // castView throws if that view is not a FontIcon.
    view = Utils.findRequiredView(source, R.id.add_circle, "field 'mFiAddCircle' and method 'addCircle'");
    target.mFiAddCircle = Utils.castView(view, R.id.add_circle, "field 'mFiAddCircle'", FontIcon.class);
    viewAddCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCircle();
      }
    });
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.tiv_mask, "field 'mTipsView'", TipsView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'mRoot'");
    // The send button has no field, only the sendComment click.
    view = Utils.findRequiredView(source, R.id.send, "method 'sendComment'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkCircleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mEdComment = null;
    target.mBottomContainer = null;
    target.mFiAddCircle = null;
    target.mTipsView = null;
    target.mTvTitle = null;
    target.mRoot = null;

    viewAddCircle.setOnClickListener(null);
    viewAddCircle = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
