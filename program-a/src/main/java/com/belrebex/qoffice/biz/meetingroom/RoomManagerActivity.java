/*
 * Shows and edits one organisation's room list. onCreate reads the org id, binds mRooms to the
 * adapter in mode 2 and loads the rooms. The adapter calls back into this activity through
 * MoreAction. Adding goes through a name dialog and deleting through a confirmation dialog, and
 * each success calls changed, which posts an EventRoom on the EventBus and reloads. Any failed
 * request ends as a toast through ErrorCodeUtil.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventRoom;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomListAdapter;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.source.RoomManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议室管理: the organisation's rooms; the administrator adds a room by name and deletes one by tapping it.
 */
public class RoomManagerActivity extends AppBaseActivity implements MeetingRoomListAdapter.MoreAction {

    /**
     * The adapter holds this same list by reference, so load refills it in place and the adapter
     * shows new rooms only after notifyDataSetChanged.
     */
    private final List<RoomVo> mRooms = new ArrayList<>();
    private MeetingRoomListAdapter mAdapter;
    private RoomManager mManager;
    private long mOrgId;

    /**
     * The org id travels under the "orgId" extra, the same key onCreate reads back.
     */
    public static void start(Activity context, long orgId) {
        Intent intent = new Intent(context, RoomManagerActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);
        // Without the extra, the user's current organisation is used.
        mOrgId = getIntent().getLongExtra("orgId", AccountManager.getInstance().getCurrentOrgId());
        mManager = ServiceManager.getInstance().getRoomManager();
        RecyclerView list = findViewById(R.id.room_list);
        // Type 2 is not 1, so a row tap reaches onClickItem rather than onClickMeetingRoom.
        mAdapter = new MeetingRoomListAdapter(this, mRooms, this, 2);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.title_btn).setOnClickListener(v -> onAdd());
        load();
    }

    private void load() {
        // Passes 0, 100 and the current time to the room manager; each result replaces the whole
        // list rather than appending to it, and is then sorted by id before the redraw.
        mManager.getRoomList(mOrgId, 0, 100, AccountManager.getInstance().getNowTime())
                .compose(TransformUtils.schedule())
                .subscribe(rooms -> {
                    mRooms.clear();
                    mRooms.addAll(rooms);
                    RoomUtils.sort(mRooms);
                    mAdapter.notifyDataSetChanged();
                }, this::onError);
    }

    private void onError(Throwable throwable) {
        // Whatever the source of the failure, the user sees the message that
        // ErrorCodeUtil.handleRoom hands back.
        ErrorCodeUtil.handleRoom(throwable, (code, msg) -> ToastUtil.show(this, msg));
    }

    /** A room was added or removed: this list and the booking list reload. */
    private void changed() {
        EventBus.getDefault().post(new EventRoom());
        load();
    }

    @Override
    public void onAdd() {
        EditText name = new EditText(this);
        name.setHint(R.string.room_name_hint);
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(getString(R.string.special_add));
        dialog.setView(name, 16);
        dialog.setConfirmListener(() -> {
            // A name that is empty after trimming sends no request and only shows the hint as a
            // toast, so "   " is rejected the same as "".
            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                ToastUtil.show(this, getString(R.string.room_name_hint));
                return;
            }
            // Only the trimmed name is set and the id stays 0; the id the server returns is not
            // used, because changed reloads the list instead.
            RoomVo room = new RoomVo();
            room.setName(name.getText().toString().trim());
            mManager.addRoom(mOrgId, room).compose(TransformUtils.schedule()).subscribe(id -> changed(), this::onError);
        });
        dialog.show();
    }

    @Override
    public void onClickItem(RoomVo vo) {
        onClickDel(vo);
    }

    @Override
    public void onClickDel(RoomVo vo) {
        CommonDialog dialog = new CommonDialog(this);
        // The room name fills the format argument of the confirmation title.
        dialog.setTitle(getString(R.string.room_delete_confirm, vo.getName()));
        // Deletion uses the completable scheduler, and the event is posted and the list reloaded
        // only once deletion completes.
        dialog.setConfirmListener(() -> mManager.deleteRoom(mOrgId, vo.getId())
                .compose(TransformUtils.completablesSchedule())
                .subscribe(this::changed, this::onError));
        dialog.show();
    }

    @Override
    public void onClickEdit(RoomVo vo) {
    }

    @Override
    public void onSuspend(RoomVo vo) {
    }

    @Override
    public void onOpen(RoomVo vo) {
    }

    @Override
    public void onClickSuspendItem(RoomVo room) {
    }

    @Override
    public void onClickMeetingRoom(RoomVo roomVo) {
    }
}
