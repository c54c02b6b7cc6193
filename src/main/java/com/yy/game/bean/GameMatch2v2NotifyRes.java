/*
 * Carries a 2v2 match notification: the game id, a tip text, both teams as maps from a Long key to
 * UserInfoKS, and a PkGameResource. It is assembled through Builder, whose setters end in 2 and
 * return the builder for chaining. Afterwards it is read or changed through the bean's own getters
 * and setters, and toString prints all five fields for logging.
 */
package com.yy.game.bean;

import com.google.gson.annotations.SerializedName;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.utils.DontProguardClass;
import com.yy.hiyo.game.base.PkGameResource;

import java.util.LinkedHashMap;

@DontProguardClass
public class GameMatch2v2NotifyRes {
    /**
     * Gson maps the JSON key gameId to this field.
     */
    @SerializedName("gameId")
    String mGameId;
    String matchTips;
    /**
     * LinkedHashMap keeps team members in insertion order, so iteration follows the order in which
     * the map was filled.
     */
    LinkedHashMap<Long, UserInfoKS> myTeamMap = new LinkedHashMap<>();
    LinkedHashMap<Long, UserInfoKS> otherTeamMap = new LinkedHashMap<>();
    PkGameResource resource;


    private GameMatch2v2NotifyRes(Builder builder) {
        setGameId(builder.gameId);
        setMatchTips(builder.matchTips);
        // The builder's maps are stored by reference, not copied, and replace the empty maps from
        // the field initializers. If setMyTeamMap2 or setOtherTeamMap2 was never called, the
        // matching getter returns null.
        myTeamMap = builder.myTeamMap;
        otherTeamMap = builder.otherTeamMap;
        setResource(builder.resource);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getGameId() {
        return mGameId;
    }

    public void setGameId(String mGameId) {
        this.mGameId = mGameId;
    }

    public String getMatchTips() {
        return matchTips;
    }

    public void setMatchTips(String matchTips) {
        this.matchTips = matchTips;
    }

    public PkGameResource getResource() {
        return resource;
    }

    public void setResource(PkGameResource resource) {
        this.resource = resource;
    }



    public static final class Builder {
        private String gameId;
        private String matchTips;
        private LinkedHashMap<Long, UserInfoKS> myTeamMap;
        private LinkedHashMap<Long, UserInfoKS> otherTeamMap;
        private PkGameResource resource;

        private Builder() {
        }

        public Builder setGameId2(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setMatchTips2(String matchTips) {
            this.matchTips = matchTips;
            return this;
        }

        /**
         * Later changes to the passed map stay visible in the built bean, because only the
         * reference is kept.
         */
        public Builder setMyTeamMap2(LinkedHashMap<Long, UserInfoKS> myTeamMap) {
            this.myTeamMap = myTeamMap;
            return this;
        }

        public Builder setOtherTeamMap2(LinkedHashMap<Long, UserInfoKS> otherTeamMap) {
            this.otherTeamMap = otherTeamMap;
            return this;
        }

        public Builder setResource2(PkGameResource resource) {
            this.resource = resource;
            return this;
        }

        public GameMatch2v2NotifyRes build() {
            return new GameMatch2v2NotifyRes(this);
        }
    }
    public LinkedHashMap<Long, UserInfoKS> getMyTeamMap() {
        return myTeamMap;
    }

    public void setMyTeamMap(LinkedHashMap<Long, UserInfoKS> myTeamMap) {
        this.myTeamMap = myTeamMap;
    }

    public LinkedHashMap<Long, UserInfoKS> getOtherTeamMap() {
        return otherTeamMap;
    }

    public void setOtherTeamMap(LinkedHashMap<Long, UserInfoKS> otherTeamMap) {
        this.otherTeamMap = otherTeamMap;
    }

    @Override
    public String toString() {
        return "GameMatch2v2NotifyRes{" +
                "mGameId='" + mGameId + '\'' +
                ", matchTips='" + matchTips + '\'' +
                ", myTeamMap=" + myTeamMap +
                ", otherTeamMap=" + otherTeamMap +
                ", resource=" + resource +
                '}';
    }
}
