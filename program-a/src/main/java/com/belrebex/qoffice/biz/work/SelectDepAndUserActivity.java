package com.belrebex.qoffice.biz.work;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;

/**
 * Picks the departments and members a work scene is shown to.
 */
public class SelectDepAndUserActivity extends AppBaseActivity {
    FontIcon back;
    TextView title;
    TextView rightTv;
    TextView depsNameTv;
    TextView depsNumTv;
    LinearLayout depSelectLayout;
    AvatarImageView member1AvatarView;
    AvatarImageView member2AvatarView;
    AvatarImageView member3AvatarView;
    TextView membersCountTv;
    LinearLayout membersSelectLayout;
    TextView confirmTv;
}

