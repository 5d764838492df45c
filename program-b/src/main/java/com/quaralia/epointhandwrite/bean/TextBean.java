/*
 * Groups a list of SignPath strokes with a drawing color, black unless set, and horizontal and
 * vertical position values.
 */
package com.quaralia.epointhandwrite.bean;

import android.graphics.Color;

import com.quaralia.epointhandwrite.view.SignPath;

import java.util.List;

public class TextBean {
    public List<SignPath> paths;
    public int color = Color.BLACK;
    public int vPosition;
    public int hPosition;


    /**
     * Takes hPosition before vPosition, the reverse of the field order; the list is kept by
     * reference, so later changes to the caller's list show here too.
     */
    public TextBean(List<SignPath> paths,int hPosition,int vPosition) {
        this.paths = paths;
        this.vPosition = vPosition;
        this.hPosition = hPosition;
    }

    public int getColor() {
        return color;
    }

    public List<SignPath> getPaths() {
        return paths;
    }

    public int gethPosition() {
        return hPosition;
    }

    public int getvPosition() {
        return vPosition;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPaths(List<SignPath> paths) {
        this.paths = paths;
    }

    public void sethPosition(int hPosition) {
        this.hPosition = hPosition;
    }

    public void setvPosition(int vPosition) {
        this.vPosition = vPosition;
    }
}
