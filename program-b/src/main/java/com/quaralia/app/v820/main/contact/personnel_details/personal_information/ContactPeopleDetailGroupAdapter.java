/*
 * Lists the names of the groups a contact belongs to, one plain text row each, taken from a single
 * comma-separated string in the bean's GroupList. The constructor and updateGroupNames both refill
 * the same list in place, and getItemCount and binding read from it.
 */
package com.quaralia.app.v820.main.contact.personnel_details.personal_information;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import app.group.adapter.text.TextHolder;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ContactPeopleDetailGroupAdapter extends RecyclerView.Adapter<TextHolder> {

    public Context context;
    public final List<String> groupNames;

    public ContactPeopleDetailGroupAdapter(Context context, ContactPeopleDetailBean.GroupList groupList) {
        this.context = context;
        // The list must exist before updateGroupNames runs, because that method only clears and
        // refills it.
        groupNames = new LinkedList<>();
        updateGroupNames(groupList);
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, viewGroup, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder groupDataHolder, int i) {
        // This local named context is the holder's LinearLayout container, and it shadows the
        // adapter's Context field within this method.
        LinearLayout context = groupDataHolder.getContext();
        // The cast requires the container's layout params to be RelativeLayout params; its margins
        // are reset to zero on each bind.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) context.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        context.setLayoutParams(layoutParams);
        groupDataHolder.getText().setText(groupNames.get(i));
        groupDataHolder.getRight().setVisibility(View.GONE);
    }

    public void releaseContext() {
        if (context != null) {
            context = null;
        }
    }

    @Override
    public int getItemCount() {
        return groupNames.size();
    }

    /**
     * A null group list leaves the current names unchanged, while an empty string clears them.
     * Nothing is notified here, so callers refresh the adapter themselves.
     */
    public void updateGroupNames(ContactPeopleDetailBean.GroupList groupList) {
        if (groupList == null) {
            return;
        }
        String groupnames = groupList.getGroupnames();
        if (TextUtils.isEmpty(groupnames)) {
            if (groupNames != null) {
                groupNames.clear();
            }
            return;
        }
        // String.split keeps inner empties, drops trailing ones and does not trim: "A,,B" gives
        // three rows "A", "" and "B"; "A,B," gives two; and "A, B" gives "A" and " B".
        String[] groups = groupnames.split(",");
        if (groupNames != null) {
            groupNames.clear();
            groupNames.addAll(Arrays.asList(groups));
        }
    }
}
