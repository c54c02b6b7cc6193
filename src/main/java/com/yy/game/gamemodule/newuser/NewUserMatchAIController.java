/*
 * Decides whether a new user's next match should be against an AI by combining a persisted
 * played-game flag, a per-account NewUserMatchState and flags updated on each game preload.
 * Enablement is recomputed when the controller starts with a logged-in uid and after each account
 * change, and it is cleared when the uid is negative. A lifecycle listener is registered once the
 * game center service is available. It marks the account as having played, notes whether this game
 * was ever played with the other user, records whether the match context asked for an AI, and
 * counts AI opponents. MSG_NEW_USER_MATCH_AI queries read all of these synchronously.
 */
package com.yy.game.gamemodule.newuser;

import android.content.SharedPreferences;
import android.os.Message;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.base.logger.MLog;
import com.yy.base.utils.SharedPreferencesUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationDef;
import com.yy.game.msg.GameMessageDef;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.kvomodule.GameInfoModule;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.GameLifeWrapper;

public class NewUserMatchAIController extends DefaultController {

    private NewUserMatchState matchState;

    /**
     * When true, both the new-user check and the AI-match query return true unconditionally.
     */
    private boolean newUserOverride = false;

    private IGameCenterService gameCenterService;

    //是否第一次玩
    private boolean isFirstPlay = false;
    /**
     * Set from the match context's isMatchAi extend value on each preload, and false when the game
     * has no PK match context.
     */
    private boolean isMatchAi = false;
    /**
     * True when the last preloaded opponent had an AI uid other than the single value excluded in
     * updateIsAi.
     */
    private boolean isAi = false;


    /**
     * Combined with the uid to form a per-account preference key, so uid 42 reads played_game42.
     */
    private static String playedGameKeyPrefix = "played_game";
    private boolean playedGame;

    public NewUserMatchAIController(Environment environment) {
        super(environment);
        this.matchState = new NewUserMatchState();

        if(AccountUtil.getUid() > 0) {

            this.matchState.setAiMatchEnabled(isNewUser());

            playedGame = SharedPreferencesUtils.getDefaultPrf().getBoolean(playedGameKeyPrefix + AccountUtil.getUid(), false);
        }
        registerLifeCycle();
    }

    private boolean isNewUser() {
        if (newUserOverride) {
            return true;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("NewUserMatchAIController", "isNewUserRegister playedGame = %s, is in 24h = %s",
                    new Object[]{playedGame, AccountUtil.isInTwentyFourHours()});
            
        }
        // Both conditions are needed: the account must be within its first 24 hours and must
        // already have the played flag stored under its key.
        return AccountUtil.isInTwentyFourHours() && playedGame;
    }

