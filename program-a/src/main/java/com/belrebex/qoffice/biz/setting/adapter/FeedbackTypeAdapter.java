/*
 * Adapter for feedback problem types that highlights at most one row, the one at selectIndex. The
 * highlighted row gets a brand-tinted fill, a brand border and brand text; the others get a
 * transparent fill, a gray border and gray text. Drawing happens in the position-aware convert
 * overload, and the two-argument convert is left empty.
 */
package com.belrebex.qoffice.biz.setting.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.BackgroundDrawableUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.protocol.lzfeedback.ProblemTypeVO;

import java.util.List;

public class FeedbackTypeAdapter extends CommonAdapter<ProblemTypeVO> {

    /**
     * -1 matches no position, so no row is highlighted until setSelectIndex is called with a real
     * index.
     */
    private int selectIndex = -1;
    public FeedbackTypeAdapter(Context context, int layoutId, List<ProblemTypeVO> datas) {
        super(context, layoutId, datas);
        ignoreDebounce = true;
    }

    /**
     * All rows are redrawn so the previously highlighted row goes back to the plain style.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, ProblemTypeVO item) {
    }

    @Override
    public void convert(ViewHolder holder, ProblemTypeVO problemTypeVO, int position) {
        TextView typeTitle = holder.getView(R.id.tv_title);
        typeTitle.setText(problemTypeVO.getName());
        if (position == selectIndex) {
            // Both styles use 4dp rounded corners and a 1dp stroke; only the fill, stroke and text
            // colours differ.
            typeTitle.setBackground(BackgroundDrawableUtils.getDrawable(CommonUtils.dp2px(4)
                    , mContext.getResources().getColor(R.color.c_brand_15), CommonUtils.dp2px(1), mContext.getResources().getColor(com.belrebex.push.R.color.c_brand)));
            typeTitle.setTextColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_brand));
        } else {
            typeTitle.setBackground(BackgroundDrawableUtils.getDrawable(CommonUtils.dp2px(4)
                    , mContext.getResources().getColor(R.color.c_transparent), CommonUtils.dp2px(1), mContext.getResources().getColor(com.belrebex.push.R.color.c_gray3)));
            typeTitle.setTextColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_gray5));
        }
    }
}
