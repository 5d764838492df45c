/*
 * Edits one comment held in a CommentObject passed in by extra: it applies the hint and length
 * limit, restores any draft, keeps a character counter current, and returns the same object on
 * both exits. Send trims and rejects empty text; back returns the raw text.
 */
package com.belrebex.qoffice.biz.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.uban.R;

/**
 * 写评论；结果 "commentObject" 带回填写后的 CommentObject：发送时 sendComment 为 true，返回时带回草稿
 */
public class AddCommentActivity extends AppBaseActivity {

    /**
     * Both exits set RESULT_OK, so callers tell a send from a back press only by isSendComment.
     */
    private CommentObject mCommentObject;
    private EditText mCommentEt;
    private TextView mLimitTv;

    public static void startActivity(Activity activity, CommentObject commentObject, int requestCode) {
        Intent intent = new Intent(activity, AddCommentActivity.class);
        intent.putExtra("commentObject", commentObject);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        mCommentObject = (CommentObject) getIntent().getSerializableExtra("commentObject");
        // Without an extra, defaults apply: no hint, no limit, no draft.
        if (mCommentObject == null) {
            mCommentObject = new CommentObject();
        }
        mCommentEt = findViewById(R.id.et_comment);
        mLimitTv = findViewById(R.id.tv_limit);
        if (!TextUtils.isEmpty(mCommentObject.getPlaceholder())) {
            mCommentEt.setHint(mCommentObject.getPlaceholder());
        }
        // A limit of 0 or less adds no filter and leaves the counter text untouched.
        if (mCommentObject.getTextLimited() > 0) {
            mCommentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCommentObject.getTextLimited())});
        }
        mCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showLimit();
            }
        });
        // an unsent draft comes back
        if (!TextUtils.isEmpty(mCommentObject.getText())) {
            // The length filter also cuts this text and the watcher updates the counter: with
            // limit 10, a 15-character draft shows its first 10 and "10/10".
            mCommentEt.setText(mCommentObject.getText());
        }
        // Covers the no-draft case, where the watcher never fired: limit 200 shows "0/200".
        showLimit();
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
    }

    private void showLimit() {
        if (mCommentObject.getTextLimited() > 0) {
            // The count includes spaces that send later trims: "  hi  " shows 6 but sends "hi".
            mLimitTv.setText(mCommentEt.length() + "/" + mCommentObject.getTextLimited());
        }
    }

    private void send() {
        String text = mCommentEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(this, getString(R.string.comment_empty_tips));
            return;
        }
        mCommentObject.setText(text);
        mCommentObject.setSendComment(true);
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        // The draft is kept untrimmed so reopening restores it exactly; an empty draft is returned
        // too.
        mCommentObject.setText(mCommentEt.getText().toString());
        mCommentObject.setSendComment(false);
        finishWithResult();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("commentObject", mCommentObject);
        setResult(RESULT_OK, data);
        finish();
    }
}
