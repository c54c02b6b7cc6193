/*
 * Holds an invite's title, subtitle, image, action link and button text as values set once through
 * a fluent builder. Callers get a Builder from InviteInfo.builder(), chain setters in any order
 * and call build(), which copies each builder field into a new instance; the getters then return
 * those values.
 */
package com.yy.game.gamemodule.teamgame.teammatch.model.invite;

public class InviteInfo {
    /**
     * These empty-string defaults never survive construction: the only constructor overwrites them
     * from the builder, so an unset title or subtitle ends up null.
     */
    String title = "";
    String subtitle = "";
    String imageUrl;
    String actionUrl;
    String buttonText;

    private InviteInfo(Builder builder) {
        title = builder.title;
        subtitle = builder.subtitle;
        imageUrl = builder.imageUrl;
        actionUrl = builder.actionUrl;
        buttonText = builder.buttonText;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public static final class Builder {
        private String title;
        private String subtitle;
        private String imageUrl;
        private String actionUrl;
        private String buttonText;

        /**
         * Private, so builders can only be obtained through InviteInfo.builder().
         */
        private Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }


        /**
         * Each call creates a new instance, so one builder can produce several; later setter calls
         * do not change instances already built.
         */
        public InviteInfo build() {
            return new InviteInfo(this);
        }
    }
}
