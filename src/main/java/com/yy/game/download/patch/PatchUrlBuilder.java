/*
 * Builds a patch download URL from a host held in settings. For host H, gid g, from 1.0 to 1.1 it
 * returns "H/g/1.0-1.1.patch", and an empty string when no host is set.
 */
package com.yy.game.download.patch;

import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;

public class PatchUrlBuilder {

    public static String buildPatchUrl(String gid, String fromVer, String toVer) {
        String patchUrl;
        if (StringUtils.isNotEmpty(getPatchHost())) {
            patchUrl = getPatchHost()+ "/" + gid + "/" + fromVer + "-" + toVer + ".patch";
        } else {
            patchUrl = "";
        }
        return patchUrl;
    }

    private static String getPatchHost() {
        return SettingFlags.getStringValue("patch_host", "");
    }
}
