/*
 * Edits a memo held in a MemoVO. onCreate fills defaults and the views from the intent's "memoVO".
 * The click handlers and the template methods change the vo in place, and each then calls updateUI
 * to redraw. Frequency is chosen in RemindFrequencyActivity and comes back through
 * onActivityResult. clickRightBtn saves the memo through TeamScheduleManager, and a memo needs
 * either text or a voice URL.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import com.belrebex.core.eventbus.EventUpdateSchedule;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * 新建或编辑便签: the text (or a ready-made one: water and power bill, card repayment, birthday,
 * rent, weekly report), when and how often to remind, and by message or phone as well. Saving
 * returns RESULT_OK with the memo's id ("memoId"), which MemoDetailActivity loads.
 */
public class CreateOrEditMemoActivity extends AppBaseActivity {
    /**
     * Request code for RemindFrequencyActivity, checked in onActivityResult.
     */
    private static final int REQUEST_FREQUENCY = 1;
    /**
     * Limit shown in the character counter, for example "12/500".
     */
    private static final int CONTENT_MAX = 500;

    TextView mTitleTv;
    TextView mRightTv;
    RecordProgressView mRecordView;
    SmileEditText mContentEt;
    TextView mRemindTimeTv;
    CustomScrollView mScrollView;
    TextView mTextCount;
    TextView remindFrequencyTv;
    RelativeLayout remindFrequencyLayout;
    TextView remindFrequencyTitleTv;
    LinearLayout rlCountHint;
    TextView appRemindTv;
    TextView msgRemindTv;
    TextView phoneRemindTv;

    /**
     * The memo being edited, created empty when no extra came; the controls write to it and
     * updateUI reads it back.
     */
    private MemoVO mMemoVO;

