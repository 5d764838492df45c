package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.msgcenter.SendMsgCallback;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "GroupChat" service: creates a group with its members, changes its type,
 * adds and takes out members, finds the members outside an organization, and sends a message to the
 * group's members (who get it through {@link GroupChatInterface}).
 */
public class GroupChatClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile GroupChatClient uniqInstance = null;

    public static GroupChatClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new GroupChatClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    private static int getSize(ArrayList<Long> list) {
        int size = 1;
        if (list == null) {
            return size + 1;
        }
        size += PackData.getSize(list.size());
        for (Long _e : list) {
            size += PackData.getSize(_e);
        }
        return size;
    }

    private static void packList(PackData packData, ArrayList<Long> list) {
        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        if (list == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(list.size());
            for (Long _e : list) {
                packData.packLong(_e);
            }
        }
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read.
     */
    private static int unpackRet(ResponseNode rsp, PackData packData) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }
        packData.resetInBuff(rsp.getRspdata());
        try {
            return packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packCreateGroup(String name, int type, long orgId, ArrayList<Long> userIds) {
        PackData packData = new PackData();

        int size = 5;
        size += PackData.getSize(name);
        size += PackData.getSize(type);
        size += PackData.getSize(orgId);
        size += getSize(userIds);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        packData.packString(name);
        packData.packByte((byte) 2);
        packData.packInt(type);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packList(packData, userIds);

        return data;
    }

    /**
     * The reply's struct holds 1 out value: the id the server gave the group.
     */
    public static int __unpackCreateGroup(ResponseNode rsp, MutableLong groupId) {
        PackData packData = new PackData();
        int ret = unpackRet(rsp, packData);
        if (ret != 0) {
            return ret;
        }
        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            groupId.set(packData.unpackLong());
        } catch (PackException e) {
            return -90006;
        }
        return ret;
    }

    /**
     * Creates a group of the user and the users; type 5 an organization group of orgId.
     */
    public int createGroup(String name, int type, long orgId, ArrayList<Long> userIds, MutableLong groupId) {
        ResponseNode rsp = invoke("GroupChat", "createGroup", __packCreateGroup(name, type, orgId, userIds), 10000, true);
        return __unpackCreateGroup(rsp, groupId);
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packChangeGroupType(long groupId, int type, long orgId, ArrayList<Long> removeUserIds) {
        PackData packData = new PackData();

        int size = 5;
        size += PackData.getSize(groupId);
        size += PackData.getSize(type);
        size += PackData.getSize(orgId);
        size += getSize(removeUserIds);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(groupId);
        packData.packByte((byte) 2);
        packData.packInt(type);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packList(packData, removeUserIds);

        return data;
    }

    /**
     * Makes the group ordinary (type 0) or an organization group (5) of orgId, taking out the users.
     */
    public int changeGroupType(long groupId, int type, long orgId, ArrayList<Long> removeUserIds) {
        ResponseNode rsp = invoke("GroupChat", "changeGroupType", __packChangeGroupType(groupId, type, orgId, removeUserIds), 10000, true);
        return unpackRet(rsp, new PackData());
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packAddMembers(long groupId, ArrayList<Long> userIds) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(groupId);
        size += getSize(userIds);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(groupId);
        packList(packData, userIds);

        return data;
    }

    /**
     * Adds the users to the group: the server passes them its messages from then on.
     */
    public int addMembers(long groupId, ArrayList<Long> userIds) {
        ResponseNode rsp = invoke("GroupChat", "addMembers", __packAddMembers(groupId, userIds), 10000, true);
        return unpackRet(rsp, new PackData());
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packRemoveMember(long groupId, long userId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(groupId);
        size += PackData.getSize(userId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(groupId);
        packData.packByte((byte) 2);
        packData.packLong(userId);

        return data;
    }

    /**
     * Takes the user out of the group (only its creator may): the server passes it no more of its messages.
     */
    public int removeMember(long groupId, long userId) {
        ResponseNode rsp = invoke("GroupChat", "removeMember", __packRemoveMember(groupId, userId), 10000, true);
        return unpackRet(rsp, new PackData());
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packCheckGroupMember(long groupId, long orgId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(groupId);
        size += PackData.getSize(orgId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(groupId);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * The reply's struct holds 1 out value: the list of the members.
     */
    public static int __unpackCheckGroupMember(ResponseNode rsp, ArrayList<GroupUser> users) {
        PackData packData = new PackData();
        int ret = unpackRet(rsp, packData);
        if (ret != 0) {
            return ret;
        }
        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int _i = 0; _i < _size; ++_i) {
                GroupUser _e = new GroupUser();
                _e.unpackData(packData);
                users.add(_e);
            }
        } catch (PackException e) {
            return -90006;
        }
        return ret;
    }

    /**
     * The members of the group who do not belong to orgId.
     */
    public int checkGroupMember(long groupId, long orgId, ArrayList<GroupUser> users) {
        ResponseNode rsp = invoke("GroupChat", "checkGroupMember", __packCheckGroupMember(groupId, orgId), 10000, true);
        return __unpackCheckGroupMember(rsp, users);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packSendMsg(long groupId, int msgType, byte[] msg) {
        PackData packData = new PackData();

        int size = 4;
        size += PackData.getSize(groupId);
        size += PackData.getSize(msgType);
        size += PackData.getSize(msg);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(groupId);
        packData.packByte((byte) 2);
        packData.packInt(msgType);
        packData.packByte((byte) 3);
        packData.packBytes(msg);

        return data;
    }

    /**
     * Sends the message (a packed body, as to SingleChat) to the group; the reply, as SingleChat's,
     * carries the id the server gave the message.
     */
    public boolean async_sendMsg(long groupId, int msgType, byte[] msg, SendMsgCallback callback) {
        return asyncCall("GroupChat", "sendMsg", __packSendMsg(groupId, msgType, msg), callback, 10000, true);
    }
}
