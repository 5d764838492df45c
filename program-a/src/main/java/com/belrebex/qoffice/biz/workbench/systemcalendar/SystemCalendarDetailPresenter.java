/*
 * Runs the calendar provider query inside Observable.fromCallable and hands a single
 * SystemCalendarVo to the view. The result travels as a list because an RxJava 2 callable may not
 * return null; the subscriber turns an empty list into null. onDestroy disposes the query held in
 * mDisposable.
 */
package com.belrebex.qoffice.biz.workbench.systemcalendar;

import android.database.Cursor;
import android.provider.CalendarContract;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.ApplicationContext;
import com.belrebex.qoffice.biz.workbench.model.systemcalendar.SystemCalendarVo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an event of the phone's calendar provider by its id; an event that is gone, or a calendar
 * that cannot be read, gives null.
 */
public class SystemCalendarDetailPresenter {
    private final SystemCalendarDetailView mView;
    private Disposable mDisposable;

    public SystemCalendarDetailPresenter(SystemCalendarDetailView view) {
        mView = view;
    }

    public void getDetail(long eventId) {
        mDisposable = Observable.fromCallable(() -> {
            List<SystemCalendarVo> found = new ArrayList<>();
            // The order of these columns fixes the indexes 0 to 4 that are read from the cursor
            // below.
            String[] projection = {CalendarContract.Events.TITLE, CalendarContract.Events.EVENT_LOCATION,
                    CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY};
            // The event id is passed as a selection argument. Try-with-resources closes the
            // cursor, and a null cursor leaves the list empty.
            try (Cursor cursor = ApplicationContext.getInstance().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    projection, CalendarContract.Events._ID + " = ?", new String[]{String.valueOf(eventId)}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    SystemCalendarVo vo = new SystemCalendarVo();
                    vo.setTitle(cursor.getString(0));
                    vo.setLocation(cursor.getString(1));
                    vo.setStartTime(cursor.getLong(2));
                    vo.setEndTime(cursor.getLong(3));
                    // ALL_DAY holds 1 for an all-day event; any other value is read as false.
                    vo.setAllDay(cursor.getInt(4) == 1);
                    found.add(vo);
                }
            }
            return found;
        }).compose(TransformUtils.schedule())
                .subscribe(list -> mView.onGetDetailSuccess(list.isEmpty() ? null : list.get(0)), throwable -> mView.onGetDetailSuccess(null));
    }

    /**
     * Does nothing when getDetail never ran, because mDisposable is then still null.
     */
    public void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
