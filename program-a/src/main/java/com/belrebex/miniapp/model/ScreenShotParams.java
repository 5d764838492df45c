/*
 * Serializable rectangle of x, y, width and height with plain accessors. toString prints all four,
 * e.g. ScreenShotParams{x=0, y=0, width=100, height=50}.
 */
package com.belrebex.miniapp.model;

import java.io.Serializable;

/**
 * 截屏区域（px）
 */
public class ScreenShotParams implements Serializable {
    /**
     * All four values stay 0 until set.
     */
    private int x;
    private int y;
    private int width;
    private int height;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "ScreenShotParams{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "}";
    }
}
