package com.belrebex.qoffice.biz.comment.activity;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.comment.model.CommentObject;

/**
 * 写评论；结果 "commentObject" 带回填写后的 CommentObject
 */
public class AddCommentActivity extends AppBaseActivity {

    public static void startActivity(Activity activity, CommentObject commentObject, int requestCode) {
        Intent intent = new Intent(activity, AddCommentActivity.class);
        intent.putExtra("commentObject", commentObject);
        activity.startActivityForResult(intent, requestCode);
    }
}
