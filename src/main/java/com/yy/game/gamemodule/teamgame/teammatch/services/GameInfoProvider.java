package com.yy.game.gamemodule.teamgame.teammatch.services;

import android.graphics.drawable.Drawable;

import com.yy.game.bean.GamePlayCountBean;
import com.yy.game.bean.MultiModePlayBean;
import com.yy.game.gamemodule.teamgame.teammatch.model.invite.InviteInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;

/**
 * Per-game display settings, invite data and play statistics for the team-match screens.
 */
public interface GameInfoProvider {

    GameInfo getGameInfo();

    boolean isGuideSwitchOn(String gameId);

    String getBgUrl(String gid);

    boolean isBgNinePatch(String gid);

    String getGuideUrl(String gid);

    boolean isGameBackShow(String gid);

    /**
     * Fetches the statistics asynchronously. Read the result through getPlayCount.
     */
    void loadWinData(String gid);

    GamePlayCountBean getPlayCount(String gid);

    Drawable getPlaceholder();

    GameModeInfo getGameModeInfo();

    void setPlayMode(int modeType);

    /**
     * Share and invite content for the current game.
     */
    InviteInfo getInviteData();

    MultiModePlayBean getMultiModePlay(String gid, int modeType);

    void updateMultiMode(String gid, int playMode);

    String getGameTag(String gid);

    /** The game's web page (its shared link); empty when the game has none. */
    String getGameWebUrl(String gid);

    /** Text of the window's mode button (multi-mode games). */
    default String getModeSwitchDesc(String gid) { return ""; }

    /** Whether the game offers more than one mode to pick. */
    default boolean isModeSelectEnable(String gid) { return false; }

    /** The modes the game offers (multi-mode games), or null. */
    default Object getModeData() { return null; }
}
