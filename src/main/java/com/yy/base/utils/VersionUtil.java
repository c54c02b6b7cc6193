/*
 * Reads the installed app's versionName from the package manager and parses it into a Ver holding
 * major, minor and build numbers plus a snapshot flag. A missing or unreadable version gives a Ver
 * of "" with all numbers 0.
 */
package com.yy.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, from the package manager.
 */
public final class VersionUtil {

    private VersionUtil() {
    }

    /** A version name such as "3.2.1" or "3.2.1-SNAPSHOT", split into numbers. */
    public static final class Ver {
        public final int major;
        public final int minor;
        public final int build;
        public final boolean snapshot;
        private final String name;

        /**
         * Example: "3.2.1-SNAPSHOT" sets snapshot, is stripped to "3.2.1" and gives 3, 2 and 1,
         * while "3.2" gives build 0. snapshot is set whenever SNAPSHOT appears in any case, but
         * only a "-SNAPSHOT" suffix is removed before splitting.
         */
        Ver(String name) {
            this.name = name == null ? "" : name;
            this.snapshot = this.name.toUpperCase(java.util.Locale.US).contains("SNAPSHOT");
            String[] parts = getVersionNameWithoutSnapshot().split("\\.");
            this.major = num(parts, 0);
            this.minor = num(parts, 1);
            this.build = num(parts, 2);
        }

        private static int num(String[] parts, int i) {
            if (i >= parts.length) {
                return 0;
            }
            try {
                // Non-digits are removed before parsing, so "1b" reads as 1. A part with no
                // digits, such as "rc", and a digit string beyond the int range both throw and
                // give 0.
                return Integer.parseInt(parts[i].replaceAll("[^0-9]", ""));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String getVersionName() {
            return name;
        }

        /** The name without a "-SNAPSHOT" suffix. */
        public String getVersionNameWithoutSnapshot() {
            // Matching ignores case, so "-snapshot" is removed too, along with everything after
            // it.
            int i = name.toUpperCase(java.util.Locale.US).indexOf("-SNAPSHOT");
            return i >= 0 ? name.substring(0, i) : name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static Ver getLocalVer(Context context) {
        String name = "";
        if (context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // versionName can be null; the Ver constructor turns null into "".
                name = pi.versionName;
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                name = "";
            }
        }
        return new Ver(name);
    }
}
