/*
 * Feeds a RecyclerView of tabs from a list of tab entries. Each row shows a name, an icon and an
 * underline. onCreateViewHolder inflates a row and binds its views through the generated binding
 * class. onBindViewHolder passes the entry at that position to the holder's bind. The style type
 * is shared by every holder and decides whether icons show at all.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.homepage.model.CodeContainerEntity;
import com.belrebex.uban.R;

import java.util.List;

public class CodeTabAdapter extends RecyclerView.Adapter<CodeTabAdapter.CodeTabHolder> {
    private List<CodeContainerEntity.TabConfigEntity.TabListEntity> data;
    /**
     * A value of 1 hides the icon in every row. Any other value shows it.
     */
    private int styleType;
    private Activity mContext;

    public CodeTabAdapter(Activity context, List<CodeContainerEntity.TabConfigEntity.TabListEntity> data, int styleType) {
        this.mContext = context;
        this.data = data;
        this.styleType = styleType;
    }

    @NonNull
    @Override
    public CodeTabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing parent with attachToRoot false keeps the row's layout params from the parent
        // without adding the row to it, which RecyclerView requires.
        return new CodeTabHolder(inflater.inflate(R.layout.code_tab_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CodeTabHolder holder, int position) {
        holder.bind(data.get(position));
    }

    public List<CodeContainerEntity.TabConfigEntity.TabListEntity> getData() {
        return data;
    }

    /**
     * This replaces the list but does not notify the adapter, so the caller must trigger a refresh
     * for the change to appear.
     */
    public void setData(List<CodeContainerEntity.TabConfigEntity.TabListEntity> data) {
        this.data = data;
    }

    /**
     * This takes effect only for rows bound after the call, unless the caller also notifies the
     * adapter.
     */
    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    class CodeTabHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_view)
        SimpleDraweeView imageView;
        @BindView(com.belrebex.push.R.id.line)
        View line;
        @BindView(R.id.tab_name_tv)
        TextView tabNameTv;

        public CodeTabHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A selected value of 1 picks the active icon and shows the underline. Any other value
         * uses the normal icon and hides the line. The style type is applied afterwards and can
         * still hide the icon that was just loaded.
         */
        public void bind(CodeContainerEntity.TabConfigEntity.TabListEntity entity) {
            if (entity.getSelected() == 1) {
                CommonUtils.setImgUrl(imageView, entity.getActiveTabIcon());
                line.setVisibility(View.VISIBLE);
            } else {
                CommonUtils.setImgUrl(imageView, entity.getTabIcon());
                line.setVisibility(View.GONE);
            }
            if (styleType == 1) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
            tabNameTv.setText(entity.getName());
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so binding never indexes into a missing list.
        if (CollectionsUtil.isNotEmpty(data)) {
            return data.size();
        } else {
            return 0;
        }
    }
}
