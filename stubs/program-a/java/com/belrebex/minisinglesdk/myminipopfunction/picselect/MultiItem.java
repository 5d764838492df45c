// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.myminipopfunction.picselect;

/**
 * 相册里的一项：图片 id（第一项为 0 时是拍照格）、路径和是否选中（1 选中）
 */
public class MultiItem {

    private long imageId;
    private String imagePath;
    private int select;

    public MultiItem(long imageId, String imagePath) {
        this.imageId = imageId;
        this.imagePath = imagePath;
    }

    public long getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int isSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
