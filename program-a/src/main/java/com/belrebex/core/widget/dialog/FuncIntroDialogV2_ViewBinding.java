/*
 * Connects FuncIntroDialogV2's views to its fields and routes clicks. The constructor looks up the
 * image, title, content layout, divider and both buttons. It sends clicks on know_tv and
 * learn_more_tv to the single onClick, which tells them apart by view id. unbind clears every
 * field and both listeners and throws if it is called a second time.
 */
package com.belrebex.core.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class FuncIntroDialogV2_ViewBinding implements Unbinder {

    private FuncIntroDialogV2 target;
    private View view2131298014;
    private View view2131298054;

    @UiThread
    public FuncIntroDialogV2_ViewBinding(FuncIntroDialogV2 target) {
        // Searches the decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * 职责 ButterKnife 框架的 一个 id 注解辅助器
     * @param target 业务实现类
     */
    @UiThread
    public FuncIntroDialogV2_ViewBinding(final FuncIntroDialogV2 target, View source) {
        this.target = target;
        target.introImageView = Utils.findRequiredViewAsType(source, R.id.intro_image_view, "field 'introImageView'", SimpleDraweeView.class);
        target.introTitleTv = Utils.findRequiredViewAsType(source, R.id.intro_title_tv, "field 'introTitleTv'", TextView.class);

        target.contentLayout = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
        // The view is fetched once and then cast, so the same instance serves as the knowTv field
        // and as the click source.
        View knowView = Utils.findRequiredView(source, R.id.know_tv, "field 'knowTv' and method 'onClick'");
        target.knowTv = Utils.castView(knowView, R.id.know_tv, "field 'knowTv'", TextView.class);
        view2131298014 = knowView;
        view2131298014.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on unchanged so onClick can switch on its id.
                target.onClick(p0);
            }
        });

        // The divider is bound as a plain View with no type check.
        target.btnDividerView = Utils.findRequiredView(source, R.id.btn_divider_view, "field 'btnDividerView'");
        View learnMoreView = Utils.findRequiredView(source, R.id.learn_more_tv, "field 'learnMoreTv' and method 'onClick'");
        target.learnMoreTv = Utils.castView(learnMoreView, R.id.learn_more_tv, "field 'learnMoreTv'", TextView.class);
        view2131298054 = learnMoreView;
        view2131298054.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FuncIntroDialogV2 target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.introImageView = null;
        target.introTitleTv = null;
        target.contentLayout = null;
        target.knowTv = null;

        target.btnDividerView = null;
        target.learnMoreTv = null;
        // Detaching listeners stops the views from keeping the dialog reachable after unbind.
        view2131298014.setOnClickListener(null);
        view2131298014 = null;
        view2131298054.setOnClickListener(null);
        view2131298054 = null;
    }
}
