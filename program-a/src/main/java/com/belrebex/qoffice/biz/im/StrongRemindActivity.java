/*
 * Shows a full-screen reminder naming a chat, using the cid and name the starter puts in the
 * intent. Either button closes it, and the open button first opens that chat.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.uban.R;

/**
 * Full-screen reminder for a chat the user marked "strong remind": a message from it arrived, and
 * the user either opens the chat or closes the reminder.
 */
public class StrongRemindActivity extends AppBaseActivity implements View.OnClickListener {

    private String mCid;
    private String mName;

    public static void startActivity(Context context, String cid, String name) {
        Intent intent = new Intent(context, StrongRemindActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        // The new-task flag lets a service, a receiver or the application context start this
        // screen, not just an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strong_remind);
        mCid = getIntent().getStringExtra("cid");
        mName = getIntent().getStringExtra("name");
        TextView nameView = (TextView) findViewById(R.id.strong_remind_name);
        // An empty or missing name shows the chat id instead.
        nameView.setText(TextUtils.isEmpty(mName) ? mCid : mName);
        findViewById(R.id.strong_remind_open).setOnClickListener(this);
        findViewById(R.id.strong_remind_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The chat opens only when there is an id to open, and always as type 1. Every click, on
        // either button, ends in finish.
        if (v.getId() == R.id.strong_remind_open && !TextUtils.isEmpty(mCid)) {
            ChatDetailActivity.startActivity(this, mCid, mName, 1);
        }
        finish();
    }
}
