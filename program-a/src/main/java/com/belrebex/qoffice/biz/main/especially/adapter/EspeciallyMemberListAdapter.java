/*
 * Shows members as rows with an avatar and a name in a RecyclerView, and passes taps and long
 * presses on a row to a MoreAction that the caller supplies. The list is held by reference:
 * setData swaps it and rmData removes from it, and both redraw the whole list. The empty view is
 * shown or hidden as a side effect of getItemCount, so it follows whatever count the RecyclerView
 * last asked for.
 */
package com.belrebex.qoffice.biz.main.especially.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class EspeciallyMemberListAdapter extends RecyclerView.Adapter<EspeciallyMemberListAdapter.ViewHolder> {


    private Context                  mContext;
    private List<MemberVo>           members;
    private MoreAction               moreAction;
    /**
     * Must not be null, because getItemCount sets its visibility on every call.
     */
    private View                     emptyView;

    public EspeciallyMemberListAdapter(Context context, List<MemberVo> members, View emptyView, MoreAction moreAction) {
        this.mContext = context;
        this.members = members;
        this.moreAction = moreAction;
        this.emptyView = emptyView;
    }


    public void setData(List<MemberVo> vos) {
        this.members = vos;
        notifyDataSetChanged();
    }


    /**
     * When CollectionsUtil.isEmpty reports the held list empty, a new list is returned, and
     * changes to it never reach the adapter. Otherwise the held list itself is returned.
     */
    public List<MemberVo> getData() {
        return CollectionsUtil.isEmpty(members) ? new ArrayList<>() : members;
    }

    /**
     * List.remove drops the first element equal to vo. If vo is absent, nothing is removed but the
     * list still redraws. members must not be null here.
     */
    public void rmData(MemberVo vo) {
        members.remove(vo);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.simple_list_item_4, parent, false));
    }

    /**
     * A null entry returns early, so the recycled row keeps the avatar, text and listeners from
     * its last bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MemberVo memberVo = members.get(position);
        if (memberVo == null) {
            return;
        }
        holder.avatar.setAvatar(memberVo.getName(), memberVo.getUid());
        holder.tvTitle.setText(memberVo.getName());
        if (moreAction != null) {
            // Listeners are replaced on each bind so they capture this row's memberVo, not the one
            // the recycled view showed before.
            holder.item.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    moreAction.onItemClick(memberVo);
                }
            });

            holder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    moreAction.onItemLongclick(memberVo);
                    // Returning true consumes the long press so the click does not also fire.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (CollectionsUtil.isEmpty(members)) {
            emptyView.setVisibility(View.VISIBLE);
            return 0;
        } else {
            emptyView.setVisibility(View.GONE);
            return members.size();
        }
    }

    /**
     * ButterKnife.bind fills these four fields through the generated ViewHolder_ViewBinding class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_layout)
        View item;
        @BindView(com.belrebex.base.R.id.img_avatar)
        AvatarImageView avatar;
        @BindView(com.belrebex.base.R.id.tv_title)
        TextView tvTitle;
        @BindView(com.belrebex.push.R.id.line)
        View line;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row callbacks. The adapter attaches them only when a MoreAction was passed to the
     * constructor.
     */
    public interface MoreAction {
        void onItemClick(MemberVo memberVo);

        void onItemLongclick(MemberVo memberVo);
    }
}
