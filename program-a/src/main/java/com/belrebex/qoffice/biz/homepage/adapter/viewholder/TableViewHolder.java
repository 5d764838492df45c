/*
 * Renders a table built in code. The first content item's columns form a bold header row, and each
 * later item adds one row of centered, padded text cells.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 表格卡片（类型 9）：数据源第一条的各列是表头，其后每条一行
 */
public class TableViewHolder extends BasePortalViewHolder {
    private final Context mContext;
    private final TableLayout mTable;

    public TableViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mTable = itemView.findViewById(R.id.tl_portal_table);
    }

    @Override
    protected void setPortalComponent(boolean showProgress) {
        List<ItemDTOVo> items = mComponent.getContentVo() == null ? null : mComponent.getContentVo().getItems();
        // Hides the card when there are no items or the first item has no columns. Later items may
        // still lack columns.
        if (CollectionsUtil.isEmpty(items) || CollectionsUtil.isEmpty(items.get(0).getCols())) {
            hide();
            return;
        }
        show();
        // Drops the rows from the previous bind so a rebind does not append to the old table.
        mTable.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TableRow row = new TableRow(mContext);
            List<String> cols = items.get(i).getCols();
            // An item with null columns still adds an empty row, keeping rows aligned with items.
            if (cols != null) {
                for (String col : cols) {
                    TextView cell = new TextView(mContext);
                    cell.setText(col);
                    cell.setGravity(Gravity.CENTER);
                    int padding = CommonUtils.dp2px(6);
                    cell.setPadding(padding, padding, padding, padding);
                    // Row 0 is the header. For example, items [[Name, Qty], [A, 1]] give a bold
                    // Name|Qty row above A|1.
                    if (i == 0) {
                        cell.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    row.addView(cell);
                }
            }
            mTable.addView(row);
        }
    }
}
