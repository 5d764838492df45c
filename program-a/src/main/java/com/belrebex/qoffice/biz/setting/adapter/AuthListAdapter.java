/*
 * List adapter for AppAuthInfo rows showing the app name and creation time, with an edit mode that
 * adds a selection icon to each row. selectList is the shared selection state. clickItem toggles
 * an item in or out of it, and setEditMode(false) empties it. Both then hand the adapter's own
 * list object to the listener, so the listener sees later toggles in the same list.
 */
package com.belrebex.qoffice.biz.setting.adapter;

import android.content.Context;
import android.view.View;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.protocol.lzappauth.AppAuthInfo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class AuthListAdapter extends CommonAdapter<AppAuthInfo> {

    protected boolean editMode = false;
    /**
     * Membership is tested with contains and remove, so it follows AppAuthInfo equality; an item
     * is added only when not already present, so no duplicates build up.
     */
    protected List<AppAuthInfo> selectList = new ArrayList<>();
    protected OnSelectItemListener onSelectItemListener;

    public AuthListAdapter(Context context, int layoutId,
                           List<AppAuthInfo> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Turning edit mode on keeps any current selection. Turning it off clears the selection and
     * reports the empty list. Either way every row is redrawn so the icons appear or disappear.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectList.clear();
            if (onSelectItemListener != null) {
                onSelectItemListener.onSelectItem(selectList);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, AppAuthInfo item) {
        FontIcon fi_select = holder.getView(R.id.fi_select);
        if (editMode) {
            fi_select.setVisibility(View.VISIBLE);

            // Selected rows get the check icon in the brand colour; unselected rows get the
            // empty-circle icon in gray.
            if (selectList.contains(item)) {
                fi_select.setText(com.belrebex.base.R.string.icon_font_duigou11);
                fi_select.setTextColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_brand));
            } else {
                fi_select.setText(com.belrebex.base.R.string.icon_font_weixuanzhong);
                fi_select.setTextColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_gray4));
            }
        } else {
            fi_select.setVisibility(View.GONE);
        }

        holder.setText(com.belrebex.base.R.id.tv_name, item.getAppName());
        holder.setText(R.id.tv_time, TimeUtils.formatSimpleDate3(item.getCreateTime()));
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    /**
     * clickItem does not check editMode; position is used only to redraw that one row. Clicking
     * the same item twice adds it and then removes it.
     */
    public void clickItem(int position, AppAuthInfo item) {
        if (selectList.contains(item)) {
            selectList.remove(item);
        } else {
            selectList.add(item);
        }
        if (onSelectItemListener != null) {
            onSelectItemListener.onSelectItem(selectList);
        }
        notifyItemChanged(position);
    }

    public interface OnSelectItemListener {
        void onSelectItem(List<AppAuthInfo> selectList);
    }
}
