/*
 * Static helpers for the agenda screens: an AMap weather forecast lookup wrapped in an Observable,
 * month and hour arithmetic on Calendar, grouping of items into day rows, and mapping of an item
 * type to its label and detail screen. typeName and openDetail switch on the same
 * TeamScheduleManager type constants and send every other value to the calendar case. The
 * remaining helpers fill views: a time picker, member names and avatars, and the lines of a form
 * row.
 */
package com.belrebex.qoffice.biz.workbench;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import com.belrebex.uban.R;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.router.model.MemberAble;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WbUtils {

    /**
     * 所在城市今天起几天的天气预报（高德天气）；列表第一项为今天
     */
    public static Observable<List<LocalDayWeatherForecast>> getDayWeatherForecast(Context context, AMapLocation location) {
        // The query starts on subscription and its result arrives through the listener; the
        // live-weather callback stays empty because only a forecast query is made.
        return Observable.create(emitter -> {
            // The area code is used when present; otherwise the city name is the query key.
            String city = TextUtils.isEmpty(location.getAdCode()) ? location.getCity() : location.getAdCode();
            WeatherSearchQuery query = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST);
            WeatherSearch search = new WeatherSearch(context);
            search.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
                @Override
                public void onWeatherLiveSearched(LocalWeatherLiveResult result, int code) {
                }

                @Override
                public void onWeatherForecastSearched(LocalWeatherForecastResult result, int code) {
                    List<LocalDayWeatherForecast> list = new ArrayList<>();
                    // Any other code or a missing part yields an empty list; the listener emits no
                    // error, only one list followed by completion.
                    if (code == 1000 && result != null && result.getForecastResult() != null
                            && result.getForecastResult().getWeatherForecast() != null) {
                        list.addAll(result.getForecastResult().getWeatherForecast());
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
                }
            });
            search.setQuery(query);
            search.searchWeatherAsyn();
        });
    }

    /** The start of the month of time, moved by months. */
    public static long monthStart(long time, int months) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set before the months are added, so no month-end clamping happens: from January
        // 31, +1 gives February 1 and -1 gives December 1 of the year before.
        calendar.setTimeInMillis(TimeUtils.theDayBeginning(time));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    /** Past meetings first shown: from the start of this month until now. */
    public static long[] getMeetHistoryTime(long now) {
        // Example: on the 15th at 10:00, the range runs from the 1st of that month at the start of
        // the day up to the 15th at 10:00.
        return new long[]{monthStart(now, 0), now};
    }

    /**
     * The items grouped by the day they begin on: a day row, then its items; an item that spans
     * several days is shown on its first day only.
     */
    public static List<WorkBenchDayVO> toDayList(List<WorkbenchDetailVo> items) {
        List<WorkBenchDayVO> list = new ArrayList<>();
        // -1 stands for no day yet, so the first item opens a day row.
        long day = -1;
        for (WorkbenchDetailVo vo : items) {
            long start = TimeUtils.theDayBeginning(vo.getBeginTime());
            // A new day row comes whenever the start day differs from the previous item's, so the
            // input must be ordered by begin time: days A, B, A give three day rows.
            if (start != day) {
                day = start;
                list.add(new WorkBenchDayVO(WorkBenchDayVO.TYPE_DAY, day, null));
            }
            // Each item row also carries its day; empty input gives an empty list.
            list.add(new WorkBenchDayVO(WorkBenchDayVO.TYPE_ITEM, day, vo));
        }
        return list;
    }

    /** The label of an item's type. */
    public static int typeName(int type) {
        switch (type) {
            case TeamScheduleManager.TYPE_MEMO:
                return R.string.add_memo;
            case TeamScheduleManager.TYPE_TEAM_REMIND:
                return R.string.add_team_remind;
            case TeamScheduleManager.TYPE_MEETING:
                return R.string.add_meeting;
            case TeamScheduleManager.TYPE_NEW_REMIND:
                return R.string.wb_matter;
            case TeamScheduleManager.TYPE_HOLIDAY:
                return R.string.wb_type_holiday;
            case TeamScheduleManager.TYPE_TEAM_SCHEDULE:
                return R.string.wb_type_team_schedule;
            // Any type not listed, including unknown values, is labeled as a calendar entry.
            default:
                return R.string.add_calendar;
        }
    }

    /** Opens the detail screen of the item's type. */
    public static void openDetail(Context context, WorkbenchDetailVo vo) {
        switch (vo.getType()) {
            case TeamScheduleManager.TYPE_MEMO:
                // The memo screen also takes the begin time, through an intent its activity
                // builds.
                context.startActivity(MemoDetailActivity.getCallingIntent(context, vo.getId(), vo.getBeginTime()));
                break;
            case TeamScheduleManager.TYPE_TEAM_REMIND:
                TeamRemindDetailActivity.startActivity(context, vo.getId());
                break;
            case TeamScheduleManager.TYPE_MEETING:
                // The meeting screen and the team schedule screen both get 0 as their last
                // argument.
                MeetRemindDetailActivity.startActivityForSigh(context, vo.getId(), 0);
                break;
            case TeamScheduleManager.TYPE_NEW_REMIND:
                NewRemindDetailActivity.startActivity(context, vo.getId());
                break;
            case TeamScheduleManager.TYPE_HOLIDAY:
                HolidayDetailActivity.startActivity(context, vo.getId());
                break;
            case TeamScheduleManager.TYPE_TEAM_SCHEDULE:
                TeamScheduleDetailActivity.startActivity(context, vo.getId(), 0);
                break;
            // Unlisted types open the calendar detail, matching typeName's default.
            default:
                CalendarDetailActivity.startActivity(context, vo.getId());
                break;
        }
    }

    /**
     * Pattern handed to TimePickerDialog, down to minutes.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    public interface OnTimePicked {
        void onTimePicked(long time);
    }

    /** The next whole hour after time (now when time is 0 or less). */
    public static long nextHour(long time) {
        Calendar calendar = Calendar.getInstance();
        // For a given time the day comes from time but the hour from now: a time on another day at
        // 09:40, with the clock at 14:25, gives that day at 15:00. For 0 or less, 14:25 now gives
        // 15:00 today.
        if (time > 0) {
            calendar.setTimeInMillis(time);
            Calendar now = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Adding after zeroing rolls over the day: 23:10 gives 00:00 of the next day.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTimeInMillis();
    }

    /** Asks for a day and time, starting from time. */
    public static void pickTime(Activity activity, long time, OnTimePicked listener) {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens at time, and the picked value goes through TimeUtils.timeToMinute
        // before it reaches the listener.
        calendar.setTimeInMillis(time);
        // The cast fixes the lambda's target type as TimePickerListener.
        new TimePickerDialog(activity, TIME_FORMAT, (TimePickerDialog.TimePickerListener) picked ->
                listener.onTimePicked(TimeUtils.timeToMinute(picked)), calendar).show();
    }

    /** The members' names, joined. */
    public static String names(List<? extends MemberAble> members) {
        List<String> names = new ArrayList<>();
        // A null list gives an empty string; names keep list order and are joined with the
        // ideographic comma.
        if (members != null) {
            for (MemberAble m : members) {
                names.add(m.getName());
            }
        }
        return TextUtils.join("、", names);
    }

    /** The members' count and the avatars of the first three. */
    public static void showMembers(List<? extends MemberAble> members, TextView countTv, AvatarImageView... avatars) {
        // The count shows the whole list, but only as many avatars as were passed: 5 members and 3
        // avatars show 5 and the first three faces, 2 members hide the third avatar, and a null
        // list hides them all.
        int count = members == null ? 0 : members.size();
        countTv.setText(countTv.getContext().getString(R.string.visitor_member_count, count));
        for (int i = 0; i < avatars.length; i++) {
            if (i < count) {
                avatars[i].setVisibility(View.VISIBLE);
                avatars[i].setAvatar(members.get(i).getName(), members.get(i).getUid());
            } else {
                avatars[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * The text of line index of a form row (CommonItemView, StartAndEndTimeLayout), made on first
     * use; a click on it runs click.
     */
    public static TextView rowText(ViewGroup row, int index, CharSequence text, View.OnClickListener click) {
        // Adds lines until index exists: a row with one child asked for index 2 gets two new
        // lines. The child at index must be a TextView, or the cast below fails.
        while (row.getChildCount() <= index) {
            TextView line = new TextView(row.getContext());
            // These padding values are pixels, as setPadding takes them.
            line.setPadding(36, 24, 36, 24);
            line.setTextColor(row.getResources().getColor(R.color.c_dark));
            row.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView line = (TextView) row.getChildAt(index);
        line.setText(text);
        // A null click keeps any listener set on this line earlier.
        if (click != null) {
            line.setOnClickListener(click);
        }
        return line;
    }
}
