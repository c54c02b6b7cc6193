/*
 * Supplies the placeholder avatar drawable used when a user has no avatar.
 */
package com.yy.appbase.ui.utils;

import com.yy.appbase.R;

/**
 * Default avatars.
 */
public final class AvatarUtils {
    private AvatarUtils() {
    }

    /**
     * The placeholder avatar drawable for a user of the given sex (0 female, 1 male). Both use the
     * one default avatar drawable of the app's resources.
     */
    public static int getDefaultAvatar(long sex) {
        // The sex argument does not affect the result.
        return R.drawable.icon_avatar_default_female;
    }
}
