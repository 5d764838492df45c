/*
 * Connects a VedioPlayActivity's views to its fields through ButterKnife: root, preview picture,
 * progress bar, video surface, surface container and play-state overlay. The play-state view also
 * gets a debounced click listener that calls play(). unbind clears every one of those fields and
 * that listener, and it may run only once per binder.
 */
package com.belrebex.qoffice.biz.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class VedioPlayActivity_ViewBinding implements Unbinder {
  private VedioPlayActivity target;

  /**
   * The play-state view is kept only so unbind can remove its click listener.
   */
  private View view2131298727;

  @UiThread
  public VedioPlayActivity_ViewBinding(VedioPlayActivity target) {
    // Looks views up under the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VedioPlayActivity_ViewBinding(final VedioPlayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target. root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target. mPictureView = Utils.findRequiredViewAsType(source, R.id.vedio_image, "field 'mPictureView'", SimpleDraweeView.class);
    target. mProgressBar = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target. videoSurface = Utils.findRequiredViewAsType(source, R.id.video_surface, "field 'videoSurface'", SurfaceView.class);
    target. mContainer = Utils.findRequiredViewAsType(source, R.id.video_surface_container, "field 'mContainer'", ViewGroup.class);
    // One view serves both as the mPlayState field and as the button that calls play().
    view = Utils.findRequiredView(source, R.id.play_state, "field 'mPlayState' and method 'play'");
    target. mPlayState = view;
    view2131298727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VedioPlayActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target. root = null;
    target. mPictureView = null;
    target. mProgressBar = null;
    target. videoSurface = null;
    target. mContainer = null;
    target. mPlayState = null;

    // After this the play-state view can no longer call back into the activity.
    view2131298727.setOnClickListener(null);
    view2131298727 = null;
  }
}
