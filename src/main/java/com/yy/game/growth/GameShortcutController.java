/*
 * Turns the two shortcut messages into a call on one shared GameShortcutExperiment. handleMessage
 * reads the game id and trigger type from the message bundle and resolves the GameInfo: the game
 * now playing if its gid matches, otherwise the game info service's entry. It then hands that
 * GameInfo to the experiment with no callback. Any other message goes to the DefaultController
 * handling.
 */
package com.yy.game.growth;

import android.os.Message;

import com.yy.appbase.core.DefaultController;
import com.yy.appbase.growth.GrowthMsgDef;
import com.yy.framework.core.Environment;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.bean.GamePlayContext;

/**
 * Serves a game's shortcut requests (GrowthMsgDef.GAME_SHORTCUT_CREATE / GAME_SHORTCUT_DIALOG_SHOW,
 * data: gameId, trigger_type): the game (the one being played, else the game list's) gets its
 * desktop shortcut through GameShortcutExperiment.
 */
public class GameShortcutController extends DefaultController {
    /**
     * Built with a null IconInfo, so the experiment falls back to its 192 px style with 36 px
     * corners; toasts are on.
     */
    private final GameShortcutExperiment experiment = new GameShortcutExperiment(null, true);

    public GameShortcutController(Environment env) {
        super(env);
        registerMessage(GrowthMsgDef.GAME_SHORTCUT_CREATE);
        registerMessage(GrowthMsgDef.GAME_SHORTCUT_DIALOG_SHOW);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != GrowthMsgDef.GAME_SHORTCUT_CREATE && msg.what != GrowthMsgDef.GAME_SHORTCUT_DIALOG_SHOW) {
            super.handleMessage(msg);
            return;
        }
        // Missing keys give an empty game id and the trigger type "1".
        String gid = msg.getData().getString("gameId", "");
        String trigger = msg.getData().getString("trigger_type", "1");
        GameInfo info = null;
        IGameCenterService center = getServiceManager().getService(IGameCenterService.class);
        GamePlayContext playing = center == null ? null : center.getCurPlayingGameContext();
        // The playing context wins only on an exact gid match. With the game center service
        // absent, playing is null and the info service is asked instead. If neither yields a
        // GameInfo, start returns at once and nothing else happens.
        if (playing != null && playing.getGameInfo() != null && gid.equals(playing.getGameInfo().getGid())) {
            info = playing.getGameInfo();
        } else if (getServiceManager().getService(IGameInfoService.class) != null) {
            info = getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(gid);
        }
        experiment.start(info, trigger, null);
    }
}
