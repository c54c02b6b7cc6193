/*
 * Wraps one mode for the mode center's list together with a status that can change and a guide
 * flag. The status starts from the mode's own value, or 0 without a mode, and may be replaced
 * later by setStatus.
 */
package com.yy.game.gamemodule.teamgame.modecenter.model;

import com.yy.hiyo.game.base.gamemode.GameModeInfo;

/**
 * A mode of the mode center, with the status it is shown in (0 normal, 1 maintaining, 2 full,
 * 3 recommended) and whether its guide is shown.
 */
public class GameModeEvent extends ModeCenterEvent {
    private final GameModeInfo modeInfo;
    private int status;
    /**
     * The guide flag is false until setShowGuide turns it on.
     */
    private boolean showGuide;

    public GameModeEvent(int type, GameModeInfo modeInfo) {
        super(type);
        this.modeInfo = modeInfo;
        this.status = modeInfo == null ? 0 : modeInfo.getStatus();
    }

    public GameModeInfo getModeInfo() {
        return modeInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }
}
