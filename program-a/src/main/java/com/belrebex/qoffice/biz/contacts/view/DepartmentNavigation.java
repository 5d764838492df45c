/*
 * Shows a tappable path from an organisation down to one department inside a horizontal scroller.
 * initDepartmentNavigation rebuilds mPath by walking parent ids in the local contact database.
 * build then draws one TextView per step and wires every step except the last to the
 * NavigationAction with that step's department id. setNavigationAction should come before
 * initDepartmentNavigation, because an organisation id of 0 is reported through onEmpty only when
 * an action is set. getLastData reads the last step of mPath.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The path from an organisation down to the department shown ("Org > Dept > Sub-dept"); a tap on
 * a step other than the last opens that level.
 */
public class DepartmentNavigation extends HorizontalScrollView {

    public interface NavigationAction {
        void onNavigationItemClick(long itemOrganizationId, long itemDepartmentId, String name);

        /** The path could not be built (no organisation). */
        void onEmpty();
    }

    /**
     * Holds the step views; the scroll view keeps it as its only child.
     */
    private final LinearLayout mContainer;
    private NavigationAction mAction;
    /** (departmentId, name) from the organisation (id 0) to the department shown. */
    private final List<Pair<Long, String>> mPath = new ArrayList<>();

    public DepartmentNavigation(Context context) {
        this(context, null);
    }

    public DepartmentNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContainer);
    }

    public void setNavigationAction(NavigationAction action) {
        mAction = action;
    }

    public void initDepartmentNavigation(long orgId, long departmentId, String name, int contactType) {
        mPath.clear();
        String orgName = AccountManager.getInstance().getOrgNameByOid(orgId);
        if (orgName == null || orgName.isEmpty()) {
            // With no stored organisation name, the given name heads the path only when the
            // department id is 0 (the organisation itself); otherwise the first step is blank.
            orgName = departmentId == 0 ? name : "";
        }
        List<Pair<Long, String>> departments = new ArrayList<>();
        long id = departmentId;
        // Walks up through the parents; the guard stops a cycle in broken data.
        for (int guard = 0; id != 0 && guard < 64; guard++) {
            // Only contactType 0 reads the database; any other type goes straight to the
            // missing-branch case, giving the organisation plus the given name.
            BranchVo branch = contactType == 0
                    ? DatabaseManager.getInstance().getContactManager().getDepartment(orgId, id) : null;
            if (branch == null) {
                // An unknown id ends the walk but still gets a step, named only if it is the
                // starting department.
                departments.add(0, Pair.create(id, id == departmentId ? name : ""));
                break;
            }
            // Parents are inserted at the front: starting at East (id 7, parent 3) under Sales (id
            // 3, parent 0), the list becomes Sales, East, and mPath becomes org, Sales, East.
            departments.add(0, Pair.create(id, branch.name));
            id = branch.parentId;
        }
        mPath.add(Pair.create(0L, orgName));
        mPath.addAll(departments);
        // mPath is filled before this check, so getLastData still answers when the view is not
        // built.
        if (orgId == 0 && mAction != null) {
            mAction.onEmpty();
            return;
        }
        build(orgId);
    }

    private void build(final long orgId) {
        mContainer.removeAllViews();
        for (int i = 0; i < mPath.size(); i++) {
            final Pair<Long, String> step = mPath.get(i);
            TextView view = new TextView(getContext());
            boolean last = i == mPath.size() - 1;
            // Every step except the last ends in " > " and only those steps get a listener, so
            // tapping the current department does nothing.
            view.setText(last ? step.second : step.second + " > ");
            // The padding is in raw pixels.
            view.setPadding(8, 0, 8, 0);
            if (!last) {
                view.setOnClickListener(v -> {
                    if (mAction != null) {
                        // step.first is 0 for the organisation step.
                        mAction.onNavigationItemClick(orgId, step.first, step.second);
                    }
                });
            }
            mContainer.addView(view);
        }
    }

    /** The department shown, or null before the path is built. */
    public Pair<Long, String> getLastData() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }
}
