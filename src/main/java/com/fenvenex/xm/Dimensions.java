package com.fenvenex.xm;

/**
 * Where an ad was touched (down and up point) and the size of the view it was shown in, in pixels.
 * Filled on touch and read when click and tracking URLs are sent.
 */
public class Dimensions {
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    private int width;
    private int height;

    public int getDownX() {
        return downX;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public int getDownY() {
        return downY;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public int getUpX() {
        return upX;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public int getUpY() {
        return upY;
    }

    public void setUpY(int upY) {
        this.upY = upY;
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
}
