package com.belrebex.qoffice.biz.im.model;

/**
 * A link card message; its content is the JSON of an {@link AssistantVo}.
 */
public class AssistantMessageVo extends MessageVo {

    public AssistantVo assistantVo;


    @Override
    protected void parseContent() {
        assistantVo = fromJson(content, AssistantVo.class);
    }
}
