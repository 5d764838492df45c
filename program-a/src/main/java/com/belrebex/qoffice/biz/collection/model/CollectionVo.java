/*
 * Serializable record of one collected item: identity fields, the collect time, type codes, text
 * content, plus slots for attached assistant, audio, picture, position and video objects; it holds
 * data only, with no logic.
 */
package com.belrebex.qoffice.biz.collection.model;

import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;

import java.io.Serializable;

/**
 * An item the user collected (a link, picture, voice, position, text, video or a chat record).
 * contentType follows the message types (10 link, 31 chat record); uidType 1 marks a group.
 */
public class CollectionVo implements Serializable {

    /**
     * Null until CollectionManager.add assigns a random UUID; CollectionManager.delete matches
     * entries on this value.
     */
    private String uniqueId;

    private String uid;

    private String name;

    /**
     * A primitive long, so it reads 0 when never set.
     */
    private long collectTime;

    private int contentType;

    private int uidType;

    private String content;

    /**
     * textVo and the audio, picture, position and video objects have getters but no setters, so
     * shown code fills them only through deserialization, such as the stored list
     * CollectionManager reads back.
     */
    private String textVo;

    /**
     * Java serialization of this object also needs each non-null attached object to be
     * serializable.
     */
    private AssistantVo assistantVo;

    private AudioVo audioVo;

    private PictureVo pictureVo;

    private PositionVo positionVo;

    private VedioVo vedioVo;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getUidType() {
        return uidType;
    }

    public void setUidType(int uidType) {
        this.uidType = uidType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTextVo() {
        return textVo;
    }

    public AssistantVo getAssistantVo() {
        return assistantVo;
    }

    public void setAssistantVo(AssistantVo assistantVo) {
        this.assistantVo = assistantVo;
    }

    public AudioVo getAudioVo() {
        return audioVo;
    }

    public PictureVo getPictureVo() {
        return pictureVo;
    }

    public PositionVo getPositionVo() {
        return positionVo;
    }

    public VedioVo getVedioVo() {
        return vedioVo;
    }
}
