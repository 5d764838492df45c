/*
 * Renders a mixed list of separators, departments and users as rows built in code rather than from
 * a layout file. getItemViewType classifies each entry by its runtime type, and onCreateViewHolder
 * picks the row height and background from that type. onBindViewHolder sets the text and wires
 * taps to the MoreAction, which the constructor takes from the same object that serves as the
 * Context. The list is stored without copying, so the caller changes it and calls notify methods
 * to refresh.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * One level of the organisation for its admin: a plain Object in the list starts a group, then its
 * departments (BranchVo, tap to open) or members (UserVo, tap to open, "edit" to edit).
 */
public class AdminOrgStructAdapter extends RecyclerView.Adapter<AdminOrgStructAdapter.Holder> {

    /**
     * These callbacks receive the tapped department or user, or the uid behind a user row's "edit"
     * label.
     */
    public interface MoreAction {
        void onDeptClick(BranchVo branchVo);

        void onEditClick(long uid);

        void onUserClick(UserVo userVo);
    }

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_DEPT = 1;
    private static final int TYPE_USER = 2;

    private final Context mContext;
    private final MoreAction mMoreAction;
    /**
     * This raw list mixes BranchVo, UserVo and any other object; any other object is treated as a
     * group separator.
     */
    private final List mList;

    /**
     * The intersection bound forces one object, such as an Activity implementing MoreAction, to
     * supply both the Context and the callbacks.
     */
    public <T extends Context & MoreAction> AdminOrgStructAdapter(T context, List list) {
        mContext = context;
        mMoreAction = context;
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Only BranchVo and UserVo are recognised; every other entry falls through to TYPE_GROUP.
        Object item = mList.get(position);
        if (item instanceof BranchVo) {
            return TYPE_DEPT;
        } else if (item instanceof UserVo) {
            return TYPE_USER;
        }
        return TYPE_GROUP;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(16);
        layout.setPadding(padding, 0, padding, 0);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                viewType == TYPE_GROUP ? dp(8) : dp(52)));
        layout.setBackgroundColor(viewType == TYPE_GROUP ? 0xFFF2F2F2 : 0xFFFFFFFF);
        TextView name = new TextView(mContext);
        name.setTextColor(0xFF333333);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        layout.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView edit = new TextView(mContext);
        edit.setTextColor(0xFF3A85F2);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Every row gets an "edit" label; onBindViewHolder shows it only for users.
        edit.setText(com.belrebex.uban.R.string.a6_admin_edit);
        layout.addView(edit);
        return new Holder(layout, name, edit);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = mList.get(position);
        // Visibility is reset on every bind because holders are recycled between user and non-user
        // rows.
        holder.edit.setVisibility(item instanceof UserVo ? View.VISIBLE : View.GONE);
        if (item instanceof BranchVo) {
            BranchVo branchVo = (BranchVo) item;
            holder.name.setText(branchVo.name);
            holder.itemView.setOnClickListener(v -> mMoreAction.onDeptClick(branchVo));
        } else if (item instanceof UserVo) {
            UserVo userVo = (UserVo) item;
            holder.name.setText(userVo.name);
            holder.itemView.setOnClickListener(v -> mMoreAction.onUserClick(userVo));
            holder.edit.setOnClickListener(v -> mMoreAction.onEditClick(userVo.uid));
        } else {
            // A recycled row that becomes a separator loses its old text and click listener, so it
            // can't open a stale department or user.
            holder.name.setText(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. At density 1.5, dp(52) gives 78 + 0.5,
     * which truncates to 78.
     */
    private int dp(int dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Holds the two text views so binding doesn't have to look them up.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView edit;

        Holder(View itemView, TextView name, TextView edit) {
            super(itemView);
            this.name = name;
            this.edit = edit;
        }
    }
}
