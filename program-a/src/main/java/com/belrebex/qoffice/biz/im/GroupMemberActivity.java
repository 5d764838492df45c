package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.letter.LetterView;

/**
 * The members of a group chat (entry only: the group screens are not built yet; the binding names its views).
 */
public class GroupMemberActivity extends SwipeBackActivity {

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

    void addMember() {
    }

    void clickBack() {
        finish();
    }

    void clickContact() {
    }

    void clickDelete() {
    }

    void clickSearch() {
    }
}
