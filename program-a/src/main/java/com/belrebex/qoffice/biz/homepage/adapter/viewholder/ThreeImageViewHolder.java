/*
 * Lays out a three-image card: a tall image on the left and two stacked images on the right, each
 * opening its item's URL when tapped. setPortalComponent hides the card when there is no config.
 * Otherwise it sizes all three views from the screen width and the ratio, then loads each one
 * through setDsItem.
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
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.uban.R;

public class ThreeImageViewHolder extends BasePortalViewHolder {
    @BindView(R.id.top_pic)
    SimpleDraweeView topPic;
    @BindView(R.id.left_pic)
    SimpleDraweeView leftPic;
    @BindView(R.id.bottom_pic)
    SimpleDraweeView bottomPic;
    private Context mContext;

    public ThreeImageViewHolder(Context context, View rootView) {
        super(rootView);
        mContext = context;
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void setPortalComponent(boolean show) {
        if (mComponent.getConfigVo() == null) {
            hide();
            return;
        }
        show();
        int itemWidth;
        int itemHeight;
        // Each image gets half the width left after the side margins, and card style uses the
        // wider margin. A positive ratio scales the height; any other value makes the tiles
        // square. For example, a parent width of 1000 gives itemWidth 500, and a ratio of 1.2 then
        // gives itemHeight 600.
        int parentWidth = CommonUtils.getScreenWidth(mContext) - CommonUtils.dp2px(mComponent.showCardStyle() ? 50 : 22);
        itemWidth = parentWidth / 2;
        if (mComponent.getConfigVo().getRatio() > 0) {
            itemHeight = (int) (itemWidth * mComponent.getConfigVo().getRatio());
        } else {
            itemHeight = itemWidth;
        }
        leftPic.getLayoutParams().width = itemWidth;
        leftPic.getLayoutParams().height = itemHeight;
        leftPic.requestLayout();
        setDsItem(leftPic, mComponent.getConfigVo().getLeftImage());

        topPic.getLayoutParams().width = itemWidth;
        // The right images split the left image's height minus a 10dp gap, so both columns end
        // level. With itemHeight 600 and dp2px(10) at 30, each is 285 pixels tall.
        topPic.getLayoutParams().height = (itemHeight - CommonUtils.dp2px(10)) / 2;
        topPic.requestLayout();
        setDsItem(topPic, mComponent.getConfigVo().getRightTopImage());

        bottomPic.getLayoutParams().width = itemWidth;
        bottomPic.getLayoutParams().height = (itemHeight - CommonUtils.dp2px(10)) / 2;
        bottomPic.requestLayout();
        setDsItem(bottomPic, mComponent.getConfigVo().getRightBottomImage());

    }

    private void setDsItem(SimpleDraweeView imageView, ConfigVo.DsItem item) {
        // A null item leaves the view with whatever image and click listener it already had.
        if (imageView != null && item != null) {
            CommonUtils.setImgUrl(imageView, item.getCover());
            imageView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CommonRedirectActivity.startActivity(mContext, item.getUrl());
                }
            });
        }
    }
}
