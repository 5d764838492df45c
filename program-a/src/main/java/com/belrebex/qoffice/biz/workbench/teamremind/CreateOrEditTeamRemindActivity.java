package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.workbench.meetremind.BaseUploadAttachmentActivity;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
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
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 新建或编辑通知
 */
public class CreateOrEditTeamRemindActivity extends BaseUploadAttachmentActivity {
    FontIcon backFi;
    TextView titleTv;
    TextView rightTv;
    RecordProgressView recordView;
    SmileEditText contentEt;
    TextView textLimitTv;
    LinearLayout textInputLayout;
    AvatarImageView member1AvatarView;
    AvatarImageView member2AvatarView;
    AvatarImageView member3AvatarView;
    TextView membersCountTv;
    FontIcon addMemberFi;
    LinearLayout membersLayout;
    TextView teamMsgRemindTv;
    TextView teamPhoneRemindTv;
    SwitchButton timingSendSbtn;
    RelativeLayout timingSendLayout;
    TextView sendTimeTv;
    FontIcon sendTimeArrowIv;
    RelativeLayout sendTimeLayout;
    CustomScrollView scrollView;
    LinearLayout teamPartLayout;
    SimpleDraweeView fromIconView;
    TextView fromTitleTv;
    FontIcon fromContentTv;
    RelativeLayout fromLayout;
    TextView teamAppRemindTv;
    TextView memberTagTv;

    public static void startCreateActivityForResult(Activity context, TeamRemindVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }

    public static void createTeamActivity(Context context, TeamRemindVo vo) {
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("vo", vo);
        context.startActivity(intent);
    }
}
