/*
 * Binds each string to the text view of one list row. After setColor stores a nonzero value, every
 * row is restyled on its next bind to 18-size text in the c_333333 resource color.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.widget.TextView;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.push.R;

import java.util.List;

public class BottomListDialogAdapter extends CommonAdapter<String> {

    /**
     * Zero keeps the layout's own text style, and convert checks only whether the value is
     * nonzero.
     */
    int color = 0;

    public BottomListDialogAdapter(Context context, int layoutId, List<String> strings) {
        super(context, layoutId, strings);
    }

    @Override
    protected void convert(ViewHolder holder, String text) {
        holder.setText(R.id.dialog_list_item_tv, text);
        if (color != 0) {
            TextView textView = holder.getView(R.id.dialog_list_item_tv);
            textView.setTextSize(18);
            textView.setTextColor(mContext.getResources().getColor(com.belrebex.base.R.color.c_333333));
        }
    }

    /**
     * Returns this so the caller can chain notifyDataSetChanged, as the dialog does.
     */
    public BottomListDialogAdapter setColor(int color) {
        this.color = color;
        return this;
    }
}
