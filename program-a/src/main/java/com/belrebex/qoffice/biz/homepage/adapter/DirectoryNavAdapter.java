/*
 * Lists directory entries by name. The last entry is drawn differently from the rest. setData
 * swaps in a new list and redraws all rows.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.List;

public class DirectoryNavAdapter extends CommonAdapter<ItemDTOVo> {

    public DirectoryNavAdapter(Context context, List<ItemDTOVo> data) {
        super(context, R.layout.layout_directory_nav_item, data);
    }

    public void setData(List<ItemDTOVo> datas) {
        // mDatas is the base adapter's backing list. Replacing it and notifying lets getItemCount
        // see the new size before rebinding.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, ItemDTOVo itemDTOVo, int position) {
        View line = holder.getView(com.belrebex.push.R.id.line);
        TextView dirNameText = (TextView) holder.getView(R.id.tv_dir_name);
        // Only the final row gets a disabled name and no trailing line. Every earlier row is
        // enabled and shows its line, because recycled rows must have both states reset.
        if (position == getItemCount() - 1) {
            dirNameText.setEnabled(false);
            line.setVisibility(View.GONE);
        } else {
            dirNameText.setEnabled(true);
            line.setVisibility(View.VISIBLE);
        }
        // A null item keeps whatever text the view already holds.
        if (itemDTOVo != null) {
            dirNameText.setText(itemDTOVo.getName());
        }
    }

    @Override
    protected void convert(ViewHolder holder, ItemDTOVo itemDTOVo) {

    }
}
