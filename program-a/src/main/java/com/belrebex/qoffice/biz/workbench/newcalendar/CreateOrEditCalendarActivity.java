package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.workbench.meetremind.BaseUploadAttachmentActivity;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.qoffice.widget.NotifyWayItemView;
import com.belrebex.qoffice.widget.StartAndEndTimeLayout;

/**
 * 新建或编辑日历事件
 */
public class CreateOrEditCalendarActivity extends BaseUploadAttachmentActivity {
    FontIcon backFi;
    TextView titleTv;
    TextView rightTv;
    SmileEditText contentEt;
    TextView textLimitTv;
    LinearLayout textInputLayout;
    StartAndEndTimeLayout startAndEndTimeLayout;
    CommonItemView remindLayout;
    NotifyWayItemView notifyLayout;
    TextView hideTv;
    CommonItemView locationLayout;
    SelectMemberView selectMemberView;
    SmileEditText descEt;
    LinearLayout moreLayout;
    CustomScrollView scrollView;
    SwitchButton wholeDaySbtn;
    TextView memberTagTv;
    TextView wayPayDescTv;

    public static void startCreateActivityForResult(Activity context, CalendarVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditCalendarActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }
}
