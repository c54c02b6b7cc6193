/*
 * Holds the title, message text, subtitle and int type of a game result message. It is built
 * through a chainable Builder and can be changed afterwards through setters. The message is a
 * CharSequence, so styled text can be carried unchanged.
 */
package com.yy.game.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GameResultMsgBean {

    String title;

    CharSequence message;

    String subtitle;

    int type;

    /**
     * Copies each builder field through the public setters.
     */
    private GameResultMsgBean(Builder builder) {
        setTitle(builder.title);
        setMessage((CharSequence) builder.message);
        setSubtitle(builder.subtitle);
        setType(builder.type);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * SOURCE retention means this empty annotation exists only in source and is discarded by the
     * compiler, so it has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GameResultMsgType {
    }

    public static final class Builder {
        private String title;
        private CharSequence message;
        private String subtitle;
        /**
         * A bean built without setType gets type 2; title, message and subtitle default to null.
         */
        private int type = 2;

        private Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public GameResultMsgBean build() {
            return new GameResultMsgBean(this);
        }
    }
}
