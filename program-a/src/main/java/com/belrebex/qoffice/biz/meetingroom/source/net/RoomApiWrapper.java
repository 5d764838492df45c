/*
 * Adapts the MeetingRoomClient calls, which return a numeric result code and fill output
 * arguments, to RxJava: calls with a result use Observable.create, and calls without one go
 * through complete. Each call builds an empty output holder, runs the client call inside the
 * subscribe block, maps protocol types to RoomVo or BookRoomVo with the to* helpers, then emits
 * and completes. First pages of the room and booking lists, and every fetched booking detail, are
 * also saved to DbRoomManager before they are emitted. The class is a lazily created singleton and
 * keeps no state of its own.
 */
package com.belrebex.qoffice.biz.meetingroom.source.net;

import com.belrebex.core.db.DatabaseManager;
import com.annimon.stream.Optional;
import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.meetingroom.ApproveElem;
import com.belrebex.protocol.meetingroom.BookingApproval;
import com.belrebex.protocol.meetingroom.MeetingRoom;
import com.belrebex.protocol.meetingroom.MeetingRoomBooking;
import com.belrebex.protocol.meetingroom.MeetingRoomClient;
import com.belrebex.protocol.meetingroom.MeetingRoomExtraFilter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the blocking MeetingRoomClient calls: each runs when subscribed; result code 0 emits the
 * mapped value (or completes), any other code fails with AceException.
 */
public class RoomApiWrapper {

    /**
     * volatile makes the fully built instance visible to threads that skip the lock in
     * getInstance.
     */
    private volatile static RoomApiWrapper singleton = null;

    private RoomApiWrapper() {
    }

    public static RoomApiWrapper getInstance() {
        // Double-checked: the unlocked check keeps later calls lock-free, and the check inside the
        // lock stops two first callers from each creating an instance.
        if (singleton == null) {
            synchronized (RoomApiWrapper.class) {
                if (singleton == null) {
                    singleton = new RoomApiWrapper();
                }
            }
        }
        return singleton;
    }

    /**
     * A client call reduced to its result code, for the calls that have no output argument.
     */
    private interface Call {
        int run();
    }

