/*
 * Holds one chat message found by search, with a helper that splits the index's comma-joined
 * member string into a list; compareTo orders messages newest first.
 */
package com.belrebex.qoffice.biz.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一条搜到的聊天消息；members 非空表示群聊。按发送时间从新到旧排序
 */
public class SimpleMessage implements Serializable, Comparable<SimpleMessage> {

    public long mid;
    public String cid;
    public String name;
    public ArrayList<String> members;
    public String message;
    public long sendTime;
    public int type;

    /** 搜索索引里以逗号分隔的群成员；单聊（为空）时为 null */
    public ArrayList<String> transformMembers(String members) {
        if (members == null || members.isEmpty()) {
            return null;
        }
        List<String> list = Arrays.asList(members.split(","));
        return new ArrayList<>(list);
    }

    @Override
    public int compareTo(SimpleMessage o) {
        // The operands are swapped: if this sendTime is 200 and the other is 100, the result is
        // negative, so the newer message sorts first.
        return Long.compare(o.sendTime, sendTime);
    }
}
