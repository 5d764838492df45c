/*
 * Holds a red packet's id, title, type, state, a location and a list of users. It has no setters,
 * so its values come from deserialization, as RedpacketMessageVo does from its content.
 */
package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;
import java.util.List;

/**
 * A red packet sent in a chat.
 */
public class RedPacketVo implements Serializable {

    private String packetId;

    private String title;

    /**
     * Type 3 is the exclusive kind, which RedpacketHolder opens in OpenBelongDialog.
     */
    private int type;

    private int state;

    private PositionVo address;

    private List<ImUserVo> userList;

    public String getPacketId() {
        return packetId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public PositionVo getAddress() {
        return address;
    }

    public List<ImUserVo> getUserList() {
        return userList;
    }
}
