package com.belrebex.qoffice.biz.im.model;

/**
 * A birthday card message; its content is the JSON of a {@link BirthCardVo}.
 */
public class BirthCardMessageVo extends MessageVo {

    public BirthCardVo cardVo;


    @Override
    protected void parseContent() {
        cardVo = fromJson(content, BirthCardVo.class);
    }
}
