/*
 * Game module for pk modes that lazily creates and caches one game player and one match handler
 * for the module's mode, and shows a full-window loading view while a match runs. A successful
 * matchGame posts showMatchLoading to the main thread. The view then follows the game's download
 * through Kvo callbacks until cancelMatch or onMatchSuccess posts hideMatchLoading. On a
 * successful match it builds a play context from the match context, chosen by mode, and joins the
 * game through IGameCenterService.
 */
package com.yy.game.gamemodule.pkgame;

import android.view.ViewGroup;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.helper.KvoBinder;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.gamemodule.base.GameModuleBase;
import com.yy.game.gamemodule.base.GamePlayer;
import com.yy.game.gamemodule.base.GameSelector;
import com.yy.game.gamemodule.base.MatchGameHandler;
import com.yy.game.gamemodule.pkgame.match.PkCoMatchHandler;
import com.yy.game.gamemodule.pkgame.match.PkSingleMatchHandler;
import com.yy.game.gamemodule.pkgame.match.PkTeamMatchHandler;
import com.yy.game.module.matchgame.ui.MatchGameLoadingView;
import com.yy.hiyo.game.base.bean.GameDownloadInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameService;
import com.yy.hiyo.game.service.bean.Game2V2MatchContext;
import com.yy.hiyo.game.service.bean.Game2v2PlayContext;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.pkgame.PkGamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.game.service.protocol.ISelectCallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PkGameModule extends GameModuleBase {

    /**
     * Cached match handlers keyed by game mode; they are read and written only inside the
     * synchronized create method.
     */
    private final HashMap<Integer, MatchGameHandler> matchGames = new HashMap<>();
    /**
     * Cached game players keyed by game mode; they are read and written only inside synchronized
     * createGamePlayer.
     */
    private final HashMap<Integer, GamePlayer> games = new HashMap<>();

    public PkGameModule(Environment environment, int gameMode) {
        super(environment, gameMode);
    }

    @Override
    public synchronized GamePlayer createGamePlayer(IGameLifecycle callBack) {

        // A cached player is returned as is, so the callBack passed on later calls is not used.
        GamePlayer playerTmp = games.get(gameMode);
        if (playerTmp != null) {
            return playerTmp;
        }

        // Mode 7 gets the team player, and every other mode gets the plain PkGamePlayer.
        if(gameMode == 7){
            playerTmp = new PkGameTeamPlayer(getEnvironment(), callBack);
        } else {
            playerTmp = new PkGamePlayer(getEnvironment(), callBack);
        }

        games.put(gameMode, playerTmp);
        return playerTmp;
    }

    @Override
    public synchronized MatchGameHandler createMatchGameHandler(IMatchGameLifecycle callBack) {
        //延迟创建
        MatchGameHandler matchGameHandler = matchGames.get(gameMode);

        if (matchGameHandler != null) {
            return matchGameHandler;
        }

        // Only modes 1, 5 and 7 get a handler. For any other mode null is stored and returned, and
        // because a null entry does not count as cached, the next call runs this again.
        matchGameHandler = null;
        if (gameMode == 1) {
            matchGameHandler = new PkSingleMatchHandler(getEnvironment(), callBack);
        } else if (gameMode == 5) {
            matchGameHandler = new PkCoMatchHandler(getEnvironment(), callBack);
        } else if (gameMode == 7) {
            matchGameHandler = new PkTeamMatchHandler(getEnvironment(), callBack);
        }
        matchGames.put(gameMode, matchGameHandler);

        return matchGameHandler;
    }

    /**
     * The match's loading view over the current window, bound to the game and following its
     * package's download, until the match ends.
     */
    private MatchGameLoadingView loadingView;
    /**
     * Connects the Kvo-annotated download callbacks below to the download info bound in
     * showMatchLoading; hideMatchLoading clears it.
     */
    private final KvoBinder kvoBinder = new KvoBinder(this);

    @Override
    public int matchGame(GameInfo gameInfo, GameMatchContext context) {
        int result = super.matchGame(gameInfo, context);
        // The loading view is shown only when the base call returns 0, and it is posted to the
        // main thread because it adds a view to the window.
        if (result == 0) {
            YYTaskExecutor.postToMainThread(() -> showMatchLoading(gameInfo));
        }
        return result;
    }

    private void showMatchLoading(GameInfo gameInfo) {
        // Any view left from an earlier match is removed first, so two views never stack on the
        // window.
        hideMatchLoading();
        AbstractWindow window = getCurrentWindow();
        // The posted task may run after the match has already ended or when no window is shown; in
        // that case nothing is added.
        if (!isMatching() || window == null) {
            return;
        }
        loadingView = new MatchGameLoadingView(mContext);
        loadingView.setListener(new MatchGameLoadingView.LoadingCallback() {
            @Override
            public void onCloseClick() {
                // Closing the view cancels the match, which also posts hideMatchLoading.
                cancelMatch();
            }

            @Override
            public List<String> getTips() {
                return Collections.emptyList();
            }
        });
        loadingView.bindGameInfo(gameInfo);
        IGameService games = getServiceManager().getService(IGameService.class);
        if (games != null) {
            // Marks an installed package finished, so the view starts at 100.
            games.isGameValid(gameInfo);
        }
        // The view follows the game's download (the binding sends its current values at once).
        kvoBinder.singleBindSourceTo(gameInfo.downloadInfo);
        window.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @KvoMethodAnnotation(name = GameDownloadInfo.Kvo_state, sourceClass = GameDownloadInfo.class, thread = KvoMethodAnnotation.THREAD_MAIN)
    public void onDownloadStateChange(KvoEventIntent event) {
        updateLoadingProgress((GameDownloadInfo) event.source());
    }

    @KvoMethodAnnotation(name = GameDownloadInfo.Kvo_progress, sourceClass = GameDownloadInfo.class, thread = KvoMethodAnnotation.THREAD_MAIN)
    public void onDownloadProgressChange(KvoEventIntent event) {
        updateLoadingProgress((GameDownloadInfo) event.source());
    }

    /** 100 once the package is in, else the downloaded share of its bytes. */
    private void updateLoadingProgress(GameDownloadInfo download) {
        if (loadingView != null) {
            // Example: a progress of 300 out of 1200 total bytes gives 300 * 100 / 1200 = 25.
            // Multiplying before dividing keeps the integer share, and a zero total gives 0
            // instead of dividing by zero.
            loadingView.updateProgress(download.getState() == GameDownloadInfo.DownloadState.download_finish ? 100
                    : download.getTotalBytes() > 0 ? (int) (download.getProgress() * 100 / download.getTotalBytes()) : 0);
        }
    }

    private void hideMatchLoading() {
        // Connections are cleared first so a late download event cannot update a view that is
        // being removed; updateLoadingProgress also does nothing once the field is null.
        kvoBinder.clearAllKvoConnections();
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }

    @Override
    public void cancelMatch() {
        super.cancelMatch();
        // Hiding is posted to the main thread, where showMatchLoading and the Kvo callbacks also
        // run.
        YYTaskExecutor.postToMainThread(this::hideMatchLoading);
    }

    @Override
    public GameSelector createSelector(ISelectCallBack callBack) {
        // No selector is offered for pk modes; callers get null.
        return null;
    }

    @Override
    public int handlePlay(GameInfo game, GamePlayContext extra) {
        return super.handlePlay(game, extra);
    }

    @Override
    protected void onPlayContext(GamePlayContext context, int resultCode) {
        super.onPlayContext(context, resultCode);
    }

    @Override
    public void onMatchSuccess(GameInfo gameInfo, GameMatchContext context, int resultCode) {
        super.onMatchSuccess(gameInfo, context, resultCode);
        // The loading view is hidden for every result code, before any check below can return.
        YYTaskExecutor.postToMainThread(this::hideMatchLoading);

        IGameCenterService gameCenterService = getServiceManager().getService(IGameCenterService.class);
        // When a game is already playing, the match success is only logged and no second game is
        // joined.
        if (gameCenterService.isPlaying()) {
            GameLog.info("baseGame", "pkGame匹配成功后有游戏运行中异常");
            return;
        }
        // Only resultCode 0 leads to a join, and the mode is read from gameInfo, not from this
        // module's gameMode.
        if (resultCode == 0) {
            // Modes 1 and 5 need both players' info; if either is missing, the match ends here
            // without a join.
            if (gameInfo.getGameMode() == 1 || gameInfo.getGameMode() == 5) {
                UserInfoKS myUserInfoKs = context.getMyUserInfoKS();
                UserInfoKS otherUserinfoKs = context.getOtherUserInfoKs();
                if (myUserInfoKs == null || otherUserinfoKs == null) {
                    GameLog.info("baseGame", "pkGame匹配成功后读取我的或对方的信息为空");
                    return;
                }
                GamePlayContext gamePlayContext = new PkGamePlayContext(GameContextDef.JoinFrom.FROM_MATCH);
                gamePlayContext.setPkMatchContext(context);
                gamePlayContext.setGameUrl(context.getUrl());
                gamePlayContext.setGameInfo(gameInfo);
                gamePlayContext.setRoomId(context.getRoomId());
                gamePlayContext.updateUserInfo(myUserInfoKs.getUid(), myUserInfoKs);
                gamePlayContext.updateUserInfo(otherUserinfoKs.getUid(), otherUserinfoKs);
                // Extra match data is copied only when present.
                if (context.getExtendData() != null) {
                    gamePlayContext.addAllExtendValue(context.getExtendData());
                }

                getServiceManager().getService(IGameCenterService.class).joinGame(gameInfo, gamePlayContext);
            } else if (gameInfo.getGameMode() == 7) {

                // Mode 7 carries each team's user map instead of two single users.
                Game2v2PlayContext playContext = new Game2v2PlayContext(GameContextDef.JoinFrom.FROM_MATCH);

                playContext.setPkMatchContext(context);
                // The team maps are set only when the match context is a Game2V2MatchContext;
                // otherwise the play context is joined without them.
                if (context instanceof Game2V2MatchContext) {
                    playContext.setMyUsersMap(((Game2V2MatchContext) context).getMineTeamUserMap());
                    playContext.setOtherUsersMap(((Game2V2MatchContext) context).getOtherTeamUserMap());
                }
                playContext.setGameUrl(context.getUrl());
                playContext.setGameInfo(gameInfo);
                playContext.setRoomId(context.getRoomId());
                if (context.getExtendData() != null) {
                    playContext.addAllExtendValue(context.getExtendData());
                }
                getServiceManager().getService(IGameCenterService.class).joinGame(gameInfo, playContext);
            }
        }
    }

}
