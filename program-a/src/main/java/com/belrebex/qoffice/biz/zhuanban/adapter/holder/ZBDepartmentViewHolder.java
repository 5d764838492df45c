/*
 * Holds the views of one department row in a RecyclerView list and fills them from either a
 * contacts BranchVo or a ZBOrgVo. The constructor looks each view up once; the two bind overloads
 * set the title text and differ only in whether the icon is shown.
 */
package com.belrebex.qoffice.biz.zhuanban.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;
import com.belrebex.uban.R;

public class ZBDepartmentViewHolder extends RecyclerView.ViewHolder {
    public FontIconWidget iconWidget;
    public TextView titleTv;
    public View line;
    public View headerSpace;
    public View itemLayout;

    public ZBDepartmentViewHolder(View itemView) {
        super(itemView);
        iconWidget = itemView.findViewById(R.id.department_icon);
        titleTv = itemView.findViewById(com.belrebex.push.R.id.title_tv);
        line = itemView.findViewById(com.belrebex.push.R.id.line);
        itemLayout = itemView.findViewById(R.id.item_layout);
        headerSpace = itemView.findViewById(R.id.header_space);
    }

    /**
     * Each overload sets the icon visibility explicitly, so a holder reused from a ZBOrgVo row
     * does not keep its icon.
     */
    public void bind(BranchVo branchVo) {
        titleTv.setText(branchVo.name);
        iconWidget.setVisibility(View.GONE);
    }

    public void bind(ZBOrgVo zbOrgVo) {
        titleTv.setText(zbOrgVo.getName());
        iconWidget.setVisibility(View.VISIBLE);
    }
}
