/*
 * Holds the picked departments and members in two lists that are the screen's only state. onCreate
 * seeds them from the extras, and each picker's result replaces one of them. show redraws the
 * summary after every change, and confirm returns copies of both. An org id of 0 falls back to the
 * current org, and the request codes tell the two picker results apart.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the departments and members a work scene is shown to: the departments through
 * SelectDepartActivity, the members through SelectPersonActivity. Those passed in start picked;
 * on confirm the members go back as "userList" (a list of UserVo) and the departments as
 * "branchList" (a list of IBranchVo), as SelectPersonNewActivity returns them.
 */
public class SelectDepAndUserActivity extends AppBaseActivity {
    /**
     * Request codes for the two pickers; onActivityResult routes on them.
     */
    private static final int REQUEST_DEPS = 1000;
    private static final int REQUEST_USERS = 1001;

    /**
     * Summary views filled by show: department names and count, up to three member avatars, and
     * the member count.
     */
    FontIcon back;
    TextView title;
    TextView rightTv;
    TextView depsNameTv;
    TextView depsNumTv;
    LinearLayout depSelectLayout;
    AvatarImageView member1AvatarView;
    AvatarImageView member2AvatarView;
    AvatarImageView member3AvatarView;
    TextView membersCountTv;
    LinearLayout membersSelectLayout;
    TextView confirmTv;

    private long mOrgId;
    /**
     * Final and only refilled through replace, so every reference to them sees the current picks.
     */
    private final ArrayList<IBranchVo> mBranches = new ArrayList<>();
    private final ArrayList<UserVo> mUsers = new ArrayList<>();

    public static void startActivity(Activity activity, long orgId, ArrayList<IBranchVo> branches,
                                     ArrayList<UserVo> users, int requestCode) {
        Intent intent = new Intent(activity, SelectDepAndUserActivity.class);
        intent.putExtra("orgId", orgId);
        IntentWrapper.putExtra(intent, "branchList", branches);
        IntentWrapper.putExtra(intent, "userList", users);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_select_dep_and_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        title.setText(R.string.work_a23c_select_title);
        rightTv.setVisibility(View.GONE);
        mOrgId = getIntent().getLongExtra("orgId", 0);
        // 0 is the fallback when no org extra was given, and it maps to the signed-in org.
        if (mOrgId == 0) {
            mOrgId = AccountManager.getInstance().getCurrentOrgId();
        }
        replace(mBranches, IntentWrapper.getExtra(getIntent(), "branchList"));
        replace(mUsers, IntentWrapper.getExtra(getIntent(), "userList"));
        depSelectLayout.setOnClickListener(this);
        membersSelectLayout.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        show();
    }

    /**
     * Clears the target even when picked is null, so a missing extra or result leaves an empty
     * list rather than stale picks.
     */
    private static <T> void replace(List<T> list, List<T> picked) {
        list.clear();
        if (picked != null) {
            list.addAll(picked);
        }
    }

    private void show() {
        StringBuilder names = new StringBuilder();
        for (IBranchVo branch : mBranches) {
            // The separator goes only between names, e.g. branches A and B give "A、B".
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(branch.getName());
        }
        // With no departments the text is the none label, while the count still shows 0.
        depsNameTv.setText(names.length() > 0 ? names : getString(R.string.work_a23c_none));
        depsNumTv.setText(getString(R.string.work_a23c_deps_num, mBranches.size()));
        AvatarImageView[] avatars = {member1AvatarView, member2AvatarView, member3AvatarView};
        // Only the first three members get avatars, e.g. with two members the third view is
        // hidden; the count below covers them all.
        for (int i = 0; i < avatars.length; i++) {
            if (i < mUsers.size()) {
                avatars[i].setVisibility(View.VISIBLE);
                avatars[i].setAvatar(mUsers.get(i).name, String.valueOf(mUsers.get(i).uid));
            } else {
                avatars[i].setVisibility(View.GONE);
            }
        }
        membersCountTv.setText(mUsers.isEmpty() ? getString(R.string.work_a23c_none)
                : getString(R.string.work_a23c_members_num, mUsers.size()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dep_select_layout) {
            SelectDepartActivity.startActivity(this, mOrgId, mBranches, 0, REQUEST_DEPS);
        } else if (id == R.id.members_select_layout) {
            SelectPersonActivity.startOrgBranchActivityForResult(this, mOrgId, null, mUsers, 0, REQUEST_USERS);
        } else if (id == R.id.confirm_tv) {
            Intent data = new Intent();
            // New lists are put so the result does not share the activity's own lists.
            IntentWrapper.putExtra(data, "userList", new ArrayList<>(mUsers));
            IntentWrapper.putExtra(data, "branchList", new ArrayList<>(mBranches));
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Other clicks go to the base class.
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one with no data, leaves both lists as they were and skips the
        // redraw.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Both pickers hand their picks back as "userList".
        if (requestCode == REQUEST_DEPS) {
            replace(mBranches, IntentWrapper.getExtra(data, "userList"));
        } else if (requestCode == REQUEST_USERS) {
            replace(mUsers, IntentWrapper.getExtra(data, "userList"));
        }
        // Redraws after either list is replaced.
        show();
    }
}
