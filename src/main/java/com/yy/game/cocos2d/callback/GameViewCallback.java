/*
 * Declares what a game view needs from its owner: the play context, preparation before the runtime
 * starts, the AR render surface, script exception reports, file downloads and touch pre-handling.
 * It also declares the lifecycle steps the view reports back, from runtime ready through start,
 * ready, shown and hidden to exit or exit failure.
 */
package com.yy.game.cocos2d.callback;

import android.view.MotionEvent;
import android.view.View;

import com.yy.appbase.common.CommonCallback;
import com.yy.hiyo.game.base.CocoViewBean;
import com.yy.hiyo.game.service.bean.GamePlayContext;

/**
 * What a game view (CocosGameView) asks of its owner and reports to it over the game's lifetime.
 */
public interface GameViewCallback {

    GamePlayContext getGameContext();

    /** Same context as {@link #getGameContext()}; used by the engine callbacks. */
    GamePlayContext getPlayContext();

    /** Prepares what the runtime needs; calls back when the runtime may start. */
    void prepare(CommonCallback callback);

    void onError(int errorCode, String message);

    /** The surface an AR game renders into. */
    View getArSurfaceView();

    void onShown();

    void onHidden();

    void onGameViewLayoutChanged(CocoViewBean bean);

    void onRuntimeReady();

    void onGameStarted();

    void onGameReady();

    void onGameExited();

    void onExitGameFailed(int errorCode, String message);

    void reportScriptException(int ret, String location, String message, String stack, String engineStack);

    void tryDownloadFile(String url, int tag);

    boolean preHandleTouchEvent(MotionEvent event);

    void onGameExitError();
}
