package com.belrebex.qoffice.biz.workbench.model.memo;

import java.io.Serializable;
import java.util.List;

/**
 * 个人便签
 */
public class MemoVO implements Serializable {
    private long id;
    private String content;
    private String voiceUrl;
    private int duration;
    private List<Integer> voiceBand;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<Integer> getVoiceBand() {
        return voiceBand;
    }

    public void setVoiceBand(List<Integer> voiceBand) {
        this.voiceBand = voiceBand;
    }
}
