/*
 * Opens the memo create-or-edit screen for a memo, either from a context or from an activity for a
 * result; both build the intent through CreateOrEditMemoActivity.getCallingIntent.
 */
package com.belrebex.qoffice.biz.workbench;

import android.app.Activity;
import android.content.Context;

import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.biz.workbench.personalnote.CreateOrEditMemoActivity;

/**
 * 日程模块的页面跳转
 */
public class Navigator {

    private static final Navigator INSTANCE = new Navigator();

    public static Navigator getInstance() {
        return INSTANCE;
    }

    public void navigateToCreateMemo(Context context, MemoVO memoVO) {
        context.startActivity(CreateOrEditMemoActivity.getCallingIntent(context, memoVO));
    }

    /**
     * Use this overload when the caller must learn the outcome in onActivityResult under
     * requestCode.
     */
    public void navigateToCreateMemo(Activity activity, MemoVO memoVO, int requestCode) {
        activity.startActivityForResult(CreateOrEditMemoActivity.getCallingIntent(activity, memoVO), requestCode);
    }
}
