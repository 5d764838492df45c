package com.belrebex.qoffice.biz.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.CommonItemView;

/**
 * Creates or edits a company activity.
 */
public class CreateOrEditActivityActivity extends AppBaseActivity {
    FontIcon backFi;
    TextView titleTv;
    TextView rightTv;
    TextView typeTitleTv;
    TextView typeTv;
    FontIcon typeArrowIv;
    RelativeLayout typeLayout;
    EditText titleEt;
    LinearLayout titleLayout;
    SmileEditText contentEt;
    TextView addAttachTv;
    LinearLayout inputLayout;
    LinearLayout attachFileLayout;
    TextView startTimeTv;
    LinearLayout startTimeLayout;
    TextView endTimeTv;
    LinearLayout endTimeLayout;
    TextView signTimeTv;
    LinearLayout signTimeLayout;
    TextView departmentTv;
    LinearLayout departmentLayout;
    SelectMemberView recorderView;
    EditText personLimitEt;
    LinearLayout personLimitLayout;
    CustomScrollView scrollView;
    CommonItemView locationLayout;
    TextView departmentNumTv;
}

