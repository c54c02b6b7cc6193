/*
 * Keeps the room-side state of a 2v2 team game for its owning player. start records the play
 * context, fills the teammate and two opponent seats from the context's user maps, and registers
 * the message listener once. Given a container, it also adds a Pk2v2RoomView and feeds the top bar
 * the four users. showBarrageInput and setBarrageTop build and place the barrage picker inside
 * that view, and stop undoes everything start did. The package-private fields are shared with the
 * view provider and the message listener in the same package.
 */
package com.yy.game.gamemodule.pkgame;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IServiceManager;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.game.module.gameroom.barrageview.BarrageController;
import com.yy.game.module.gameroom.barrageview.BarrageView;
import com.yy.game.module.gameroom.expressionbar.ExpressionBarController;
import com.yy.game.module.gameroom.topbar.TopBar2v2Controller;
import com.yy.game.module.gameroom.ui.GameRoomViewProvider;
import com.yy.hiyo.game.service.IGameMessageService;
import com.yy.hiyo.game.service.bean.Game2v2PlayContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The room side of a 2v2 PK game (Pk2v2GamePlayer): knows the four seats (self, teammate, two
 * opponents) from the play context's team maps, builds the room layer (top bar, emoji bar,
 * barrage: PkGameViewProvider) over the game, and listens to the room's pushes (PkGameMsgListener)
 * to show the emojis and barrages the others send. Owned by PkGameTeamPlayer.
 */
class GameMessageController {

    private static final String TAG = "Pk2v2GamePlayer";

    final PkGameTeamPlayer player;

    /**
     * Set by start and kept after stop. showBarrageInput needs it, together with its game info,
     * before it opens anything.
     */
    GamePlayContext playContext;
    TopBar2v2Controller topBarController;
    ExpressionBarController expressionBarController;
    BarrageController barrageController;
    /**
     * The room layer over the game (a PkGameRoomView once shown).
     */
    Object gameView;
    /**
     * The barrage picker in the room layer, once the game has opened it.
     */
    BarrageView barrageView;
    /** The picker's top (dp) as the game placed it. */
    int barrageTop;
    boolean hasSentEmoji;
    /**
     * Seats start as empty user infos rather than null, so the top bar and the seat log always
     * receive an object even when a seat is missing.
     */
    UserInfoKS teammateInfo = new UserInfoKS();
    UserInfoKS opponentInfo = new UserInfoKS();
    UserInfoKS secondOpponentInfo = new UserInfoKS();

    private final PkGameViewProvider viewProvider = new PkGameViewProvider(this);
    private final PkGameMsgListener msgListener = new PkGameMsgListener(this);
    /**
     * Prevents a second registration when start runs again before stop.
     */
    private boolean listening;

    GameMessageController(PkGameTeamPlayer player) {
        this.player = player;
    }

    Environment getEnvironment() {
        return player.getEnvironment();
    }

    IServiceManager getServiceManager() {
        return player.getServiceManager();
    }

    GameRoomViewProvider getViewProvider() {
        return viewProvider;
    }

