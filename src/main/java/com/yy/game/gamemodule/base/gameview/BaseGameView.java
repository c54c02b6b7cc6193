package com.yy.game.gamemodule.base.gameview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.hiyo.game.base.bean.IGameDialogCallback;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

/**
 * A game view over a game room window (module.gameroom.ui.GameWindow). It shows and hides the
 * window's loading page, runs the load and reports its result to the LoadListener, and shows the
 * exit confirm as a dialog on the window.
 *
 * @param <W> the window interface the owning player sees
 */
public abstract class BaseGameView<W extends IGameWindow> implements GameView {

    protected final GameWindow window;
    protected LoadListener loadListener;
    private boolean loading;
    private boolean loaded;

    protected BaseGameView(GameWindow window) {
        this.window = window;
    }

    /**
     * The window as the player's window interface.
     */
    public abstract W getGameWindow();

    public GameWindow getRoomWindow() {
        return window;
    }

    @Override
    public Object getWindow() {
        return window;
    }

    @Override
    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Lets the window build its game view for the context.
     */
    public void bind(GamePlayContext context, IGameLifecycle lifecycle) {
        if (window != null) {
            window.initGameView(context, lifecycle);
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (window == null) {
            return;
        }
        Object page = window.getLoadingPage();
        if (page instanceof View) {
            ((View) page).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    /**
     * The runtime loads the game inside the window; once the window is there the load is done and
     * reported on the main thread (0 = loaded, 1 = no window).
     */
    @Override
    public void startLoad() {
        if (loading || loaded) {
            return;
        }
        loading = true;
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                loading = false;
                int code = window != null ? 0 : 1;
                loaded = code == 0;
                if (loadListener != null) {
                    loadListener.onGameViewLoaded(code);
                }
            }
        });
    }

    @Override
    public void onGameLoaded() {
        hideLoading();
        if (window != null) {
            window.onGameStarted();
        }
    }

    @Override
    public void onLoadFinished() {
        onGameLoaded();
    }

    @Override
    public void onGameExited() {
        loaded = false;
        loading = false;
        hideLoading();
    }

    @Override
    public void onGameExit() {
        onGameExited();
    }

    @Override
    public void showConfirmDialog(String content, String okText, String cancelText, final IGameDialogCallback callback) {
        Context context = window != null ? window.getContext() : null;
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(okText, (dialog, which) -> {
                    if (callback != null) {
                        callback.onOk();
                    }
                })
                .setNegativeButton(cancelText, (dialog, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    /**
     * Window interface implementation backed by this view.
     */
    protected class WindowProxy implements com.yy.game.gamemodule.base.gameview.GameWindow {
        @Override
        public Object getWindow() {
            return window;
        }

        @Override
        public void showConfirmDialog(String content, String okText, String cancelText, IGameDialogCallback callback) {
            BaseGameView.this.showConfirmDialog(content, okText, cancelText, callback);
        }

        @Override
        public void onGameStarted() {
            if (window != null) {
                window.onGameStarted();
            }
        }
    }
}
