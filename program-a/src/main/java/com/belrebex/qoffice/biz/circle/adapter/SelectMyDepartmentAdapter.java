/*
 * Lists departments as single-choice rows, checking the one whose id equals the id given at
 * construction. Tapping any row sets RESULT_OK on the hosting activity with that row's id and
 * name, then finishes it, so the choice goes back to whoever started that activity for a result.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The departments a post can be shown to; a null row stands for "no department" (the whole
 * organisation). A tap returns "departmentId" and "departmentName" to the caller.
 */
public class SelectMyDepartmentAdapter extends RecyclerView.Adapter<SelectMyDepartmentAdapter.DeptHolder> {

    private final Activity mContext;
    /**
     * Shared with the caller and may hold null entries, each shown as the no-department row.
     */
    private final List<BranchVo> mList;
    private final long mSelectedId;

    public SelectMyDepartmentAdapter(Activity context, List<BranchVo> list, long selectedId) {
        mContext = context;
        mList = list;
        mSelectedId = selectedId;
    }

    @Override
    public DeptHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false leaves adding the row to RecyclerView; the cast relies on the
        // platform layout's root being a CheckedTextView.
        CheckedTextView view = (CheckedTextView) android.view.LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new DeptHolder(view);
    }

    @Override
    public void onBindViewHolder(DeptHolder holder, int position) {
        BranchVo vo = mList.get(position);
        // A null row gets id 0, so passing selectedId 0 checks that row.
        long id = vo == null ? 0 : vo.departmentId;
        String name = vo == null ? mContext.getString(R.string.circle_no_department) : vo.name;
        holder.text.setText(name);
        holder.text.setChecked(id == mSelectedId);
        holder.text.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("departmentId", id);
            // The null row returns an empty name while it shows the localized no-department text.
            intent.putExtra("departmentName", vo == null ? "" : vo.name);
            mContext.setResult(Activity.RESULT_OK, intent);
            mContext.finish();
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class DeptHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        DeptHolder(CheckedTextView view) {
            super(view);
            text = view;
        }
    }
}
