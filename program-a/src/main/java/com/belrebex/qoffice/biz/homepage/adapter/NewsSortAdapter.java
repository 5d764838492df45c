/*
 * Binds each news category to a title chip, with the chip at selectIndex filled in the brand color
 * with white text and the others drawn with a transparent background, a 1dp gray setting and dark
 * text. Callers move the highlight through setSelectIndex, which rebinds every row. The
 * position-aware convert does all the work, and the two-argument convert is left empty.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.BackgroundDrawableUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class NewsSortAdapter extends CommonAdapter<ConfigVo.NewsDsBean> {
    /**
     * Starts at 0, so the first chip is highlighted until setSelectIndex is called; an index
     * outside the list highlights no chip.
     */
    private int selectIndex;

    public NewsSortAdapter(Context context, int layoutId, List<ConfigVo.NewsDsBean> datas) {
        super(context, layoutId, datas);
        ignoreDebounce = true;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // A full refresh is needed because both the previously selected row and the newly selected
        // row must be redrawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, ConfigVo.NewsDsBean content) {

    }

    @Override
    public void convert(ViewHolder holder, ConfigVo.NewsDsBean content, int position) {
        final TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        // Fresh params are built on every bind: the width wraps the text and the height is fixed
        // at 26dp.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dp2px(26));
        // The first chip gets a 15dp left inset and the last chip a 15dp right inset, so the row
        // is padded at both ends. With a single item the position 0 branch wins, so that item gets
        // no right inset.
        if (position == 0) {
            params.setMargins(CommonUtils.dp2px(15), CommonUtils.dp2px(10), 0, 0);
        } else if (position == mDatas.size() - 1) {
            params.setMargins(CommonUtils.dp2px(10), CommonUtils.dp2px(10), CommonUtils.dp2px(15), 0);
        } else {
            params.setMargins(CommonUtils.dp2px(10), CommonUtils.dp2px(10), 0, 0);
        }
        tvTitle.setLayoutParams(params);
        tvTitle.setText(content.getCategoryName());
        if (position == selectIndex) {
            Drawable drawable = BackgroundDrawableUtils.getDrawable(CommonUtils.dp2px(15), AppCommonUtils.getBrandColor(mContext));
            tvTitle.setBackground(drawable);
            tvTitle.setTextColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_white));
        } else {
            // Unlike the selected case, this passes a transparent color, a 1dp size and a gray
            // color.
            Drawable drawable = BackgroundDrawableUtils.getDrawable(CommonUtils.dp2px(15), mContext.getResources().getColor(com.belrebex.base.R.color.c_transparent),CommonUtils.dp2px(1), mContext.getResources().getColor(com.belrebex.push.R.color.c_gray1));
            tvTitle.setBackground(drawable);
            tvTitle.setTextColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_dark));
        }
    }
}
