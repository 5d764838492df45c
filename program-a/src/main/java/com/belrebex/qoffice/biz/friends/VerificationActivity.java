/*
 * Starts the verification screen for a result, carrying the person's uid, card id, source and
 * remark as extras. The SourceEnum travels as a Serializable extra.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;

/**
 * 加好友的验证信息；发送后以 RESULT_OK 返回（请求码 10000）
 */
public class VerificationActivity extends AppBaseActivity {

    public static void startActivityForResult(Activity activity, String uid, String cardId, SourceEnum source, String remark) {
        Intent intent = new Intent(activity, VerificationActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("cardId", cardId);
        intent.putExtra("source", source);
        intent.putExtra("remark", remark);
        activity.startActivityForResult(intent, 10000);
    }
}
