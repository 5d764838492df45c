package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

/**
 * 会议详情（签到、拒绝、强提醒）
 */
public class MeetRemindDetailActivity extends AppBaseActivity {
    FontIcon backFi;
    TextView titleTv;
    FontIcon moreFi;
    TextView smallSignTv;
    TextView bigSignTv;
    TextView laterSignTv;
    LinearLayout signDialogRootLayout;
    LinearLayout bottomContainer;
    LinearLayout bottomLayout;
    View bottomTopLine;
    TextView refuseTv;
    View refuseVerticalLine;
    TextView commentTv;
    AutoLoadRecyclerView recyclerView;
    TextView cancelTv;
    View cancelVerticalLine;
    TextView editTv;
    View editVerticalLine;
    View staffMarkTv;
    TextView forceRemindTv;
    View forceRemindVerticalLine;

    public static void startActivityForSigh(Context context, long id, int sigh) {
        Intent intent = new Intent(context, MeetRemindDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sigh", sigh);
        context.startActivity(intent);
    }
}
