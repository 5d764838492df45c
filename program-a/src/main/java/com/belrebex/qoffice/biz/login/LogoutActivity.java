/*
 * Shows a hint and an apply button. The apply button opens VerifyCodeActivity with the type passed
 * in the "type" extra, which defaults to TYPE_DESTROY_ACCOUNT.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.uban.R;

public class LogoutActivity extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.text_hint)
    TextView mTextHint;
    @BindView(R.id.button_apply)
    Button mButtonApply;

    private int mType;

    public static final int TYPE_DESTROY_ACCOUNT = 0x05;

    /**
     * The caller's type is stored under "type" and read back in onCreate.
     */
    public static void startActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, LogoutActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then this method dispatches on the view id.
        super.onClick(v);
        if (v.getId() == R.id.button_apply) {
            VerifyCodeActivity.startActivity(this, mType);
        } else if (v.getId() == R.id.text_hint) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextHint.setOnClickListener(this);
        mButtonApply.setOnClickListener(this);

        // The default 0x05 equals TYPE_DESTROY_ACCOUNT, so a missing extra means that type.
        mType = getIntent().getIntExtra("type", 0x05);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_logout;
    }
}
