/*
 * Holds one chat group as a selectable item, filled from a string map by setData and kept in
 * selection sets. Every field but mapData starts as a non-null default, and setData only
 * overwrites a default when the map has a non-empty value for it. Equality and hashCode both go by
 * the group id, falling back to the room id only when the group id is empty.
 */
package com.quaralia.app.widget.chooseperson.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class ChatGroupBean extends Selectable implements Serializable {
    /**
     * Stays "0" unless setData finds a non-empty membercount, so it is a string count rather than
     * a number.
     */
    public String membercount = "0";     //成员总数
    public String photourl = "";         //群头像
    public String ismanager = "0";       //是否是群管理
    public String groupid = "";         //群组id
    public String ownerid = "";         //用户id
    public String groupname = "";       //群名称
    public String introduction = "";     //群简介
    public String roomname = "";         //聊天室名
    public String roomid = "";
    /**
     * Transient, so Java serialization drops the raw map; getMapData returns null after
     * deserialising or before any setData call with a non-null map.
     */
    public transient Map<String, String> mapData = null;

    public Map<String, String> getMapData() {
        return mapData;
    }

    /**
     * Returns false for a null map or an empty groupid. The map is stored before the groupid
     * check, so a rejected map is still kept in mapData while groupid is left unchanged. Example:
     * {"groupid":"g1"} sets groupid to "g1", leaves every other field at its default and returns
     * true.
     */
    public boolean setData(Map<String, String> mapData) {
        if (mapData == null) {
            return false;
        }
        this.mapData = mapData;
        String groupid = mapData.get("groupid");
        if (TextUtils.isEmpty(groupid)) {
            return false;
        }
        this.groupid = groupid;
        String groupname = mapData.get("groupname");
        // An absent or empty value never clears a field, so calling setData twice merges the two
        // maps' non-empty values.
        if (!TextUtils.isEmpty(groupname)) {
            this.groupname = groupname;
        }
        String introduction = mapData.get("introduction");
        if (!TextUtils.isEmpty(introduction)) {
            this.introduction = introduction;
        }
        String roomname = mapData.get("roomname");
        if (!TextUtils.isEmpty(roomname)) {
            this.roomname = roomname;
        }
        String roomid = mapData.get("roomid");
        if (!TextUtils.isEmpty(roomid)) {
            this.roomid = roomid;
        }
        String ownerid = mapData.get("ownerid");
        if (!TextUtils.isEmpty(ownerid)) {
            this.ownerid = ownerid;
        }
        String membercount = mapData.get("membercount");
        if (!TextUtils.isEmpty(membercount)) {
            this.membercount = membercount;
        }
        String photourl = mapData.get("photourl");
        if (!TextUtils.isEmpty(photourl)) {
            this.photourl = photourl;
        }
        String ismanager = mapData.get("ismanager");
        if (!TextUtils.isEmpty(ismanager)) {
            this.ismanager = ismanager;
        }

        return true;
    }


    @Override
    public boolean equals(Object o) {
        // The id choice depends only on this instance. If groupid is empty, only roomid is
        // compared, whatever the other side's groupid is. If both ids are empty, the result is
        // false, even against itself.
        if (o instanceof ChatGroupBean) {
            ChatGroupBean chatGroupBean = (ChatGroupBean) o;
            if (TextUtils.isEmpty(groupid)) {
                if (TextUtils.isEmpty(roomid)) {
                    return false;
                } else {
                    return TextUtils.equals(roomid, chatGroupBean.roomid);
                }
            } else {
                return TextUtils.equals(groupid, chatGroupBean.groupid);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes groupid, and roomid only when groupid is empty, matching the id that equals
        // compares.
        int result = 31 * 31 + (TextUtils.isEmpty(groupid) ? 0 : groupid.hashCode());
        if (!TextUtils.isEmpty(groupid)) {
            return result;
        }
        // Reached only when groupid is empty, so result is 961 here. With both ids empty the hash
        // is 31 * 961 = 29791.
        return 31 * result + (TextUtils.isEmpty(roomid) ? 0 : roomid.hashCode());
    }
}
