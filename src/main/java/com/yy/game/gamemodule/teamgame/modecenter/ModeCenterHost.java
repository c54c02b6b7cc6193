/*
 * Decides whether a game that has several modes opens the mode center, and turns the center's
 * callbacks into a team match. The static open builds the host and its controller, shows the
 * invite panel, then shows the controller. It returns false when the game has no modes or the
 * context already carries a listed mode. A picked mode is saved for the game and opened at once.
 * Other actions reuse the saved mode, or the first listed one if none is saved. Each team it opens
 * copies the source and gold settings of the opening context, and the controller is hidden first.
 */
package com.yy.game.gamemodule.teamgame.modecenter;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.teamgame.modecenter.model.ModeCenterAction;
import com.yy.game.gamemodule.teamgame.teammatch.services.ServiceHub;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;
import com.yy.hiyo.game.base.gamemode.MultiModeInfo;
import com.yy.hiyo.game.base.teamgame.utils.GameModeSP;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;

import java.util.List;

/**
 * The mode center's host for a game played in modes that is opened with no mode: a picked mode
 * opens its team window; an action (invite a friend or a channel, share) opens the window of the
 * saved (else first) mode, which runs the action once its team exists.
 */
public class ModeCenterHost implements ModeCenterCallback {
    private final GameInfo gameInfo;
    /** The context that opened the mode center: the team opens from its source and gold settings. */
    private final GameTeamMatchContext opening;
    private final ServiceHub hub;
    private ModeCenterController controller;

    private ModeCenterHost(GameInfo gameInfo, GameTeamMatchContext opening, ServiceHub hub) {
        this.gameInfo = gameInfo;
        this.opening = opening;
        this.hub = hub;
    }

    /**
     * Opens the mode center for the context's game; false when the game has no modes or the
     * context names one of them.
     */
    public static boolean open(Environment environment, ServiceHub hub, GameTeamMatchContext context) {
        GameInfo game = context.getGameInfo();
        MultiModeInfo modes = game == null ? null : game.getMultiModeInfo();
        if (modes == null || modes.getModeList() == null || modes.getModeList().isEmpty()) {
            return false;
        }
        for (GameModeInfo mode : modes.getModeList()) {
            // Any listed id that equals the context's mode code means a mode is already chosen.
            // For example, with modes 1 and 2 a code of 2 returns false and nothing is shown.
            if (mode != null && mode.getId() == context.getMultiModeCode()) {
                return false;
            }
        }
        ModeCenterGameContext centerContext = new ModeCenterGameContext(context.getFrom());
        centerContext.setGameInfo(game);
        ModeCenterHost host = new ModeCenterHost(game, context, hub);
        // The controller takes the host as its callback, so it is built after the host. It is
        // stored before show so that later callbacks can hide it.
        host.controller = new ModeCenterController(environment, centerContext, hub, host);
        // The mode center lists the friends to invite.
        hub.getInviteService().showInvitePanel();
        host.controller.show();
        return true;
    }

    @Override
    public void onModeSelected(GameModeInfo mode) {
        // Saving the pick per game lets later actions in onModeAction open this same mode.
        GameModeSP.setGameSelectedMode(gameInfo.getGid(), mode.getId());
        openTeam(mode.getId(), null);
    }

    @Override
    public void onModeAction(ModeCenterAction action) {
        // The friend entry only opens the mode center's own panel.
        if (action == null || action.getType() == ModeCenterAction.TYPE_FRIEND_ENTRY) {
            return;
        }
        int mode = GameModeSP.getGameSelectedMode(gameInfo.getGid());
        // A negative value is read as no saved mode, so the first entry of the game's mode list is
        // used.
        if (mode < 0) {
            List<GameModeInfo> list = gameInfo.getMultiModeInfo().getModeList();
            mode = list.get(0).getId();
        }
        openTeam(mode, action);
    }

    private void openTeam(int mode, ModeCenterAction action) {
        controller.hide();
        // A context without a source is opened as coming from home.
        GameTeamMatchContext context = new GameTeamMatchContext(opening.getFrom() == null ? GameContextDef.JoinFrom.FROM_HOME : opening.getFrom());
        context.setGameInfo(gameInfo);
        context.setMultiModeCode(mode);
        // The action travels in ext and is null for a plain mode pick.
        context.setExt(action);
        context.setGoldMode(opening.isGoldMode());
        context.setGoldEntryCoins(opening.getGoldEntryCoins());
        // The flag is copied with false as the default when the opening context lacks it.
        context.addExtendValue("coins_game_show_flag_ui", opening.getExtendValue("coins_game_show_flag_ui", false));
        ServiceManagerProxy.getService(IGameCenterService.class).teamMatchGame(gameInfo, context);
    }

    /** Back or close: the mode center goes and the page under it shows again. */
    @Override
    public void show() {
        controller.hide();
        hub.getInviteService().hideInvitePanel();
    }

    @Override
    public void hide() {
    }
}
