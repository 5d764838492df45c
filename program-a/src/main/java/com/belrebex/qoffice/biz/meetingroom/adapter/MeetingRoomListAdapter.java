/*
 * Binds a list of RoomVo rows, each showing the room name, to a RecyclerView and forwards a row
 * tap to the MoreAction callback. The list belongs to the caller and is held by reference, so the
 * owner changes it and then calls a notify method; getLastId reads its last entry for paging.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Rooms of the meeting-room list. Type 1 is the booking list (a tap books the room), other types
 * the administrator's list.
 */
public class MeetingRoomListAdapter extends RecyclerView.Adapter<MeetingRoomListAdapter.RoomHolder> {

    /**
     * Callbacks to the screen that owns the list; of these, this adapter calls only
     * onClickMeetingRoom and onClickItem.
     */
    public interface MoreAction {
        void onAdd();

        void onClickItem(RoomVo vo);

        void onClickDel(RoomVo vo);

        void onClickEdit(RoomVo vo);

        void onSuspend(RoomVo vo);

        void onOpen(RoomVo vo);

        void onClickSuspendItem(RoomVo room);

        void onClickMeetingRoom(RoomVo roomVo);
    }

    private final Context context;
    private final List<RoomVo> list;
    private final MoreAction action;
    private final int type;
    private long selectTime;
    private boolean paused;

    public MeetingRoomListAdapter(Context context, List<RoomVo> list, MoreAction action, int type) {
        this.context = context;
        this.list = list;
        this.action = action;
        this.type = type;
    }

    public void setSelecttime(long selectTime) {
        this.selectTime = selectTime;
    }

    /**
     * While paused (the list scrolls) no images are loaded; resuming redraws the rows.
     */
    public void pause(boolean pause) {
        // Redraws only on the change from paused to running; pause(false) while not paused, or
        // pause(true), redraws nothing.
        if (paused && !pause) {
            notifyDataSetChanged();
        }
        paused = pause;
    }

    /**
     * Id of the last room loaded, the paging key of the next page (0 when empty).
     */
    public long getLastId() {
        // Reads the last entry, not the largest id: rows with ids 3, 8, 12 give 12.
        return list.isEmpty() ? 0 : list.get(list.size() - 1).getId();
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new RoomHolder(LayoutInflater.from(context).inflate(R.layout.item_meeting_room, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        RoomVo vo = list.get(position);
        holder.name.setText(vo.getName());
        // The listener is set on every bind and replaces the one from the holder's previous row,
        // so a recycled row never reports its old room.
        holder.itemView.setOnClickListener(v -> {
            if (type == 1) {
                action.onClickMeetingRoom(vo);
            } else {
                action.onClickItem(vo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        TextView name;

        RoomHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.room_name);
        }
    }
}
