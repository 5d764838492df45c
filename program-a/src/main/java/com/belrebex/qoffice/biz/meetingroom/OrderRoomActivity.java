package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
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
 * Books a room on the chosen day: shows the room's bookings of that day and books the next free
 * hour; the server refuses a time that overlaps another booking.
 */
public class OrderRoomActivity extends AppBaseActivity {

    private static final long HOUR = 60 * 60 * 1000L;

    private RoomVo mRoom;
    private long mDay;
    private long mStart;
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
        mRoom = IntentWrapper.getExtra(getIntent(), "room");
        mDay = getIntent().getLongExtra("selectTime", TimeUtils.theDayBeginning(AccountManager.getInstance().getNowTime()));
        ((TextView) findViewById(R.id.room_name)).setText(mRoom.getName());
        mBooks = findViewById(R.id.room_books);
        mTime = findViewById(R.id.order_time);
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
        mBooks.setText(sb.toString());
        mTime.setText(TimeUtils.getHourAndMin(mStart) + "-" + TimeUtils.getHourAndMin(mStart + HOUR));
    }

    private void order() {
        BookRoomVo book = new BookRoomVo();
        book.setRoomId(mRoom.getId());
        book.setStartTime(mStart);
        book.setEndTime(mStart + HOUR);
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
