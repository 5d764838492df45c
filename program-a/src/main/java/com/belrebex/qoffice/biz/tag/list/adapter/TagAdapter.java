/*
 * Shows tag groups in a RecyclerView: a fixed add row at position 0, then one row per tag group.
 * Positions are shifted by one, so position p from 1 upward shows mList element p-1. Tapping the
 * add row opens AddOrEditTagActivity with no tag. Tapping or long-pressing a tag row passes that
 * row's TagGroupVO to the MoreAction given to the constructor, if one was given.
 */
package com.belrebex.qoffice.biz.tag.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.tag.AddOrEditTagActivity;
import com.belrebex.uban.R;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder to choose which
     * layout to inflate.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    private Context mContext;
    /**
     * The adapter keeps the list reference it was given and reads it again on every count and
     * bind.
     */
    private List<TagGroupVO> mList;
    /**
     * May be null; both row listeners check it before calling.
     */
    private MoreAction mAction;

    public interface MoreAction {
        void onItemClickListener(TagGroupVO tag);

        void onItemLongClickListener(TagGroupVO tag);
    }

    public TagAdapter(Context mContext, List<TagGroupVO> mList, MoreAction action) {
        this.mContext = mContext;
        this.mList = mList;
        this.mAction = action;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new AddViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_add_tag_header, parent, false));
        } else {
            return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.select_tag_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder n = (NormalViewHolder) holder;
            // The header occupies position 0, so position 3 shows mList.get(2).
            TagGroupVO vo = mList.get(position - 1);
            n.bindValue(vo);
        } else {
            AddViewHolder a = (AddViewHolder) holder;
            // The listener is set again on every bind of the header and passes null instead of a
            // tag.
            a.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    AddOrEditTagActivity.startActivity(mContext, null);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list still yields 1 so the add row always shows; 4 tags give 5 rows.
        if (CollectionsUtil.isEmpty(mList)) {
            return 1;
        } else {
            return mList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is a tag row.
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_NORMAL;
    }


    /**
     * Static because it needs nothing from the adapter; its fields are filled by the ButterKnife
     * binding in the constructor.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.add_layout)
        LinearLayout addLayout;

        AddViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Not static, so its listeners can reach the adapter's mAction through outerAdapter().
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.check_box)
        CheckBox checkBox;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.count_tv)
        TextView countTv;
        @BindView(R.id.show_detail_layout)
        LinearLayout showDetailLayout;

        NormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Removes the detail layout's own background and gives the whole row the click
            // drawable, so the press feedback covers the full row.
            showDetailLayout.setBackground(null);
            itemView.setBackgroundResource(R.drawable.white_item_click);
        }

        private void bindValue(TagGroupVO vo) {
            checkBox.setVisibility(View.GONE);
            // Keeps the bound tag on the row view as its tag.
            itemView.setTag(vo);
            nameTv.setText(vo.getTagName());
            int count;
            // A null or empty user list counts as 0 members.
            if (CollectionsUtil.isNotEmpty(vo.getTagUsers())) {
                count = vo.getTagUsers().size();
            } else {
                count = 0;
            }
            countTv.setText(String.valueOf(count));
            checkBox.setVisibility(View.GONE);
            // Listeners are replaced on every bind and capture this vo, so a recycled row reports
            // the tag it currently shows.
            itemView.setOnClickListener(view -> {
                if (outerAdapter().mAction != null) {
                    outerAdapter().mAction.onItemClickListener(vo);
                }
            });
            itemView.setOnLongClickListener(view -> {
                if (outerAdapter().mAction != null) {
                    outerAdapter().mAction.onItemLongClickListener(vo);
                }
                // Returning true consumes the long press, so a normal click does not also fire.
                return true;
            });

        }

        private TagAdapter outerAdapter() {
            return TagAdapter.this;
        }
    }


}
