/*
 * Shows groups as checkbox rows in a pop-up and toggles them on click, keeping selectedGroupGuids
 * in step with each row's isSelected entry. Each row is a map with groupname, addresscount,
 * groupguid and isSelected keys. After each bind or click, the adapter enables or disables the
 * owning activity's submit button depending on whether the selection's string form equals
 * allGroupGuids. The Context passed in must be ContactPeopleDetailActivity.
 */
package com.quaralia.app.v820.main.contact.personnel_details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import app.group.adapter.GroupHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择分组弹窗
 */
public class ChoiceGroupPopAdapter extends RecyclerView.Adapter<GroupHolder> {

    public Context context;

    /**
     * The click handler rewrites each map's isSelected entry in place, so the caller's list
     * reflects the checked state.
     */
    public final List<Map<String, String>> groups;

    public ContactPeopleDetailActivity activity;

    public List<String> allGroupGuids;//所有的分组guid

    public List<String> selectedGroupGuids;

    public ChoiceGroupPopAdapter(Context context, List<Map<String, String>> groups) {
        this.groups = groups;
        this.context = context;
        // Any Context other than ContactPeopleDetailActivity makes this cast throw
        // ClassCastException.
        activity = (ContactPeopleDetailActivity)context;
        selectedGroupGuids = new ArrayList<>();
        // a person in no group yet: the original set is empty until setOriginalGroupGuids
        allGroupGuids = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * 当前勾选的分组 (可增删的副本)
     */
    public void setCheckedGroupGuids(List<String> guids) {
        // Copying lets clicks add and remove entries without changing the caller's list.
        selectedGroupGuids = new ArrayList<>(guids);
    }

    /**
     * 打开时所在的分组, 勾选与之相同时提交按钮不可用
     */
    public void setOriginalGroupGuids(List<String> guids) {
        allGroupGuids = new ArrayList<>(guids);
    }

    public List<String> getSelectedGroupGuids() {
        // This is the live list the click handler edits, not a copy.
        return selectedGroupGuids;
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        // The container keeps its bound position so the one click listener made in
        // onCreateViewHolder finds the right row after recycling.
        holder.getContainer().setTag(position);
        Map<String, String> map = groups.get(position);
        if (!TextUtils.equals(map.get("isSelected"),"1")){
            holder.getIcon().setImageResource(R.mipmap.contacts_btn_checkbos_normal);
        } else {
            holder.getIcon().setImageResource(R.mipmap.contacts_btn_checkbos_selected);
        }
        // Submit stays disabled while the selection's string form equals the full guid list's, so
        // the same guids in a different order count as a change.
        if (TextUtils.equals(allGroupGuids.toString(),selectedGroupGuids.toString())){
            activity.disableSubmitButton();
        } else {
            activity.enableSubmitButton();
        }
        // Renders the name and count in full-width parentheses, e.g. "Sales（12）".
        holder.getContent().setText(map.get("groupname") + "（" + map.get("addresscount") + "）");
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_group_choice_item, viewGroup, false);
        GroupHolder holder = new GroupHolder(view);
        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Map<String, String> clickedMap = groups.get(position);
                if (TextUtils.equals(clickedMap.get("isSelected"),"1")){
                    clickedMap.put("isSelected","0");
                    notifyItemChanged(position);
                    String guid = clickedMap.get("groupguid");
                    // Only the first matching guid is removed, and breaking straight after the
                    // removal stops the for-each loop before it can throw
                    // ConcurrentModificationException.
                    if (selectedGroupGuids != null && selectedGroupGuids.size() > 0){
                        for (String itemGuid:selectedGroupGuids) {
                            if (TextUtils.equals(itemGuid,guid)){
                                selectedGroupGuids.remove(itemGuid);
                                break;
                            }
                        }
                    }
                    // Example: with the original [a, b], unchecking b gives [a] and enables
                    // submit, and rechecking b gives [a, b] and disables it. Unchecking and
                    // rechecking a instead gives [b, a], so submit stays enabled.
                    if (TextUtils.equals(allGroupGuids.toString(),selectedGroupGuids.toString())){
                        activity.disableSubmitButton();
                    } else {
                        activity.enableSubmitButton();
                    }
                } else {
                    clickedMap.put("isSelected","1");
                    notifyItemChanged(position);
                    if (selectedGroupGuids != null){
                        // Appending puts the guid at the end, which decides how it compares by
                        // string form.
                        selectedGroupGuids.add(clickedMap.get("groupguid"));
                    }
                    if (TextUtils.equals(allGroupGuids.toString(),selectedGroupGuids.toString())){
                        activity.disableSubmitButton();
                    } else {
                        activity.enableSubmitButton();
                    }
                }
            }
        });
        return holder;
    }
    
    public void release() {
        // Only the context field is cleared, and onCreateViewHolder inflates from context, so no
        // new holders may be created after this.
        if (context != null){
            context = null;
        }
    }

    public void setAllGuids(List<String> list) {
        // Unlike setOriginalGroupGuids, this keeps the caller's list itself, so later changes to
        // it affect the submit comparison.
        allGroupGuids = list;
    }

    public void replaceSelectedGuids(List<String> list) {
        if (selectedGroupGuids != null){
            // Clearing in place and then copying keeps the same list object that
            // getSelectedGroupGuids has already handed out.
            selectedGroupGuids.clear();
        }
        selectedGroupGuids.addAll(list);
    }
}
