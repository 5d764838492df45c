/*
 * Shows a group chat's members in a letter-indexed list with a search box, and lets the user open,
 * remove or add members. Members are fetched from the conversation manager by cid. show() is the
 * one place that rebuilds mAllList: it applies each member's in-group nickname and pinyin
 * initials, sorts by letter, and refreshes the letter index, the title and the search results. The
 * lists returned by removeMember and addMembers go through the same show(), so every change ends
 * in one full redraw. The screen reloads from onRestart.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.exception.ErrorMessageFactory;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.pinyin.PinyinSearchUtil;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.core.widget.letter.MemberLetterIndex;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.SelectMemberNickAdapter;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManager;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * The members of a group chat, by letter, with a search: a tap opens the member's details, a
 * long press lets the group's creator take the member out; "+" adds people picked from the
 * organisation; "群昵称" opens the names the members go by in the group.
 */
public class GroupMemberActivity extends SwipeBackActivity {
    /**
     * Request code for the member picker opened by addMember.
     */
    private static final int REQUEST_ADD = 1;

    ListView mListView;
    EditText mSearchText;
    ListView mSearchListView;
    TextView mTitleView;
    LetterView mLetterView;
    TextView noResultTV;
    TextView mContactView;
    View mListViewLayout;
    View mSearchView;
    View mSearchDeleteView;
    View mSearchLayout;
    View noResultView;
    View mAddView;

    private long mCid;
    private GroupVo mGroup;
    /**
     * Backs both the main adapter and the letter index built on it; it is cleared and refilled in
     * place so neither loses its reference.
     */
    private final List<GroupMemberVo> mAllList = new ArrayList<>();
    /**
     * Refilled from mAllList by search and shown only by the search adapter.
     */
    private final List<GroupMemberVo> mSearchList = new ArrayList<>();
    private MemberLetterIndex mLetterIndex;
    private SelectMemberNickAdapter mAdapter;
    private SelectMemberNickAdapter mSearchAdapter;

