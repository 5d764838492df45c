/*
 * Lists directory entries as pageable rows. Items of type 0 get a fixed font icon and the fi_next
 * view, with no sponsor. Every other type shows its user as the sponsor and gets an icon chosen
 * from the file name. The loadMoreFinish flag, set through setLoadMoreFinish, decides whether
 * initFooterView shows the no-more-data text or the pull-to-refresh text.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.FileIconHelper;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.List;

public class PortalDirectoryAdapter extends CommonAdapter<ItemDTOVo> {
    /**
     * True once the caller reports that no further page exists; it is read back by
     * isLoadMoreFinish and by initFooterView.
     */
    private boolean loadMoreFinish;

    public PortalDirectoryAdapter(Context context, int layoutId, List<ItemDTOVo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void setLoadMoreFinish(boolean isEnd) {
        loadMoreFinish = isEnd;
        // Rebinds the list so the footer text can follow the new state.
        notifyDataSetChanged();
    }

    @Override
    public boolean isLoadMoreFinish() {
        return loadMoreFinish;
    }

    @Override
    protected void convert(ViewHolder holder, ItemDTOVo content) {
        holder.setText(R.id.tv_title, content.getName());
        FileIcon fileIcon = (FileIcon) holder.getView(R.id.fi_icon);
        SimpleDraweeView sdvIcon = (SimpleDraweeView) holder.getView(R.id.sdv_icon);
        // Type 0 hides tv_sponsor and tv_time, shows fi_next, and uses a fixed font icon in link
        // color with no background.
        if (content.getType() == 0) {
            holder.setVisible(com.belrebex.uban.R.id.tv_sponsor, false);
            holder.setVisible(com.belrebex.uban.R.id.tv_time, false);
            holder.setVisible(com.belrebex.uban.R.id.fi_next, true);
            fileIcon.setIcon(R.string.icon_font_qiyequ);
            fileIcon.setIconColor(com.belrebex.push.R.color.c_link);
            fileIcon.setHaveBg(false);
            sdvIcon.setVisibility(View.GONE);
            fileIcon.setVisibility(View.VISIBLE);
        } else {
            holder.setVisible(com.belrebex.uban.R.id.tv_sponsor, true);
            // tv_time is hidden in both branches.
            holder.setVisible(com.belrebex.uban.R.id.tv_time, false);
            holder.setVisible(com.belrebex.uban.R.id.fi_next, false);
            holder.setText(com.belrebex.uban.R.id.tv_sponsor, content.getUser());

            // When the helper returns true it has set an icon from the name, so the file icon is
            // shown. When it returns false, sdv_icon is shown in its place.
            if (FileIconHelper.setFileIconRes(fileIcon, content.getName(), "")) {
                sdvIcon.setVisibility(View.GONE);
                fileIcon.setVisibility(View.VISIBLE);
            } else {
                sdvIcon.setVisibility(View.VISIBLE);
                fileIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initFooterView() {
        // There may be no footer, and the layout may lack tv_footer, so each lookup is guarded
        // before the text is set.
        if (footerView != null) {
            TextView tv = (TextView) footerView.findViewById(com.belrebex.uban.R.id.tv_footer);
            if (tv != null) {
                LogUtil.e("initFooterView", "initFooterView load " + loadMoreFinish + ", " + tv.getText());
                if (loadMoreFinish) {
                    tv.setText(com.belrebex.uban.R.string.no_more_data);
                } else {
                    tv.setText(com.belrebex.uban.R.string.pull_to_refresh);
                }
            }
        }
    }
}
