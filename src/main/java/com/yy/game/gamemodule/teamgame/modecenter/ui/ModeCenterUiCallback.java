/*
 * Every method is called from a click handler or from list building in ModeCenterWindow, and only
 * when the callback is non-null. refreshModeStatus is called once per mode while the list is
 * built, before that mode's button is labelled.
 */
package com.yy.game.gamemodule.teamgame.modecenter.ui;

import com.yy.game.gamemodule.teamgame.modecenter.model.GameModeEvent;
import com.yy.game.gamemodule.teamgame.modecenter.model.ModeCenterEvent;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;

/**
 * What the mode-center window reports to its controller.
 */
public interface ModeCenterUiCallback {

    void onCloseRequest();

    void openGameWebPage();

    void onModeEvent(ModeCenterEvent event);

    void onInviteFriend(InviteFriendData inviteData);

    void onModeIndexSelected(int modeIndex);

    void onInviteClicked();

    /** Lets the controller set the status and guide a mode is shown with. */
    void refreshModeStatus(GameModeEvent modeEvent);
}
