/*
 * Starts this screen from any Context with a plain intent that carries no extras and asks for no
 * result.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.AppBaseActivity;

/**
 * 创建团队
 */
public class CreateTeamActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CreateTeamActivity.class));
    }
}
