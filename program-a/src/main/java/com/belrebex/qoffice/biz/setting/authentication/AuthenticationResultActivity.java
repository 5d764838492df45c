/*
 * Displays the name and ID number passed to startActivity in masked form.
 */
package com.belrebex.qoffice.biz.setting.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.uban.R;

/**
 * 展示实名认证结果，姓名和身份证号脱敏显示
 */
public class AuthenticationResultActivity extends AppBaseActivity {

    private String name;
    private String idNum;

    private TextView tvName;
    private TextView tvId;

    public static void startActivity(Activity context, String name, String idNum) {
        Intent intent = new Intent(context, AuthenticationResultActivity.class);
        // If the name or ID is empty, no activity is started, so onCreate can assume both extras
        // are present.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNum)) {
            return;
        }
        intent.putExtra("name", name);
        intent.putExtra("idNum", idNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_result);

        name = getIntent().getStringExtra("name");
        idNum = getIntent().getStringExtra("idNum");

        tvName = (TextView) findViewById(R.id.user_name);
        tvId = (TextView) findViewById(R.id.user_id);

        // The name keeps its first character and gets one star for each remaining character. For
        // example, a three-character name shows as its first character followed by "**".
        int n = name.length();
        String specialName = name.substring(0, 1);

        for (int i = 0; i < n - 1; i++) {
            specialName+="*";
        }
        tvName.setText(specialName);
        // An ID longer than five characters keeps its first three and last three characters with
        // eight stars between, so 18 characters show as 14. An ID of five or fewer characters is
        // shown whole.
        if (idNum.length() > 5) {
            idNum = idNum.substring(0, 3) + "********" + idNum.substring(idNum.length() - 3);
        }
        tvId.setText(idNum);
    }
}
