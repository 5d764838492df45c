/*
 * Connects a VedioActivity's views to its fields and click handlers through ButterKnife, and
 * undoes that again. The constructor looks up each view under the source view and stores it in the
 * activity's field. Four of those views also get a DebouncingOnClickListener that forwards a tap
 * to onSwitch, onBack, onCancel or onConfirm. Those four views are also kept in this binder's own
 * fields so unbind can detach their listeners. unbind may run only once per binder, since a second
 * call throws.
 */
package com.belrebex.qoffice.biz.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.VedioRecorderButton;
import com.belrebex.qoffice.biz.video.ui.view.AspectFrameLayout;

public class VedioActivity_ViewBinding implements Unbinder {
  private VedioActivity target;

  /**
   * The four View fields hold only the views that got click listeners, so unbind can remove those
   * listeners later.
   */
  private View view2131299562;

  private View view2131296550;

  private View view2131296776;

  private View view2131297044;

  @UiThread
  public VedioActivity_ViewBinding(VedioActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VedioActivity_ViewBinding(final VedioActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view has another type. The
    // quoted text names the field in that error.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'mVideoView'", VideoView.class);
    target.mPreviewContainer = Utils.findRequiredViewAsType(source, R.id.previewContainer, "field 'mPreviewContainer'", AspectFrameLayout.class);
    // One view serves both as the mSwitchView field and as the target that calls onSwitch.
    view = Utils.findRequiredView(source, R.id.switching_btn, "field 'mSwitchView' and method 'onSwitch'");
    target. mSwitchView = view;
    view2131299562 = view;
    // The debouncing listener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitch();
      }
    });
    target. mRecorderBtn = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.vedio_record, "field 'mRecorderBtn'", VedioRecorderButton.class);
    target. mTextView = Utils.findRequiredViewAsType(source, sansec.saas.R.id.text, "field 'mTextView'", TextView.class);
    target. mTopView = Utils.findRequiredView(source, R.id.title_layout, "field 'mTopView'");
    target. mBottomView = Utils.findRequiredView(source, R.id.bottom, "field 'mBottomView'");
    target. vedioText = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.vedio_text, "field 'vedioText'", TextView.class);
    // The back, cancel and confirm views are looked up only for their click handlers, and the
    // activity gets no field for them.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'onBack'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.cancel, "method 'onCancel'");
    view2131296776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.confirm, "method 'onConfirm'");
    view2131297044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VedioActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mPreviewContainer = null;
    target. mSwitchView = null;
    target. mRecorderBtn = null;
    target. mTextView = null;
    target. mTopView = null;
    target. mBottomView = null;
    target. vedioText = null;

    // Removing the listeners stops these views from calling back into the activity once it is
    // unbound.
    view2131299562.setOnClickListener(null);
    view2131299562 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296776.setOnClickListener(null);
    view2131296776 = null;
    view2131297044.setOnClickListener(null);
    view2131297044 = null;
  }
}
