/*
 * Game window that, for every game type except INDIE, overlays a small exit button near the
 * top-left corner of the extension layer. The button stays hidden until the game reports that it
 * has started, and taps on it go to the delegate's onExit. The delegate also supplies the loading
 * image URL. The notify layer is left empty.
 */
package com.yy.game.gamemodule.simplegame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.game.R;
import com.yy.game.module.gameload.GameImageLoader;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.game.module.gameroom.ui.GameWindowConfig;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

@SuppressLint("ViewConstructor")
public class SimpleGameExitWindow extends GameWindow {
    /**
     * May be null; each use checks it, and with no delegate no exit button is created and no image
     * is loaded.
     */
    private final SimpleGameDelegate callback;

    public SimpleGameExitWindow(Context context, UICallBacks dClick, SimpleGameDelegate callback,
                                AbstractWindow.WindowLayerType type,
                                int windowType, GameWindowConfig config) {
        super(context, dClick, type, config);
        setWindowType(windowType);
        this.callback = callback;
    }

    @Override
    public void initGameView(GamePlayContext gameController, IGameLifecycle service) {
        // The button is built only when there is a delegate whose type is non-null and not INDIE;
        // otherwise exitButton stays null and every later visibility call skips it.
        if (callback != null && callback.getGameType() != null && callback.getGameType() != SimpleGameType.INDIE) {
            exitButton = inflate(getContext(), R.layout.simplegame_exit, null);
            // A 30 dp square set 15 dp from the top and left edges, with each size converted to
            // pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ResolutionUtils.dip2Px(30), ResolutionUtils.dip2Px(30));
            params.topMargin = ResolutionUtils.dip2Px(15);
            params.leftMargin = ResolutionUtils.dip2Px(15);
            getExtLayer().addView(exitButton, params);
            exitButton.setOnClickListener(exitClickListener);
            // Starts hidden; onGameStarted makes it visible once the game is running.
            exitButton.setVisibility(View.GONE);
        }
        super.initGameView(gameController, service);
    }


    @Override
    public void initNotifyLayer(RelativeLayout gameNotifyLayer) {
        //空实现
    }

    public void hideExitButton() {
        if (exitButton != null && exitButton.getVisibility() == VISIBLE) {
            exitButton.setVisibility(GONE);
        }
    }

    @Override
    public void loadGameImage(RecycleImageView imgView) {
        // With an empty URL nothing is loaded and the image view is left untouched.
        if (callback != null && StringUtils.isNotEmpty(callback.getImageUrl())) {
            GameImageLoader.getInstance().loadImage(imgView, callback.getImageUrl());
        }
    }

    @Override
    public void onGameStarted() {
        super.onGameStarted();
        if (exitButton != null) {
            exitButton.setVisibility(VISIBLE);
        }
    }

    private View exitButton;

    /**
     * Created when the field is initialised and attached to the button in initGameView.
     */
    private View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onExit();
            }
        }
    };
}