    /**
     * The null check inside this synchronized method registers the listener at most once; if the
     * service is not available yet, the field stays null and GAME_MODLE_INIT retries.
     */
    private synchronized void registerLifeCycle(){
        if(gameCenterService == null) {
            this.gameCenterService = getServiceManager().getService(IGameCenterService.class);

            if (gameCenterService != null) {
                gameCenterService.registerGameLifecycle(lifeCycleListener);
            }
        }
    }

    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        if (notification.id == NotificationDef.N_LOGIN_ACCOUNT_CHANGED) {
            // A negative uid clears all per-account match state, so the next account starts from
            // round zero with matching disabled.
            if(AccountUtil.getUid() < 0){
                this.matchState.setAiMatchEnabled(false);
                this.matchState.setRoundCount(0);
                this.matchState.setAiMatchDone(false);
                return;
            }

            // The played flag is re-read for the new uid before isNewUser uses it.
            playedGame = SharedPreferencesUtils.getDefaultPrf().getBoolean(playedGameKeyPrefix + AccountUtil.getUid(), false);
            this.matchState.setAiMatchEnabled(isNewUser());
        } else if (notification.id == GameNotificationDef.GAME_MODLE_INIT) {
            registerLifeCycle();
        }
    }

    @Override
    public Object handleMessageSync(Message msg) {
        if (msg.what == GameMessageDef.MSG_NEW_USER_MATCH_AI) {
            return shouldMatchAi();
        }
        return super.handleMessageSync(msg);
    }

    private void incrementRoundCount() {
        this.matchState.setRoundCount(this.matchState.getRoundCount() + 1);
    }

    private void markAiMatchDone() {
        this.matchState.setAiMatchDone(true);
    }

    /**
     * isFirstPlay keeps its previous value when the game info module is unavailable.
     */
    private void checkFirstPlay(String gid) {
        GameInfoModule module = KvoModuleManager.getModule(GameInfoModule.class);
        if (module != null) {
            isFirstPlay = !module.hasGamePlayedWithUser(gid);
        }
    }

    private boolean shouldMatchAi(){
        if(newUserOverride) {
            return true;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("NewUserMatchAIController", "isFirstMatchAI isFirstPlay = %s, isAi = %s, isMatchAi = %s",
                    new Object[]{isFirstPlay, isAi, isMatchAi});
        }

        // Example: for an enabled new user whose first preload faced an AI uid, roundCount is 1,
        // so this returns true. A human opponent sets aiMatchDone, and a second AI opponent raises
        // roundCount to 2; either one ends this branch.
        if (this.matchState.getAiMatchEnabled()
                && !this.matchState.getAiMatchDone()
                && (this.matchState.getRoundCount() == 1)) {
            return true;
        }

        // Otherwise an AI is chosen for a first-time game against an AI opponent, or when the
        // match context requested one.
        return (isFirstPlay && isAi) || isMatchAi;
    }

    GameLifeWrapper lifeCycleListener = new GameLifeWrapper() {
        @Override
        public void onGameExited(GamePlayContext gameContext, int reason) {

        }

        @Override
        public void onPreloadGame(GamePlayContext gameContext) {
            // Persisted once per account with apply(), so the write is asynchronous and later
            // preloads skip it.
            if (!playedGame) {
                SharedPreferences.Editor editor = SharedPreferencesUtils.getDefaultPrf().edit();
                editor.putBoolean(playedGameKeyPrefix + AccountUtil.getUid(), true);
                editor.apply();
                playedGame = true;
            }

            UserInfoKS otherUser = gameContext.getOtherUserInfo();
            GameInfo gameInfo = gameContext.getGameInfo();

            if(gameInfo != null) {

                checkFirstPlay(gameInfo.getGid());
            }

            // Without a PK match context, isMatchAi is cleared rather than carried over from an
            // earlier game.
            if (gameContext.getPkMatchContext() != null) {
                updateMatchAi(gameContext.getPkMatchContext());
            } else {
                isMatchAi = false;
            }


            // When the other user is unknown, isAi, roundCount and aiMatchDone keep their previous
            // values.
            if(otherUser != null){
                long uid = otherUser.getUid();

                if(SystemUtils.isAI(uid)){
                    updateIsAi(uid);
                    incrementRoundCount();
                }else{
                    markAiMatchDone();
                    isAi = false;
                }
            }
        }
    };

    private void updateMatchAi(GameMatchContext context) {
        if (context == null) {
            isMatchAi = false;
            return;
        }
        // The flag is consumed: once read as true it is written back as false in the context, so
        // the same context yields true only once.
        if (context.getExtendValue("isMatchAi", false) != null && (Boolean) context.getExtendValue("isMatchAi", false)) {
            context.addExtendValue("isMatchAi", false);
            isMatchAi = true;
        } else {
            isMatchAi = false;
        }
    }

    private void updateIsAi(long uid) {
        // Only this one uid is excluded from the AI flag; every other AI uid sets it.
        if (uid != 900000000L) {
            isAi = true;
        } else {
            isAi = false;
        }
    }
}
