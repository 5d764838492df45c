/*
 * Shows one organization's users and sub-departments as one RecyclerView list, with three row
 * kinds that share one layout and differ only in which parts are visible. onCreateViewHolder
 * attaches the click handlers once per holder. onBindViewHolder stores the position in each
 * clickable view's tag and chooses the row kind, and the handlers turn that tag into an index for
 * the matching listener. The adapter keeps the organization reference and reads its lists on every
 * count and bind, so changes to those lists show after a notify call. Both listeners must be set
 * before rows can be tapped.
 */
package com.quaralia.app.v820.main.contact.organizational;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.contacts.holder.department.DepartmentViewHolder;
import app.image.util.ImageLoader;
import app.service2.ServiceLocator;
import app.ui.recycler.OnItemClickListener;
import app.common.AppContext;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Rows run as: users first, then one header row with the sub-department count, then the
 * sub-departments. E.g. 3 users and 2 departments give 6 rows, where positions 4 and 5 are
 * departments 0 and 1.
 */
public class NextDepartmenAdapter extends RecyclerView.Adapter<DepartmentViewHolder> {
    public final String userOuName;
    public final OrganizationBean organization;
    /**
     * ouClickListener receives an index into getOulist(), while userClickListener receives the raw
     * adapter position, which is also the user index because user rows start at 0.
     */
    public OnItemClickListener ouClickListener, userClickListener;
    /**
     * Used for inflating rows and reading strings; after release() sets it to null the adapter
     * must not create or bind rows again.
     */
    public Context context;

