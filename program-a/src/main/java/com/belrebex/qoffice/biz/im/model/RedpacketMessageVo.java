package com.belrebex.qoffice.biz.im.model;

/**
 * A red packet message (type 34); its content is the JSON of a {@link RedPacketVo}.
 */
public class RedpacketMessageVo extends MessageVo {

    public RedPacketVo redPacketVo;


    @Override
    protected void parseContent() {
        redPacketVo = fromJson(content, RedPacketVo.class);
    }
}
