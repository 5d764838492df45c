package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.CommonItemView;

/**
 * 新建或编辑会议
 */
public class CreateOrEditMeetActivity extends BaseUploadAttachmentActivity {
    FontIcon backFi;
    TextView titleTv;
    RecordProgressView recordView;
    SmileEditText contentEt;
    TextView textLimitTv;
    TextView startTimeTv;
    LinearLayout startTimeLayout;
    TextView endTimeTv;
    LinearLayout endTimeLayout;
    TextView remindTimeTv;
    View remindTimeArrowIv;
    RelativeLayout remindTimeLayout;
    AvatarImageView member1AvatarView;
    AvatarImageView member2AvatarView;
    AvatarImageView member3AvatarView;
    TextView membersCountTv;
    LinearLayout membersLayout;
    ChooseType chooseType;
    CustomScrollView scrollView;
    SwitchButton mailSbtn;
    RelativeLayout mailLayout;
    TextView endTimeTitleTv;
    TextView startTimeTitleTv;
    FontIcon addMemberFi;
    TextView appRemindTv;
    TextView msgRemindTv;
    TextView phoneRemindTv;
    RelativeLayout timeLayout;
    RelativeLayout addressLayout;
    TextView addressTv;
    TextView selectPersonTitleTv;
    SelectMemberView recorderView;
    CommonItemView needMoreView;
    TextView memberTagTv;

    public static void startCreateActivityForResult(Activity context, long beginTime, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditMeetActivity.class);
        intent.putExtra("beginTime", beginTime);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startCreateActivityForResult(Activity context, MeetInviteVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditMeetActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }
}
