package com.belrebex.qoffice.biz.workbench.personalnote;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.progress.RecordProgressView;

/**
 * 新建或编辑便签
 */
public class CreateOrEditMemoActivity extends AppBaseActivity {
    TextView mTitleTv;
    TextView mRightTv;
    RecordProgressView mRecordView;
    SmileEditText mContentEt;
    TextView mRemindTimeTv;
    CustomScrollView mScrollView;
    TextView mTextCount;
    TextView remindFrequencyTv;
    RelativeLayout remindFrequencyLayout;
    TextView remindFrequencyTitleTv;
    LinearLayout rlCountHint;
    TextView appRemindTv;
    TextView msgRemindTv;
    TextView phoneRemindTv;

    public static Intent getCallingIntent(Context context, MemoVO memoVO) {
        Intent intent = new Intent(context, CreateOrEditMemoActivity.class);
        intent.putExtra("memoVO", memoVO);
        return intent;
    }

    void birthMemo() {
    }

    void cardPay() {
    }

    void clickBack() {
        finish();
    }

    void clickRemindTime() {
    }

    void clickRightBtn() {
    }

    void monthPay() {
    }

    void waterPay() {
    }

    void weekPay() {
    }
}
