package com.belrebex.qoffice.biz.redpacket.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A red packet: who sent it to whom, its greeting, total and number of shares (amounts in fen), and
 * the shares opened so far.
 */
public class RedPacketDetailVO implements Serializable {
    public String packetId;
    public String from;
    public String fromName;
    public List<String> to = new ArrayList<>();
    public int type;
    public String title;
    public long total;
    public int count;
    public long createTime;
    public List<SubRedPacketDetailVO> shares = new ArrayList<>();

    /** The share uid opened, or null. */
    public SubRedPacketDetailVO shareOf(String uid) {
        for (SubRedPacketDetailVO share : shares) {
            if (share.uid.equals(uid)) {
                return share;
            }
        }
        return null;
    }
}
