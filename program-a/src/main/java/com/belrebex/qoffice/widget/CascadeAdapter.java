/*
 * Lists one level of the cascade picker as rows of titles, showing a check icon on the row whose
 * title equals the level's current choice. A row's click reads the CascadeVo stored as the row's
 * tag and hands the page index and title to CascadeActivity.Operation, which decides what the pick
 * means. The adapter never changes its own list or selection.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.uban.R;

import java.util.List;

public class CascadeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<CascadeVo> mList;
    /**
     * Set only in the constructor, so the check mark moves only when a new adapter is built with a
     * new title.
     */
    private String mSelected;
    /**
     * Level index sent with each click, telling the activity which part of the path to replace.
     */
    private int mPage;
    private CascadeActivity.Operation mOperation;

    public CascadeAdapter(Context context, List<CascadeVo> list, String selected, int page, CascadeActivity.Operation operation) {
        this.mContext = context;
        this.mList = list;
        this.mSelected = selected;
        this.mPage = page;
        this.mOperation = operation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.item_select_simple_txt, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindValue(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return CollectionsUtil.isEmpty(mList) ? 0 : mList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.base.R.id.check_fi)
        FontIcon checkFi;

        @BindView(com.belrebex.push.R.id.name_tv)
        TextView nameTv;

        ItemViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One listener per holder reads the tag at click time, so a recycled row reports the
            // item it now shows rather than the one it was created for.
            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CascadeVo vo = (CascadeVo) itemView.getTag();
                    // Without an Operation the click is ignored.
                    if (mOperation != null) {
                        mOperation.onSelect(mPage, vo.getTitle());
                    }
                }
            });
        }

        public void bindValue(CascadeVo vo) {
            // The tag is what the click listener casts back to CascadeVo, so it is refreshed on
            // every bind.
            itemView.setTag(vo);

            if (StringUtils.equals(vo.getTitle(), mSelected)) {
                checkFi.setVisibility(View.VISIBLE);
            } else {
                checkFi.setVisibility(View.GONE);
            }

            nameTv.setText(vo.getTitle());
        }
    }

}
