/*
 * Lets the group's creator rename a group chat and shows the name read-only to everyone else.
 * onCreate checks the chat id and the group, then fills the field with the name passed in the
 * intent. For department groups, or when the current user is not the recorded creator, it hides
 * the save and clear buttons and locks the field. Clicks reach onClick; save sends the trimmed
 * name through the conversation manager and closes the screen once that call succeeds.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.biz.im.data.IConversationManager;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

public class GroupModifyNameActivity extends SwipeBackActivity {

    private EditText mNameView;
    private View mClearView;
    private View mSaveView;
    private long mCid;
    private IConversationManager mConversationManager;

    /**
     * Passes the chat id and the current title for the field; a cid of 0 makes the screen close at
     * once.
     */
    public static void startAcitivity(Context context, long cid, String title) {
        Intent intent = new Intent(context, GroupModifyNameActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", title);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window is built.
        CommonUtils.setPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        mCid = getIntent().getLongExtra("cid", 0);
        if (mCid == 0) {
            finish();
            return;
        }
        mConversationManager = ServiceManager.getInstance().getConversationManager();
        setContentView(R.layout.group_modify_name);
        initBack();
        GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(mCid);
        // An unknown group closes the screen after the layout is already set.
        if (group == null) {
            finish();
            return;
        }
        mSaveView = findViewById(R.id.group_name_save);
        mSaveView.setOnClickListener(this);
        mClearView = findViewById(R.id.group_name_clear);
        mClearView.setOnClickListener(this);
        mNameView = (EditText) findViewById(R.id.group_name_text);
        String title = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(title)) {
            mNameView.setText(title);
        }
        if (group.isDepartmentGroup()) {
            mSaveView.setVisibility(View.GONE);
            mClearView.setVisibility(View.GONE);
            mNameView.setEnabled(false);
        } else {
            // A missing creator id counts as not the current user, so the field stays locked and
            // setup stops here.
            if (TextUtils.isEmpty(group.createId) || !group.createId.equals(AccountManager.getInstance().getUserId())) {
                mSaveView.setVisibility(View.GONE);
                mClearView.setVisibility(View.GONE);
                mNameView.setEnabled(false);
                return;
            }
            // For an editable group, the cursor moves to the end of the title and input is capped
            // at 20 characters; any exception in this block is ignored and the remaining steps are
            // skipped.
            try {
                mNameView.setSelection(title.length());
                mNameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                showSoftKeyBoard(this, mNameView);
            } catch (Throwable e) {

            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Dispatches on view id: save renames, and clear only empties the field without saving.
        switch (view.getId()) {
            case R.id.group_name_save:
                changeName();
                break;
            case R.id.group_name_clear:
                mNameView.setText("");
                break;
            default:
                break;
        }
    }

    private void changeName() {
        // Only surrounding whitespace is removed, so a name of just spaces counts as empty and
        // shows a toast without calling the server.
        String name = mNameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, getString(com.belrebex.base.R.string.group_name_not_null));
            return;
        }
        // The dialog is hidden on both success and error; on success the screen closes, and on
        // error it stays open after the base callback handles the error.
        showProgressDialog();
        mConversationManager.changeTitle(mCid, name, new DefaultCallback<Void>(this){
            @Override
            public void onDataSuccess(Void data) {
                hideProgressDialog();
                finish();
            }

            @Override
            public void onException(int errCode, String errMsg) {
                super.onException(errCode, errMsg);
                hideProgressDialog();
            }
        });
    }
}
