package com.belrebex.qoffice.biz.im.model;

/**
 * An application notice (type 18); its content is the JSON of an {@link AppMsgVo}.
 */
public class AppMessageVo extends MessageVo {

    public AppMsgVo appMsgVo;


    @Override
    protected void parseContent() {
        appMsgVo = fromJson(content, AppMsgVo.class);
    }
}
