/*
 * Lets the user pick between a normal group (type 0) and the type-5 group, either for a member
 * list that is about to become a group or for an existing group given by id. onCreate reads the
 * intent extras, builds mOrgList as the candidate organizations and marks the current type.
 * onViewClicked then finishes unchanged, returns the choice at once, asks the server to change the
 * existing group, or narrows the members to one organization after a confirm dialog. Each
 * successful path ends in complete(), which returns mType and currentOrgId as the result. With
 * several candidate organizations, the pick goes through SelectCreateGroupOrgActivity under
 * request code 1 and comes back through onActivityResult.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.Handlers;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

public class CreateGroupTypeActivity extends SwipeBackActivity {
    @BindView(R.id.normal_group_duigou)
    FontIcon normalGroupDuigou;
    @BindView(R.id.native_group_duigou)
    FontIcon nativeGroupDuigou;
    @BindView(R.id.org_name)
    TextView orgName;

    /**
     * Null when the screen was opened for an existing group; onCreate and onViewClicked choose
     * their branches on this.
     */
    private ArrayList<UserVo> mUserList;
    /**
     * Filled only in onCreate; once onCreate gets past its checks the list holds at least one
     * organization.
     */
    List<OrganizationVo> mOrgList = new ArrayList<>();
    /**
     * 0 means no organization chosen yet; it is set to the picked organization before complete()
     * on the type-5 paths.
     */
    private long currentOrgId;
    private int mType;
    /**
     * 0 in member-list mode; used only by the server calls that change an existing group.
     */
    private long mGroupId;

    /**
     * Member-list mode; the caller gets type and orgId back in onActivityResult under requestCode.
     */
    public static final void startActivity(Activity context, ArrayList<UserVo> userList, int type, long orgId, int requestCode) {
        Intent intent = new Intent(context, CreateGroupTypeActivity.class);
        IntentWrapper.putExtra(intent, "data", userList);
        intent.putExtra("type", type);
        intent.putExtra("orgId", orgId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Existing-group mode; started without a result request.
     */
    public static final void startActivity(Activity context, long groupId, int type, long orgId) {
        Intent intent = new Intent(context, CreateGroupTypeActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("type", type);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // Null when no "data" extra was given, and that null selects existing-group mode.
        mUserList = (ArrayList<UserVo>) IntentWrapper.getExtra(getIntent(), "data");
        mType = getIntent().getIntExtra("type", 0);
        currentOrgId = getIntent().getLongExtra("orgId", 0);
        mGroupId = getIntent().getLongExtra("groupId", 0);

        if (mUserList != null) {
            // The TreeSet drops duplicate organization ids and keeps them in ascending order, so
            // members in orgs 7, 3 and 7 give mOrgList in the order 3, 7.
            TreeSet<Long> treeSet = new TreeSet<>();
            for (UserVo userVo : mUserList) {
                // The signed-in user is skipped, so their organization counts only if another
                // member shares it.
                if (AccountManager.getInstance().getUserId().equals(String.valueOf(userVo.uid))) {
                    continue;
                }
                if (AccountManager.getInstance().isMyOrgId(userVo.orgId)) {
                    treeSet.add(userVo.orgId);
                }
            }
            // No other member is in one of the user's organizations, so there is nothing to offer
            // and the screen closes without a result.
            if (treeSet.size() == 0) {
                finish();
                return;
            }
            Set<Long> orgIds = treeSet;
            for (long key : orgIds) {
                // Ids with no organization record are skipped, so mOrgList can still end up empty;
                // the check below covers that.
                OrganizationVo orgVo = AccountManager.getInstance().getOrganization(key);
                if (orgVo != null) {
                    mOrgList.add(orgVo);
                }
            }
        } else {
            List<OrganizationVo> list = AccountManager.getInstance().getMyOrg();
            mOrgList.addAll(list);
        }
        if (mOrgList.size() == 0) {
            finish();
            return;
        }
        initType(mType);
        // A given orgId decides the label; otherwise it is shown only when there is exactly one
        // candidate, and in other cases the layout's text stays.
        if (currentOrgId > 0) {
            String orgNameText = AccountManager.getInstance().getOrgNameByOid(currentOrgId);
            orgName.setText(orgNameText);
        } else if (mOrgList.size() == 1) {
            orgName.setText(mOrgList.get(0).name);
        }
    }

    // Type 5 is the internal (native) group, anything else shows as a normal group
    private void initType(int type) {
        switch (type) {
            case 5: {
                normalGroupDuigou.setVisibility(View.INVISIBLE);
                nativeGroupDuigou.setVisibility(View.VISIBLE);
            }
            break;
            default: {
                normalGroupDuigou.setVisibility(View.VISIBLE);
                nativeGroupDuigou.setVisibility(View.INVISIBLE);
            }
            break;
        }
    }

    @OnClick({R.id.normal_group, R.id.native_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.normal_group: {
                // Picking the type already in effect closes without setting a result.
                if (mType == 0) {
                    finish();
                    return;
                }
                // For an existing group the server is asked for type 0 with org 0 and no removals;
                // mType changes only on success, so after an error the screen stays open
                // unchanged.
                if (mUserList == null) {
                    showProgressDialog();
                    mCompositeSubscription.add(ServiceManager.getInstance().getConversationManager().changeGroupType(mGroupId, 0, 0, new ArrayList<>())
                            .compose(TransformUtils.completablesSchedule())
                            .subscribeWith(new DisposableCompletableObserver() {
                                @Override
                                public void onComplete() {
                                    hideProgressDialog();
                                    mType = 0;
                                    complete();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideProgressDialog();
                                }
                            }));
                } else {
                    mType = 0;
                    complete();
                }
            }
            break;
            case R.id.native_group: {
                if (mType == 5) {
                    finish();
                    return;
                }
                // An organization that is already chosen is reused without any member check.
                if (currentOrgId > 0) {
                    mType = 5;
                    complete();
                } else if (mUserList != null) {
                    // With a single candidate, members outside it must be removed, and only after
                    // the user confirms.
                    if (mOrgList.size() == 1) {
                        final long orgId = mOrgList.get(0).id;
                        final List<Long> deleteList = new ArrayList<>();
                        final Set<Long> set = new HashSet<>();
                        // The signed-in user and members whose orgId matches are kept outright;
                        // the rest go to deleteList for a second lookup.
                        for (UserVo user : mUserList) {
                            if (user.uid == Long.valueOf(AccountManager.getInstance().getUserId())) {
                                set.add(user.uid);
                            } else if (user.orgId != orgId) {
                                deleteList.add(user.uid);
                            } else {
                                set.add(user.uid);
                            }
                        }

                        showProgressDialog();
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the main thread under the progress dialog. A uid from
                                // deleteList whose contact record in this organization has a
                                // matching orgId is kept: a member listed with org 3 is kept for
                                // target org 7 if the contacts hold them under org 7.
                                List<UserVo> userList2 = DatabaseManager.getInstance()
                                        .getContactManager().getUserListByUids(deleteList, orgId);

                                if (userList2 != null && userList2.size() > 0) {
                                    for (UserVo userVo : userList2) {
                                        if (userVo.orgId == orgId) {
                                            set.add(userVo.uid);
                                        }
                                    }
                                }

                                final List<UserVo> delList = new ArrayList<>();
                                final List<UserVo> addList = new ArrayList<>();

                                // The split is by uid, so every entry with the same uid lands in
                                // the same list.
                                for (UserVo user : mUserList) {
                                    if (!set.contains(user.uid)) {
                                        delList.add(user);
                                    } else {
                                        addList.add(user);
                                    }
                                }

                                // Returns to the main thread before the dialog and mUserList are
                                // touched.
                                Handlers.postMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                        // The list is replaced and the result returned only
                                        // through the confirm listener or, when nobody is removed,
                                        // at once.
                                        if (delList.size() > 0) {
                                            showRemoveDialog(delList, new CommonDialog.onConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    mUserList.clear();
                                                    mUserList.addAll(addList);
                                                    mType = 5;
                                                    currentOrgId = orgId;
                                                    complete();
                                                }

                                            });
                                        } else {
                                            mUserList.clear();
                                            mUserList.addAll(addList);
                                            mType = 5;
                                            currentOrgId = orgId;
                                            complete();
                                        }
                                    }
                                });
                            }
                        });

                    } else {
                        // Several candidates: the organization is picked elsewhere, and the answer
                        // arrives in onActivityResult with request code 1.
                        SelectCreateGroupOrgActivity.startActivity(CreateGroupTypeActivity.this, mOrgList, mUserList, 1);
                    }
                } else {
                    if (mOrgList.size() == 1) {
                        final long orgId = mOrgList.get(0).id;
                        showProgressDialog();
                        // The server returns the group members that switching to this organization
                        // would remove, and changeType passes them back as the removal list.
                        mCompositeSubscription.add(ServiceManager.getInstance().getConversationManager().checkGroupMember(mGroupId, orgId)
                                .compose(TransformUtils.schedule())
                                .subscribeWith(new DisposableObserver<ArrayList<GroupUser>>() {
                                    @Override
                                    public void onNext(ArrayList<GroupUser> groupUsers) {
                                        hideProgressDialog();
                                        changeType(orgId, groupUsers);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hideProgressDialog();
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                }));
                    } else {
                        SelectCreateGroupOrgActivity.startActivity(CreateGroupTypeActivity.this, mOrgList, mGroupId, 1);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an RESULT_OK answer to request code 1 is used; the picked orgId falls back to 0 if
        // the extra is missing.
        if (resultCode == RESULT_OK && requestCode == 1) {
            mType = 5;
            currentOrgId = data.getLongExtra("orgId", 0);
            complete();
        }
    }

    /**
     * The shared exit for every successful path, returning the current mType and currentOrgId.
     */
    private void complete() {
        Intent intent = new Intent();
        intent.putExtra("type", mType);
        intent.putExtra("orgId", currentOrgId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A null or empty list sends an empty removal list; mType is set only after the server call
     * succeeds.
     */
    final void changeType(long orgId, List<GroupUser> list) {
        ArrayList<Long> removeUserIds = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (GroupUser groupUser : list) {
                removeUserIds.add(groupUser.getUserId());
            }
        }
        showProgressDialog();
        mCompositeSubscription.add(ServiceManager.getInstance().getConversationManager().changeGroupType(mGroupId, 5, orgId, removeUserIds)
                .compose(TransformUtils.completablesSchedule())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        mType = 5;
                        complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                    }
                }));
    }

    final void showRemoveDialog(final List<UserVo> users, CommonDialog.onConfirmListener confirmListener) {
        int size = users.size();
        CommonDialog confirm = new CommonDialog(this);
        // The message text includes the full count, even when fewer avatars are shown.
        confirm.setTitle("升级为内部群", "升级为内部群，将移除群内不属于所选企业的" + size + "人");
        View view = View.inflate(this, R.layout.remove_person, null);
        // Tapping the preview opens SelectAllMemberActivity with the full list of users.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAllMemberActivity.startActivity(CreateGroupTypeActivity.this, users);
            }
        });
        LinearLayout c = view.findViewById(com.belrebex.push.R.id.layout);
        for (int i = 0; i < size; i++) {
            UserVo user = users.get(i);
            View itemView = View.inflate(this, R.layout.remove_avatar_item, null);
            AvatarImageView avatar = itemView.findViewById(com.belrebex.base.R.id.user_avatar);
            TextView name = itemView.findViewById(com.belrebex.base.R.id.user_name);
            avatar.setAvatar(user.getName(), user.getUid());
            name.setText(user.getName());
            c.addView(itemView);
            // The check runs after the view is added, so indexes 0 to 6 are shown: with 10 users,
            // 7 avatars appear.
            if (i >= 6) {
                break;
            }
        }
        confirm.setView(view, 0);
        confirm.setCancelable(false);
        confirm.setConfirmText("确定移除");
        // Applying the change happens only in this listener.
        confirm.setConfirmListener(confirmListener);
        confirm.show();
    }

    @Override
    public int provideLayout() {
        return R.layout.create_group_type;
    }

}
