package com.belrebex.qoffice.biz.workbench.personalnote;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

/**
 * 新建或编辑便签
 */
public class CreateOrEditMemoActivity extends AppBaseActivity {

    public static Intent getCallingIntent(Context context, MemoVO memoVO) {
        Intent intent = new Intent(context, CreateOrEditMemoActivity.class);
        intent.putExtra("memoVO", memoVO);
        return intent;
    }
}
