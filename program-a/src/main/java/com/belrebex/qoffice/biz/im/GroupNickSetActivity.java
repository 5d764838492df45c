/*
 * Edits a member's nickname in a group. The screen opens with the current nickname from the intent
 * and lets the user type or clear it. On save it hands the trimmed text to the conversation
 * manager, answers the caller and closes. Only the save button writes anything; the clear button
 * just empties the field.
 */
package com.belrebex.qoffice.biz.im;

import android.os.Bundle;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

/**
 * Sets the name member "uid" goes by in group "cid" ("content": the nickname now). Saving a name
 * answers {@link Constants#RESULT_NICK_UPDATE} with it as "content"; saving none clears the
 * nickname and answers {@link Constants#RESULT_NICK_CLEAR}.
 */
public class GroupNickSetActivity extends SwipeBackActivity {
    private EditText mNickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_modify_name);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(R.string.group_nick_title);
        mNickView = findViewById(R.id.group_name_text);
        // Caps the field at 20 characters, so a longer nickname from the intent is cut on display,
        // and a save then stores only its first 20.
        mNickView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mNickView.setText(getIntent().getStringExtra("content"));
        findViewById(R.id.group_name_save).setOnClickListener(this);
        findViewById(R.id.group_name_clear).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.group_name_clear) {
            mNickView.setText("");
        } else if (view.getId() == R.id.group_name_save) {
            // Trimming turns an all-blank entry such as "   " into an empty string. The manager
            // still receives it, and it picks the clear result below. The group id is read as a
            // long, 0 if missing, and sent as text: 42 becomes "42".
            String nick = mNickView.getText().toString().trim();
            ((ConversationManager) ServiceManager.getInstance().getConversationManager()).setNick(
                    String.valueOf(getIntent().getLongExtra("cid", 0)), getIntent().getStringExtra("uid"), nick);
            setResult(TextUtils.isEmpty(nick) ? Constants.RESULT_NICK_CLEAR : Constants.RESULT_NICK_UPDATE,
                    new Intent().putExtra("content", nick));
            finish();
        } else {
            super.onClick(view);
        }
    }
}