    /**
     * A 2v2 game starts: seats from the team maps, the room pushes, and the room layer in the
     * given container (the game window's ext layer; null shows no layer).
     */
    void start(GamePlayContext context, ViewGroup container) {
        playContext = context;
        hasSentEmoji = false;
        // Seats are resolved before the room view is built, so the top bar set below receives this
        // game's users.
        resolveSeats(context);
        IGameMessageService messageService = getServiceManager().getService(IGameMessageService.class);
        if (messageService != null && !listening) {
            messageService.registerGameMsgListener(msgListener);
            listening = true;
        }
        // Without a container or context no view is added, but the listener stays registered until
        // stop.
        if (container != null && context != null) {
            // Building the room view goes through the provider. topBarController is used right
            // after, so it must be non-null by the time the view exists.
            Pk2v2RoomView roomView = new Pk2v2RoomView(container.getContext(), viewProvider, context.getGameInfo());
            container.addView(roomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            gameView = roomView;
            // The top bar's four seats: self in the center, the teammate left, the opponents right and bottom.
            topBarController.setCenterUserInfo(context.getUserInfo(AccountUtil.getUid()));
            topBarController.setLeftUserInfo(teammateInfo);
            topBarController.setRightUserInfo(opponentInfo);
            topBarController.setBottomUserInfo(secondOpponentInfo);
        }
    }

    /**
     * The game asked for the barrage picker: it opens over the room with the game's phrases, and a
     * picked one goes to the room through the barrage controller.
     */
    void showBarrageInput() {
        if (!(gameView instanceof ViewGroup) || playContext == null || playContext.getGameInfo() == null) {
            return;
        }
        // The picker is built once per room view and pinned to its top. The last position the game
        // asked for is applied at once, because setBarrageTop may have run before the picker
        // existed.
        if (barrageView == null) {
            // A barrage the user picks is sent to the room through the provider's barrage
            // controller.
            barrageView = new BarrageView(barrage -> viewProvider.getBarrageController().sendBarrage(barrage), getEnvironment());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ((ViewGroup) gameView).addView(barrageView, lp);
            setBarrageTop(barrageTop);
        }
        // Every call shows the picker again and requests the game's phrase pool to refill it.
        PkGamePlayer.PkRoomLayer.showPhrases(getServiceManager(), playContext.getGameInfo(), barrageView);
    }

    /** The game placed the barrage picker: it moves, or takes the place once the game opens it. */
    void setBarrageTop(int topDp) {
        // Stored even when there is no picker yet, so showBarrageInput can apply it later. For
        // example, topDp 40 becomes 40 dp converted to pixels and set as translationY.
        barrageTop = topDp;
        if (barrageView != null) {
            barrageView.setTranslationY(com.yy.base.utils.ResolutionUtils.dip2Px(topDp));
        }
    }

    /**
     * The game ended: stop listening and drop the room layer and its controllers.
     */
    void stop() {
        IGameMessageService messageService = getServiceManager().getService(IGameMessageService.class);
        if (messageService != null && listening) {
            messageService.unRegisterGameMsgListener(msgListener);
        }
        // Cleared even if the service has gone away, so a later start registers the listener
        // again.
        listening = false;
        if (gameView instanceof android.view.View) {
            android.view.View view = (android.view.View) gameView;
            // A view can only be removed through its parent, so the room layer is detached from
            // whatever container holds it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        gameView = null;
        // The picker lived inside the removed view, so dropping the reference makes the next
        // showBarrageInput build a fresh one.
        barrageView = null;
        if (barrageController != null) {
            barrageController.release();
            barrageController = null;
        }
        if (topBarController != null) {
            topBarController.release();
            topBarController = null;
        }
        expressionBarController = null;
    }

    /**
     * Teammate: the other user of my team; opponents: the other team's users in map order.
     */
    private void resolveSeats(GamePlayContext context) {
        // New empty infos on every call, so a seat missing in this game does not keep the previous
        // game's user.
        teammateInfo = new UserInfoKS();
        opponentInfo = new UserInfoKS();
        secondOpponentInfo = new UserInfoKS();
        // A context that is not a 2v2 context leaves all three seats empty.
        if (!(context instanceof Game2v2PlayContext)) {
            return;
        }
        Game2v2PlayContext ctx = (Game2v2PlayContext) context;
        long self = AccountUtil.getUid();
        // The teammate is the first user in my team's map whose uid is not mine. For example, a
        // map holding me and uid 42 gives teammate 42; a map holding only me leaves the seat
        // empty.
        for (UserInfoKS user : users(ctx.getMyUsersMap())) {
            if (user.uid != self) {
                teammateInfo = user;
                break;
            }
        }
        // Opponents follow the map's iteration order: the first value takes the right seat, the
        // second the bottom seat, and any further ones are ignored.
        List<UserInfoKS> others = users(ctx.getOtherUsersMap());
        if (others.size() > 0) {
            opponentInfo = others.get(0);
        }
        if (others.size() > 1) {
            secondOpponentInfo = others.get(1);
        }
        // The message is formatted only when info-level logging is on.
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "seats teammate:%d opponents:%d,%d", teammateInfo.uid, opponentInfo.uid, secondOpponentInfo.uid);
        }
    }

    /**
     * Nulls and values that are not UserInfoKS are skipped, keys are ignored, and a null map gives
     * an empty list.
     */
    private static List<UserInfoKS> users(Map<?, ?> map) {
        List<UserInfoKS> list = new ArrayList<>();
        if (map != null) {
            for (Object value : map.values()) {
                if (value instanceof UserInfoKS) {
                    list.add((UserInfoKS) value);
                }
            }
        }
        return list;
    }

    void showUserInfo(long uid) {
        player.onUserClicked(uid);
    }

    void handleBackClick() {
        player.onBackClicked();
    }

    void handleMicClick() {
        // The top bar shows the state handleMicClicked returns. This needs topBarController, which
        // stop clears.
        topBarController.setMicActivated(PkGamePlayer.handleMicClicked(player));
    }
}
