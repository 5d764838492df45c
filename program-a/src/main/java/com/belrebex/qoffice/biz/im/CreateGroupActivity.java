/*
 * Builds a new group chat from the people handed in under "data", lets the user change the members
 * and the group type, then asks the conversation manager to create it. mUsers is the only member
 * list: showMembers strips the user from it and redraws the avatar row, while the member picker
 * and the type screen answer through onActivityResult, which replaces mUsers or mType/mOrgId and
 * redraws. submit sends the list, the trimmed name, mType and, only for type 5, mOrgId. On success
 * it opens the new chat and closes this screen.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates a group chat of the people picked ("data"): its name, its members (added with "+",
 * taken out by tapping their avatars after "−") and its type (a normal group, or an internal
 * group of one organisation, chosen in CreateGroupTypeActivity). "创建" makes the group and
 * opens its chat.
 */
public class CreateGroupActivity extends SwipeBackActivity {
    /**
     * Request codes let onActivityResult tell which screen answered: the member picker or
     * CreateGroupTypeActivity.
     */
    private static final int REQUEST_MEMBERS = 1;
    private static final int REQUEST_TYPE = 2;

    NoneEmojiEditText groupName;
    TextView groupAllLayout;
    LinearLayout avatarLayout;
    FontIcon addNewMember;
    FontIcon deleteMember;
    TextView groupTypeName;
    TextView groupDesc;

    private ArrayList<UserVo> mUsers = new ArrayList<>();
    /**
     * Group type, 0 until the type screen answers; 5 switches the labels to the organisation
     * wording and makes submit send mOrgId.
     */
    private int mType;
    private long mOrgId;
    /**
     * When true, each name gets a "× " prefix and a tap on an avatar removes that member instead
     * of opening the picker; delete_member toggles it.
     */
    private boolean mDeleting;

    public static void startActivity(Context context, ArrayList<UserVo> users) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        IntentWrapper.putExtra(intent, "data", users);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_create_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<UserVo> users = IntentWrapper.getExtra(getIntent(), "data");
        if (users != null) {
            mUsers.addAll(users);
        }
        showMembers();
        showType();
    }

    /** The people picked, less the user, who is in the group anyway. */
    private void showMembers() {
        // The user is stripped on every redraw, so the user never reaches the picker or
        // createConversation. The count below adds the user back: picking 3 people including
        // oneself leaves 2 avatars and a label of 3.
        Iterator<UserVo> iterator = mUsers.iterator();
        while (iterator.hasNext()) {
            if (String.valueOf(iterator.next().uid).equals(AccountManager.getInstance().getUserId())) {
                iterator.remove();
            }
        }
        groupAllLayout.setText(getString(R.string.create_group_all, mUsers.size() + 1));
        // The row is rebuilt from nothing on each call, so after a removal or a new pick no stale
        // avatar stays.
        avatarLayout.removeAllViews();
        for (final UserVo user : mUsers) {
            View item = View.inflate(this, R.layout.remove_avatar_item, null);
            ((AvatarImageView) item.findViewById(R.id.user_avatar)).setAvatar(user.getName(), user.getUid());
            ((TextView) item.findViewById(R.id.user_name)).setText(mDeleting ? "× " + user.getName() : user.getName());
            item.setOnClickListener(v -> {
                if (mDeleting) {
                    // Removes that exact UserVo from the list, then redraws, which also rebuilds
                    // every click listener with the new mDeleting state.
                    mUsers.remove(user);
                    showMembers();
                } else {
                    pickMembers();
                }
            });
            avatarLayout.addView(item);
        }
    }

    private void showType() {
        groupTypeName.setText(mType == 5 ? R.string.create_group_native : R.string.create_group_normal);
        groupDesc.setText(mType == 5 ? getString(R.string.create_group_native_desc, AccountManager.getInstance().getOrgNameByOid(mOrgId))
                : getString(R.string.create_group_normal_desc));
    }

    private void pickMembers() {
        SelectPersonActivity.startOrgActivityForResult(this, 1, SelectPersonActivity.DEFAULT_COUNT, 1,
                AccountManager.getInstance().getCurrentOrgId(), "", 1, mUsers, REQUEST_MEMBERS);
    }

    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.group_all_layout || id == R.id.avatar_layout || id == R.id.add_new_member) {
            pickMembers();
        } else if (id == R.id.delete_member) {
            mDeleting = !mDeleting;
            showMembers();
        } else if (id == R.id.group_type_layout) {
            CreateGroupTypeActivity.startActivity(this, mUsers, mType, mOrgId, REQUEST_TYPE);
        } else if (id == R.id.submit) {
            submit();
        }
    }

    private void submit() {
        // mUsers never holds the user, so an empty list means nobody else was picked.
        if (mUsers.isEmpty()) {
            ToastUtil.show(this, getString(R.string.create_group_too_few));
            return;
        }
        final String name = groupName.getText().toString().trim();
        showProgressDialog();
        mCompositeSubscription.add(ServiceManager.getInstance().getConversationManager()
                .createConversation(mUsers, name, mType, mType == 5 ? mOrgId : 0)
                .compose(TransformUtils.schedule())
                .subscribe(cid -> {
                    hideProgressDialog();
                    // One other person with a type other than 5 counts as a one-to-one chat: the
                    // title is that person's name and the chat opens as kind 1. Anything else
                    // reads the group's name from the group manager by the returned cid and opens
                    // as kind 2.
                    boolean single = mUsers.size() == 1 && mType != 5;
                    String title = single ? mUsers.get(0).getName()
                            : ServiceManager.getInstance().getGroupManager().getGroup(cid).name;
                    ChatDetailActivity.startActivity(this, String.valueOf(cid), title, single ? 1 : 2);
                    finish();
                }, e -> {
                    hideProgressDialog();
                    ToastUtil.show(this, e.getMessage());
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_MEMBERS) {
            List<UserVo> users = IntentWrapper.getExtra(data, "userList");
            // The picker's list replaces the members outright rather than adding to them; a
            // missing list empties the selection.
            mUsers = users == null ? new ArrayList<>() : new ArrayList<>(users);
            showMembers();
        } else if (requestCode == REQUEST_TYPE) {
            // Missing extras fall back to type 0 and organisation 0, which shows the normal group
            // labels.
            mType = data.getIntExtra("type", 0);
            mOrgId = data.getLongExtra("orgId", 0);
            showType();
        }
    }
}
