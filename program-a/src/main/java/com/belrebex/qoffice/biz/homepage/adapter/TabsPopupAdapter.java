/*
 * Lists tab items in a popup and colors the selected item in brand color and the rest dark.
 * Selection is matched by name, not by object identity, so an equal-named copy of the selected
 * item also counts as selected.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.List;

public class TabsPopupAdapter extends CommonAdapter<ItemDTOVo> {

    private ItemDTOVo mSelectedContent;

    public TabsPopupAdapter(Context context, int layoutId, List<ItemDTOVo> data) {
        super(context, layoutId, data);
    }

    /**
     * Does not rebind rows; the caller must notify the adapter for the color change to show.
     */
    public void setSelectedContent(ItemDTOVo selectedContent) {
        mSelectedContent = selectedContent;
    }

    @Override
    protected void convert(ViewHolder holder, ItemDTOVo content) {
        holder.setText(R.id.tv_item, content.getName());
        if (checkEquals(mSelectedContent, content)) {
            holder.setTextColor(R.id.tv_item, mContext.getResources().getColor(com.belrebex.push.R.color.c_brand));
        } else {
            holder.setTextColor(R.id.tv_item, mContext.getResources().getColor(com.belrebex.push.R.color.c_dark));
        }

    }

    private boolean checkEquals(ItemDTOVo selectedContent, ItemDTOVo content) {
        // Null on either side means no match, so with no selection every row is dark.
        if (selectedContent == null || content == null) return false;
        return TextUtils.equals(selectedContent.getName(), content.getName());
    }
}
