/*
 * Shows the agreement layout with a back control; startActivity opens it from any Context.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;

/**
 * The service agreement that the phone screens link to.
 */
public class AgreementActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AgreementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBack runs after super.onCreate, which has to come first as in any Activity.
        initBack();
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_protocol;
    }
}
