/*
 * In-app share card that can be created two ways: the public no-arg constructor leaves strings at
 * "" and numbers at 0 for JSON parsing to fill, while Builder takes nine values up front plus an
 * optional cardType and copies them in build(). There are no setters, so a built instance keeps
 * its values.
 */
package com.yy.socialplatformbase.data;

/**
 * A card shared inside the app (to friends or chats). Parsed from the game's JSON, so the fields
 * keep their JSON names.
 */
public class HagoShareData {
    private int type;
    private String bizType = "";
    private long fromUid;
    private String id = "";
    private String content = "";
    private String subTitle = "";
    private String title = "";
    private String jumpUrl = "";
    private String image = "";
    private int cardType;

    /**
     * Leaves every field at its declared default: "" for the strings, and 0 for type, fromUid and
     * cardType.
     */
    public HagoShareData() {
    }

    /**
     * Copies the builder's values as given, so a null passed to the Builder constructor replaces
     * the "" default with null.
     */
    private HagoShareData(Builder b) {
        this.type = b.type;
        this.bizType = b.bizType;
        this.fromUid = b.fromUid;
        this.id = b.id;
        this.content = b.content;
        this.subTitle = b.subTitle;
        this.title = b.title;
        this.jumpUrl = b.jumpUrl;
        this.image = b.image;
        this.cardType = b.cardType;
    }

    public int getType() {
        return type;
    }

    public String getBizType() {
        return bizType;
    }

    public long getFromUid() {
        return fromUid;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getImage() {
        return image;
    }

    public int getCardType() {
        return cardType;
    }

    @Override
    public String toString() {
        // Prints only id, title, content and jumpUrl.
        return "HagoShareData{id='" + id + "', title='" + title + "', content='" + content + "', jumpUrl='" + jumpUrl + "'}";
    }

    public static class Builder {
        private final int type;
        private final String bizType;
        private final long fromUid;
        private final String id;
        private final String content;
        private final String subTitle;
        private final String title;
        private final String jumpUrl;
        private final String image;
        /**
         * Not final and not set by the constructor: it stays 0 unless setCardType is called before
         * build().
         */
        private int cardType;

        public Builder(int type, String bizType, long fromUid, String id, String content, String subTitle,
                       String title, String jumpUrl, String image) {
            this.type = type;
            this.bizType = bizType;
            this.fromUid = fromUid;
            this.id = id;
            this.content = content;
            this.subTitle = subTitle;
            this.title = title;
            this.jumpUrl = jumpUrl;
            this.image = image;
        }

        public Builder setCardType(int cardType) {
            this.cardType = cardType;
            return this;
        }

        /**
         * Each call yields a new instance from the builder's values, so one builder can make
         * several equal cards.
         */
        public HagoShareData build() {
            return new HagoShareData(this);
        }
    }
}
