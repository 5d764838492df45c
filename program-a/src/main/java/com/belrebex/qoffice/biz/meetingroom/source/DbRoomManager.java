package com.belrebex.qoffice.biz.meetingroom.source;

import com.annimon.stream.Optional;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The locally cached first pages of the meeting-room screens. Nothing in the app stores rooms or
 * bookings locally, so the cache is always empty and RoomManagerImpl's network result follows.
 */
public class DbRoomManager {

    public Observable<List<RoomVo>> getRoomList(long orgId, long roomId, int tag) {
        return Observable.just(new ArrayList<>());
    }

    public Observable<List<BookRoomVo>> getMyBookingList(long orgId, long roomId, int tag) {
        return Observable.just(new ArrayList<>());
    }

    public Observable<Optional<MyBookRoomVo>> getBookingDetail(long id) {
        return Observable.just(Optional.empty());
    }
}
