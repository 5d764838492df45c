/*
 * Shows one memo in detail: onCreate reads the memo id from the intent, creates a
 * MemoDetailPresenter and starts it, and the presenter calls back into initUI, showError,
 * showSuccess and the loading methods through MemoDetailContract.View. The root layout stays
 * hidden until initUI receives a memo with text or a voice recording. The top-right menu offers
 * edit, copy and delete; edit opens the editor for a result that onActivityResult turns into a
 * reload through the presenter, and delete goes through a confirm dialog to the presenter.
 * isEdited records a copy or an edit so that leaving the screen returns RESULT_OK to the caller.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.utils.TimeUtil2;
import com.belrebex.base.core.widget.TopRightPopupView;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.CommandUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.eventbus.EventUpdateSchedule;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.SmileUtils;
import com.belrebex.core.widget.TextHandler;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.appcenter.data.AppCenterManager;
import com.belrebex.qoffice.biz.workbench.Navigator;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description :  备忘录详情界面
 */
public class MemoDetailActivity extends SwipeBackActivity implements MemoDetailContract.View {

    /**
     * Request code for the editor launched from the menu; onActivityResult reloads only for this
     * code.
     */
    public static final int REQUEST_CODE_EDIT = 10001;
    private MemoDetailPresenter mPresenter;
    public static final String INTENT_EXTRA_PARAM_MEMO_ID = "memoId";
    /**
     * Optional epoch-millis day the caller is viewing; initUI moves a repeating memo's reminder
     * onto this day. When the extra is missing it reads as 0, which leaves the reminder unchanged.
     */
    public static final String INTENT_EXTRA_PARAM_SELECTED_DATE = "selectedDate";

    /**
     * Cleared and refilled on each menu open; the popup built in initPopupWindow holds this same
     * list and reads labels from it by position.
     */
    private List<TopRightPopupView.MenuIcon> popupList = new ArrayList<>();
    private TopRightPopupView popupWindow;

    private MemoVO mMemoVO;
    private Long mMemoId;
    private View copyLayout, editLayout, deleteLayout;
    /**
     * Set by a copy and by a successful edit; onBackPressed and onClick turn it into RESULT_OK.
     */
    private boolean isEdited = false;
    private long mSelectedDate;

    @BindView(R.id.mail_layout)
    RelativeLayout mMailLayout;
    @BindView(com.belrebex.base.R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.msg_layout)
    LinearLayout msgLayout;



    @BindView(sansec.saas.R.id.title)
    TextView mTitleTv;
    @BindView(R.id.more_fi)
    FontIcon mMoreFi;
    @BindView(R.id.record_view)
    RecordProgressView mRecordView;
    @BindView(com.belrebex.push.R.id.content_tv)
    TextView mContentTv;
    @BindView(R.id.alert_time_tv)
    TextView mAlertTimeTv;
    @BindView(R.id.msg_remind_fi)
    FontIcon msgRemindFi;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;

    @BindView(R.id.phone_remind_fi)
    FontIcon phoneRemindFi;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;
    @BindView(R.id.week_report_tv)
    TextView weekReportTv;


    @OnClick(com.belrebex.push.R.id.back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.more_fi)
    public void clickMore() {
        // The more icon toggles the menu, so a second tap while it is showing closes it.
        if (popupWindow != null && popupWindow.isShowing()) {
            hidePopupWindow();
        } else {
            showPopupWindow();
        }
    }

