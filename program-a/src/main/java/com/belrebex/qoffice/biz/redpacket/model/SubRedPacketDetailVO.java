package com.belrebex.qoffice.biz.redpacket.model;

import java.io.Serializable;

/**
 * The share of a red packet one user opened (amount in fen).
 */
public class SubRedPacketDetailVO implements Serializable {
    public String packetId;
    public String uid;
    public String name;
    public long amount;
    public long time;
}
