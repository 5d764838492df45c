/*
 * Shows each function entry as a cover icon and title, with an optional count badge.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class FuncItemAdapter extends CommonAdapter<ConfigVo.DsItem> {
    public FuncItemAdapter(Context context, int layoutId, List<ConfigVo.DsItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ConfigVo.DsItem item) {
        CommonUtils.setImgUrl((SimpleDraweeView) holder.getView(R.id.font_icon), item.getCover());
        holder.setText(R.id.text_view, item.getTitle());

        TextView dotView = (TextView) holder.getView(R.id.dot_tv);
        // Some layouts given to this adapter may lack the badge view, so a missing view skips the
        // badge entirely.
        if (dotView != null) {
            // A count of zero or less hides the badge.
            if (item.getCount() > 0) {
                dotView.setVisibility(View.VISIBLE);
                // Counts above 99 are capped: 150 shows as "99+", while 5 shows as "5".
                dotView.setText(item.getCount() > 99 ? "99+"
                        : item.getCount() + "");
            } else {
                dotView.setVisibility(View.GONE);
            }
        }

    }
}
