/*
 * Binds each portal work item into a list row with title, formatted time, description, optional
 * picture and a status badge, and sends row taps to the shared portal click handler and then to
 * afterClick. A loadMoreFinish flag, set from outside the adapter, decides which text
 * initFooterView puts in the footer. Setting the flag triggers notifyDataSetChanged so the footer
 * is redrawn with the new text.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.BackgroundDrawableUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.List;

public class PortalWorkAdapter extends CommonAdapter<ItemDTOVo> {

    /**
     * True once no further pages are expected; initFooterView reads it to choose the "no more
     * data" text over the pull prompt.
     */
    private boolean loadMoreFinish;

    public PortalWorkAdapter(Context context, int layoutId, List<ItemDTOVo> data) {
        super(context, layoutId, data);
    }

    @Override
    public void setLoadMoreFinish(boolean loadMoreFinish) {
        this.loadMoreFinish = loadMoreFinish;
        // Rebinds every row so the footer reflects the new flag value.
        notifyDataSetChanged();
    }

    @Override
    public boolean isLoadMoreFinish() {
        return loadMoreFinish;
    }

    @Override
    protected void convert(final ViewHolder holder, final ItemDTOVo content) {
        holder.setText(R.id.tv_title, content.getName());
        holder.setText(com.belrebex.uban.R.id.tv_time, TimeUtils.formatSimpleDate4(content.getTime()));
        holder.setText(com.belrebex.push.R.id.tv_desc, content.getDesc());
        SimpleDraweeView sdvPic = holder.getView(com.belrebex.uban.R.id.sdv_pic);
        // Some row layouts may lack the picture view, so the image URL is only applied when the
        // view exists.
        if (sdvPic != null) {
            CommonUtils.setImgUrl(sdvPic, content.getUrl());
        }
        TextView tvStatus = holder.getView(com.belrebex.uban.R.id.tv_status);
        // A status of zero or below hides the badge. Codes 1 to 9 show a fixed label on a
        // brand-colored background with 3dp rounded corners. Any other positive code reaches
        // default and also hides it, e.g. status 12 ends with the badge GONE after briefly being
        // set VISIBLE.
        if (content.getStatus() > 0) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setBackground(BackgroundDrawableUtils.getDrawable(CommonUtils.dp2px(3), mContext.getResources().getColor(com.belrebex.push.R.color.c_brand)));
            switch (content.getStatus()) {
                case 1:
                    tvStatus.setText("待处理");
                    break;

                case 2:
                    tvStatus.setText("待核实");
                    break;

                case 3:
                    tvStatus.setText("已上报");
                    break;

                case 4:
                    tvStatus.setText("已完结");
                    break;

                case 5:
                    tvStatus.setText("处理中");
                    break;

                case 6:
                    tvStatus.setText("待分发");
                    break;
                case 7:
                    tvStatus.setText("归档");
                    break;
                case 8:
                    tvStatus.setText("催办");
                    break;
                case 9:
                    tvStatus.setText("超时");
                    break;
                default:
                    tvStatus.setVisibility(View.GONE);
                    break;
            }
        } else {
            tvStatus.setVisibility(View.GONE);
        }

        // The debouncing listener ignores rapid repeat taps. The item is captured per bind, so a
        // recycled row always opens the item it was last bound to.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppCommonUtils.clickPortalItem(mContext, content);
                afterClick();
            }
        });
    }

    @Override
    public void initFooterView()
    {
        // The footer view is optional; with no footer or no tv_footer inside it, nothing changes.
        if (footerView != null) {
            TextView tvFooter = (TextView) footerView.findViewById(com.belrebex.uban.R.id.tv_footer);

            if (tvFooter != null) {
                LogUtil.e("initFooterView", "initFooterView load " + loadMoreFinish + ", " + tvFooter.getText());
                if (loadMoreFinish) {
                    tvFooter.setText(com.belrebex.uban.R.string.no_more_data);
                } else {
                    tvFooter.setText(com.belrebex.uban.R.string.pull_to_refresh);
                }
            }
        }
    }
    
}
