package com.belrebex.qoffice.biz.task.taskdetail;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.task.SectionSeekBar;

/**
 * A task's detail: its header, progress and the prompt, comment, phone and mail actions.
 */
public class TaskDetailActivity extends AppBaseActivity {
    View btnMore;
    ListView mListTaskDetail;
    LinearLayout llPrompt;
    FontIcon fiPrompt;
    TextView mTvPrompt;
    LinearLayout llComment;
    FontIcon fiComment;
    TextView mTvComment;
    LinearLayout llPhone;
    FontIcon fiPhone;
    TextView mTvPhone;
    LinearLayout llMail;
    FontIcon fiMail;
    TextView mTvMail;
    RelativeLayout rlProgressContainer;
    SectionSeekBar mSeekBar;
    TextView mTxtProgress;
    Button mBtnSetProgress;
}
