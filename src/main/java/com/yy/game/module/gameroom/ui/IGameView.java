/*
 * Declares what the room needs from a game engine view: placing it with onCreate(container),
 * starting a package with loadGame(path, searchPaths), passing on visibility, and ending it with
 * exitGame or onDestroy. State can be read as a GameSessionState or observed as Integer statuses.
 * Message and download interfaces are exposed separately.
 */
package com.yy.game.module.gameroom.ui;

import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.yy.game.cocos2d.GameSessionState;
import com.yy.game.cocos2d.callback.GameViewCallback;
import com.yy.hiyo.game.base.gamemode.IGameDownloadInterface;
import com.yy.hiyo.game.base.gamemode.IGameMessageInterface;

/**
 * A game engine view: created by GameEngineFactory, it is put into a container, loads a game
 * package and reports its lifecycle to a GameViewCallback.
 */
public interface IGameView {

    void loadGame(String gamePath, String[] searchPaths);

    void onCreate(ViewGroup container);

    void onDestroy();

    void onShown();

    void onHidden();

    void setViewCallback(GameViewCallback callback);

    void exitGame();

    GameSessionState getSessionState();

    MutableLiveData<Integer> getStatusLiveData();

    IGameMessageInterface getGameMessageInterface();

    IGameDownloadInterface getGameDownloadInterface();
}
