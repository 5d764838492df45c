package com.belrebex.qoffice.biz.workbench.teamremind;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 通知详情
 */
public class TeamRemindDetailActivity extends AppBaseActivity {
    FontIcon backFi;
    TextView titleTv;
    FontIcon moreFi;
    RecordProgressView recordView;
    TextView contentTv;
    TextView ownerNameTv;
    FontIcon futurePublishFi;
    TextView publishTimeTv;
    View remindTimeLayout;
    TextView remindTimeTv;
    TextView memberStatueTv;
    RelativeLayout memberStatusLayout;
    CustomScrollView bodyScrollView;
    FontIcon sourceFi;
    TextView sourceTv;
    RelativeLayout sourceLayout;
    FontIcon msgRemindFi;
    TextView msgRemindTv;
    FontIcon mailFi;
    TextView mailTv;
    MemberStatusLayout unreadStatusLayout;
    LinearLayout msgPhoneLayout;
    FontIcon phoneRemindFi;
    TextView phoneRemindTv;
    LinearLayout mailLayout;
    ImageView statusIv;
    FontIcon memberArrowIv;
    AvatarImageView hostAvatarView;
    SimpleDraweeView fromIconView;
    TextView fromTitleTv;
    TextView fromContentTv;
    RelativeLayout fromLayout;
    LinearLayout contentAttachLayout;

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, TeamRemindDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
