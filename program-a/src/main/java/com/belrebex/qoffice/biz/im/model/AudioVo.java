package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * A voice message: the local file or the url of the recording, its length and its speech-to-text result.
 */
public class AudioVo implements Serializable {

    private String path;

    private String url;

    private int duration;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public String text;

    /**
     * True while the speech-to-text conversion runs.
     */
    public boolean isProgress;
}
