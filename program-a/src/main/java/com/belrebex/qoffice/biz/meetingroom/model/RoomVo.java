/*
 * Serializable room of an id and a name, mapped to and from the server's MeetingRoom; a new
 * instance has id 0 and a null name.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/**
 * 会议室
 */
public class RoomVo implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
