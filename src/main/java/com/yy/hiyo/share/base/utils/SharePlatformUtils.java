/*
 * A stateless lookup from a share channel id to a drawable resource id.
 */
package com.yy.hiyo.share.base.utils;

/**
 * Icons of share channels. The module ships no platform artwork, so the system's icons stand in.
 */
public final class SharePlatformUtils {

    private SharePlatformUtils() {
    }

    public static int getIconResId(int channelId) {
        // Channels 1 to 3 share one icon, channels 5, 9 and 13 share another, and channel 14 has
        // its own. Any other id, including 0 or a negative one, gets the generic "more" icon, so
        // every id maps to a system drawable.
        switch (channelId) {
            case 1:
            case 2:
            case 3:
                return android.R.drawable.ic_menu_share;
            case 5:
            case 9:
            case 13:
                return android.R.drawable.ic_menu_send;
            case 14:
                return android.R.drawable.ic_menu_edit;
            default:
                return android.R.drawable.ic_menu_more;
        }
    }
}
