/*
 * Extends the function-grid card with an optional top banner image and a search bar.
 * setComponentData runs the parent's binding first, then sizes and loads the banner from the
 * config's top item, or hides it when there is none. Clicking the banner opens the item's URL, and
 * clicking the search bar opens the search screen.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.uban.R;

public class BannerAppsViewHolder extends FunctionViewHolder {

    @BindView(R.id.sdv_top_pic)
    SimpleDraweeView sdvTopPic;

    public BannerAppsViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void setComponentData(final AppPortalElementVo component) {
        // The parent call must run first. Everything below reads mComponent rather than the
        // parameter.
        super.setComponentData(component);

        final ConfigVo.DsItem topItem = mComponent.getConfigVo().getTopDs();
        if (topItem != null) {
            sdvTopPic.setVisibility(View.VISIBLE);
            // The height is 114dp by default. A positive ratio takes priority over a positive
            // banner height.
            int height = CommonUtils.dp2px(114);
            if (mComponent.getConfigVo().getRatio() > 0) {
                double ratio = mComponent.getConfigVo().getRatio();
                // The width is the screen width minus 44dp of margins in card style, or 24dp
                // otherwise, and the height is that width times the ratio. For example, on a
                // 1080px screen where 24dp comes to 72px, with a ratio of 0.5 the width is 1008
                // and the height is 504.
                double width = CommonUtils.getScreenWidth(mContext) - CommonUtils.dp2px(mComponent.showCardStyle() ? 44 : 24);
                height = (int) (width * ratio);
            } else if (mComponent.getConfigVo().getBannerHeight() > 0) {
                height = CommonUtils.dp2px(mComponent.getConfigVo().getBannerHeight());
            }
            // A very small ratio can truncate the height to 0. The check then leaves the layout
            // height unchanged.
            if (height > 0) {
                sdvTopPic.getLayoutParams().height = height;
            }

            CommonUtils.setImgUrl(sdvTopPic, topItem.getCover());
            // topItem is final so the listener can read its URL when clicked.
            sdvTopPic.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CommonRedirectActivity.startActivity(mContext, topItem.getUrl());
                }
            });
        } else {
            // With no top item the banner is hidden, so a reused holder drops any earlier image.
            sdvTopPic.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.search_bar)
    public void onViewClicked() {
        SearchActivity.startActivity(mContext);
    }
}
