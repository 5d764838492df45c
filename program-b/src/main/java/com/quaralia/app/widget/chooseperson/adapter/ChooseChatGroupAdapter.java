/*
 * Extends the expandable group-member list so each member row has a check box. The box's state
 * mirrors a shared collection of selected ChatGroupBean values, and its visibility follows two
 * flags and each member's canSelect. For every child row it rebuilds a ChatGroupBean from the
 * row's map and looks it up in selectedBeans. A tap anywhere on the row is routed to the check
 * box, so one listener reports the change. The setters only store values, which take effect on the
 * next getChildView call.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.app.adapter.ChatGroupExpandableAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description:群成员列表的适配器
 * </p>
 */
public class ChooseChatGroupAdapter extends ChatGroupExpandableAdapter {

    /**
     * Only read here. When null, each member keeps its default selected value; otherwise
     * membership, by ChatGroupBean's own equality, decides the check state.
     */
    public Collection<ChatGroupBean> selectedBeans;

    public ChildSelectListener childSelectListener;
    // 不显示选择框
    public boolean showCheckBox = false;
    // 是否隐藏checkBox
    public boolean hideCheckBox = false;

    public ChooseChatGroupAdapter(Context context, List<Map<String, String>> groupData,
                                  List<List<Map<String, String>>> childData) {
        super(context, groupData, childData);
    }

    public void setChildSelectListener(ChildSelectListener l) {
        this.childSelectListener = l;
    }

    public void setSelectedBeans(Collection<ChatGroupBean> beans) {
        this.selectedBeans = beans;
    }

    /**
     * 群成员选择的隐藏
     */
    public void setHideCheckBox(boolean hideCheckBox) {
        this.hideCheckBox = hideCheckBox;
    }

    /**
     * <p>
     * Description:选择界面群信息中默认是选择框
     * </p>
     */
    public void setShowCheckBox(boolean show) {
        this.showCheckBox = show;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        convertView = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        MemberViewHolder holder = (MemberViewHolder) convertView.getTag();
        holder.checkBox.setVisibility(View.VISIBLE);
        Map<String, String> obj = getChild(groupPosition, childPosition);
        ChatGroupBean p = new ChatGroupBean();
        p.setData(obj);
        if (null != this.selectedBeans) {
            p.selected = this.selectedBeans.contains(p);
        }
        holder.checkBox.setChecked(p.selected);
        // Precedence: hideCheckBox removes the box from layout. Otherwise showCheckBox keeps its
        // space but hides it, whatever canSelect says. Only when both are false does canSelect
        // choose visible or invisible.
        if (hideCheckBox) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            if (showCheckBox) {
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                if (p.canSelect) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.INVISIBLE);
                }
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox.performClick toggles the check state first and then runs the box's
                // click listener, so the listener below reads the new state.
                holder.checkBox.performClick();
            }
        });
        if (null != this.childSelectListener) {
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The member is rebuilt from the adapter data at click time. The third
                    // argument is the state after the toggle, for example true when an unchecked
                    // box was tapped.
                    Map<String, String> obj = getChild(groupPosition, childPosition);
                    ChatGroupBean p = new ChatGroupBean();
                    p.setData(obj);
                    childSelectListener.onChildSelect(p, obj, holder.checkBox.isChecked());
                }
            });
        }

        return convertView;
    }

    public interface ChildSelectListener {
        /**
         * <p>
         * Description:群组子成员选择事件监听
         * </p>
         *
         * @param cgb      selected group member
         * @param info     raw member data
         * @param selected check state
         */
        void onChildSelect(ChatGroupBean cgb, Map<String, String> info, boolean selected);
    }

}
