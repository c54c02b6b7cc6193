/*
 * Opens a selection page for a same-screen game when SELECT_SAMESCREEN arrives with a game id, or
 * skips the page when the bundle sets KEY_AUTO_START. handleMessage resolves the GameInfo into the
 * gameInfo field, which both showWindow and startGame read. The window field tracks the one page
 * on screen and is cleared by startGame or onWindowDetach.
 */
package com.yy.game.gamemodule.simplegame.samescreen;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.appbase.core.DefaultController;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.hiyo.game.base.MsgGameDefProvider;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;

/**
 * The same-screen select page, opened by MsgGameDefProvider.SELECT_SAMESCREEN (obj = gameId,
 * bundle KEY_AUTO_START): shows the game with a start button; start (or KEY_AUTO_START) joins the
 * game as a mode-2 game and closes the page.
 */
public class SameScreenSelectController extends DefaultController {

    private static final String TAG = "SameScreenSelectController";

    private DefaultWindow window;
    private GameInfo gameInfo;

    public SameScreenSelectController(Environment environment) {
        super(environment);
        registerMessage(MsgGameDefProvider.SELECT_SAMESCREEN);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages other than SELECT_SAMESCREEN, or whose obj is not a String game id, are ignored
        // once the superclass has seen them.
        if (msg == null || msg.what != MsgGameDefProvider.SELECT_SAMESCREEN || !(msg.obj instanceof String)) {
            return;
        }
        IGameInfoService infoService = getServiceManager().getService(IGameInfoService.class);
        // An unknown id overwrites any earlier selection with null, so no page opens and a later
        // start does nothing.
        gameInfo = infoService != null ? infoService.getGameInfoByGid((String) msg.obj) : null;
        if (gameInfo == null) {
            MLog.error(TAG, "unknown same-screen game %s", msg.obj);
            return;
        }
        Bundle bundle = msg.getData();
        if (bundle != null && bundle.getBoolean("KEY_AUTO_START", false)) {
            startGame();
            return;
        }
        showWindow();
    }

    private void showWindow() {
        // A page already on screen is popped first, so a second open replaces it rather than
        // stacking another.
        if (window != null) {
            mWindowMgr.popWindow(false, window);
        }
        window = new DefaultWindow(mContext, this, "SameScreenSelect");
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFF101428);
        TextView name = new TextView(mContext);
        name.setText(gameInfo.getGname());
        name.setTextColor(Color.WHITE);
        root.addView(name);
        TextView start = new TextView(mContext);
        start.setText("START");
        start.setTextColor(Color.WHITE);
        // The click reads the gameInfo field at click time, so a later message that changes it
        // also changes which game starts.
        start.setOnClickListener(v -> startGame());
        root.addView(start);
        window.getBaseLayer().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWindowMgr.pushWindow(window, true);
    }

    /**
     * Joins the selected game through the game center; the page closes once the game starts.
     */
    void startGame() {
        // Copied to a local so the null check and the join see the same value.
        GameInfo info = gameInfo;
        IGameCenterService center = getServiceManager().getService(IGameCenterService.class);
        if (info == null || center == null) {
            return;
        }
        GamePlayContext context = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        context.setGameInfo(info);
        center.joinGame(info, context);
        // The field is cleared before the pop, so onWindowDetach finds no match during the pop and
        // a second start cannot pop the page again.
        if (window != null) {
            AbstractWindow w = window;
            window = null;
            mWindowMgr.popWindow(false, w);
        }
    }

    @Override
    public void onWindowDetach(AbstractWindow w) {
        super.onWindowDetach(w);
        // Clears only when the detached window is the current page, so detaching an older,
        // replaced page keeps the newer one tracked.
        if (w == window) {
            window = null;
        }
    }
}
