/*
 * Holds the rooms found for a requested time span; the list starts empty, so getRooms returns null
 * only after setRooms(null).
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键选会的结果
 */
public class ChooseRoomVo {
    private List<RoomVo> rooms = new ArrayList<>();

    public List<RoomVo> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomVo> rooms) {
        this.rooms = rooms;
    }
}
