/*
 * Builds a vertical LinearLayout in code from two TextViews: a subtitle hidden until it gets
 * non-empty text, and a line of member names. Both setters collect getName() from each entry and
 * join the names with "、", so A and B show as "A、B". A null or empty list clears the line.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.MemberAble;

import java.util.ArrayList;
import java.util.List;

/**
 * A row showing the chosen members (their names) under an optional hint subtitle.
 */
public class SelectMemberView extends LinearLayout {

    private TextView mSubTitle;
    private TextView mMembers;

    public SelectMemberView(Context context) {
        this(context, null);
    }

    public SelectMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSubTitle = new TextView(context);
        mSubTitle.setVisibility(GONE);
        addView(mSubTitle);
        mMembers = new TextView(context);
        addView(mMembers);
    }

    /**
     * Null or empty text hides the subtitle again, so it takes no space.
     */
    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
        mSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }

    public void setMemberAbles(List<? extends MemberAble> members) {
        List<String> names = new ArrayList<>();
        if (members != null) {
            for (MemberAble member : members) {
                names.add(member.getName());
            }
        }
        mMembers.setText(TextUtils.join("、", names));
    }

    public void setSelectMember(List<UserVo> users) {
        List<String> names = new ArrayList<>();
        if (users != null) {
            for (UserVo user : users) {
                names.add(user.getName());
            }
        }
        mMembers.setText(TextUtils.join("、", names));
    }
}
