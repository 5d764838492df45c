package com.belrebex.router.model;

import java.io.Serializable;

/**
 * A mail attachment as a web page hands it over: file name, where the file is, and its size.
 */
public class MailAttachVo implements Serializable {

    private String name;
    private String path;
    private long size;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
