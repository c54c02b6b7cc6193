/*
 * Collects everything about one running game. Setters fill the game, room, url, match and result,
 * and users are added one at a time by uid into an insertion-ordered map. The 2v2 and team
 * subclasses feed their member lists into that map, so the opponent lookups work for every mode.
 * getOtherUserInfo looks in the match first and the map second, and buildGameModel packs the game,
 * room and that opponent into a GameModel.
 */
package com.yy.hiyo.game.service.bean;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.game.base.GameResultBean;
import com.yy.hiyo.game.base.bean.GameInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One game being played: the game, the room and url, the users in it by uid, the match it came
 * from, and its result once finished.
 */
public class GamePlayContext extends AbstractGameContext {
    private GameInfo gameInfo;
    private String roomId;
    private String gameUrl;
    private GameMatchContext pkMatchContext;
    /**
     * Insertion order decides which user getOtherUserInfo(long) returns first. The map is final
     * and returned live by getUserInfos.
     */
    private final Map<Long, UserInfoKS> userInfos = new LinkedHashMap<>();
    private String gameResult;
    private GameResultBean gameResultBean;
    private boolean surfaceViewMediaOverlay;
    private boolean surfaceViewOnTop;
    private boolean trans;

    public GamePlayContext(GameContextDef.JoinFrom from) {
        super(from);
    }

    public GameInfo getGameInfo() { return gameInfo; }
    public void setGameInfo(GameInfo gameInfo) { this.gameInfo = gameInfo; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getGameUrl() { return gameUrl; }
    public void setGameUrl(String gameUrl) { this.gameUrl = gameUrl; }
    public GameMatchContext getPkMatchContext() { return pkMatchContext; }
    public void setPkMatchContext(GameMatchContext pkMatchContext) { this.pkMatchContext = pkMatchContext; }
    public String getGameResult() { return gameResult; }
    public void setGameResult(String gameResult) { this.gameResult = gameResult; }
    public GameResultBean getGameResultBean() { return gameResultBean; }
    public void setGameResultBean(GameResultBean bean) { this.gameResultBean = bean; }

    /** Engine view options: the game surface sits over media / on top, and is translucent. */
    public boolean isSurfaceViewMediaOverlay() { return surfaceViewMediaOverlay; }
    public void setSurfaceViewMediaOverlay(boolean v) { this.surfaceViewMediaOverlay = v; }
    public boolean isSurfaceViewOnTop() { return surfaceViewOnTop; }
    public void setSurfaceViewOnTop(boolean v) { this.surfaceViewOnTop = v; }
    public boolean isTrans() { return trans; }
    public void setTrans(boolean trans) { this.trans = trans; }

    public void updateUserInfo(long uid, UserInfoKS info) {
        // A repeated uid replaces the profile but keeps that uid's first position in the order.
        userInfos.put(uid, info);
    }

    public UserInfoKS getUserInfo(long uid) {
        return userInfos.get(uid);
    }

    public Map<Long, UserInfoKS> getUserInfos() {
        return userInfos;
    }

    /** The first user in the game that is not myUid. */
    public UserInfoKS getOtherUserInfo(long myUid) {
        for (Map.Entry<Long, UserInfoKS> entry : userInfos.entrySet()) {
            // The Long key is unboxed for the comparison. With users 10, 20 and 30 added in that
            // order and myUid 20, the result is user 10.
            if (entry.getKey() != myUid) {
                return entry.getValue();
            }
        }
        // Also reached when the map is empty or holds only myUid.
        return null;
    }

    /** The opponent of the match this game came from, else the first user that is not the current account. */
    public UserInfoKS getOtherUserInfo() {
        if (pkMatchContext != null && pkMatchContext.getOtherUserInfoKs() != null) {
            return pkMatchContext.getOtherUserInfoKs();
        }
        // My uid comes from the match when it holds my profile, else from AccountUtil.getUid().
        // With no match attached, account uid 20 and users 20 and 30, the result is user 30.
        long myUid = pkMatchContext != null && pkMatchContext.getMyUserInfoKS() != null
                ? pkMatchContext.getMyUserInfoKS().getUid() : com.yy.appbase.account.AccountUtil.getUid();
        return getOtherUserInfo(myUid);
    }

    public GameModel buildGameModel() {
        return GameModel.newBuilder().gameInfo(gameInfo).roomid(roomId).otherInfo(getOtherUserInfo()).build();
    }
}