    public NextDepartmenAdapter(Context context, OrganizationBean organization) {
        this.organization = organization;
        this.context = context;
        ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        // Read once at creation; used to mark the row whose name matches the user's own
        // department.
        userOuName = commonInfoProvider.getUserInfo().optString("ouname");
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so all holders are interchangeable and every bind
        // must set the visibility of all three parts.
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_next_department_item, parent, false);
        DepartmentViewHolder holder = new DepartmentViewHolder(view);
        holder.getOuNextLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the adapter position; subtracting the users and the header row
                // gives the index into the department list.
                ouClickListener.onItemClick(NextDepartmenAdapter.this, v, (Integer) v.getTag() - 1 - userCount());
            }
        });
        holder.getPersonLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No offset is needed here; for example tag 2 is user 2.
                userClickListener.onItemClick(NextDepartmenAdapter.this, v, (Integer) v.getTag());
            }
        });
        return holder;
    }

    /**
     * Called by the owner on teardown to drop the context reference.
     */
    public void release() {
        if (context != null) {
            context = null;
        }
    }

    /**
     * A null user list counts as zero, the same rule getItemCount uses, so positions and count
     * stay consistent.
     */
    private int userCount() {
        return organization.getUserlist() == null ? 0 : organization.getUserlist().size();
    }

    @Override
    public void onBindViewHolder(DepartmentViewHolder holder, int position) {
        // Tags are refreshed on each bind so the click handlers created in onCreateViewHolder read
        // the current position.
        holder.getOuNextLayout().setTag(position);
        holder.getPersonLayout().setTag(position);
        if (organization != null) {
            // User rows are positions 0 to userCount()-1; with 3 users that is 0, 1 and 2.
            if (position < userCount()) {
                holder.getPersonLayout().setVisibility(View.VISIBLE);
                holder.getOuNextLayout().setVisibility(View.GONE);
                holder.getOuNumView().setVisibility(View.GONE);
                if (organization.getUserlist() != null) {
                    // The position is below userCount(), so this index is always in range.
                    OrganizationBean.UserlistBean userlistBean = organization.getUserlist().get(position);
                    if (userlistBean != null) {
                        String person_name = userlistBean.getDisplayname();
                        String person_photo = userlistBean.getPhotourl();
                        ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
                        person_photo = commonInfoProvider.convertHeadUrl(person_photo);
                        ImageLoader.loadHeadImageAuto(holder.getAvatarView(), person_name, userlistBean.getSrc(), userlistBean.getBackgroundcolor(), person_photo, userlistBean.getPhotoexist());
                        holder.getPersonNameView().setText(person_name);

                        // The secondary line is hidden only when both the title and the base
                        // department are empty.
                        if (TextUtils.isEmpty(userlistBean.getTitle()) && TextUtils.isEmpty(userlistBean.getBaseouname())) {
                            holder.getOuNameView().setVisibility(View.GONE);
                        } else {
                            holder.getOuNameView().setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(userlistBean.getTitle())) {
                                holder.getOuNameView().setText(userlistBean.getBaseouname());
                            } else {
                                // Shown as "department（title）" with full-width parentheses; with
                                // no title, only the department.
                                holder.getOuNameView().setText(userlistBean.getBaseouname() + "（" + userlistBean.getTitle() + "）");
                            }
                        }
                    }
                    if (position == 0) {
                        // The first person row gets 13 of top padding instead of 10, in the units
                        // d_2.b converts.
                        holder.getPersonLayout().setPadding(0, QMUIDisplayHelper.dp2px(AppContext.getApplication(), 13), 0, QMUIDisplayHelper.dp2px(AppContext.getApplication(), 10));
                    } else {
                        // Padding is set in both branches because a recycled first row would
                        // otherwise keep its larger top padding.
                        holder.getPersonLayout().setPadding(0, QMUIDisplayHelper.dp2px(AppContext.getApplication(), 10), 0, QMUIDisplayHelper.dp2px(AppContext.getApplication(), 10));
                    }
                }
            } else if (position == userCount()) {
                // This is the header row; with 3 users it sits at position 3. It exists only when
                // getItemCount counted departments, so getOulist() is non-null here.
                holder.getPersonLayout().setVisibility(View.GONE);
                holder.getOuNextLayout().setVisibility(View.GONE);
                holder.getOuNumView().setVisibility(View.VISIBLE);
                // Label followed by the department count in full-width parentheses, such as "（2）"
                // for two departments.
                holder.getOuNumView().setText(context.getString(R.string.wpl_contact_subordinate_department) + "（" + organization.getOulist().size() + "）");

            } else {
                holder.getPersonLayout().setVisibility(View.GONE);
                holder.getOuNextLayout().setVisibility(View.VISIBLE);
                holder.getOuNumView().setVisibility(View.GONE);
                // With 3 users, position 4 maps to department 0 and position 5 to department 1.
                holder.getOuNextView().setText(organization.getOulist().get(position - 1 - userCount()).getOuname());
                // The department's user count with the suffix "人" appended.
                holder.getNumOuView().setText(organization.getOulist().get(position - 1 - userCount()).getUsercount() + "人");
                // Same index as above, written in a different order.
                String ouName = organization.getOulist().get(position - userCount() - 1).getOuname();
                // A row with an empty name keeps whatever visibility the recycled view last had.
                if (!TextUtils.isEmpty(ouName)) {
                    // An exact match against the department name read in the constructor marks
                    // this row as the user's own department.
                    if (ouName.equals(userOuName)) {
                        holder.getMyDepartmentView().setVisibility(View.VISIBLE);
                        holder.getMyDepartmentView().setText(context.getString(R.string.choose_person_mydept));
                    } else {
                        holder.getMyDepartmentView().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 0 users and 2 departments give 3 rows: the header at 0 and departments at 1
        // and 2.
        int size = 0;
        int ouNum = 0;
        int userNum = 0;
        if (organization != null) {
            if (organization.getOulist() != null) {
                ouNum = organization.getOulist().size();
            }
            if (organization.getUserlist() != null) {
                userNum = organization.getUserlist().size();
            }
        }
        // No header row without departments, so the count then equals the user count.
        if (ouNum == 0) {
            size = userNum;
        } else {
            size = userNum + 1 + ouNum;
        }

        return size;
    }

    /**
     * Must be set before a department row can be tapped, because the click handler calls it with
     * no null check.
     */
    public void setOuClickListener(OnItemClickListener listener) {
        ouClickListener = listener;
    }

    /**
     * Must be set before a user row can be tapped, because the click handler calls it with no null
     * check.
     */
    public void setUserClickListener(OnItemClickListener listener) {
        userClickListener = listener;
    }


}
