/*
 * Integer group ids for download tasks; the private constructor leaves only the constants, and a
 * new group needs a value not already used here.
 */
package com.yy.appbase.dowload;

/**
 * Task groups of the download client, so tasks of one business can be paused or cleared together.
 */
public final class DownloadBussinessGroup {
    /** Full game packages. */
    public static final int GAME_PACKAGE = 1;
    /** Patches applied to installed game packages. */
    public static final int GAME_PACKAGE_PATCH = 2;
    /** Files a running game asks the app to download. */
    public static final int GAME_FILE = 3;

    private DownloadBussinessGroup() {
    }
}
