package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * A message to forward or share into a chat: its type, text and the card the type needs.
 */
public class ForwardMessageVo implements Serializable {

    private int type;

    private String content;

    private String extData;

    private boolean isForward;

    private PictureVo picture;

    private AssistantVo assistant;

    private AudioVo audio;

    private VedioVo vedioVo;

    private PositionVo positionVo;

    /**
     * The JSON of the merged messages of a type-31 forward.
     */
    private String multijson;

    /**
     * Sets a message given by type, text and extra data, as web pages and mini apps send it.
     */
    public void initExtra(int type, String content, String extData, boolean isForward) {
        this.type = type;
        this.content = content;
        this.extData = extData;
        this.isForward = isForward;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtData() {
        return extData;
    }

    public boolean isForward() {
        return isForward;
    }

    public PictureVo getPicture() {
        return picture;
    }

    public void setPicture(PictureVo picture) {
        this.picture = picture;
    }

    public AssistantVo getAssistant() {
        return assistant;
    }

    public void setAssistant(AssistantVo assistant) {
        this.assistant = assistant;
    }

    public AudioVo getAudio() {
        return audio;
    }

    public void setAudio(AudioVo audio) {
        this.audio = audio;
    }

    public VedioVo getVedioVo() {
        return vedioVo;
    }

    public void setVedioVo(VedioVo vedioVo) {
        this.vedioVo = vedioVo;
    }

    public PositionVo getPositionVo() {
        return positionVo;
    }

    public void setPositionVo(PositionVo positionVo) {
        this.positionVo = positionVo;
    }

    public String getMultijson() {
        return multijson;
    }

    public void setMultijson(String multijson) {
        this.multijson = multijson;
    }
}
