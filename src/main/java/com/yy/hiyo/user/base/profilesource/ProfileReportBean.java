/*
 * A mutable holder for the arguments of opening a profile, filled through setters. gid is kept
 * non-null, and the numeric fields default to 0.
 */
package com.yy.hiyo.user.base.profilesource;

/**
 * Arguments of opening a user's profile page: whose profile, from where (show source / source)
 * and the game it was opened from.
 */
public class ProfileReportBean {
    private long uid;
    private int showSource;
    private String gid = "";
    private int source;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getShowSource() {
        return showSource;
    }

    public void setShowSource(int showSource) {
        this.showSource = showSource;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        // Turns null into empty, so getGid never returns null.
        this.gid = gid == null ? "" : gid;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "ProfileReportBean{uid=" + uid + ", showSource=" + showSource + ", gid='" + gid + "', source=" + source + "}";
    }

    /** Where a profile page is shown from. */
    public static final class ShowSource {
        /**
         * DEFAULT is 0, which matches an unset showSource field.
         */
        public static final int DEFAULT = 0;
        public static final int CHANNEL = 1;
        public static final int IM = 2;
        public static final int GAME = 3;

        private ShowSource() {
        }

        /**
         * Returns the same value as the GAME constant, which is 3.
         */
        public static int getGame() {
            return GAME;
        }
    }
}