    public static void startActivity(Context context, long cid) {
        context.startActivity(new Intent(context, GroupMemberActivity.class).putExtra("cid", cid));
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_group_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCid = getIntent().getLongExtra("cid", 0);
        mGroup = ServiceManager.getInstance().getGroupManager().getGroup(mCid);
        // Without a cached group there is no orgId for adding members, so the screen closes at
        // once.
        if (mGroup == null) {
            finish();
            return;
        }
        // Both listeners read the GroupMemberVo from the clicked view's tag.
        View.OnClickListener open = v -> {
            GroupMemberVo vo = (GroupMemberVo) v.getTag();
            PersonDetailActivity.startActivity(this, vo.name, vo.uid);
        };
        View.OnLongClickListener remove = v -> {
            confirmRemove((GroupMemberVo) v.getTag());
            return true;
        };
        mLetterIndex = new MemberLetterIndex(mAllList);
        // The long press is attached only to rows of the main list; the search adapter keeps plain
        // rows, so removal starts from the full list only.
        mAdapter = new SelectMemberNickAdapter(this, mAllList, mLetterIndex, 0, mCid) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.findViewById(R.id.member_row).setOnLongClickListener(remove);
                return view;
            }
        };
        mAdapter.setOnclickListener(open);
        mListView.setAdapter(mAdapter);
        mLetterView.setLetterIndex(mLetterIndex);
        mLetterView.setOnTouchingLetterChangedListener(letter -> {
            // Maps the touched letter to its section, then to that section's first row. A negative
            // position means no member sits under that letter, and the list stays where it is.
            int position = mLetterIndex.getPositionForSection(mLetterIndex.getSectionForItem(letter));
            if (position >= 0) {
                mListView.setSelection(position);
            }
        });
        mSearchAdapter = new SelectMemberNickAdapter(this, mSearchList, null, 7, mCid);
        mSearchAdapter.setOnclickListener(open);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke reruns the whole search against mAllList.
                search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        load();
    }

    private void load() {
        // The loaded list goes straight to show(); onDataSuccess is the only override, so failures
        // are handled by DefaultCallback.
        ServiceManager.getInstance().getConversationManager().getMembers(String.valueOf(mCid), new DefaultCallback<List<GroupMemberVo>>(this) {
            @Override
            public void onDataSuccess(List<GroupMemberVo> members) {
                show(members);
            }
        });
    }

    private void show(List<GroupMemberVo> members) {
        mAllList.clear();
        for (GroupMemberVo vo : members) {
            // A non-empty nickname for this member in this conversation replaces the name, so
            // sorting, search and the rows all use the in-group name.
            String nick = ServiceManager.getInstance().getConversationManager().getNick(String.valueOf(mCid), vo.uid);
            if (!TextUtils.isEmpty(nick)) {
                vo.name = nick;
            }
            vo.pinyin = PinyinSearchUtil.getPinYingFirst(vo.name);
            mAllList.add(vo);
        }
        // Compares only the index letter of each member's initials. Collections.sort is stable, so
        // members under the same letter keep the order they arrived in.
        Collections.sort(mAllList, (a, b) -> MemberLetterIndex.toLetter(a.pinyin).compareTo(MemberLetterIndex.toLetter(b.pinyin)));
        // The index has to be rebuilt after sorting, or letter positions would point into the old
        // order.
        mLetterIndex.updateIndexer();
        mLetterView.invalidate();
        mAdapter.notifyDataSetChanged();
        mTitleView.setText(getString(R.string.group_member_title, mAllList.size()));
        // Rerunning the current query keeps the search results in step with the new member list,
        // for example after a removal.
        search(mSearchText.getText().toString().trim());
    }

    private void search(String key) {
        mSearchList.clear();
        for (GroupMemberVo vo : mAllList) {
            // An empty key matches nothing, so mSearchList stays empty until something is typed. A
            // match is the key found inside either the shown name or the pinyin initials.
            if (key.length() > 0 && (vo.name.contains(key) || (vo.pinyin != null && vo.pinyin.contains(key)))) {
                mSearchList.add(vo);
            }
        }
        mSearchDeleteView.setVisibility(key.length() > 0 ? View.VISIBLE : View.GONE);
        boolean none = key.length() > 0 && mSearchList.isEmpty();
        // The no-result hint appears only while the search layout is shown, so refreshing the full
        // list never brings it up.
        noResultView.setVisibility(none && mSearchLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        noResultTV.setText(getString(com.belrebex.base.R.string.no_result_hint, key));
        mSearchAdapter.setKey(key);
        mSearchAdapter.notifyDataSetChanged();
    }

    private void confirmRemove(GroupMemberVo vo) {
        // Long-pressing one's own entry does nothing.
        if (vo.uid.equals(AccountManager.getInstance().getUserId())) {
            return;
        }
        // On confirm, removeMember runs off the main thread and the list it returns goes to
        // show(). Any failure shows the group_only_creator message, whatever its cause.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(getString(R.string.group_remove_member, vo.name));
        dialog.setConfirmText(getString(R.string.group_remove_confirm));
        // the server is asked off the main thread
        dialog.setConfirmListener(() -> mCompositeSubscription.add(Observable.fromCallable(() ->
                ((ConversationManager) ServiceManager.getInstance().getConversationManager()).removeMember(mCid, vo.uid))
                .compose(TransformUtils.schedule())
                .subscribe(this::show, e -> ToastUtil.show(this, getString(R.string.group_only_creator)))));
        dialog.show();
    }

    void addMember() {
        // Picks from the group's own organisation when it has one (orgId above 0), otherwise from
        // the user's current organisation.
        SelectPersonActivity.startOrgActivityForResult(this, 1, SelectPersonActivity.DEFAULT_COUNT, 1,
                mGroup.orgId > 0 ? mGroup.orgId : AccountManager.getInstance().getCurrentOrgId(), "", 1, null, REQUEST_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK && data != null) {
            List<UserVo> users = IntentWrapper.getExtra(data, "userList");
            // An empty pick sends nothing. Otherwise addMembers runs off the main thread and its
            // returned member list redraws the screen, while errors are turned into text by
            // ErrorMessageFactory.
            if (users != null && !users.isEmpty()) {
                mCompositeSubscription.add(Observable.fromCallable(() ->
                        ((ConversationManager) ServiceManager.getInstance().getConversationManager()).addMembers(mCid, users))
                        .compose(TransformUtils.schedule())
                        .subscribe(this::show, e -> ToastUtil.show(this, ErrorMessageFactory.create(this, (Exception) e))));
            }
        }
    }

    void clickBack() {
        // While searching, back leaves search mode instead of closing. Clearing the text empties
        // the results through the watcher, then the full list and the title come back.
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            mSearchText.setText("");
            mSearchLayout.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
            mListViewLayout.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
            hideKeyBoard();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    void clickContact() {
        // Nickname changes made on that screen appear here through the reload in onRestart.
        GroupMemberNickActivity.startActivity(this, mCid);
    }

    void clickDelete() {
        // Empty text fires the watcher, which clears the results and hides this delete button.
        mSearchText.setText("");
    }

    void clickSearch() {
        // Swaps the title and full list for the search layout and raises the keyboard on the
        // search box; clickBack undoes each of these visibility changes.
        mSearchView.setVisibility(View.GONE);
        mTitleView.setVisibility(View.GONE);
        mListViewLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchListView.setVisibility(View.VISIBLE);
        showSoftKeyBoard(this, mSearchText);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on each return from another screen picks up member and nickname changes made
        // elsewhere.
        load();
    }
}
