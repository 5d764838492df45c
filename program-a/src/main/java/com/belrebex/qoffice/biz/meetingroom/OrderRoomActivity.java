package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.eventbus.EventRoom;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Books a room on the chosen day: shows the room's bookings of that day and offers the next free
 * hour, whose start and end the user may pick; the server refuses a time that overlaps another booking.
 */
public class OrderRoomActivity extends AppBaseActivity {

    private static final long HOUR = 60 * 60 * 1000L;

    private RoomVo mRoom;
    private long mDay;
    private long mStart;
    private long mEnd;
    private TextView mBooks;
    private TextView mTime;

    public static void startOrderMeetForResult(Activity activity, RoomVo roomVo, long selectTime, int requestCode) {
        Intent intent = new Intent(activity, OrderRoomActivity.class);
        IntentWrapper.putExtra(intent, "room", roomVo);
        intent.putExtra("selectTime", selectTime);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_room);
        initBack();
        mRoom = IntentWrapper.getExtra(getIntent(), "room");
        mDay = getIntent().getLongExtra("selectTime", TimeUtils.theDayBeginning(AccountManager.getInstance().getNowTime()));
        ((TextView) findViewById(R.id.room_name)).setText(mRoom.getName());
        mBooks = findViewById(R.id.room_books);
        mTime = findViewById(R.id.order_time);
        mTime.setOnClickListener(v -> pickTime(mStart, R.string.activity_start_time, start ->
                pickTime(start + mEnd - mStart, R.string.activity_end_time, end -> {
                    if (end <= start) {
                        ToastUtil.show(this, getString(R.string.activity_time_error));
                        return;
                    }
                    mStart = start;
                    mEnd = end;
                    showTime();
                })));
        findViewById(R.id.order_btn).setOnClickListener(v -> order());
        loadBooks();
    }

    private void loadBooks() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        ServiceManager.getInstance().getRoomManager().getBooksForRoom(orgId, mRoom.getId(), mDay, mDay + 24 * HOUR)
                .compose(TransformUtils.schedule())
                .subscribe(this::showBooks, throwable -> ErrorCodeUtil.handleRoom(throwable, (code, msg) -> ToastUtil.show(this, msg)));
    }

    private void showBooks(List<BookRoomVo> books) {
        StringBuilder sb = new StringBuilder();
        // the first whole hour from now (or from the day's start) that no booking covers
        long start = Math.max(mDay, AccountManager.getInstance().getNowTime() / HOUR * HOUR + HOUR);
        for (BookRoomVo book : books) {
            sb.append(TimeUtils.getHourAndMin(book.getStartTime())).append('-').append(TimeUtils.getHourAndMin(book.getEndTime())).append('\n');
        }
        boolean moved = true;
        while (moved) {
            moved = false;
            for (BookRoomVo book : books) {
                if (start < book.getEndTime() && book.getStartTime() < start + HOUR) {
                    start = book.getEndTime();
                    moved = true;
                }
            }
        }
        mStart = start;
        mEnd = start + HOUR;
        mBooks.setText(sb.toString());
        showTime();
    }

    private void showTime() {
        mTime.setText(TimeUtils.getHourAndMin(mStart) + "-" + TimeUtils.getHourAndMin(mEnd));
    }

    /** The time picker of the room list, on the hour and minute of the day. */
    private void pickTime(long time, int title, TimePickerDialog.OnTimeSelectListener listener) {
        TimePickerDialog dialog = new TimePickerDialog(this, listener, "HH:mm");
        dialog.show();
        dialog.setTitle(getString(title));
        dialog.setSelectedTime(time);
    }

    private void order() {
        BookRoomVo book = new BookRoomVo();
        book.setRoomId(mRoom.getId());
        book.setStartTime(mStart);
        book.setEndTime(mEnd);
        ServiceManager.getInstance().getRoomManager().createBook(AccountManager.getInstance().getCurrentOrgId(), book)
                .compose(TransformUtils.schedule())
                .subscribe(bookId -> {
                    EventRoom event = new EventRoom();
                    event.type = 5;
                    EventBus.getDefault().post(event);
                    setResult(RESULT_OK);
                    finish();
                }, throwable -> ErrorCodeUtil.handleRoom(throwable, (code, msg) -> ToastUtil.show(this, msg)));
    }
}
