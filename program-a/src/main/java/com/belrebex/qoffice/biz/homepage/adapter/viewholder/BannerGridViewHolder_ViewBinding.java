/*
 * Binds a BannerGridViewHolder to its layout. The constructor assigns bannerView from banner_view
 * and sends debounced clicks on tv_more to onViewClicked; unbind undoes both. unbind clears target
 * first, so a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.rollviewpager.RollPagerView;

public class BannerGridViewHolder_ViewBinding implements Unbinder {
    private BannerGridViewHolder target;

    /**
     * The tv_more view is kept so that unbind can remove its click listener.
     */
    private View view2131299969;

    @UiThread
    public BannerGridViewHolder_ViewBinding(final BannerGridViewHolder target, View source) {
        this.target = target;

        View view;
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", RollPagerView.class);
        // tv_more is looked up in a different R class from banner_view; both must exist in source,
        // or the lookup fails.
        view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tv_more, "method 'onViewClicked'");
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
        BannerGridViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bannerView = null;

        // Removing the listener stops the view from calling the holder after it is unbound.
        view2131299969.setOnClickListener(null);
        view2131299969 = null;
    }
}
