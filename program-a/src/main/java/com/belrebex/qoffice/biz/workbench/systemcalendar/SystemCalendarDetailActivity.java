/*
 * Shows one device calendar event. The static startActivity methods pass the event to any app that
 * can view a calendar event: they send an ACTION_VIEW intent built from the event id, plus begin
 * and end times taken from a JSON extra. onCreate reads an "eventId" extra, hides the content and
 * asks SystemCalendarDetailPresenter for the detail. The presenter reports back through
 * onGetDetailSuccess, which stores the event in mCalendarVo and redraws it in updateUI. The
 * presenter is released in onDestroy.
 */
package com.belrebex.qoffice.biz.workbench.systemcalendar;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.SmileUtils;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.systemcalendar.SystemCalendarVo;
import com.belrebex.uban.R;

public class SystemCalendarDetailActivity extends SwipeBackActivity implements SystemCalendarDetailView {

    @BindView(com.belrebex.push.R.id.back)
    FontIcon backFi;
    @BindView(sansec.saas.R.id.title)
    TextView titleTv;
    @BindView(com.belrebex.push.R.id.content_tv)
    TextView contentTv;

    @BindView(R.id.location_tv)
    TextView locationTv;

    @BindView(R.id.location_layout)
    LinearLayout locationLayout;

    @BindView(com.belrebex.push.R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.all_day_tv)
    TextView allDayTv;
    @BindView(R.id.remind_time_tv)
    TextView remindTimeTv;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    private SystemCalendarDetailPresenter mPresenter;

    private SystemCalendarVo mCalendarVo;

    /**
     * Passes on the bid converted to a Long, together with the raw extra string, which is read as
     * SystemCalendarVo JSON.
     */
    public static void startActivity(Context context, WorkbenchDetailVo workbenchDetailVo) {
        startActivity(context, Long.valueOf(workbenchDetailVo.getBid()), workbenchDetailVo.getExtra());
    }

    public static void startActivity(Context context, Long eventId, String extra) {
        // Appends the id to the Events content URI, so eventId 42 becomes that URI followed by
        // "/42".
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // "beginTime" and "endTime" are the extra keys CalendarContract defines for the times of
        // the event being viewed. If the extra does not parse to a vo, the intent goes out with
        // the URI alone.
        SystemCalendarVo vo = CommonUtils.parseJson(extra, SystemCalendarVo.class);
        if (vo != null) {
            intent.putExtra("beginTime", vo.getOriginalStartTime());
            intent.putExtra("endTime", vo.getOriginalEndTime());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_calendar_detail);
        ButterKnife.bind(this);
        mPresenter = new SystemCalendarDetailPresenter(this);

        // The -1 default makes a missing extra fail the negative check, so the screen closes
        // before any lookup.
        long eventId = getIntent().getLongExtra("eventId", -1);
        if (eventId < 0) {
            finish();
            return;
        }
        titleTv.setText(com.belrebex.base.R.string.title_memo_detail);
        // Stays hidden until the presenter returns a detail, so an empty form is never shown.
        scrollView.setVisibility(View.GONE);
        mPresenter.getDetail(eventId);
    }

    private void updateUI() {
        // A null detail keeps the content hidden rather than showing stale or blank fields.
        if (mCalendarVo == null) {
            scrollView.setVisibility(View.GONE);
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        contentTv.setText(SmileUtils.getSmiledText(this, mCalendarVo.getTitle()));
        if (!TextUtils.isEmpty(mCalendarVo.getLocation())) {
            locationLayout.setVisibility(View.VISIBLE);
            locationTv.setText(mCalendarVo.getLocation());
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // An end time of 0 means no end, so only the start is shown: the month and day for all-day
        // events, the full date and time otherwise.
        if (mCalendarVo.getEndTime() == 0) {
            if (mCalendarVo.getAllDay()) {
                timeTv.setText(TimeUtils.formatChineseMonthDay(mCalendarVo.getStartTime()));
                allDayTv.setVisibility(View.VISIBLE);
            } else {
                timeTv.setText(TimeUtils.formatToChineseDate(mCalendarVo.getStartTime()));
                allDayTv.setVisibility(View.GONE);
            }
        } else {
            // A span across days shows both ends in the same format, for example start day " - "
            // end day for an all-day event.
            if (!TimeUtils.isInSameDay(mCalendarVo.getStartTime(), mCalendarVo.getEndTime())) {
                if (mCalendarVo.getAllDay()) {
                    timeTv.setText(TimeUtils.formatChineseMonthDay(mCalendarVo.getStartTime()) + " - " +
                            TimeUtils.formatChineseMonthDay(mCalendarVo.getEndTime()));
                    allDayTv.setVisibility(View.VISIBLE);
                } else {
                    timeTv.setText(TimeUtils.formatToChineseDate(mCalendarVo.getStartTime()) + " - " +
                            TimeUtils.formatToChineseDate(mCalendarVo.getEndTime()));
                    allDayTv.setVisibility(View.GONE);
                }
            } else {
                if (mCalendarVo.getAllDay()) {
                    timeTv.setText(TimeUtils.formatChineseMonthDay(mCalendarVo.getStartTime()));
                    allDayTv.setVisibility(View.VISIBLE);
                } else {
                    // A timed event within one day shows the full start, then only the hour and
                    // minute of the end, because the date would repeat.
                    timeTv.setText(TimeUtils.formatToChineseDate(mCalendarVo.getStartTime()) + " - " +
                            TimeUtils.getHourAndMin(mCalendarVo.getEndTime()));
                    allDayTv.setVisibility(View.GONE);
                }
            }
        }

        // The reminder row is hidden in every case.
        remindTimeTv.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @OnClick(com.belrebex.push.R.id.back)
    public void back() {
        // Closes the keyboard first so it does not stay up after the screen is gone.
        hideKeyBoard();
        finish();
    }

    @Override
    public void onGetDetailSuccess(SystemCalendarVo vo) {
        // Replaces any earlier detail, so a later callback simply redraws with the newest event.
        mCalendarVo = vo;
        updateUI();
    }
}
