/*
 * Opened from a fragment with an org id, a uid and the current remark; it prefills the editor with
 * the remark and, on the confirm tap, returns the trimmed text under "remark" and closes.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

/**
 * Edits the remark the user keeps about a colleague; returns it as "remark".
 */
public class PersonRemarkActivity extends SwipeBackActivity {

    private EditText mRemarkEt;

    public static void startActivityForResult(Fragment fragment, int requestCode, long orgId, String uid, String remark) {
        Intent intent = new Intent(fragment.getActivity(), PersonRemarkActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("uid", uid);
        intent.putExtra("remark", remark);
        // Started through the fragment, so the result goes to that fragment's onActivityResult
        // under requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_remark);
        initBack();
        mRemarkEt = findViewById(R.id.remark_et);
        // A missing remark extra leaves the field empty, since setText with null shows no text.
        mRemarkEt.setText(getIntent().getStringExtra("remark"));
        findViewById(R.id.right_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.right_tv) {
            Intent data = new Intent();
            // Trimmed, so input of only spaces comes back as an empty string; leaving the screen
            // any other way sets no RESULT_OK.
            data.putExtra("remark", mRemarkEt.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
