/*
 * Runs a web game as a BaseGamePlayer and also serves as the WebGameConfig its helpers use and the
 * callback that WebGameHandlers reports to. createGameView builds the background window with a
 * menu whose only item starts the exit flow. startGame registers the profile-request handler and
 * preExitGame removes it again. Results are stored in the play context and dispatched, exit
 * requests reach showExitDialog on the main thread, and profile requests are looked up by uid and
 * answered under the ".callback" type with the request's tag.
 */
package com.yy.game.gamemodule.webgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.dialog.popmenu.ButtonItem;
import com.yy.game.R;
import com.yy.game.gamemodule.BaseGameModule;
import com.yy.game.gamemodule.base.BaseGamePlayer;
import com.yy.game.gamemodule.base.gameview.GameView;
import com.yy.game.gamemodule.base.gameview.IGameWindow;
import com.yy.game.module.gameroom.ui.GameWindowConfig;
import com.yy.game.module.jscallappmodule.model.GameUserInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameMessageHandler;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Player of a web game (mode 9): the game runs from its url in a GameBackgroundWindow with a menu
 * (exit); its result ("hg.pkResult") and exit ("hg.exitMiniProgram") calls come through
 * WebGameHandlers, its profile request ("hg.getUserInfoFromApp" with a uid) is answered with the
 * user's profile.
 */
public class WebGamePlayer extends BaseGamePlayer implements WebGameConfig, WebGameHandlers.WebGameCallAppCallback {

    /**
     * Message type of the game's profile request; the answer goes back under this type with
     * ".callback" appended.
     */
    static final String TYPE_USER_INFO = "hg.getUserInfoFromApp";
    /** Player events the running game is told of, under {"event": id}. */
    static final String TYPE_PLAYER_EVENT = "hg.playerEvent";

    private final int layerType;
    private WebGameView view;

    /**
     * Registered only between startGame and preExitGame. Each request is moved off the calling
     * thread into a UidRunnable, and a null payload is replaced by an empty map so the runnable
     * never receives null.
     */
    private final IGameMessageHandler userInfoHandler = new IGameMessageHandler() {
        @Override
        public void onMessageHandler(String type, Map<String, Object> msgObj, int tag) {
            YYTaskExecutor.execute(new UidRunnable(WebGamePlayer.this, msgObj == null ? Collections.<String, Object>emptyMap() : msgObj, tag));
        }

        @Override
        public String[] supportTypes() {
            return new String[]{TYPE_USER_INFO};
        }
    };

    public WebGamePlayer(Environment environment, IGameLifecycle lifecycle, int layerType) {
        super(environment, lifecycle);
        this.layerType = layerType;
    }

    @Override
    public int preloadGame(GamePlayContext context) {
        // Returns 0 when the play context carries game info and 1 otherwise; nothing is fetched or
        // prepared here.
        return context.getGameInfo() != null ? 0 : 1;
    }

    @Override
    public GameView createGameView() {
        // Game info must be present here; missing info is only reported in preloadGame.
        GameWindowConfig config = new GameWindowConfig(playContext.getGameInfo().isSupportFullScreen());
        GameBackgroundWindow window = new GameBackgroundWindow(this, config, mContext, this,
                AbstractWindow.WindowLayerType.USE_ALL_LAYER, config);
        GameInfo info = playContext.getGameInfo();
        // String.valueOf turns a null game name into the text "null" instead of passing null on.
        final ButtonItem exit = new ButtonItem(ResourceUtils.getString(R.string.game_exit),
                new ButtonClickListener(this, true, info.getGid(), String.valueOf(info.getGname())));
        TextView menu = new TextView(mContext);
        // U+22EF, the midline horizontal ellipsis, serves as the menu glyph.
        menu.setText("\u22ef");
        menu.setContentDescription("web_game_menu");
        // The dialog lists only the exit item, and choosing it runs that item's own click handler.
        menu.setOnClickListener(v -> new AlertDialog.Builder(mContext)
                .setItems(new CharSequence[]{exit.getText()}, (dialog, which) -> exit.performClick()).show());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the menu in the top-right corner of the window's extension layer.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        window.getExtLayer().addView(menu, params);
        // Kept in a field so that gameWindow can hand out the window later.
        view = new WebGameView(window, layerType);
        return view;
    }

    @Override
    public BaseGameModule createGameController() {
        return new WebGameHandlers(getEnvironment(), getGameContext().getCocosProxy(), this);
    }

