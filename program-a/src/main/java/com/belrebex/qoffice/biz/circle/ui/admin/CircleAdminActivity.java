/*
 * Menu that opens FilterWordsAdminActivity, ForbidMainActivity or CircleRestrictActivity, logging
 * a DataClick event after each screen is started. The back entry finishes the menu.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.uban.R;

public class CircleAdminActivity extends AppCompatActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, CircleAdminActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_admin);
        // Only click handlers are bound here; the menu has no view fields.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.add_word_layout)
    public void clickAddWord() {
        FilterWordsAdminActivity.start(this);
        DataClick.onEvent(EventConstant.manage_sensivite_click);
    }

    @OnClick(R.id.forbidden_user_layout)
    public void clickForbidden() {
        ForbidMainActivity.start(this);
        DataClick.onEvent(EventConstant.manage_ban_click);
    }


    @OnClick(R.id.circle_restrict_layout)
    public void clickRestrict() {
        CircleRestrictActivity.start(this);
        DataClick.onEvent(EventConstant.manage_invalid_click);
    }

    @OnClick(R.id.back)
    public void clickBack() {
        finish();
    }
}
