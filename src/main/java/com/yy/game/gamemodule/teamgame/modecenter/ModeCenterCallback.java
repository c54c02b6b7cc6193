/*
 * Lets the mode center report a chosen mode or a numbered action to its owner. It also tells the
 * owner to hide when the window detaches, and to show again on back or close.
 */
package com.yy.game.gamemodule.teamgame.modecenter;

import com.yy.game.gamemodule.teamgame.modecenter.model.ModeCenterAction;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;

public interface ModeCenterCallback {
    void onModeSelected(GameModeInfo gameModeInfo);

    void onModeAction(ModeCenterAction action);

    void show();

    void hide();
}