    @Override
    public void startGame(GamePlayContext context) {
        // The handler is registered before the view loads, so a profile request sent while the
        // game is starting already finds it.
        getGameContext().getCocosProxy().addGameTypeMessageHandler(userInfoHandler);
        loadInGameView();
    }

    @Override
    public void loadGameFinish(GamePlayContext context, int result) {
        // A result of 0 means the load worked. Any other value sets state 16 instead of showing
        // the game.
        if (result == 0) {
            getGameView().onLoadFinished();
        } else {
            setGameState(16);
        }
    }

    @Override
    public void preExitGame(GamePlayContext context) {
        // Undoes the registration made in startGame; profile requests that arrive after this get
        // no answer.
        getGameContext().getCocosProxy().removeGameTypeMessageHandler(userInfoHandler);
    }

    @Override
    protected boolean onWindowBackKeyEvent() {
        // The back key asks for an exit with confirmation and is always consumed, so it never
        // closes the window on its own.
        onWindowStateChanged(true);
        return true;
    }

    // ------------------------------------------------------------------ WebGameCallAppCallback

    /** The game asks to leave ("hg.exitMiniProgram"); isShow asks for a confirmation first. */
    @Override
    public void onWindowStateChanged(boolean isShow) {
        final GameInfo info = playContext.getGameInfo();
        // Posted so the dialog is built on the main thread whatever thread the game's call arrives
        // on. The game info is read before posting.
        YYTaskExecutor.postToMainThread(() -> showExitDialog(isShow, info.getGid(), info.getGname()));
    }

    /** The game's result: kept in the play context, then the game finishes and exits. */
    @Override
    public void onMessageFromGame(String message) {
        // The result is stored, announced and dispatched right away. Only handleGameResult is
        // posted to the main thread, where it finds the result already in the play context.
        playContext.setGameResult(message);
        notifyResultReady();
        dispatchGameResult(message);
        YYTaskExecutor.postToMainThread(this::handleGameResult);
    }

    @Override
    public Activity getActivity() {
        return getEnvironment().getActivity();
    }

    @Override
    public GameInfo getGameInfo() {
        // Returns null before a play context exists.
        return playContext == null ? null : playContext.getGameInfo();
    }

    @Override
    public GameInfo getGamingInfo() {
        return getGameInfo();
    }

    // ------------------------------------------------------------------ WebGameConfig

    @Override
    public void showExitDialog(Boolean needConfirm, String gid, String gameName) {
        if (isPlaying()) {
            // Acts only while playing. Boolean.TRUE.equals treats a null needConfirm as false, so
            // no confirmation is asked.
            new ExitConfirmCallback(this, gid).invoke(Boolean.TRUE.equals(needConfirm));
        }
    }

    @Override
    public void handleEvent(Long event) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        // Sent with tag 0, whereas sendUserInfo passes the request's reqType as its tag.
        getGameContext().getCocosProxy().appCallGameWithType(TYPE_PLAYER_EVENT, params, 0);
    }

    @Override
    public IGameWindow gameWindow() {
        // Returns null unless the game is playing and its view has been created.
        return isPlaying() && view != null ? view.getGameWindow() : null;
    }

    @Override
    public void exitGame() {
        // Sets state 1002 directly, skipping the confirm step of showExitDialog.
        setGameState(1002);
    }

    @Override
    public GamePlayContext gamePlayContext() {
        return playContext;
    }

    /** The uid of the game's profile request: its profile goes back to the game. */
    @Override
    public void onUidReceived(Long uid, int tag) {
        UserInfoModule users = KvoModuleManager.getModule(UserInfoModule.class);
        // Looks up a one-uid list. The callback gets an empty list to fill and the request's tag.
        users.getUserInfos(Collections.singletonList(uid), new UserProfileCallback(this, new ArrayList<GameUserInfo>(), tag));
    }

    @Override
    public void sendUserInfo(List<GameUserInfo> list, String msg, int code, int reqType) {
        Map<String, Object> params = new HashMap<>();
        // The users go out as one JSON string, not as a nested list.
        params.put("users", JsonParser.toJson(list));
        params.put("errMsg", msg);
        params.put("errCode", code);
        getGameContext().getCocosProxy().appCallGameWithType(TYPE_USER_INFO + ".callback", params, reqType);
    }
}
