package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 发起投票
 */
public class ActCreateNewVote extends AppBaseActivity {

    public static void startActivity(Activity context, boolean fromChat) {
        Intent intent = new Intent(context, ActCreateNewVote.class);
        intent.putExtra("fromChat", fromChat);
        context.startActivity(intent);
    }
}
