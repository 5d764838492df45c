/*
 * Lets an admin view, add and delete a list of filter words. onCreate binds the views, attaches a
 * FilterWordAdapter to the RecyclerView and asks the presenter to load the list. The presenter
 * answers through showWordList, addWord(String) and delWord(String), which change the local list,
 * refresh the count label and push the list to the adapter. The add dialog checks input before
 * calling the presenter, and tapping a row opens a delete confirmation. The local list changes
 * only in these view callbacks, never in the dialogs themselves.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.circle.adapter.FilterWordAdapter;
import com.belrebex.qoffice.biz.circle.presenter.FilterWordsAdminPresenter;
import com.belrebex.qoffice.biz.circle.presenter.FilterWordsAdminView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class FilterWordsAdminActivity extends AppBaseActivity<FilterWordsAdminPresenter> implements FilterWordsAdminView {
    @BindView(R.id.word_list)
    RecyclerView mWordList;
    @BindView(R.id.tv_word_count)
    TextView mTvWordCount;


    private FilterWordAdapter mAdapter;
    private List<String> wordList = new ArrayList<>();

    private CommonDialog wordDialog;
    private CommonDialog delDialog;

    /**
     * The add dialog refuses a new word once the list holds this many, so with 40 words shown a
     * 41st is rejected before the presenter is called.
     */
    public static final int WORDS_MAX_SIZE = 40;
    /**
     * Upper bound on a word's length after trimming: a 10-character word passes, an 11-character
     * one is refused.
     */
    public static final int WORD_MAX_LENGTH = 10;

    public static void start(Context context) {
        Intent intent = new Intent(context, FilterWordsAdminActivity.class);
        context.startActivity(intent);
    }

    @Override
    public FilterWordsAdminPresenter createPresenter() {
        return new FilterWordsAdminPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_words);
        ButterKnife.bind(this);
        mWordList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the same list object as wordList; later callbacks hand it the
        // current list through setData.
        mAdapter = new FilterWordAdapter(this,R.layout.item_filter_word,wordList);
        mWordList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, String word, int position) {
                // A new dialog is built for each tap, capturing that row's word; the row stays in
                // the list until the presenter calls delWord(String) back.
                delDialog = new CommonDialog(FilterWordsAdminActivity.this, new CommonDialog.onConfirmListener() {
                    @Override
                    public void onConfirm() {
                        getPresenter().delWord(word);
                        delDialog.dismiss();
                    }
                });
                delDialog.setTitle(getString(R.string.del_filter_word_hint));
                delDialog.show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, String s, int position) {
                // Returning false leaves long presses unconsumed, so nothing happens on them here.
                return false;
            }
        });
        // Loading starts only after mAdapter exists, because showWordList calls mAdapter.setData.
        getPresenter().loadWordList();
    }

    @OnClick(R.id.add_layout)
    public void addWord() {
        showAddDialog();
    }

    @OnClick(R.id.back)
    public void clickBack() {
        finish();
    }

    private void showAddDialog() {
        FilterWordsAdminActivity activity = this;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edittext_layout, null);
        EditText edt = layout.findViewById(R.id.editText);
        AppCommonUtils.disableCopyAndPaste(edt);
        wordDialog = new CommonDialog(this, () -> {
            // Trimming first makes whitespace-only input count as empty and checks "  abc " as
            // "abc".
            String content = edt.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // The checks run in the order count, length, duplicate. Each failure shows a toast
                // and returns without dismissing, so the user can correct the text in the open
                // dialog.
                if (wordList!=null&&wordList.size()>=WORDS_MAX_SIZE) {
                    ToastUtil.show(activity, getString(R.string.filter_word_limit));
                    return;
                }
                if (content.length()>WORD_MAX_LENGTH) {
                    ToastUtil.show(activity, getString(R.string.filter_word_too_long));
                    return;
                }
                // An exact, case-sensitive match, so "Spam" does not block "spam".
                if (wordList.contains(content)) {
                    ToastUtil.show(activity, getString(R.string.circle_word_exist));
                    return;
                }
                getPresenter().addWord(content);
                // The dialog closes only here, after all checks pass; the word itself appears once
                // the presenter calls addWord(String).
                wordDialog.dismiss();
            } else {
                ToastUtil.show(activity, getString(R.string.content_empty));
            }
        });
        wordDialog.setDismissDisable(true);
        wordDialog.setView(layout);
        wordDialog.show();
    }

    @Override
    public void showWordList(List<String> wordList) {
        // Replaces the list reference with the presenter's list, so later adds, removes and
        // duplicate checks act on that object.
        this.wordList = wordList;
        // The count is passed as a string into the format resource, e.g. three words fill in "3".
        mTvWordCount.setText(getString(R.string.filter_words,""+this.wordList.size()));
        mAdapter.setData(this.wordList);
    }

    @Override
    public void delWord(String word) {
        // Removes the first equal entry; if the word is absent the list is unchanged but the label
        // and adapter are still refreshed.
        wordList.remove(word);
        mTvWordCount.setText(getString(R.string.filter_words,""+wordList.size()));
        mAdapter.setData(wordList);
    }

    @Override
    public void addWord(String word) {
        // Inserting at index 0 puts the newest word at the top of the list.
        wordList.add(0,word);
        mTvWordCount.setText(getString(R.string.filter_words,""+wordList.size()));
        mAdapter.setData(wordList);
    }
}
