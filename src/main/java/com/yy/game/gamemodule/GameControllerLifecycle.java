/*
 * Game lifecycle listener that GameController registers with the game center service. It marks
 * play start and stop in GameInfoModule and reacts to load results. It also counts new-user game
 * starts, starts PK statistics, and saves and restores the system audio mode around a session. It
 * shares state with GameController through pendingAudioMode and gameExtHandler.
 */
package com.yy.game.gamemodule;

import android.media.AudioManager;
import android.widget.Toast;

import com.yy.appbase.abtest.serverab.IServerABService;
import com.yy.appbase.growth.GrowthMsgDef;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SystemServiceUtils;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.R;
import com.yy.game.utils.GameChatUtils;
import com.yy.hiyo.game.kvomodule.GameInfoModule;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.GameLifeWrapper;

class GameControllerLifecycle extends GameLifeWrapper {

    final GameController gameController;

    GameControllerLifecycle(GameController gameController) {
        this.gameController = gameController;
    }

    @Override
    public void onPreloadGame(GamePlayContext gamePlayContext) {
        // A preload without a context or game info is ignored.
        if (gamePlayContext != null && gamePlayContext.getGameInfo() != null) {
            ((GameInfoModule) (KvoModuleManager.getModule(GameInfoModule.class))).startPlayGame(gamePlayContext.getGameInfo());
        }
    }

    @Override
    public void onLoadGameFinish(GamePlayContext gamePlayContext, int errCode, DefaultWindow win) {
        super.onLoadGameFinish(gamePlayContext, errCode, win);
        // errCode 1 shows an error toast and passes the context to GameChatUtils. Every other code
        // saves the current audio mode, and code 0 also marks the join. For example, errCode 0
        // saves the mode, calls onGameJoinSuccess and requests the AB value, while errCode 2 only
        // saves the mode.
        if (errCode == 1) {
            // With errCode 1 a null context ends the method early; the errCode 0 block below could
            // not run for this code anyway.
            if (gamePlayContext == null) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("cocosLua", "GameControllerNewonLoadGameFinish GamePlayContext为空");
                }
                return;
            }
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_info_error), Toast.LENGTH_SHORT);
            GameChatUtils.handleGameLoadError(gamePlayContext);
        } else {
            AudioManager am = SystemServiceUtils.getAudioManager(RuntimeContext.sApplicationContext);
            if (am != null) {
                // Saved so that onGameExited can put the device back into this mode.
                gameController.pendingAudioMode = am.getMode();
            }
        }
        if (errCode == 0) {
            // 修改游戏开始状态
            ((GameInfoModule) (KvoModuleManager.getModule(GameInfoModule.class))).onGameJoinSuccess(gamePlayContext);

            IServerABService abTestService = ServiceManagerProxy.getService(IServerABService.class);
            if (abTestService != null) {
                // Requests the "social_game_match" AB value with no callback, then sends
                // PK_MATCH_INTERACTION_INIT with the context. Both happen only when the AB service
                // is available.
                abTestService.getServerAB("social_game_match", null);
                MsgDispatcher.getInstance().sendMessage(GrowthMsgDef.PK_MATCH_INTERACTION_INIT, gamePlayContext);
            }
        }
    }

    @Override
    public void onPlayGameStart(GamePlayContext gamePlayContext) {
        super.onPlayGameStart(gamePlayContext);
        // The counter does its work in its own executor task, so this call does not block game
        // start.
        NewUserGameCounter.checkNewUserGameCount();
        // 开始玩一个游戏的统计系统
        PkGameStatsReporter.INSTANCE.reportGameStart(gamePlayContext);
    }

    @Override
    public void onGameExited(GamePlayContext gamePlayContext, final int exitCode) {
        // An exception while stopping play is caught and printed, so the audio restore and the
        // exit forwarding below still run.
        try {
            if (gamePlayContext.getGameInfo() != null) {
                ((GameInfoModule) (KvoModuleManager.getModule(GameInfoModule.class))).stopPlayGame(gamePlayContext.getGameInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Restores the saved audio mode in an executor task. A SecurityException is logged and
        // rethrown only in debuggable builds, so release builds continue.
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AudioManager am = SystemServiceUtils.getAudioManager(RuntimeContext.sApplicationContext);
                if (am != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameControllerNew", "restore audio mode to " + gameController.pendingAudioMode);
                    }
                    try {
                        am.setMode(gameController.pendingAudioMode);
                    } catch (SecurityException e) {
                        MLog.error("GameControllerNew", e);
                        if (RuntimeContext.sIsDebuggable) {
                            throw e;
                        }
                    }
                }
            }
        });

        // gamePlayContext must be non-null, since it is dereferenced here and in the stop-play
        // step above without a check.
        gameController.gameExtHandler.onGameExited(gamePlayContext.getGameInfo(), exitCode);
    }
}
