/*
 * Implements the room operations by delegating to the network wrapper singleton, and for a few
 * reads also to the local database manager. Where both sources are used they are joined with
 * Observable.concat, so the stored result comes first and the network result follows only after
 * the database stream completes. Only selectRooms, getBooksForRoom and getBookDetail apply
 * TransformUtils.subscribeOn here; every other method returns the wrapper's or the concatenated
 * stream as it is.
 */
package com.belrebex.qoffice.biz.meetingroom.source;

import com.annimon.stream.Optional;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.protocol.meetingroom.ApproveElem;
import com.belrebex.protocol.meetingroom.BookingApproval;
import com.belrebex.protocol.meetingroom.MeetingRoomExtraFilter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.FilterConditionVO;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.source.net.RoomApiWrapper;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class RoomManagerImpl implements RoomManager {
    /**
     * The filter and time range go to the wrapper unchanged; nothing here handles an empty room
     * list, which the presenter turns into its error view.
     */
    @Override
    public Observable<ChooseRoomVo> selectRooms(long orgId, long start, long end, MeetingRoomExtraFilter filter) {
        return RoomApiWrapper.getInstance().selectMeetingRoom(orgId, start, end, filter)
                .compose(TransformUtils.subscribeOn());
    }

    @Override
    public Observable<List<BookRoomVo>> getBooksForRoom(long orgId, long id, long beginTime, long endTime) {
        return RoomApiWrapper.getInstance().getRoomDetail(orgId, id, beginTime, endTime)
                .compose(TransformUtils.subscribeOn());
    }

    /**
     * Database first, then network: concat subscribes to the network source only after the
     * database one completes, and a database error ends the stream before the network request is
     * made. Each source gets subscribeOn separately, and both emit Optional values, so a caller
     * can see a stored detail followed by a fresh one.
     */
    @Override
    public Observable<Optional<MyBookRoomVo>> getBookDetail(long orgId, long id) {
        return Observable.concat(
                DatabaseManager.getInstance().getDbRoomManager().getBookingDetail(id)
                    .compose(TransformUtils.subscribeOn()),
                RoomApiWrapper.getInstance().getBookingDetail(orgId, id)
                    .compose(TransformUtils.subscribeOn()));
    }

    /**
     * Writes skip the subscribeOn transform and return the wrapper's stream directly, so this
     * class sets no threading for them.
     */
    @Override
    public Observable<Long> addRoom(long orgId, RoomVo room) {
        return RoomApiWrapper.getInstance().addMeetingRoom(orgId, room);
    }

    @Override
    public Completable editRoom(long orgId, RoomVo room) {
        return RoomApiWrapper.getInstance().ModifyMeetingRoom(orgId, room);
    }

    @Override
    public Completable deleteRoom(long orgId, long roomId) {
        return RoomApiWrapper.getInstance().deleteMeetingRoom(orgId, roomId);
    }

    @Override
    public Observable<List<RoomVo>> getRoomList(long orgId, long roomId, int tag, long meetingTime) {
        Observable<List<RoomVo>> net = RoomApiWrapper.getInstance()
                .getRoomListNew(orgId, roomId, tag, meetingTime);

        // Only roomId 0 takes the cached path, and the database query receives no meetingTime, so
        // its list is not narrowed by time. For example, roomId 0 yields the stored list and then
        // the network list, while roomId 5 yields only the network list.
        if (roomId == 0) {
            Observable<List<RoomVo>> db = DatabaseManager.getInstance().getDbRoomManager()
                    .getRoomList(orgId, roomId, tag);

            return Observable.concat(db, net);
        } else {
            return net;
        }
    }

    @Override
    public Observable<List<RoomVo>> getRoomList(long orgId, long roomId, int tag, FilterConditionVO filterConditionVO) {
        // filterConditionVO itself must be non-null because it is dereferenced at once. With no
        // filter condition the call falls back to the time-only overload above, which may emit the
        // cached list first; with a condition it always goes to the network-only filtered query.
        if(filterConditionVO.getFilterCondition() == null) {
            return getRoomList(orgId, roomId, tag, filterConditionVO.getDate());
        } else {
            return RoomApiWrapper.getInstance().getRoomListAfterFiltration(orgId, roomId, tag, filterConditionVO.getDate(), filterConditionVO.getFilterCondition());
        }
    }

    @Override
    public Observable<Long> createBook(long orgId, BookRoomVo room) {
        return RoomApiWrapper.getInstance().bookMeetingRoom(orgId, room);
    }

    @Override
    public Completable cancelBook(long orgId, long bookId) {
        return RoomApiWrapper.getInstance().cancelBooking(orgId, bookId);
    }

    @Override
    public Observable<List<BookRoomVo>> getMyBookList(long orgId, long roomId, int tag) {
        // 只取首页
        Observable<List<BookRoomVo>> net = RoomApiWrapper.getInstance().getBookingList(orgId, roomId, tag);

        // Same roomId 0 rule as getRoomList: the stored booking list is emitted before the network
        // one.
        if (roomId == 0) {
            Observable<List<BookRoomVo>> db = DatabaseManager.getInstance().getDbRoomManager().getMyBookingList(orgId, roomId, tag);

            return Observable.concat(db, net);
        } else {
            return net;
        }
    }

    @Override
    public Observable<List<BookRoomVo>> getBookingListInProgress(long orgId) {
        return RoomApiWrapper.getInstance().getBookingListInProgress(orgId);
    }

    /**
     * The interface names the second argument start; it is passed to the wrapper unchanged along
     * with tag.
     */
    @Override
    public Observable<List<BookRoomVo>> getBookingListInHistory(long orgId, long id, int tag) {
        return RoomApiWrapper.getInstance().getBookingListInHistory(orgId, id, tag);
    }

    @Override
    public Observable<List<BookingApproval>> getApproveListInProgress(long orgId) {
        return RoomApiWrapper.getInstance().getApproveListInProgress(orgId);
    }

    @Override
    public Observable<List<ApproveElem>> getApproveListInHistory(long orgId, long id, int tag) {
        return RoomApiWrapper.getInstance().getApproveListInHistory(orgId, id, tag);
    }

    @Override
    public Completable setBookInvited(long orgId, long bookId) {
        return RoomApiWrapper.getInstance().sendInvitation(orgId, bookId);
    }

    @Override
    public Completable noticeAdmin(long orgId, String roomIds) {
        return RoomApiWrapper.getInstance().noticeAdmin(orgId, roomIds);
    }

    @Override
    public Completable noticeAdmin2AddRoom(long orgId) {
        return RoomApiWrapper.getInstance().noticeAdmin2AddRoom(orgId);
    }

    @Override
    public Completable enableMeetingRoom(long orgId, long roomId) {
        return RoomApiWrapper.getInstance().enableMeetingRoom(orgId, roomId);
    }

    @Override
    public Completable disableMeetingRoom(long orgId, long roomId, String comment) {
        return RoomApiWrapper.getInstance().disableMeetingRoom(orgId, roomId, comment);
    }

    @Override
    public Observable<Long> editBooking(long orgId, long bookId, long start, long end) {
        return RoomApiWrapper.getInstance().editBooking(orgId, bookId, start, end);
    }

    /**
     * Returns the wrapper's ArrayList stream as is, and modifyUsersExemptedFromApprove below sends
     * the given uid list in a single call.
     */
    @Override
    public Observable<ArrayList<String>> getUsersExemptedFromApprove(long orgId) {
        return RoomApiWrapper.getInstance().getUsersExemptedFromApprove(orgId);
    }

    @Override
    public Completable modifyUsersExemptedFromApprove(long orgId, ArrayList<String> uids) {
        return RoomApiWrapper.getInstance().modifyUsersExemptedFromApprove(orgId, uids);
    }
}
