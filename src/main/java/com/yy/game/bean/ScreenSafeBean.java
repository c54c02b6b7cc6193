/*
 * Holds the four safe-area insets as plain mutable ints, one for each edge, and each stays 0 until
 * its setter runs.
 */
package com.yy.game.bean;

/**
 * Safe-area insets of the screen, in pixels.
 */
public class ScreenSafeBean {
    /**
     * Each edge is set and read on its own, and nothing checks that a value is non-negative.
     */
    private int top;
    private int left;
    private int bottom;
    private int right;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
