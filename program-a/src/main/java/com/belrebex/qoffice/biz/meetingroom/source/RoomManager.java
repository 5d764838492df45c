/*
 * Declares the meeting room operations the app uses: choosing rooms for a time range, reading
 * rooms, bookings and approvals, changing rooms and bookings, sending invitations, notifying
 * administrators and managing users exempt from approval. Every method takes the organization id
 * as its first argument. Reads return RxJava Observables, writes that report no value return
 * Completables, and calls that create a room or booking or edit a booking emit a Long.
 */
package com.belrebex.qoffice.biz.meetingroom.source;

import com.annimon.stream.Optional;
import com.belrebex.protocol.meetingroom.ApproveElem;
import com.belrebex.protocol.meetingroom.BookingApproval;
import com.belrebex.protocol.meetingroom.MeetingRoomExtraFilter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.FilterConditionVO;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter reaches an instance through the service manager. In the implementation shown,
 * getBookDetail and the list reads called with roomId 0 can emit twice, a stored value followed by
 * a network value, so subscribers should expect more than one emission. The two getRoomList
 * overloads differ only in taking a meeting time or a filter condition object.
 */
public interface RoomManager {

    //一键选会
    Observable<ChooseRoomVo> selectRooms(long orgId, long start, long end, MeetingRoomExtraFilter filter);

    //获取会议室已预定的时间段
    Observable<List<BookRoomVo>> getBooksForRoom(long orgId, long id, long beginTime, long endTime);

    //获取预定会议室详情
    Observable<Optional<MyBookRoomVo>> getBookDetail(long orgId, long id);

    //添加会议室
    Observable<Long> addRoom(long orgId, RoomVo room);

    //编辑会议室
    Completable editRoom(long orgId, RoomVo room);

    //删除会议室
    Completable deleteRoom(long orgId, long roomId);

    //获取特定会议室
    Observable<List<RoomVo>> getRoomList(long orgId, long roomId, int tag, long meetingTime);

    //获取满足特定条件的会议室
    Observable<List<RoomVo>> getRoomList(long orgId, long roomId, int tag, FilterConditionVO filterConditionVO);

    //预定
    Observable<Long> createBook(long orgId, BookRoomVo room);

    //取消预定
    Completable cancelBook(long orgId, long bookId);

    //获取我的预定
    Observable<List<BookRoomVo>> getMyBookList(long orgId, long roomId, int tag);

    //修改预定时间
    Observable<Long> editBooking(long orgId, long bookId, long start, long end);

    //获取进行中的预定
    Observable<List<BookRoomVo>> getBookingListInProgress(long orgId);

    //获取预定历史
    Observable<List<BookRoomVo>> getBookingListInHistory(long orgId, long start, int tag);

    //获取进行中的审批
    Observable<List<BookingApproval>> getApproveListInProgress(long orgId);

    //获取审批历史
    Observable<List<ApproveElem>> getApproveListInHistory(long orgId, long start, int tag);

    //发送会议邀请
    Completable setBookInvited(long orgId, long bookId);

    //通知管理员
    Completable noticeAdmin(long orgId, String roomIds);

    //无数据界面提示添加会议室
    Completable noticeAdmin2AddRoom(long orgId);

    //启用会议室
    Completable enableMeetingRoom(long orgId, long roomId);

    //停用会议室
    Completable disableMeetingRoom(long orgId, long roomId, String comment);

    //获取豁免审核用户
    Observable<ArrayList<String>> getUsersExemptedFromApprove(long orgId);

    //修改豁免审核用户
    Completable modifyUsersExemptedFromApprove(long orgId, ArrayList<String> uids);
}
