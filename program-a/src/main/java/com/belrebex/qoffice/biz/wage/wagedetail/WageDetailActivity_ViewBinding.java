/*
 * Binds the wage detail screen's views to WageDetailActivity. The constructor finds ten views by
 * id under the given root and assigns them to the activity's fields. It also wires three views to
 * the activity's click methods for contacting the administrator, deleting and downloading.
 * unbind() reverses this by nulling the fields, detaching the listeners and dropping its own
 * references, and it may be called only once.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sansec.saas.R;

public class WageDetailActivity_ViewBinding implements Unbinder {
    private WageDetailActivity target;

    /**
     * These three fields hold the clickable views, kept so that unbind() can remove their
     * listeners.
     */
    private View view2131296392;

    private View view2131297169;

    private View view2131297296;

    @UiThread
    public WageDetailActivity_ViewBinding(WageDetailActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WageDetailActivity_ViewBinding(final WageDetailActivity target, View source) {
        this.target = target;

        View view;
        // mTitle's id comes from the R class imported here; the others come from explicitly named
        // R classes. findRequiredViewAsType throws, quoting the field name, if the id is absent or
        // the view has the wrong type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDetailTitle = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.detail_title, "field 'mDetailTitle'", TextView.class);
        target.mLlWageDetail = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ll_wage_detail, "field 'mLlWageDetail'", LinearLayout.class);
        target.mTvRealWage = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_real_wage, "field 'mTvRealWage'", TextView.class);
        target.mTvOrgName = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
        target.mTvSendDate = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_send_date, "field 'mTvSendDate'", TextView.class);
        target.detailLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.detail_layout, "field 'detailLayout'", LinearLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        // wageHeaderLayout is typed as a plain View, so no cast is needed. The activity only
        // renders it into a bitmap.
        target.wageHeaderLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.wage_header_layout, "field 'wageHeaderLayout'");
        target.scrollView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        // These three views are bound for clicks only and get no activity field. The debouncing
        // listener drops a second tap that arrives before the first has been handled.
        view = Utils.findRequiredView(source, com.belrebex.uban.R.id.admin_btn, "method 'onViewClicked'");
        view2131296392 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.del_layout, "method 'onDelClicked'");
        view2131297169 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDelClicked();
            }
        });
        view = Utils.findRequiredView(source, com.belrebex.uban.R.id.download_pic, "method 'onDownloadPic'");
        view2131297296 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadPic();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WageDetailActivity target = this.target;
        // Nulling target right after this check makes a repeated unbind() fail here instead of
        // acting on cleared references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mDetailTitle = null;
        target.mLlWageDetail = null;
        target.mTvRealWage = null;
        target.mTvOrgName = null;
        target.mTvSendDate = null;
        target.detailLayout = null;
        target.rootLayout = null;
        target.wageHeaderLayout = null;
        target.scrollView = null;

        // Removing the listeners stops these views from holding listener objects that capture the
        // activity.
        view2131296392.setOnClickListener(null);
        view2131296392 = null;
        view2131297169.setOnClickListener(null);
        view2131297169 = null;
        view2131297296.setOnClickListener(null);
        view2131297296 = null;
    }
}
