/*
 * Declares the window operations a controller drives without knowing the layout: filling the mode
 * list, showing the user and counts, and setting the background, share button and tip.
 * ModeCenterWindow is the subclass here that builds them.
 */
package com.yy.game.gamemodule.teamgame.modecenter.ui;

import android.content.Context;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.game.gamemodule.teamgame.modecenter.model.ModeCenterInfo;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;

import java.util.List;

/**
 * The mode-center window: the modes of a multi-mode game, the user, online counts, a share
 * button and a tip.
 */
public abstract class ModeCenterView extends DefaultWindow {

    /**
     * Passes the callbacks and name straight to DefaultWindow; the subclass adds its own views
     * afterwards.
     */
    public ModeCenterView(Context context, UICallBacks callBacks, String name) {
        super(context, callBacks, name);
    }

    public abstract void setModeList(List<GameModeInfo> modes, ModeCenterInfo info);

    public abstract void setUserInfo(UserInfoKS userInfo);

    public abstract void updateOnlineInfo(int onlineCount, int playingCount);

    /** Background colour (int or "#rrggbb") and picture. */
    public abstract void updateBackground(Object bgColor, String bgUrl);

    public abstract void setShareButtonVisible(boolean visible);

    public abstract void showTip();

    public abstract void hideTip();
}
