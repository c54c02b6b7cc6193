/*
 * Declares the game catalogue: one game by gid, the full list, and three voice-room lists with
 * their categories. Each list is written by its update method and read by its getter, and
 * listeners are told when the list changes.
 */
package com.yy.hiyo.game.service;

import com.yy.hiyo.game.base.bean.GameCategory;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.callback.OnGameInfoChangedListener;

import java.util.List;

/**
 * The game list: every game by id, and the voice-room game lists.
 */
public interface IGameInfoService {
    GameInfo getGameInfoByGid(String gid);

    List<GameInfo> getAllGameInfoList();

    /** The algorithm token for the reports, url-encoded. */
    String getAlgorithmTokenUrlencode();

    /** Adds a listener of game list changes; with notifyNow it is called at once with the list. */
    void addGameInfoListener(OnGameInfoChangedListener listener, boolean notifyNow);

    void removeGameInfoListener(OnGameInfoChangedListener listener);

    List<GameInfo> getVoiceRoomGameInfoList();

    List<GameInfo> getInVoiceRoomGameInfoList();

    List<GameInfo> getInVoiceRoomPopupGameInfoList();

    void updateVoiceRoomGameInfo(List<GameInfo> list);

    /**
     * Sets the in-room list and its popup list in one call.
     */
    void updateInVoiceRoomGameInfo(List<GameInfo> list, List<GameInfo> popupList);

    void updateVoiceRoomGameCateInfo(List<GameCategory> categories);

    List<GameCategory> getVoiceRoomGameCateInfo();

    /** Marks the voice-room game list as loaded. */
    void setRoomGameLoaded();

    /** Marks the in-voice-room game list as loaded. */
    void setRoomInGameLoaded();
}
