/*
 * Shows the members of one group chat, lets the user search them by name or pinyin, and opens a
 * screen to set a member's nick in that chat. onCreate reads the chat id and stops if the group is
 * unknown. initView then wires the full list, the letter index bar and a separate search list, and
 * initData loads members asynchronously into mAllList through refresh. Both lists share the same
 * GroupMemberVo objects, so when the nick screen reports a change, the listener edits the shared
 * object and refreshes both adapters and the index. Search mode is a set of visibility toggles
 * that clickBack and the back key undo.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.pinyin.PinyinSearchUtil;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.core.widget.letter.MemberLetterIndex;
import com.belrebex.qoffice.biz.im.adapter.SelectMemberNickAdapter;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.common.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberNickActivity extends SwipeBackActivity {
    /**
     * Letter index built over mAllList; it must be rebuilt with updateIndexer whenever names or
     * the list change, or letter jumps land on the wrong rows.
     */
    MemberLetterIndex mLetterIndex;
    /**
     * Chat id from the launch intent; 0 means none was given and ends the screen.
     */
    long mCid;
    @BindView(com.belrebex.uban.R.id.listView)
    ListView mListView;
    SelectMemberNickAdapter mAdapter;
    @BindView(com.belrebex.uban.R.id.search)
    View mSearchView;
    @BindView(R.id.et_search)
    EditText mSearchText;
    @BindView(R.id.img_delete)
    View mSearchDeleteView;
    @BindView(com.belrebex.uban.R.id.et_search_layout)
    View mSearchLayout;
    @BindView(com.belrebex.uban.R.id.list_layout)
    View mListViewLayout;
    @BindView(com.belrebex.uban.R.id.search_listView)
    ListView mSearchListView;
    SelectMemberNickAdapter mSearchAdapter;
    @BindView(sansec.saas.R.id.title)
    TextView mTitleView;
    @BindView(R.id.letter)
    LetterView mLetterView;
    @BindView(R.id.no_result_view)
    View noResultView;
    @BindView(R.id.tv_no_result)
    TextView noResultTV;
    private GroupVo mGroup;
    /**
     * Search hits, shared by reference with mSearchAdapter and rebuilt on each text change.
     */
    private List<GroupMemberVo> mSearchList = new ArrayList<>();
    /**
     * All members; the same list object is handed to mLetterIndex and mAdapter, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<GroupMemberVo> mAllList = new ArrayList<>();
    /**
     * Click handler for rows in both lists; a row view's tag must be the GroupMemberVo it shows,
     * and other tags are ignored.
     */
    private View.OnClickListener mSetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            if (o instanceof GroupMemberVo) {
                final GroupMemberVo vo = (GroupMemberVo) o;
                Intent intent = new Intent(GroupMemberNickActivity.this, GroupNickSetActivity.class);
                String nick = ServiceManager.getInstance().getConversationManager().getNick(String.valueOf(mCid), vo.uid);
                // The nick screen gets the stored nick only when it differs from the shown name;
                // for example, a nick "Li" with name "Li" sends null content.
                if (TextUtils.equals(nick, vo.name)) {
                    nick = null;
                }
                intent.putExtra("cid", mCid);
                intent.putExtra("content", nick);
                intent.putExtra("uid", vo.uid);
                // Registers the result handler and starts the nick screen; the handler captures
                // vo, so the result updates that exact row object.
                startActivityForResult(intent, new OnActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // On an update, the returned text becomes the member's name and pinyin
                        // key; an empty result keeps the old values.
                        if (resultCode == Constants.RESULT_NICK_UPDATE) {
                            String nick = data.getExtras().getString("content");
                            if (!TextUtils.isEmpty(nick)) {
                                vo.name = nick;
                                vo.pinyin = PinyinSearchUtil.getPinYingFirst(nick);
                            }
                            // Both adapters and the index read the same object, so all three are
                            // refreshed and the letter bar is redrawn.
                            mSearchAdapter.notifyDataSetChanged();
                            mLetterIndex.updateIndexer();
                            mLetterView.invalidate();
                            mAdapter.notifyDataSetChanged();
                        } else if (resultCode == Constants.RESULT_NICK_CLEAR) {
                            String nick = ServiceManager.getInstance().getConversationManager().getNick(String.valueOf(mCid), vo.uid);
                            if (!TextUtils.isEmpty(nick)) {
                                vo.name = nick;
                                vo.pinyin = PinyinSearchUtil.getPinYingFirst(nick);
                            }
                            mSearchAdapter.notifyDataSetChanged();
                            mLetterIndex.updateIndexer();
                            mLetterView.invalidate();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        }
    };

    /**
     * Only one pending result handler is kept, and each launch through startActivityForResult
     * replaces it.
     */
    private OnActivityResultListener mResultListener;

    /** Starts the screen for a result that goes to the listener. */
    void startActivityForResult(Intent intent, OnActivityResultListener listener) {
        // Stored before launching so the handler is ready when onActivityResult arrives; every
        // launch through here uses request code 1.
        mResultListener = listener;
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or with no handler set, reach only the superclass.
        if (mResultListener != null && requestCode == 1) {
            mResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void startActivity(Context context, long cid) {
        Intent intent = new Intent(context, GroupMemberNickActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0; that, or a group the manager cannot find, ends the screen
        // before any view is wired.
        mCid = getIntent().getLongExtra("cid", 0);
        mGroup = ServiceManager.getInstance().getGroupManager().getGroup(mCid);
        if (mCid == 0 || mGroup == null) {
            finish();
            return;
        }
        // initView must run before initData, because refresh uses the mLetterIndex, mLetterView
        // and mAdapter created there.
        initView();
        initData();
    }

    private void initView() {
        mSearchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-up hides the keyboard only when text was typed; returning false
                // still lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (!mSearchText.getText().toString().equals("")) {
                        hideKeyBoard();
                    }
                }
                return false;
            }
        });

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString();
                // Old hits are cleared before the visibility check, so clearing the text while
                // search is hidden, as clickBack does, also empties the list.
                mSearchList.clear();
                if (mSearchLayout.getVisibility() == View.GONE) {
                    return;
                }
                // Matching is a case-sensitive substring test on name or pinyin, run over every
                // member in list order.
                if (key.length() > 0) {
                    mSearchDeleteView.setVisibility(View.VISIBLE);
                    for (GroupMemberVo member : mAllList) {
                        if (member.name.contains(key) || member.pinyin.contains(key)) {
                            mSearchList.add(member);
                        }
                    }
                    if (mSearchList.size() == 0) {
                        noResultView.setVisibility(View.VISIBLE);
                        mSearchListView.setVisibility(View.GONE);

                        // With no hits, the hint text colours the key in the brand colour from
                        // offset 4 to 4 plus the key length; for example, key "ab" colours
                        // characters 4 to 6.
                        int c = getResources().getColor(com.belrebex.push.R.color.c_brand);
                        SpannableString strColor = new SpannableString(getString(R.string.no_result_hint, key));
                        strColor.setSpan(new ForegroundColorSpan(c), 4, 4 + key.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        noResultTV.setText(strColor);

                    } else {
                        noResultView.setVisibility(View.GONE);
                        mSearchListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    noResultView.setVisibility(View.GONE);
                    mSearchListView.setVisibility(View.VISIBLE);
                    mSearchDeleteView.setVisibility(View.GONE);
                }


                // The adapter gets the key on every change, including an empty one, and is then
                // redrawn with the new mSearchList contents.
                if (mSearchAdapter != null) {
                    mSearchAdapter.setKey(key);
                    mSearchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The index, adapter and letter bar all wrap mAllList, which is still empty here; refresh
        // fills it later.
        mLetterIndex = new MemberLetterIndex(mAllList);
        mAdapter = new SelectMemberNickAdapter(this, mAllList, mLetterIndex, 0, mCid);
        mAdapter.setOnclickListener(mSetClickListener);
        mListView.setAdapter(mAdapter);
        mLetterView.setLetterIndex(mLetterIndex);
        mLetterView.setOnscrollListener(mListView, null);
        mLetterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter == null) {
                    return;
                }
                // A touched letter maps to a section and then to that section's first row; a
                // negative result at either step leaves the list where it is.
                int section = mLetterIndex.getSectionForItem(s);
                if (section < 0) {
                    return;
                }
                int position = mLetterIndex.getPositionForSection(section);
                if (position >= 0) {
                    // Header views come before adapter rows, so their count is added to reach the
                    // right row.
                    mListView.setSelection(position + mListView.getHeaderViewsCount());
                }
            }
        });

        // The search adapter gets no letter index and works over mSearchList.
        mSearchAdapter = new SelectMemberNickAdapter(this, mSearchList, null, 7, mCid);
        mSearchAdapter.setOnclickListener(mSetClickListener);
        mSearchListView.setAdapter(mSearchAdapter);
    }

    private void initData() {
        ServiceManager.getInstance().getConversationManager().getMembers(String.valueOf(mCid), new DefaultCallback<List<GroupMemberVo>>(this) {

            @Override
            public void onDataSuccess(List<GroupMemberVo> groupMemberVos) {
                // A null member list is ignored and leaves the current rows as they are.
                if (groupMemberVos != null) {
                    refresh(groupMemberVos);
                }
            }
        });
    }

    private void refresh(List<GroupMemberVo> data) {
        mAllList.clear();
        if (data != null) {
            for (GroupMemberVo memberVo : data) {
                // When a chat-specific nick is set, it replaces the member's name and pinyin
                // before the member is added, so search matches the nick.
                String nick = ServiceManager.getInstance().getConversationManager().getNick(String.valueOf(mCid), memberVo.uid);
                if (!TextUtils.isEmpty(nick)) {
                    memberVo.name = nick;
                    memberVo.pinyin = PinyinSearchUtil.getPinYingFirst(nick);
                }
                mAllList.add(memberVo);
            }
        }
        // The index is rebuilt after the list is refilled and before the adapter is notified, so
        // rows and letters agree.
        mLetterIndex.updateIndexer();
        mLetterView.invalidate();
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(com.belrebex.uban.R.id.search)
    void clickSearch() {
        mSearchView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchListView.setVisibility(View.VISIBLE);
        mListViewLayout.setVisibility(View.GONE);

        mTitleView.setVisibility(View.GONE);
        showSoftKeyBoard(this, mSearchText);
    }

    @OnClick(R.id.img_delete)
    void clickDelete() {
        mSearchText.setText("");
    }

    @OnClick(com.belrebex.push.R.id.back)
    void clickBack() {
        // In search mode, back restores the normal view and clears the text, which runs
        // onTextChanged while the search layout is already hidden; otherwise it closes the screen.
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            mSearchLayout.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            mListViewLayout.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
            mSearchText.setText("");
            hideKeyBoard();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through clickBack, so it leaves search mode first.
        clickBack();
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_group_member_nick;
    }

}
