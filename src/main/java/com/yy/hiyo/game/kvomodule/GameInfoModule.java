/*
 * Contract of the game data module. It looks up and updates game info and tracks the start and
 * stop of normal and activity games. Its play-record queries answer through GameInfoModuleData's
 * Matcher and MatchCallback.
 */
package com.yy.hiyo.game.kvomodule;

import com.yy.appbase.data.GamePlayInfoDBBean;
import com.yy.appbase.http.INetRespCallback;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.GamePlayContext;

import java.util.List;

/**
 * The game data module (KvoModuleManager): play records, the playing game, emojis and best scores.
 * Its data is a {@link GameInfoModuleData}.
 */
public interface GameInfoModule {
    GameInfo getGame(String gid);

    void updateGameInfo(GameInfo gameInfo);

    void startPlayGame(GameInfo gameInfo);

    void stopPlayGame(GameInfo gameInfo);

    void startPlayActivityGame(String gameId, GameInfo gameInfo);

    void stopPlayActivityGame(String activityUri);

    void addToFavorGame(GameInfo gameInfo);

    long getLastGamePlayDuration(String gid);

    List<GameEmoji> getGameEmojis();

    void onGameJoinSuccess(GamePlayContext gameContext);

    boolean hasGamePlayed(String gameId);

    boolean hasGamePlayedWithUser(String gameId);

    boolean isPlayingGame();

    List<GamePlayInfoDBBean> getAllPlayInfos();

    GamePlayInfoDBBean getPlayingInfo();

    void getDurationPlayInfo(long duration, GameInfoModuleData.MatchCallback callback);

    void getSelectGameModelData(int selectGameMode, GameInfoModuleData.MatchCallback callback);

    /**
     * The duration query and the selected-mode query answer through the same MatchCallback as this
     * general matcher query.
     */
    void getMatchGamePlayInfo(GameInfoModuleData.Matcher matcher, GameInfoModuleData.MatchCallback callback);

    /**
     * Returns a list, and also takes an onlyCache flag and a callback that receives a list of the
     * same type.
     */
    List<SingleGameBestHistoryInfo> requestSingleGameBestScore(List<String> gameIds, boolean onlyCache,
                                                               INetRespCallback<List<SingleGameBestHistoryInfo>> callback);

    /**
     * Reports through IGamePlayLoadCallBack with either onLoadFinish or onError.
     */
    void ensurePlayDataLoaded(IGamePlayLoadCallBack callBack);

    long getPlayGoldTimes(String gameId);

    long getPlayTimes(String gameId);
}
