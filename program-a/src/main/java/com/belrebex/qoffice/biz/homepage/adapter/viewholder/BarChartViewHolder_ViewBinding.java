/*
 * Binds a BarChartViewHolder to its layout. The constructor assigns chart from bar_chart and sends
 * debounced tv_more clicks to onViewClicked; unbind clears both. target is nulled first, so a
 * second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.belrebex.uban.R;

public class BarChartViewHolder_ViewBinding implements Unbinder {
    private BarChartViewHolder target;

    /**
     * The tv_more view is kept so that unbind can remove its click listener.
     */
    private View view2131299969;

    @UiThread
    public BarChartViewHolder_ViewBinding(final BarChartViewHolder target, View source) {
        this.target = target;

        View view;
        target.chart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'chart'", BarChart.class);
        // Both views are required: if tv_more or bar_chart is missing from source, the lookup
        // fails.
        view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
        view2131299969 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BarChartViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chart = null;

        // Removing the listener prevents clicks from reaching the holder after it is unbound.
        view2131299969.setOnClickListener(null);
        view2131299969 = null;
    }
}