    public static Intent getCallingIntent(Context context, MemoVO memoVO) {
        Intent intent = new Intent(context, CreateOrEditMemoActivity.class);
        intent.putExtra("memoVO", memoVO);
        return intent;
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_create_memo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMemoVO = (MemoVO) getIntent().getSerializableExtra("memoVO");
        if (mMemoVO == null) {
            mMemoVO = new MemoVO();
        }
        // A remind time of 0 or below counts as unset and is replaced with WbUtils.nextHour(0).
        if (mMemoVO.getRemindTime() <= 0) {
            mMemoVO.setRemindTime(WbUtils.nextHour(0));
        }
        // An id above 0 marks an existing memo, so the title reads edit rather than create.
        mTitleTv.setText(mMemoVO.getId() > 0 ? R.string.wb_edit_memo : R.string.wb_create_memo);
        mRightTv.setText(R.string.remark_save);
        remindFrequencyTitleTv.setText(R.string.wb_remind_frequency);
        // Without a voice URL the player is hidden; with one, it loads the URL together with the
        // duration and band values.
        if (TextUtils.isEmpty(mMemoVO.getVoiceUrl())) {
            mRecordView.setVisibility(View.GONE);
        } else {
            mRecordView.loadRecordUrl(mMemoVO.getVoiceUrl(), mMemoVO.getDuration(), mMemoVO.getVoiceBand());
        }
        // The watcher is added before the text is set below, so the counter already shows the
        // length of the loaded content.
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTextCount.setText(s.length() + "/" + CONTENT_MAX);
            }
        });
        mContentEt.setText(mMemoVO.getContent());
        updateUI();
    }

    private void updateUI() {
        mRemindTimeTv.setText(TimeUtils.formatToMinute(mMemoVO.getRemindTime()));
        String[] names = getResources().getStringArray(R.array.wb_memo_frequencies);
        int type = mMemoVO.getFrequencyType();
        // Type 6 shows the day interval through memo_day_interval. Any other type indexes the
        // frequency names, clamped to the array: with 7 names, type 9 shows the last name and -1
        // shows the first.
        remindFrequencyTv.setText(type == 6 ? getString(R.string.memo_day_interval, mMemoVO.getDayInterval())
                : names[Math.max(0, Math.min(type, names.length - 1))]);
        // App reminding always reads as selected. Message reminding is on only when remindType is
        // 1, and phone reminding follows isVoiceRemind.
        appRemindTv.setSelected(true);
        msgRemindTv.setSelected(mMemoVO.getRemindType() == 1);
        phoneRemindTv.setSelected(mMemoVO.getIsVoiceRemind());
    }

    /**
     * Hides the keyboard before closing.
     */
    void clickBack() {
        hideKeyBoard();
        finish();
    }

    void clickRemindTime() {
        WbUtils.pickTime(this, mMemoVO.getRemindTime(), time -> {
            mMemoVO.setRemindTime(time);
            updateUI();
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.remind_frequency_layout) {
            // Passes the current type and interval so the chooser starts from them.
            RemindFrequencyActivity.startActivityForResult(this, mMemoVO.getFrequencyType(), mMemoVO.getDayInterval(), REQUEST_FREQUENCY);
        } else if (id == R.id.msg_remind_tv) {
            // Toggles remindType between 1 and 0; any value other than 1 becomes 1.
            mMemoVO.setRemindType(mMemoVO.getRemindType() == 1 ? 0 : 1);
            updateUI();
        } else if (id == R.id.phone_remind_tv) {
            mMemoVO.setIsVoiceRemind(!mMemoVO.getIsVoiceRemind());
            updateUI();
        } else if (id == R.id.app_remind_tv) {
            // App reminding cannot be switched off, so tapping it only shows a hint.
            showToast(getString(com.belrebex.base.R.string.meet_app_remind_hint));
        }
    }

    void clickRightBtn() {
        String content = mContentEt.getText().toString().trim();
        // The save is rejected only when there is neither text nor a voice URL, so a voice-only
        // memo saves with empty content.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(mMemoVO.getVoiceUrl())) {
            showToast(getString(R.string.meet_force_remind_no_content));
            return;
        }
        mMemoVO.setContent(content);
        TeamScheduleManager manager = ServiceManager.getInstance().getTeamScheduleManager();
        // Memos carry no members, so null is passed; the remind time serves as both the start and
        // end time.
        addApi(manager.save(TeamScheduleManager.TYPE_MEMO, mMemoVO.getId(), content, mMemoVO.getRemindTime(), mMemoVO.getRemindTime(), null, mMemoVO),
                new BaseRxPresenter.Callback<Long>() {
                    @Override
                    public void processData(Long id) {
                        // Posts EventUpdateSchedule for subscribers, then returns the id under
                        // MemoDetailActivity's memo id key.
                        EventBus.getDefault().post(new EventUpdateSchedule());
                        Intent data = new Intent();
                        data.putExtra(MemoDetailActivity.INTENT_EXTRA_PARAM_MEMO_ID, id);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void processError(Throwable e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /** A ready-made memo: its text, repeated with the frequency, on the day of the month or week given (0: today). */
    private void template(int text, int frequency, int dayOfMonth, int dayOfWeek) {
        // setText receives a string resource id here; the cursor then moves to the end of the
        // text.
        mContentEt.setText(text);
        mContentEt.setSelection(mContentEt.length());
        Calendar calendar = Calendar.getInstance();
        // Starting from the current remind time keeps the time of day. For example, the 20th at
        // 09:00 with dayOfMonth 10 becomes the 10th of the same month at 09:00.
        calendar.setTimeInMillis(mMemoVO.getRemindTime());
        if (dayOfMonth > 0) {
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
        if (dayOfWeek > 0) {
            // Setting DAY_OF_WEEK moves the date within the week as Calendar counts it, keeping
            // the time of day.
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        }
        mMemoVO.setRemindTime(calendar.getTimeInMillis());
        // Only the frequency type changes; the day interval is left as it was.
        mMemoVO.setFrequencyType(frequency);
        updateUI();
    }

    /**
     * wb_memo_water_pay text on the 10th of the month, frequency type 3.
     */
    void waterPay() {
        template(R.string.wb_memo_water_pay, 3, 10, 0);
    }

    /**
     * wb_memo_card_pay text on the 5th, frequency type 3.
     */
    void cardPay() {
        template(R.string.wb_memo_card_pay, 3, 5, 0);
    }

    /**
     * wb_memo_birth text with the date left unchanged, frequency type 5.
     */
    void birthMemo() {
        template(R.string.wb_memo_birth, 5, 0, 0);
    }

    /**
     * wb_memo_month_pay text on the 1st, frequency type 3.
     */
    void monthPay() {
        template(R.string.wb_memo_month_pay, 3, 1, 0);
    }

    /**
     * remind_week_report text on Friday of the current week, frequency type 2.
     */
    void weekPay() {
        template(R.string.remind_week_report, 2, 0, Calendar.FRIDAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_FREQUENCY) {
            // Missing extras fall back to 0 for both the type and the interval.
            mMemoVO.setFrequencyType(data.getIntExtra("frequencyType", 0));
            mMemoVO.setDayInterval(data.getIntExtra("dayInterval", 0));
            updateUI();
        }
    }
}
