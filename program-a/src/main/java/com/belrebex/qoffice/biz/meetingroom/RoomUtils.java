/*
 * Static helpers for the meeting-room screens: the user's admin role in an organisation, the room
 * search's filter list with the times and request condition derived from it, the id sort of room
 * lists, and two prompts (the empty-list view and the suspended-room dialog). The filter helpers
 * all work on one List<FilterData>: generateFilter builds it, updateFilter shifts its time entry
 * onto a new day, and getBeginAndEndTime and getFilterCondition read it.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.Context;
import android.view.View;

import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.protocol.meetingroom.MeetingRoomExtraFilter;
import com.belrebex.qoffice.biz.filter.model.FilterData;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.FilterConditionVO;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomUtils {

    //会议室管理员身份：2 when the user holds the organisation's meeting-room admin role, 3 for an
    //organisation admin (manages the rooms too), else 0
    public static int getRoomAdminStatus(long orgId) {
        String me = AccountManager.getInstance().getUserId();
        // The room-admin role is checked first, so a user who holds both roles gets 2, not 3.
        if (AccountManager.getInstance().isRoomAdmin(orgId, me)) {
            return 2;
        }
        return AccountManager.getInstance().isOrgOrSuperAdmin(orgId, me) ? 3 : 0;
    }

    /**
     * The room list's filters: the meeting time on the chosen day (unset) and the room size.
     */
    public static List<FilterData> generateFilter(Context context, long selectTime) {
        List<FilterData> list = new ArrayList<>();
        list.add(new FilterData(FilterData.TYPE_TIME, context.getString(R.string.meeting_room_filter_time)));
        FilterData size = new FilterData(FilterData.TYPE_CHOICE, context.getString(R.string.meeting_room_filter_size));
        // Each string of the sizes array becomes one choice item, in array order.
        String[] sizes = context.getResources().getStringArray(R.array.meeting_room_filter_sizes);
        Collections.addAll(size.getItems(), sizes);
        list.add(size);
        // Runs the day shift over the new list; updateFilter only touches a time entry whose isSet
        // is true.
        updateFilter(list, selectTime);
        return list;
    }

    /**
     * True as soon as any entry reports isSet; null or an empty list gives false.
     */
    public static boolean hasFilterCondition(List<FilterData> list) {
        if (list == null) {
            return false;
        }
        for (FilterData data : list) {
            if (data.isSet()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Begin and end of the time filter, {0, 0} when none is set.
     */
    public static long[] getBeginAndEndTime(List<FilterData> list) {
        if (list != null) {
            for (FilterData data : list) {
                // The first set time entry wins and any later one is ignored.
                if (data.getType() == FilterData.TYPE_TIME && data.isSet()) {
                    return new long[]{data.getBegin(), data.getEnd()};
                }
            }
        }
        return new long[]{0, 0};
    }

    /**
     * Moves a set time filter onto the day that starts at dayBeginning, keeping its times of day.
     */
    public static void updateFilter(List<FilterData> list, long dayBeginning) {
        for (FilterData data : list) {
            if (data.getType() == FilterData.TYPE_TIME && data.isSet()) {
                // The offset is the gap between the two day starts, so begin and end move by the
                // same whole number of days. For example, a begin on day D with dayBeginning two
                // days after D's start gives an offset of exactly two days. The list must not be
                // null here, unlike in the other helpers.
                long offset = dayBeginning - com.belrebex.component.util.time.TimeUtils.theDayBeginning(data.getBegin());
                data.setBegin(data.getBegin() + offset);
                data.setEnd(data.getEnd() + offset);
            }
        }
    }

    /**
     * The date is always the selected time; vo.getFilterCondition() stays null unless some entry
     * is set.
     */
    public static FilterConditionVO getFilterCondition(List<FilterData> list, long selectTime) {
        FilterConditionVO vo = new FilterConditionVO();
        vo.setDate(selectTime);
        if (hasFilterCondition(list)) {
            vo.setFilterCondition(new MeetingRoomExtraFilter());
        }
        return vo;
    }

    /**
     * Rooms in id order, the order in which the administrator added them.
     */
    public static void sort(List<RoomVo> list) {
        // Long.compare avoids the overflow that subtracting two ids could cause, and
        // Collections.sort is stable, so rooms with equal ids keep their order.
        Collections.sort(list, (a, b) -> Long.compare(a.getId(), b.getId()));
    }

    /**
     * With no room at all, ordinary users may ask the administrator to add one.
     */
    public static void buildEmptyView(Context context, long orgId, StandardEmptyView emptyView, View.OnClickListener listener) {
        emptyView.setTitle(R.string.meeting_room_empty_title);
        emptyView.setMainButton(R.string.meeting_room_notice_admin);
        emptyView.setMainButtonVisibility(View.VISIBLE);
        // A caller's listener replaces the default. The default asks the server to notify the
        // admin and hides the button on success; a failure is swallowed and leaves the button
        // visible for another try.
        emptyView.setMainButtonClickListener(listener != null ? listener : v ->
                ServiceManager.getInstance().getRoomManager().noticeAdmin2AddRoom(orgId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> emptyView.setMainButtonVisibility(View.GONE), throwable -> {
                        }));
    }

    public static void showSuspendDialog(Context context, RoomVo room) {
        CommonDialog dialog = new CommonDialog(context);
        // Only a title is set, with the room name as its format argument, and no confirm listener
        // is attached.
        dialog.setTitle(context.getString(R.string.meeting_room_suspended, room.getName()));
        dialog.setNoCancel();
        dialog.show();
    }
}
