/*
 * Shows the config's cover image, sizes its height from a width ratio or a fixed banner height,
 * and opens the config's URL on click. The card is hidden when there is no config.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.uban.R;

/**
 * desc: 图片展示
 */
public class ImageViewHolder extends BasePortalViewHolder {
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    private Context mContext;

    public ImageViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setPortalComponent(boolean model) {
        if (mComponent.getConfigVo() != null) {
            sdvImage.setImageURI(mComponent.getConfigVo().getCover());
            // A positive ratio wins over bannerHeight. Height is screen width minus 44dp in card
            // style or 24dp otherwise, times the ratio. For example, at a 1080px width with 24dp
            // equal to 72px and a ratio of 0.5, (1080 - 72) * 0.5 gives 504px.
            int layoutHeight = 0;
            if(mComponent.getConfigVo().getRatio() > 0){
                layoutHeight = (int) ((CommonUtils.getScreenWidth(mContext) - CommonUtils.dp2px(mComponent.showCardStyle()?44:24)) * mComponent.getConfigVo().getRatio());
            }else if(mComponent.getConfigVo().getBannerHeight() > 0) {
                layoutHeight = CommonUtils.dp2px(mComponent.getConfigVo().getBannerHeight());
            }
            // With neither value positive, the height in the layout is left as it is.
            if(layoutHeight > 0){
                sdvImage.getLayoutParams().height = layoutHeight;
            }

            sdvImage.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The URL is read from mComponent when the click happens, not when the
                    // listener is attached.
                    CommonRedirectActivity.startActivity(mContext, mComponent.getConfigVo().getUrl());
                }
            });
        } else {
            hide();
        }
    }
}
