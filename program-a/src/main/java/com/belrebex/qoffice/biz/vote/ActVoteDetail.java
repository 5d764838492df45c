package com.belrebex.qoffice.biz.vote;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 投票详情
 */
public class ActVoteDetail extends AppBaseActivity {

    public static void startActivity(Context context, long voteId) {
        Intent intent = new Intent(context, ActVoteDetail.class);
        intent.putExtra("voteId", voteId);
        context.startActivity(intent);
    }
}
