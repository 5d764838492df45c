/*
 * Shows a video cover on a portal card and, when the cover is tapped, opens a full-screen player
 * with the configured url and sends an analytics event. A component without config hides the card.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.biz.videoplayer.FullPlayActivity;
import com.belrebex.uban.R;

public class VideoViewHolder extends BasePortalViewHolder {

    @BindView(R.id.video_pic)
    SimpleDraweeView videoPic;
    private Context mContext;

    public VideoViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
        // Sets a default 16:9 height from the screen width less 30dp. For example, a 1080px screen
        // where dp2px(30) is 90 gives (1080 - 90) * 9 / 16 = 556 after integer division.
        videoPic.getLayoutParams().height = (CommonUtils.getScreenWidth(mContext) - CommonUtils.dp2px(30)) * 9 / 16;
        videoPic.requestLayout();
    }

    @Override
    public void setPortalComponent(boolean showAll) {
        if (mComponent.getConfigVo() != null) {
            String cover = mComponent.getConfigVo().getCover();
            String url = mComponent.getConfigVo().getUrl();
            int heightUp = 0;
            if (mComponent.getConfigVo().getRatio() > 0) {
                // A positive ratio overrides that height, with 44dp or 24dp of margin depending on
                // card style. For example, a 1080px width in card style with dp2px(44) = 132 and
                // ratio 0.5 gives (1080 - 132) * 0.5 = 474. With a ratio of 0 or below, the
                // previous height is kept.
                heightUp = (int) ((CommonUtils.getScreenWidth(mContext) - CommonUtils.dp2px(mComponent.showCardStyle() ? 44 : 24)) * mComponent.getConfigVo().getRatio());
            }
            if (heightUp > 0)
                videoPic.getLayoutParams().height = heightUp;
            videoPic.setImageURI(cover);
            videoPic.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    FullPlayActivity.startActivity(mContext, url, mComponent.getSubTitle());
                    sendAnalyticsEvent("APP#ZJ#SP#portalId#portalName#elementId#elementName");
                }
            });
        } else {
            hide();
        }
    }
}
