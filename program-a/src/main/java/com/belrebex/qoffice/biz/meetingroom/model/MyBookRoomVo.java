package com.belrebex.qoffice.biz.meetingroom.model;

/**
 * 我的预定详情
 */
public class MyBookRoomVo extends BookRoomVo {
}
