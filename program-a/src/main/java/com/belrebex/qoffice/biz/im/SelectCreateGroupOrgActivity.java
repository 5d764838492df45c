/*
 * Shows the organizations passed in and returns the chosen one's id to the caller. The two
 * starters set the mode: one passes a new group's users, the other an existing group's id, kept in
 * mGroupId. With no group id the pick is returned at once. With one, the group's members are first
 * checked against the organization and the group's type is changed; the pick is returned only
 * after that succeeds.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * Picks the organization an internal group (type 5) belongs to and answers its "orgId". For an
 * existing group the switch is made here first: the members outside the organization leave it.
 */
public class SelectCreateGroupOrgActivity extends SwipeBackActivity {

    private List<OrganizationVo> mOrgList;
    /**
     * Zero, the default when the intent has no groupId extra, means a new group and no server
     * call.
     */
    private long mGroupId;

    /**
     * For a group being created (its members in userList).
     */
    public static void startActivity(Activity context, List<OrganizationVo> orgList, ArrayList<UserVo> userList, int requestCode) {
        Intent intent = new Intent(context, SelectCreateGroupOrgActivity.class);
        IntentWrapper.putExtra(intent, "orgList", orgList);
        IntentWrapper.putExtra(intent, "data", userList);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * For an existing group.
     */
    public static void startActivity(Activity context, List<OrganizationVo> orgList, long groupId, int requestCode) {
        Intent intent = new Intent(context, SelectCreateGroupOrgActivity.class);
        IntentWrapper.putExtra(intent, "orgList", orgList);
        intent.putExtra("groupId", groupId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_simple_list);
        initBack();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.create_group_select_org);
        mOrgList = IntentWrapper.getExtra(getIntent(), "orgList");
        mGroupId = getIntent().getLongExtra("groupId", 0);
        // With no organization list there is nothing to show. The screen closes without setting a
        // result, which reaches the caller as a cancel.
        if (mOrgList == null) {
            finish();
            return;
        }
        List<String> names = new ArrayList<>();
        for (OrganizationVo vo : mOrgList) {
            names.add(vo.name);
        }
        ListView listView = findViewById(R.id.im_simple_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Positions match mOrgList one to one, because the names list was built from it in order.
        listView.setOnItemClickListener((parent, view, position, id) -> select(mOrgList.get(position).id));
    }

    private void select(long orgId) {
        if (mGroupId == 0) {
            complete(orgId);
            return;
        }
        showProgressDialog();
        // Each user the check returns has its id added to the removal list sent with type 5. An
        // empty check result changes the type without removing anyone, and the dialog stays up
        // until either callback runs.
        mCompositeSubscription.add(ServiceManager.getInstance().getConversationManager().checkGroupMember(mGroupId, orgId)
                .flatMapCompletable(users -> {
                    ArrayList<Long> removeUserIds = new ArrayList<>();
                    for (GroupUser user : users) {
                        removeUserIds.add(user.getUserId());
                    }
                    return ServiceManager.getInstance().getConversationManager().changeGroupType(mGroupId, 5, orgId, removeUserIds);
                })
                .compose(TransformUtils.completablesSchedule())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        complete(orgId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the dialog is hidden. The screen stays open with no
                        // result, so the user can pick again or go back.
                        hideProgressDialog();
                    }
                }));
    }

    private void complete(long orgId) {
        Intent intent = new Intent();
        // The caller reads the choice from the "orgId" extra alongside RESULT_OK.
        intent.putExtra("orgId", orgId);
        setResult(RESULT_OK, intent);
        finish();
    }
}
