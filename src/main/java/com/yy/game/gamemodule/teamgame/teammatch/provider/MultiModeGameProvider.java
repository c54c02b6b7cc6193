/*
 * Finds the current mode by looking up playMode in the mode list of the game info that
 * TeamGameProvider supplies. It keeps one MultiModePlayBean for each game id and mode. A missing
 * game info, multi-mode info or mode list gives a null mode, an empty switch description and mode
 * selection off. updateMultiMode switches the mode before reloading the game's win data, so the
 * load sees the new mode.
 */
package com.yy.game.gamemodule.teamgame.teammatch.provider;

import com.yy.framework.core.Environment;
import com.yy.game.bean.MultiModePlayBean;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;
import com.yy.hiyo.game.base.gamemode.MultiModeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game-info provider of a multi-mode team game: it holds the current mode (one of the game's
 * MultiModeInfo modes) and the win/play counts per mode that the multi-mode window binds.
 */
public class MultiModeGameProvider extends TeamGameProvider {
    private int playMode;
    /**
     * Keyed by gid, "#" and mode; for example, game g1 in mode 2 uses "g1#2". All access goes
     * through the synchronized getter.
     */
    private final Map<String, MultiModePlayBean> playBeans = new HashMap<>();

    public MultiModeGameProvider(Environment environment, String gameId, int playMode) {
        super(environment, gameId);
        this.playMode = playMode;
    }

    private List<GameModeInfo> modes() {
        GameInfo info = getGameInfo();
        MultiModeInfo multi = info == null ? null : info.getMultiModeInfo();
        return multi == null ? null : multi.getModeList();
    }

    @Override
    public GameModeInfo getGameModeInfo() {
        List<GameModeInfo> modes = modes();
        if (modes != null) {
            for (GameModeInfo mode : modes) {
                // The first mode whose id equals playMode wins; no match returns null.
                if (mode.getId() == playMode) {
                    return mode;
                }
            }
        }
        return null;
    }

    @Override
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    @Override
    public void updateMultiMode(String gid, int playMode) {
        setPlayMode(playMode);
        loadWinData(gid);
    }

    @Override
    public synchronized MultiModePlayBean getMultiModePlay(String gid, int playMode) {
        // Beans are created lazily with their mode type set, and the same instance is returned on
        // every later call for that key.
        String key = gid + "#" + playMode;
        MultiModePlayBean bean = playBeans.get(key);
        if (bean == null) {
            bean = new MultiModePlayBean();
            bean.setModeType(playMode);
            playBeans.put(key, bean);
        }
        return bean;
    }

    @Override
    public String getModeSwitchDesc(String gid) {
        GameModeInfo mode = getGameModeInfo();
        return mode == null ? "" : mode.getName();
    }

    @Override
    public boolean isModeSelectEnable(String gid) {
        List<GameModeInfo> modes = modes();
        // Selection needs at least two modes to choose between.
        return modes != null && modes.size() > 1;
    }

    @Override
    public Object getModeData() {
        return modes();
    }
}
