/*
 * Data holder for one picked picture or video: public flags, path and dimensions, plus a private
 * image path and a size that has only a setter.
 */
package com.belrebex.qoffice.biz.selector.support;

/**
 * A picked picture or video.
 */
public class MultiItem {
    public boolean isVedio;
    public boolean isOrigin;
    public boolean isGif;
    public String path;
    public int width;
    public int height;
    private String imagePath;
    private long size;

    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public void setSize(long size) { this.size = size; }
}
