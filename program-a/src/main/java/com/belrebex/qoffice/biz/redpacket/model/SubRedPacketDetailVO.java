package com.belrebex.qoffice.biz.redpacket.model;

import java.io.Serializable;

/**
 * The share of a red packet the current user opened.
 */
public class SubRedPacketDetailVO implements Serializable {
}
