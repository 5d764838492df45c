/*
 * Collects an announcement's title and text and starts AnnounceSettingActivity for a result. When
 * that screen returns RESULT_OK, this screen sets RESULT_OK too and finishes, so the success
 * reaches the screen that started it through startActivity.
 */
package com.belrebex.qoffice.biz.announcement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.uban.R;

/**
 * Writes an announcement's title and text; "next" goes on to the receivers and options
 * (AnnounceSettingActivity), whose result is handed back to the list.
 */
public class WriteAnnounceActivity extends SwipeBackActivity {
    /**
     * Tells the settings screen's result apart from any other result this activity receives.
     */
    private static final int REQUEST_SETTING = 1;

    private EditText mTitleEt;
    private EditText mContentEt;

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WriteAnnounceActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_announce);
        initBack();
        mTitleEt = findViewById(R.id.title_et);
        mContentEt = findViewById(R.id.content_et);
        findViewById(R.id.next_step).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.next_step) {
            String title = mTitleEt.getText().toString().trim();
            String content = mContentEt.getText().toString().trim();
            // Both fields are required after trimming; if either is blank, a toast is shown and
            // nothing is started.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                ToastUtil.show(this, getString(R.string.can_not_be_empty));
                return;
            }
            AnnounceSettingActivity.startActivity(this, null, title, content, null, REQUEST_SETTING);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed settings screen leaves the user here with the typed text kept;
        // only RESULT_OK ends this screen.
        if (requestCode == REQUEST_SETTING && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
