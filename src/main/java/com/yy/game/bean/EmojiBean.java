/*
 * Data holder for one emoji: an int id plus three URL strings, read and written through getters
 * and setters. Instances come only from Builder.build(), because the constructor is private.
 * newBuilder(copy) seeds a builder with all four values of an existing bean, so a changed copy can
 * be built from it.
 */
package com.yy.game.bean;

import com.google.gson.annotations.SerializedName;
import com.yy.base.utils.DontProguardClass;

@DontProguardClass
public class EmojiBean {

    private int id;
    /**
     * Gson reads and writes this field under the JSON key resource_url rather than the field name.
     */
    @SerializedName("resource_url")
    private String resourceUrl;
    private String dressUpResourceUrl;
    private String dressUpEmojiUrl;

    /**
     * Every builder field goes through the public setters, so the bean starts with exactly the
     * builder's values, and null for any URL never assigned.
     */
    private EmojiBean(Builder builder) {
        setId(builder.id);
        setResourceUrl(builder.resourceUrl);
        setDressUpResourceUrl(builder.dressUpResourceUrl);
        setDressUpEmojiUrl(builder.dressUpEmojiUrl);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(EmojiBean copy) {
        Builder builder = new Builder();
        builder.id = copy.getId();
        builder.resourceUrl = copy.getResourceUrl();
        builder.dressUpResourceUrl = copy.getDressUpResourceUrl();
        builder.dressUpEmojiUrl = copy.getDressUpEmojiUrl();
        return builder;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getDressUpResourceUrl() {
        return dressUpResourceUrl;
    }

    public void setDressUpResourceUrl(String dressUpResourceUrl) {
        this.dressUpResourceUrl = dressUpResourceUrl;
    }

    public String getDressUpEmojiUrl() {
        return dressUpEmojiUrl;
    }

    public void setDressUpEmojiUrl(String dressUpEmojiUrl) {
        this.dressUpEmojiUrl = dressUpEmojiUrl;
    }

    public static final class Builder {
        private int id;
        private String resourceUrl;
        private String dressUpResourceUrl;
        private String dressUpEmojiUrl;

        private Builder() {
        }

        public Builder setId2(int id) {
            this.id = id;
            return this;
        }

        public EmojiBean build() {
            return new EmojiBean(this);
        }
    }
}
