/*
 * Holds a personal memo: its text, an optional voice recording with its length and band values,
 * and when and how often it reminds. The repeat rule comes from frequencyType together with
 * dayInterval. The remind channels are remindType for messages and the voice flag for phone calls.
 */
package com.belrebex.qoffice.biz.workbench.model.memo;

import java.io.Serializable;
import java.util.List;

/**
 * 个人便签
 */
public class MemoVO implements Serializable {
    private long id;
    private String content;
    /**
     * voiceUrl, duration and voiceBand describe the recording together. All three stay unset for a
     * text-only memo.
     */
    private String voiceUrl;
    private int duration;
    /**
     * Null until set, and no length is checked against duration.
     */
    private List<Integer> voiceBand;
    /** When it reminds, in milliseconds. */
    private long remindTime;
    /** 0 once, 1 daily, 2 weekly, 3 monthly, 4 on weekdays, 5 yearly, 6 every dayInterval days. */
    private int frequencyType;
    /**
     * Read together with frequencyType 6. For example, a value of 3 there means every third day
     * from remindTime.
     */
    private int dayInterval;
    /** 1: also reminds by message. */
    private int remindType;
    /** Also reminds by a phone call. */
    private boolean isVoiceRemind;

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

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    /**
     * For frequency types other than 6, the shown code gives this value no role.
     */
    public int getDayInterval() {
        return dayInterval;
    }

    public int getRemindType() {
        return remindType;
    }

    /**
     * Because the getter and setter keep the "Is" in their names, bean-style tools see a property
     * called isVoiceRemind rather than voiceRemind.
     */
    public boolean getIsVoiceRemind() {
        return isVoiceRemind;
    }

    public void setFrequencyType(int frequencyType) {
        this.frequencyType = frequencyType;
    }

    public void setDayInterval(int dayInterval) {
        this.dayInterval = dayInterval;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public void setIsVoiceRemind(boolean isVoiceRemind) {
        this.isVoiceRemind = isVoiceRemind;
    }
}
