/*
 * Fills MeetSignStatusDialog's four view fields from the given source view and attaches no click
 * listeners. unbind clears those fields once and throws if the binding was already cleared.
 */
package com.belrebex.core.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class MeetSignStatusDialog_ViewBinding implements Unbinder {

    private MeetSignStatusDialog target;
    @UiThread
    public MeetSignStatusDialog_ViewBinding(MeetSignStatusDialog target) {
        // Uses the decor view, so the dialog's content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * 职责 ButterKnife 框架的 一个 id 注解辅助器
     * @param target 业务实现类
     */
    @UiThread
    public MeetSignStatusDialog_ViewBinding(final MeetSignStatusDialog target, View source) {
        this.target = target;
        // Each lookup fails if the id is missing or has another view type, naming the field in the
        // error.
        target.statusIv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'statusIv'", ImageView.class);
        target.signTitleTv = Utils.findRequiredViewAsType(source, R.id.sign_title_tv, "field 'signTitleTv'", TextView.class);

        target.signTimeTv = Utils.findRequiredViewAsType(source, R.id.sign_time_tv, "field 'signTimeTv'", TextView.class);
        target.knowTv = Utils.findRequiredViewAsType(source, R.id.know_tv, "field 'knowTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeetSignStatusDialog target = this.target;
        // target becomes null after the first unbind, so a repeated call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.statusIv = null;
        target.signTitleTv = null;
        target.signTimeTv = null;
        target.knowTv = null;
    }
}
