/*
 * Connects AutoSignDialog's views and click handlers. The constructor copies tv_tips and fi_icon
 * into the dialog's fields. It then makes clicks on ll_container call goDetail and clicks on
 * rl_root call backClick. unbind clears those fields and listeners and can run only once per
 * binding.
 */
package com.belrebex.core.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class AutoSignDialog_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private AutoSignDialog target;
    /**
     * Both clickable views are kept so unbind can detach their listeners.
     */
    private View view2131298149;
    private View view2131299012;

    @UiThread
    public AutoSignDialog_ViewBinding(AutoSignDialog target) {
        // Looks views up in the decor view, so the dialog's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * 职责 ButterKnife 框架的 一个 id 注解辅助器
     * @param target 业务实现类
     */
    @UiThread
    public AutoSignDialog_ViewBinding(final AutoSignDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mFiIcon = Utils.findRequiredViewAsType(source, R.id.fi_icon, "field 'mFiIcon'", FontIcon.class);
        //获得 控件ll_container的视图实例
        view2131298149 = Utils.findRequiredView(source, com.belrebex.push.R.id.ll_container, "method 'goDetail'");
        //给控件 ll_container 绑定 匿名OnClickListener实例
        view2131298149.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            /**
             * 职责 当控件ll_container 被按下时 调用 target变量的同名 goDetail成员方法
             * @param p0 控件ll_container的视图实例
             */
            public void doClick(View p0) {
                target.goDetail();
            }
        });

        view2131299012 = Utils.findRequiredView(source, R.id.rl_root, "method 'backClick'");
        view2131299012.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoSignDialog target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTips = null;
        target.mFiIcon = null;
        // Listeners are removed so the views no longer hold the anonymous classes that reference
        // the dialog.
        view2131298149.setOnClickListener(null);
        view2131298149 = null;
        view2131299012.setOnClickListener(null);
        view2131299012 = null;
    }
}
