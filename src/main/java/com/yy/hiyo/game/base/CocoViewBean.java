/*
 * Mutable holder of the game view's placement, filled and read through plain setters and getters.
 */
package com.yy.hiyo.game.base;

/**
 * Position and size of the game view on screen, handed to the game.
 */
public class CocoViewBean {
    private int[] location;
    private int width;
    private int height;

    public int[] getLocation() { return location; }
    /**
     * Keeps the caller's array itself, so later writes to that array show here.
     */
    public void setLocation(int[] location) { this.location = location; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
