/*
 * Renders area choices and highlights the one whose name equals the stored selected name with
 * white text on a blue rounded background; all others get dark text on white. Matching is exact
 * string equality, so two areas sharing that name are both highlighted.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.protocol.sysdictionary.AreaItemData;

import java.util.ArrayList;

public class SelectAreaAdapter extends CommonAdapter<AreaItemData> {
    private String selectName;

    public SelectAreaAdapter(Context context, int layoutId, ArrayList<AreaItemData> data, String selectName) {
        super(context, layoutId, data);
        this.selectName = selectName;
        // Both null and empty become "", so the equals call in convert has a non-null receiver
        // after construction; with "" no area that has a non-empty name is highlighted.
        if (TextUtils.isEmpty(this.selectName)) {
            this.selectName = "";
        }
    }

    /**
     * Does not rebind the list; the caller has to notify the adapter before rows show the new
     * selection.
     */
    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    @Override
    protected void convert(ViewHolder holder, AreaItemData areaItemData) {
        // Items whose parent id is 0 are skipped, and nothing on their row is set.
        if (areaItemData.getParentId() != 0) {
            holder.setText(R.id.tv_name, areaItemData.getName());
            if (selectName.equals(areaItemData.getName())) {
                holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                holder.setBackgroundRes(R.id.root_layout, R.drawable.rounded_blue_bg);
            } else {
                holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(com.belrebex.push.R.color.c_dark));
                holder.setBackgroundRes(R.id.root_layout, R.drawable.rounded_white_bg);
            }
        }
    }
}
