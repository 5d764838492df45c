/*
 * Mutable state of one paint menu entry: a selected flag, drawable ids for the normal and selected
 * icons, and the label text, with plain getters and setters. PaintMenuAdapter reads the flag and
 * rewrites the text of these instances in place.
 */
package com.quaralia.epointhandwrite.bean;

public class PaintMenuBean{
    //正常状态是否选中
    public boolean isSelected;
    //正常图标
    public int img;
    //选中图标
    public int img1;
    //文字
    public String text;

    public PaintMenuBean(boolean isSelected, int img, int img1, String text) {
        this.isSelected = isSelected;
        this.img = img;
        this.img1 = img1;
        this.text = text;
    }

    public int getImg() {
        return img;
    }

    public int getImg1() {
        return img1;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setImg1(int img1) {
        this.img1 = img1;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }
}
