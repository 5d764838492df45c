/*
 * Keeps the saved lists and booking details in memory only, in concurrent maps, so saves and reads
 * from different threads need no locking. Lists are looked up by the key orgId + "_" + tag.
 * RoomApiWrapper passes the page size as the tag, so org 7 with pages of 100 uses "7_100".
 */
package com.belrebex.qoffice.biz.meetingroom.source;

import com.annimon.stream.Optional;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The locally cached first pages of the meeting-room screens: RoomApiWrapper stores each first page
 * and booking detail it fetches, and RoomManagerImpl emits the stored copy before the network result.
 */
public class DbRoomManager {

    private final Map<String, List<RoomVo>> mRoomLists = new ConcurrentHashMap<>();
    private final Map<String, List<BookRoomVo>> mBookingLists = new ConcurrentHashMap<>();
    private final Map<Long, MyBookRoomVo> mBookingDetails = new ConcurrentHashMap<>();

    public Observable<List<RoomVo>> getRoomList(long orgId, long roomId, int tag) {
        // roomId plays no part in the key. A miss gives a new empty list and a hit gives a copy,
        // so callers can change the result without touching the saved list.
        List<RoomVo> list = mRoomLists.get(orgId + "_" + tag);
        return Observable.just(list == null ? new ArrayList<>() : new ArrayList<>(list));
    }

    public Observable<List<BookRoomVo>> getMyBookingList(long orgId, long roomId, int tag) {
        List<BookRoomVo> list = mBookingLists.get(orgId + "_" + tag);
        return Observable.just(list == null ? new ArrayList<>() : new ArrayList<>(list));
    }

    public Observable<Optional<MyBookRoomVo>> getBookingDetail(long id) {
        // A missing id gives an empty Optional; on a hit the saved object itself is returned, not
        // a copy.
        return Observable.just(Optional.ofNullable(mBookingDetails.get(id)));
    }

    public void saveRoomList(long orgId, int tag, List<RoomVo> rooms) {
        // The list is copied on save, so later changes to the caller's list are not seen here.
        mRoomLists.put(orgId + "_" + tag, new ArrayList<>(rooms));
    }

    public void saveMyBookingList(long orgId, int tag, List<BookRoomVo> bookings) {
        mBookingLists.put(orgId + "_" + tag, new ArrayList<>(bookings));
    }

    public void saveBookingDetail(long id, MyBookRoomVo detail) {
        mBookingDetails.put(id, detail);
    }
}
