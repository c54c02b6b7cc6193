/*
 * Immutable description of one share, built through Builder, passed to the share flow (for example
 * through IShareDataBuilder's doShare) and returned in IShareCallBack. Builder holds public
 * mutable fields with defaults, and build() copies them into final fields, so later builder
 * changes never alter a built ShareData; hagoShareData and bbsShareData are still shared by
 * reference.
 */
package com.yy.socialplatformbase.data;

/**
 * What to share. type: 0 text, 1 image, 2 link/card, 3 post to BBS; to: 1 to a timeline/system
 * chooser, 2 to friends; systemShare: use the system share sheet.
 */
public final class ShareData {
    public final int type;
    public final int to;
    public final String title;
    public final String text;
    public final String gotoUrl;
    public final String imgPath;
    public final String videoPath;
    public final boolean systemShare;
    /**
     * Null unless the Builder was given one; it is the same object the caller passed in.
     */
    public final HagoShareData hagoShareData;
    /**
     * Likewise null by default and held by reference.
     */
    public final BBSShareData bbsShareData;

    private ShareData(Builder b) {
        this.type = b.type;
        this.to = b.to;
        this.title = b.title;
        this.text = b.text;
        this.gotoUrl = b.gotoUrl;
        this.imgPath = b.imgPath;
        this.videoPath = b.videoPath;
        this.systemShare = b.systemShare;
        this.hagoShareData = b.hagoShareData;
        this.bbsShareData = b.bbsShareData;
    }

    /**
     * Returns a fresh Builder on each call, so builders are not shared.
     */
    public static Builder builder() {
        return new Builder();
    }

    public int getType() {
        return type;
    }

    public int getTo() {
        return to;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isSystemShare() {
        return systemShare;
    }

    public HagoShareData getHagoShareData() {
        return hagoShareData;
    }

    public BBSShareData getBbsShareData() {
        return bbsShareData;
    }

    @Override
    public String toString() {
        // Leaves out videoPath and the two nested share objects.
        return "ShareData{type=" + type + ", to=" + to + ", title='" + title + "', text='" + text
                + "', gotoUrl='" + gotoUrl + "', imgPath='" + imgPath + "', systemShare=" + systemShare + "}";
    }

    public static final class Builder {
        /**
         * type and to default to 0, and systemShare to false, when they are not set.
         */
        public int type;
        public int to;
        /**
         * Strings start as "", but each setter stores what it is given, null included, so build()
         * passes a null straight into the final field.
         */
        public String title = "";
        public String text = "";
        public String gotoUrl = "";
        public String imgPath = "";
        public String videoPath = "";
        public boolean systemShare;
        public HagoShareData hagoShareData;
        public BBSShareData bbsShareData;

        /**
         * All setters return this for chaining; for example
         * builder().type(2).to(2).gotoUrl(url).build() describes a link card sent to friends, by
         * the meanings in the class comment.
         */
        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder to(int to) {
            this.to = to;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder gotoUrl(String gotoUrl) {
            this.gotoUrl = gotoUrl;
            return this;
        }

        public Builder imgPath(String imgPath) {
            this.imgPath = imgPath;
            return this;
        }

        public Builder videoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Builder systemShare(boolean systemShare) {
            this.systemShare = systemShare;
            return this;
        }

        public Builder hagoShareData(HagoShareData hagoShareData) {
            this.hagoShareData = hagoShareData;
            return this;
        }

        public Builder bbsShareData(BBSShareData bbsShareData) {
            this.bbsShareData = bbsShareData;
            return this;
        }

        /**
         * Copies the current builder values; calling it again after more setter calls gives a
         * second, separate ShareData.
         */
        public ShareData build() {
            return new ShareData(this);
        }
    }
}
