/*
 * Binds banner entries in a horizontal RecyclerView strip, with all the work done in the
 * position-aware convert overload. The first card gets a 10dp left margin and every other card
 * gets none. The image is loaded for each entry, and the title is shown only when it is non-empty.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.advert.data.model.Customize;

import java.util.List;

public class SlideBannerAdapter extends CommonAdapter<Customize> {

    public SlideBannerAdapter(Context context, int layoutId, List<Customize> data) {
        super(context, layoutId, data);
    }

    /**
     * Empty; all binding happens in the position-aware overload below.
     */
    @Override
    protected void convert(ViewHolder holder, Customize content) {

    }

    @Override
    public void convert(ViewHolder holder, Customize content, int position) {
        View rootView = holder.getView(R.id.root_layout);
        if (rootView != null) {
            // Both branches set the margin because views are recycled; without the else branch, a
            // view first used at position 0 would keep its 10dp margin at later positions.
            if (position == 0) {
                ((RecyclerView.LayoutParams) rootView.getLayoutParams()).leftMargin = CommonUtils.dp2px(10);
            } else  {
                ((RecyclerView.LayoutParams) rootView.getLayoutParams()).leftMargin = 0;
            }
            // The layout params were changed in place, so a relayout is requested for the new
            // margin to take effect.
            rootView.requestLayout();
        }

        TextView tvTitle= holder.getView(R.id.tv_title);
        SimpleDraweeView sdvPic = holder.getView(com.belrebex.uban.R.id.sdv_pic);
        CommonUtils.setImgUrl(sdvPic, content.getImgUrl());

        if (tvTitle != null) {
            // A null or empty name hides the title rather than leaving a blank line, and VISIBLE
            // is restored otherwise because recycled views may arrive hidden.
            if (TextUtils.isEmpty(content.getName())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(content.getName());
            }
        }
    }
}
