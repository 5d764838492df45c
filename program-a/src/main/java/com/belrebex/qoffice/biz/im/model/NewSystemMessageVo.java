package com.belrebex.qoffice.biz.im.model;

/**
 * A system notice (type 25); its content is the JSON of a {@link NewSystemVo}.
 */
public class NewSystemMessageVo extends MessageVo {

    public NewSystemVo systemVo;


    @Override
    protected void parseContent() {
        systemVo = fromJson(content, NewSystemVo.class);
    }
}
