package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.textview.NoneEmojiEditText;

/**
 * Creates a group chat of picked members (entry only: the group screens are not built yet; the binding names its views).
 */
public class CreateGroupActivity extends SwipeBackActivity {

    NoneEmojiEditText groupName;
    TextView groupAllLayout;
    LinearLayout avatarLayout;
    FontIcon addNewMember;
    FontIcon deleteMember;
    TextView groupTypeName;
    TextView groupDesc;

    void onViewClicked(View view) {
        if (view.getId() == com.belrebex.uban.R.id.back) {
            finish();
        }
    }
}
