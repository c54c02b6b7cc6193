/*
 * Runs a same-screen game inside a window, driven by base-class lifecycle hooks: preload checks
 * the play context, load and play-finish send stats, and exit shows a progress dialog that is
 * dismissed once the game has exited. Exits come from three places: back press, the exit window's
 * callback (through requestExit and its confirmation flow), and SameScreenModule.onLeaveGame. Most
 * hooks call the superclass first, then return early when the play context or its game info is
 * null. The view is built lazily by createView from the current gamePlayContext, whose game info
 * must already be set.
 */
package com.yy.game.gamemodule.simplegame.samescreen;

import android.widget.Toast;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.appbase.ui.dialog.ProgressDialog;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.R;
import com.yy.game.gamemodule.base.WindowGamePlayer;
import com.yy.game.gamemodule.base.gameview.BaseGameView;
import com.yy.game.gamemodule.base.gameview.IGameView;
import com.yy.game.gamemodule.base.gameview.IGameWindow;
import com.yy.game.gamemodule.base.gameview.WindowGameView;
import com.yy.game.gamemodule.simplegame.AppsFlyerStatsReporter;
import com.yy.game.gamemodule.simplegame.HiidoStatsReporter;
import com.yy.game.gamemodule.simplegame.SimpleGameDelegate;
import com.yy.game.gamemodule.simplegame.SimpleGameExitWindow;
import com.yy.game.gamemodule.simplegame.SimpleGameType;
import com.yy.game.growth.confirm.ExitConfirm;
import com.yy.game.module.gameroom.ui.GameWindowConfig;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.IGameDialogCallback;
import com.yy.hiyo.game.service.IGameAudioService;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.annotation.Nonnull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SameScreenGamePlayer extends WindowGamePlayer {

    /**
     * Package-private; SameScreenModule builds at most one instance and hands the same one back on
     * later calls.
     */
    SameScreenGamePlayer(Environment env, IGameLifecycle gameLifecycle) {
        super(env, gameLifecycle);
    }

    @Override
    public void onWindowAttach(AbstractWindow window) {
        super.onWindowAttach(window);
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
    }

    @Override
    public int onPreloadGame(GamePlayContext context) {
        if (context != null && context.getGameInfo() != null) {
            return 0;
        } else {
            if (RuntimeContext.sIsDebuggable) {
                throw new IllegalArgumentException("onPreloadGame game info is null.");
            }
            return 1;
        }
    }

    @Override
    public void onPlayGame(@Nonnull GamePlayContext playContext) {
        super.onPlayGame(playContext);

        getGameView().showLoading();
        getGameView().hideLoading();

        // The audio service is used without a null check, so this assumes it is registered with
        // the service manager.
        IGameAudioService gameAudioService = getServiceManager().getService(IGameAudioService.class);
        gameAudioService.play("samescreenSelectGame");
    }

    @Override
    public void onLoadGameFinish(GamePlayContext playContext, int result) {
        super.onLoadGameFinish(playContext, result);

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("SameScreenGamePlayer", "SingleGamePlayer onLoadGameFinish = " + result);
        }
        // The guard comes after super and the log, so the base class and the log see every call,
        // even one without game info.
        if (playContext == null || playContext.getGameInfo() == null) {
            return;
        }

        // Only 0 counts as a successful load; any other result shows an error toast, exits with
        // (1006, 2) and reports the failure for this game id.
        if (result == 0) {
            if (getGameView() != null) {
                getGameView().onGameLoaded();
            }
        } else {
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_loading_fail), Toast.LENGTH_SHORT);
            exitGame(1006, 2);

            HiidoStatsReporter.reportLoadFail(playContext.getGameInfo().getGid());
        }
    }

    @Override
    public void onLoadGame(GamePlayContext playContext) {
        super.onLoadGame(playContext);

        if (playContext == null || playContext.getGameInfo() == null) {
            return;
        }

        // The start report is sent before the load report, and only for a context that has game
        // info.
        AppsFlyerStatsReporter.reportGatheringStart();

        HiidoStatsReporter.reportLoad(playContext.getGameInfo().getGid(),
                playContext.getGameInfo().getGameMode());
    }

    @Override
    public void onBackPressed() {
        // Back press exits at once with (1004, 2), skipping the confirmation flow in requestExit;
        // SameScreenModule.onLeaveGame uses the same pair.
        exitGame(1004, 2);
    }

    @Override
    public void onPlayGameFinish(GamePlayContext playContext, int result) {
        super.onPlayGameFinish(playContext, result);

        // Missing context or info is a hard error only in debuggable builds; release builds return
        // quietly.
        if (playContext == null || playContext.getGameInfo() == null) {
            if (RuntimeContext.sIsDebuggable) {
                throw new IllegalStateException("game play context or info can not be null");
            }
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("SameScreenGamePlayer", "SingleGamePlayer onPlayGameFinish = " + result);
        }

        // For example, result 1 closes the game and sends load-success, finish and show reports;
        // result 2 sends load-success and show only; result 0 sends just the show report.
        if (result == 1 || result == 2) {
            closeGame(1);
            //成功/失败回调
            HiidoStatsReporter.reportLoadSuccess(playContext.getGameInfo().getGid());
        }
        if (result == 1) {
            HiidoStatsReporter.reportFinishGame(playContext.getGameInfo().getGid());
        }

        // Sent for every result once the context has game info.
        HiidoStatsReporter.reportShow(playContext.getGameInfo().getGid());

    }

    @Override
    public CocosProxyType[] getCocosProxyTypes() {
        // An empty array, so no Cocos proxy types are registered for this player.
        return new CocosProxyType[0];
    }

    @Override
    public void onReceiveGameEvent(String gameId, long startTime, int eventId, Vector<String> args) {
        // Events are only logged; gameId, startTime and args are ignored.
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("SameScreenGamePlayer", "SameScreenPlayer onReceiveGameEvent: %d", eventId);
        }
    }

    @Override
    public void onGameExiting(GamePlayContext context) {
        super.onGameExiting(context);
        if (context == null || context.getGameInfo() == null) {
            return;
        }

        // This progress dialog stays up until onGameExited calls dismissExitDialog.
        showExitDialog();
        HiidoStatsReporter.reportExit(context.getGameInfo().getGid(), 2);
    }

    @Override
    public void onGameExited(GamePlayContext context, int exitScene) {
        super.onGameExited(context, exitScene);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("SameScreenGamePlayer", "SameScreenPlayer onGameExitedInner");
        }

        // Without game info, the exit dialog is not dismissed and the view is not told about the
        // exit.
        if (context == null || context.getGameInfo() == null) {
            return;
        }
        dismissExitDialog();
        getGameView().onGameExited();
        updateGuestPlayCount();

        // The duration is reported only while gameStartTime is positive, and the field is then
        // reset to 0, so a repeated exit does not report again.
        if (gameStartTime > 0) {
            HiidoStatsReporter.reportFinishGameTime(context.getGameInfo().getGid(), gameStartTime);

            gameStartTime = 0;
        }
        // The game-over sound and the server report happen only when exitScene is 1.
        if (exitScene == 1) {
            IGameAudioService gameAudioService =
                    getServiceManager().getService(IGameAudioService.class);
            gameAudioService.play("samescreenGameOver");

            // 游戏结束上报
            Map<String, String> params = new HashMap<>(2);
            params.put("reportType", "1");
            params.put("gameId", context.getGameInfo().getGid());
            // The response is not observed, since null is passed where a callback would go.
            HttpUtil.httpReq(UriProvider.generateApiUrl("/single/sameScreen/report"), params, 2, null);
        }

    }

    @Override
    protected void requestExit() {
        super.requestExit();

        // An empty id is passed to ExitConfirm when there is no play context or game info.
        String gameId = "";
        if (gamePlayContext != null && gamePlayContext.getGameInfo() != null) {
            gameId = gamePlayContext.getGameInfo().getGid();
        }

        ExitConfirm.requestExitConfirm(gameId, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean confirm) {

                // A positive answer with a view asks the player to confirm: OK exits with (1002,
                // 2) and Cancel leaves the game running. A negative answer, or no view, closes the
                // game with closeGame(2) without asking.
                if (confirm) {
                    if (getGameView() != null) {
                        getGameView().showConfirmDialog(
                                ResourceUtils.getString(R.string.samescreen_game_exit_confirm),
                                ResourceUtils.getString(R.string.dialog_btn_yes),
                                ResourceUtils.getString(R.string.dialog_btn_no),
                                new IGameDialogCallback() {
                                    @Override
                                    public void onOk() {
                                        exitGame(1002, 2);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    } else {
                        closeGame(2);
                    }
                } else {
                    closeGame(2);
                }

                return null;
            }
        });
    }

    /**
     * 游客账号首次游戏或距上次超过一天时累加游戏次数
     */
    private void updateGuestPlayCount() {
        // Only guest logins count. For example, a lastTime 90,000,000 ms before now is more than
        // 86,400,000 ms (one day) old, so the count rises; a lastTime 1,000 ms old leaves it
        // unchanged.
        if (AccountUtil.isLoginByGuest()) {
            long lastTime = SettingFlags.getLongValue("play_game_time");
            // A stored time of 0 or less is treated as never played, so the count rises right
            // away.
            if (lastTime <= 0) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("SameScreenGamePlayer", "KEY_PLAY_GAME lastTime <= 0");
                }
                SettingFlags.increase("play_game_count");
            } else {
                if (System.currentTimeMillis() - lastTime > 86400000L) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("SameScreenGamePlayer", "KEY_PLAY_GAME >");
                    }
                    SettingFlags.increase("play_game_count");
                }
            }
        }
    }

    public void showExitDialog() {
        // Nothing is shown when there is no dialog link manager.
        if (mDialogLinkManager != null) {
            mDialogLinkManager.showDialog(new ProgressDialog(ResourceUtils.getString(R.string.game_exit), true, true, null));
        }
    }

    public void dismissExitDialog() {
        // Dismisses whatever dialog the link manager shows, which is expected to be the exit
        // dialog from showExitDialog.
        if (mDialogLinkManager != null) {
            mDialogLinkManager.dismissDialog();
        }

    }

    /**
     * Epoch-millisecond start time read by onGameExited; 0 means no duration is pending.
     */
    private long gameStartTime = 0;

    /**
     * Hooks that the exit window calls back into this player, reading the current gamePlayContext
     * each time.
     */
    private SimpleGameDelegate simpleGameCallback = new SimpleGameDelegate() {
        @Override
        public String getImageUrl() {
            // Returns the game id, not a URL, or an empty string when the context or its game info
            // is null.
            if (gamePlayContext != null) {
                if (gamePlayContext.getGameInfo() != null) {
                    return gamePlayContext.getGameInfo().getGid();
                }
            }
            return "";
        }

        @Override
        public SimpleGameType getGameType() {
            return SimpleGameType.SAMESCREEN;
        }

        @Override
        public void onExit() {
            // Sends the window's exit through requestExit, so it gets the ExitConfirm check and
            // the confirmation dialog.
            requestExit();
        }
    };

    /**
     * 创建游戏视图
     */
    public BaseGameView<? extends IGameWindow> createGameView() {
        // Reads gamePlayContext and its game info without null checks, so both must be set before
        // the view is created.
        GameWindowConfig gameWindowConfig = new GameWindowConfig(gamePlayContext.getGameInfo().isSupportFullScreen());
        SimpleGameExitWindow simpleGameView =
                new SimpleGameExitWindow(mContext, this, simpleGameCallback, AbstractWindow.WindowLayerType.USE_ALL_LAYER, 103, gameWindowConfig);

        // Landscape games get orientation type 0; every other screen direction gets 3.
        if (gamePlayContext.getGameInfo().getScreenDire() == GameInfo.SCREEN_LANDSCAPE) {
            simpleGameView.setScreenOrientationType(0);
        } else {
            simpleGameView.setScreenOrientationType(3);
        }
        // Wraps the window with this player's viewType so the base class can treat it as an
        // IGameView.
        return new WindowGameView(simpleGameView, this.viewType);
    }

    @Override
    public IGameView createView() {
        // Builds a new view on every call; no view is cached here.
        return createGameView();
    }

}
