/*
 * Mutable options for opening a web window: every field is public with a default, so callers
 * change only what differs, for example setting isFullScreen to true while the rest stay as
 * declared.
 */
package com.yy.webservice;

/**
 * How a web page is opened in the in-app web window.
 * orientation: -1 as the app, 0 landscape, 1 portrait, 3 follow the sensor.
 */
public class WebEnvSettings {
    public String url = "";
    /** The url the page was first opened with (url may change by redirects). */
    public String originUrl = "";
    public String title = "";
    public boolean usePageTitle = true;
    public boolean isFullScreen;
    public boolean isShowBackBtn = true;
    public boolean isShowStatusBar = true;
    public boolean disablePullRefresh;
    public boolean webWindowAnimator = true;
    public boolean hideLastWindow = true;
    public int orientation = -1;
    /**
     * ARGB int, so the default is opaque white.
     */
    public int webViewBackgroundColor = 0xFFFFFFFF;
    /** Drawable of the back button; 0 uses the default one. */
    public int backBtnResId;
    /** Bit flags of web-view features. */
    public int webviewFeature;

    @Override
    public String toString() {
        // Prints only url, title, isFullScreen and orientation.
        return "WebEnvSettings{url='" + url + "', title='" + title + "', isFullScreen=" + isFullScreen
                + ", orientation=" + orientation + "}";
    }
}