    private void hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.hidePopWindow();
        }
    }

    private void showPopupWindow() {
        // The click handler in initPopupWindow compares against these same strings, so the three
        // labels must stay distinct for each action to be found.
        popupList.clear();
        popupList.add(new TopRightPopupView.MenuIcon("", getString(R.string.edit_meetinvite)));
        popupList.add(new TopRightPopupView.MenuIcon("", getString(R.string.copy_meetinvite)));
        popupList.add(new TopRightPopupView.MenuIcon("", getString(com.belrebex.base.R.string.delete), getResources().getColor(com.belrebex.base.R.color.c_a_red)));

        initPopupWindow();
        popupWindow.showPopWindow(mMoreFi, this);

    }

    private void initPopupWindow() {

        // The popup is built once and reused; later opens only refill popupList, which the popup
        // already holds.
        if (popupWindow == null) {
            popupWindow = new TopRightPopupView(MemoDetailActivity.this, popupList, view -> {
                // The item's tag is its index in popupList, and the label at that index picks the
                // action.
                int position = (int) view.getTag();
                String text = popupList.get(position).text;
                if (text.equals(getString(R.string.edit_meetinvite))) {
                    DataClick.onEvent(EventConstant.workbench_personalreminder_mysent_detail_more_modify_click);
                    Navigator.getInstance().navigateToCreateMemo(MemoDetailActivity.this, mMemoVO, REQUEST_CODE_EDIT);
                } else if (text.equals(getString(R.string.copy_meetinvite))) {
                    // Copy starts from a new MemoVO holding only the content and voice fields, so
                    // id and reminder settings are whatever a new MemoVO has; the voice band is
                    // copied into a new ArrayList so changes to the copy leave this memo's list
                    // alone.
                    isEdited = true;
                    MemoVO vo = new MemoVO();
                    vo.setContent(mMemoVO.getContent());
                    vo.setVoiceUrl(mMemoVO.getVoiceUrl());
                    vo.setDuration(mMemoVO.getDuration());
                    if(!CollectionsUtil.isEmpty(mMemoVO.getVoiceBand())){
                        vo.setVoiceBand(new ArrayList<>(mMemoVO.getVoiceBand()));
                    }
                    startActivity(CreateOrEditMemoActivity.getCallingIntent(this,vo));
                } else if (text.equals(getString(com.belrebex.base.R.string.delete))) {
                    DataClick.onEvent(EventConstant.workbench_personalreminder_mysent_detail_more_delete_click);
                    showDeleteDialog();
                }
                // Runs after every choice, so the menu closes while the editor or delete dialog
                // opens.
                hidePopupWindow();
            });
        }
    }

    private void showDeleteDialog() {
        // The confirm action passes the current id and the loaded memo's reminder time to the
        // presenter.
        CommonDialog dialog = new CommonDialog(this, () -> mPresenter.delMemo(mMemoId,mMemoVO.getRemindTime()));
        dialog.setTitle(getString(com.belrebex.base.R.string.dialog_delete_team_invite));
        dialog.setWidth(getResources().getDimensionPixelOffset(com.belrebex.base.R.dimen.dialog_cancel_width));
        dialog.setConfirmText(getString(com.belrebex.base.R.string.confirm));
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.setPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_memo);
        ButterKnife.bind(this);
        initListener();
        // A missing extra reads as -1, for example when getCallingIntent got a null id, and the
        // screen closes with a toast before any presenter exists.
        mMemoId = getIntent().getLongExtra(INTENT_EXTRA_PARAM_MEMO_ID, -1);
        if (mMemoId == -1) {
            showToast(getResources().getString(com.belrebex.base.R.string.resource_does_not_exist));
            finish();
            return;
        }
        mSelectedDate = getIntent().getLongExtra(INTENT_EXTRA_PARAM_SELECTED_DATE, 0);
        mPresenter = new MemoDetailPresenter(this, mMemoId);
        // Stays hidden until initUI has a memo with text or voice.
        rootLayout.setVisibility(View.GONE);
        mPresenter.start();
    }

    /**
     * Leaves the id extra out for a null id, which onCreate then treats as missing.
     */
    public static Intent getCallingIntent(Context context, Long memoId) {
        Intent intent = new Intent(context, MemoDetailActivity.class);
        if (memoId != null)
            intent.putExtra(INTENT_EXTRA_PARAM_MEMO_ID, memoId);
        return intent;
    }

    /**
     * Used when the caller has a day in view; the date lets initUI show a repeating memo's
     * reminder on that day.
     */
    public static Intent getCallingIntent(Context context, Long memoId, long selectedDate) {
        Intent intent = new Intent(context, MemoDetailActivity.class);
        if (memoId != null)
            intent.putExtra(INTENT_EXTRA_PARAM_MEMO_ID, memoId);
        intent.putExtra(INTENT_EXTRA_PARAM_SELECTED_DATE, selectedDate);
        return intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped only when the recording view is shown and has a path.
        if (mRecordView.isShown() && !StringUtils.isEmpty(mRecordView.getmRecordPath())) {
            mRecordView.stopPlay();
        }
    }

    private void initListener() {
        // Long-pressing the text copies it to the clipboard; returning true consumes the press.
        mContentTv.setOnLongClickListener(view -> {
            CommandUtils.copyText(mContentTv.getText().toString());
            showToast(getString(com.belrebex.base.R.string.copy_success));
            return true;
        });
    }

    @Override
    public void initUI(MemoVO memoVO) {
        // A memo with neither text nor voice is ignored and the screen stays hidden.
        if(StringUtils.isEmpty(memoVO.getContent()) && StringUtils.isEmpty(memoVO.getVoiceUrl())){
            return;
        }
        rootLayout.setVisibility(View.VISIBLE);

        mMemoVO = memoVO;
        // For repeating memos only (frequency type not 0), the reminder is moved to the selected
        // day while keeping its time of day. Example: selected 15 March and reminder 10 January
        // 09:30 give 15 March 09:30, because set(year, month, date) leaves hour, minute and
        // seconds from the reminder. This changes mMemoVO itself, so the edit screen and the
        // delete dialog also get the moved time.
        if (mSelectedDate > 0 && mMemoVO.getFrequencyType() != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mSelectedDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(mMemoVO.getRemindTime());
            calendar.set(year, month, date);
            mMemoVO.setRemindTime(calendar.getTimeInMillis());
        }
        mTitleTv.setText(com.belrebex.base.R.string.title_memo_detail);
        mMoreFi.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(memoVO.getVoiceUrl())) {
            mRecordView.setVisibility(View.VISIBLE);
            mRecordView.loadRecordUrl(memoVO.getVoiceUrl(), memoVO.getDuration(),memoVO.getVoiceBand());
            mRecordView.setDeleteViewVisible(false);
        } else {
            mRecordView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(memoVO.getContent())) {
            mContentTv.setText(SmileUtils.getSmiledText(this, memoVO.getContent()));
            mContentTv.setVisibility(View.VISIBLE);
            TextHandler.getInstance().handleTextMessage(MemoDetailActivity.this, mContentTv);

            AppCenterManager appCenterManager = ServiceManager.getInstance().getAppCenterManager();
            // The week-report button needs both the week-report phrase in the text and the app
            // center having this app id; sendWeekReport launches the same id, so both must change
            // together.
            if(memoVO.getContent().contains(getString(R.string.remind_week_report)) && appCenterManager.haveApp("19957641")){
                weekReportTv.setVisibility(View.VISIBLE);
            } else {
                weekReportTv.setVisibility(View.GONE);
            }

        } else {
            mContentTv.setVisibility(View.GONE);
            weekReportTv.setVisibility(View.GONE);
        }

        // Hour and minute are appended to each repeat phrase, while formatChineseTime of the full
        // reminder fills the first argument.
        String time = TimeUtils.getHourAndMin(memoVO.getRemindTime());
        // Types 1 to 6 pick a repeat phrase: daily, weekly on the reminder's weekday, monthly on
        // its day of month, weekdays, yearly on its month and day, and every N days from
        // getDayInterval. Any other value, 0 included, is shown as a one-off reminder to the
        // minute.
        switch (mMemoVO.getFrequencyType()){
            case 1:
                String everyDay = getString(R.string.memo_repeat_everyday) + time;
                mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatChineseTime(mMemoVO.getRemindTime()), everyDay));

                break;
            case 2:
                String everyWeek = getString(R.string.memo_each_week, TimeUtil2.getWeekDay(mMemoVO.getRemindTime())) + time;
                mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatChineseTime(mMemoVO.getRemindTime()), everyWeek));
                break;
            case 3:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mMemoVO.getRemindTime());
                String everyMonth = getString(R.string.memo_each_month, calendar.get(Calendar.DAY_OF_MONTH)) + time;
                mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatChineseTime(mMemoVO.getRemindTime()), everyMonth));
                break;
            case 4:
                String everyWeekDay = getString(R.string.memo_each_weekday) + time;
                mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatChineseTime(mMemoVO.getRemindTime()), everyWeekDay));
                break;
            case 5:
                String formatedTime = getString(R.string.memo_each_year, TimeUtils.formatChineseMonthDay(mMemoVO.getRemindTime())) + time;
                mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatChineseTime(mMemoVO.getRemindTime()), formatedTime));
                break;
            case 6:
                String timeText = getString(R.string.memo_day_interval, mMemoVO.getDayInterval());
                mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatChineseTime(mMemoVO.getRemindTime()), timeText));
                break;
                default:
                    mAlertTimeTv.setText(getString(R.string.memo_remind_with_time, TimeUtils.formatToMinute(memoVO.getRemindTime())));
                    break;
        }

        boolean msgRemindHave = false, phoneRemindHave = false;
        // Only remind type 1 shows the message row; the phone row follows getIsVoiceRemind on its
        // own.
        if (memoVO.getRemindType() == 1) {
            msgRemindFi.setVisibility(View.VISIBLE);
            msgRemindTv.setVisibility(View.VISIBLE);
            msgRemindHave = true;
        } else {
            msgRemindFi.setVisibility(View.GONE);
            msgRemindTv.setVisibility(View.GONE);
        }

        if (memoVO.getIsVoiceRemind()) {
            phoneRemindFi.setVisibility(View.VISIBLE);
            phoneRemindTv.setVisibility(View.VISIBLE);
            phoneRemindHave = true;
        } else {
            phoneRemindFi.setVisibility(View.GONE);
            phoneRemindTv.setVisibility(View.GONE);
        }

        // The section is hidden when neither channel is on, so no empty block is shown.
        if (!phoneRemindHave && !msgRemindHave) {
            msgLayout.setVisibility(View.GONE);
        } else {
            msgLayout.setVisibility(View.VISIBLE);
        }

        initMailLayout(memoVO);
    }

    private void initMailLayout(MemoVO memoVO) {
    }

    @Override
    public void onBackPressed() {
        // The caller sees RESULT_OK only after a copy or edit; otherwise the default result
        // stands.
        if(isEdited)
            setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void showError(String errMsg) {
        toast(errMsg);
    }

    @Override
    public void showSuccess() {
        // Posting EventUpdateSchedule lets EventBus subscribers elsewhere refresh their schedule
        // data.
        EventBus.getDefault().post(new EventUpdateSchedule());
        // A delete reports success to the caller.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled edit changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT:
                    // The editor may return a different id, and without one the current id is
                    // kept; the presenter is pointed at it and started again to reload the memo.
                    mMemoId = data.getLongExtra(INTENT_EXTRA_PARAM_MEMO_ID, mMemoId);
                    mPresenter.setMemoId(mMemoId);
                    mPresenter.start();
                    isEdited = true;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // For back this also hides the keyboard and follows the same result rule as onBackPressed
        // before finishing.
        switch (v.getId()) {
            case com.belrebex.push.R.id.back:
                hideKeyBoard();
                if (isEdited) {
                    setResult(Activity.RESULT_OK);
                }
                this.finish();
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.week_report_tv)
    public void sendWeekReport(){
        // Logs the click, then launches the app with the same id that initUI checks.
        DataClick.onEvent(EventConstant.workbench_personalreminder_detail_towritenote_click);
        AppCommonUtils.startApp(this,"19957641","","",1,true);
    }

}
