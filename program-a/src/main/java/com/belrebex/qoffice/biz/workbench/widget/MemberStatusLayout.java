package com.belrebex.qoffice.biz.workbench.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The members of a reminder with whether each has read it.
 */
public class MemberStatusLayout extends LinearLayout {

    public MemberStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
