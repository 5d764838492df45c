package com.belrebex.qoffice.biz.im.model;

/**
 * A voice message; its content is the JSON of an {@link AudioVo}.
 */
public class AudioMessageVo extends MessageVo {

    public AudioVo audio;


    @Override
    protected void parseContent() {
        audio = fromJson(content, AudioVo.class);
    }
}