    /**
     * Nothing runs until subscription, and every subscription runs the call again. Code 0
     * completes, while for example code 5 fails with AceException(5). An exception thrown by the
     * call is routed to onError by Completable.create.
     */
    private static Completable complete(final Call call) {
        return Completable.create(e -> {
            int code = call.run();
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    private static RoomVo toRoomVo(MeetingRoom room) {
        RoomVo vo = new RoomVo();
        vo.setId(room.getId());
        vo.setName(room.getName());
        return vo;
    }

    private static MeetingRoom toMeetingRoom(RoomVo vo) {
        MeetingRoom room = new MeetingRoom();
        room.setId(vo.getId());
        // A null name is sent as an empty string rather than null.
        room.setName(vo.getName() == null ? "" : vo.getName());
        return room;
    }

    private static List<RoomVo> toRoomVos(List<MeetingRoom> rooms) {
        List<RoomVo> list = new ArrayList<>();
        for (MeetingRoom room : rooms) {
            list.add(toRoomVo(room));
        }
        return list;
    }

    /**
     * Generic, so one mapping fills either a plain BookRoomVo or a MyBookRoomVo and returns it
     * typed as it was given.
     */
    private static <T extends BookRoomVo> T toBookVo(MeetingRoomBooking booking, T vo) {
        vo.setId(booking.getId());
        vo.setRoomId(booking.getRoomId());
        vo.setStartTime(booking.getStartTime());
        vo.setEndTime(booking.getEndTime());
        return vo;
    }

    private static List<BookRoomVo> toBookVos(List<MeetingRoomBooking> bookings) {
        List<BookRoomVo> list = new ArrayList<>();
        for (MeetingRoomBooking booking : bookings) {
            list.add(toBookVo(booking, new BookRoomVo()));
        }
        return list;
    }

    public Observable<ChooseRoomVo> selectMeetingRoom(long orgId, long start, long end, MeetingRoomExtraFilter filter) {
        return Observable.create(e -> {
            // The client fills this list, and it is only read after code 0.
            ArrayList<MeetingRoom> rooms = new ArrayList<>();
            int code = MeetingRoomClient.get().selectMeetingRoom(orgId, start, end, filter, rooms);
            if (code == 0) {
                ChooseRoomVo vo = new ChooseRoomVo();
                vo.setRooms(toRoomVos(rooms));
                e.onNext(vo);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Observable<List<BookRoomVo>> getRoomDetail(long orgId, long roomId, long beginTime, long endTime) {
        return Observable.create(e -> {
            ArrayList<MeetingRoomBooking> bookings = new ArrayList<>();
            int code = MeetingRoomClient.get().getRoomDetail(orgId, roomId, beginTime, endTime, bookings);
            if (code == 0) {
                e.onNext(toBookVos(bookings));
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Observable<Optional<MyBookRoomVo>> getBookingDetail(long orgId, long bookId) {
        return Observable.create(e -> {
            MeetingRoomBooking booking = new MeetingRoomBooking();
            int code = MeetingRoomClient.get().getBookingDetail(orgId, bookId, booking);
            if (code == 0) {
                MyBookRoomVo detail = toBookVo(booking, new MyBookRoomVo());
                // Saved before emitting, so a read of DbRoomManager after this result already sees
                // the detail; a failed call saves nothing and leaves any earlier copy in place.
                DatabaseManager.getInstance().getDbRoomManager().saveBookingDetail(bookId, detail);
                e.onNext(Optional.of(detail));
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Observable<Long> addMeetingRoom(long orgId, RoomVo room) {
        return Observable.create(e -> {
            // The client writes the new room's id into this holder, and it is emitted only on code
            // 0.
            MutableLong roomId = new MutableLong();
            int code = MeetingRoomClient.get().addMeetingRoom(orgId, toMeetingRoom(room), roomId);
            if (code == 0) {
                e.onNext(roomId.get());
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * The room's id selects which room changes, and its name is sent with null turned into an
     * empty string.
     */
    public Completable ModifyMeetingRoom(long orgId, RoomVo room) {
        return complete(() -> MeetingRoomClient.get().ModifyMeetingRoom(orgId, toMeetingRoom(room)));
    }

    public Completable deleteMeetingRoom(long orgId, long roomId) {
        return complete(() -> MeetingRoomClient.get().deleteMeetingRoom(orgId, roomId));
    }

    public Observable<List<RoomVo>> getRoomListNew(long orgId, long lastId, int count, long meetingTime) {
        return Observable.create(e -> {
            ArrayList<MeetingRoom> rooms = new ArrayList<>();
            int code = MeetingRoomClient.get().getRoomListNew(orgId, lastId, count, meetingTime, rooms);
            if (code == 0) {
                List<RoomVo> list = toRoomVos(rooms);
                // Only the first page (lastId 0) is saved, so a saved list always starts at the
                // beginning; later pages are emitted but not saved.
                if (lastId == 0) {
                    // The page size is the tag: org 7 with count 100 lands under "7_100", which
                    // DbRoomManager.getRoomList reads back with tag 100.
                    DatabaseManager.getInstance().getDbRoomManager().saveRoomList(orgId, count, list);
                }
                e.onNext(list);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Observable<List<RoomVo>> getRoomListAfterFiltration(long orgId, long lastId, int count, long meetingTime, MeetingRoomExtraFilter filter) {
        return Observable.create(e -> {
            ArrayList<MeetingRoom> rooms = new ArrayList<>();
            int code = MeetingRoomClient.get().getRoomListAfterFiltration(orgId, lastId, count, meetingTime, filter, rooms);
            if (code == 0) {
                // Filtered results are never saved, so filtering leaves the saved first page
                // intact.
                e.onNext(toRoomVos(rooms));
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Observable<Long> bookMeetingRoom(long orgId, BookRoomVo room) {
        return Observable.create(e -> {
            MeetingRoomBooking booking = new MeetingRoomBooking();
            // All four fields are copied from the caller's object, its id included.
            booking.setId(room.getId());
            booking.setRoomId(room.getRoomId());
            booking.setStartTime(room.getStartTime());
            booking.setEndTime(room.getEndTime());
            MutableLong bookId = new MutableLong();
            int code = MeetingRoomClient.get().bookMeetingRoom(orgId, booking, bookId);
            if (code == 0) {
                // Emits the id the client wrote for the booking, not the id passed in.
                e.onNext(bookId.get());
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Completable cancelBooking(long orgId, long bookId) {
        return complete(() -> MeetingRoomClient.get().cancelBooking(orgId, bookId));
    }

    public Observable<List<BookRoomVo>> getBookingList(long orgId, long lastId, int count) {
        return Observable.create(e -> {
            ArrayList<MeetingRoomBooking> bookings = new ArrayList<>();
            int code = MeetingRoomClient.get().getBookingList(orgId, lastId, count, bookings);
            if (code == 0) {
                List<BookRoomVo> list = toBookVos(bookings);
                if (lastId == 0) {
                    DatabaseManager.getInstance().getDbRoomManager().saveMyBookingList(orgId, count, list);
                }
                e.onNext(list);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * Takes no paging arguments: the whole in-progress list comes as one result and is not saved.
     */
    public Observable<List<BookRoomVo>> getBookingListInProgress(long orgId) {
        return Observable.create(e -> {
            ArrayList<MeetingRoomBooking> bookings = new ArrayList<>();
            int code = MeetingRoomClient.get().getBookingListInProgress(orgId, bookings);
            if (code == 0) {
                e.onNext(toBookVos(bookings));
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Observable<List<BookRoomVo>> getBookingListInHistory(long orgId, long lastId, int count) {
        return Observable.create(e -> {
            ArrayList<MeetingRoomBooking> bookings = new ArrayList<>();
            int code = MeetingRoomClient.get().getBookingListInHistory(orgId, lastId, count, bookings);
            if (code == 0) {
                // History pages are emitted but never saved.
                e.onNext(toBookVos(bookings));
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Observable<List<BookingApproval>> getApproveListInProgress(long orgId) {
        return Observable.create(e -> {
            ArrayList<BookingApproval> approvals = new ArrayList<>();
            int code = MeetingRoomClient.get().getApproveListInProgress(orgId, approvals);
            if (code == 0) {
                // Approvals are emitted as the client filled them, with no mapping to view
                // objects; the same holds for the history list below.
                e.onNext(approvals);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Observable<List<ApproveElem>> getApproveListInHistory(long orgId, long lastId, int count) {
        return Observable.create(e -> {
            ArrayList<ApproveElem> approvals = new ArrayList<>();
            int code = MeetingRoomClient.get().getApproveListInHistory(orgId, lastId, count, approvals);
            if (code == 0) {
                e.onNext(approvals);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Completable sendInvitation(long orgId, long bookId) {
        return complete(() -> MeetingRoomClient.get().sendInvitation(orgId, bookId));
    }

    public Completable noticeAdmin(long orgId, String roomIds) {
        return complete(() -> MeetingRoomClient.get().noticeAdmin(orgId, roomIds));
    }

    public Completable noticeAdmin2AddRoom(long orgId) {
        return complete(() -> MeetingRoomClient.get().noticeAdmin2AddRoom(orgId));
    }

    public Completable enableMeetingRoom(long orgId, long roomId) {
        return complete(() -> MeetingRoomClient.get().enableMeetingRoom(orgId, roomId));
    }

    public Completable disableMeetingRoom(long orgId, long roomId, String comment) {
        return complete(() -> MeetingRoomClient.get().disableMeetingRoom(orgId, roomId, comment));
    }

    /**
     * Emits the id the client writes to newBookId, not the bookId that was passed in.
     */
    public Observable<Long> editBooking(long orgId, long bookId, long start, long end) {
        return Observable.create(e -> {
            MutableLong newBookId = new MutableLong();
            int code = MeetingRoomClient.get().editBooking(orgId, bookId, start, end, newBookId);
            if (code == 0) {
                e.onNext(newBookId.get());
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * The user ids are emitted as strings, in the order the client filled them.
     */
    public Observable<ArrayList<String>> getUsersExemptedFromApprove(long orgId) {
        return Observable.create(e -> {
            ArrayList<String> uids = new ArrayList<>();
            int code = MeetingRoomClient.get().getUsersExemptedFromApprove(orgId, uids);
            if (code == 0) {
                e.onNext(uids);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Completable modifyUsersExemptedFromApprove(long orgId, ArrayList<String> uids) {
        return complete(() -> MeetingRoomClient.get().modifyUsersExemptedFromApprove(orgId, uids));
    }
}
