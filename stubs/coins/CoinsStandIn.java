/*
 * Stand-in for the app's coins (wallet) module: small working replacement, only what this module
 * calls. Keeps a coin balance per user (the signed-in user's balance answers coinStateData()) and
 * answers the coin check message (GameMsgDef.CHECK_USER_COINS): enough when every checked user has
 * at least entryCoins; the signed-in user's own check (BaseMsgDef.MSG_CHECK_SELF_COIN_ENOUGH) and
 * balance (GameMsgDef.MSG_GET_SELF_COINS, GameMessageController.MSG_GET_MY_COINS) the same way.
 * A gold round's settlement (the game server's round end) changes a user's balance; a win past the
 * win limit (none unless set) is cut to it and its state is kStateReachLimit. The round's
 * result (state, change and balance after it) answers GameMsgDef.MSG_GET_COIN_RESULT, on a later
 * main-loop turn as a server's answer would; asked before the round is settled, it answers once it is.
 */
package coins;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import android.os.Message;
import com.yy.game.msg.GameMsgDef;
import com.yy.hiyo.coins.base.CoinStateData;
import com.yy.hiyo.coins.base.ICoinsService;
import com.yy.hiyo.game.base.bean.CheckGoinConifg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoinsStandIn extends DefaultController implements ICoinsService {
    /** Balance of a user the stand-in has not seen. */
    public volatile long initialBalance = 1000;
    /** Coins a gold game takes from each player. */
    public volatile long entryCoins = 100;
    /** The most coins one round may win (none unless set). */
    public volatile Long winLimit;
    public final Map<Long, Long> balances = new ConcurrentHashMap<>();
    /** Each user's last gold round not yet answered: its state, the coins won (or lost) and the balance. */
    public final Map<Long, com.yy.hiyo.game.coins.GameCoinResult> lastRound = new ConcurrentHashMap<>();
    private final CoinStateData state = new CoinStateData();
    /** Asks for the signed-in user's round result that wait for the round to be settled. */
    private final java.util.List<com.yy.appbase.callback.ICommonCallback<com.yy.hiyo.game.coins.GameCoinResult>> waiting =
            new java.util.ArrayList<>();
    /** The live instance; a restarted app's stand-in replaces the old one on the dispatcher. */
    private static CoinsStandIn current;

    public CoinsStandIn(Environment environment) {
        super(environment);
        synchronized (CoinsStandIn.class) {
            if (current != null) {
                for (int what : MESSAGES) {
                    current.unregisterMessage(what);
                }
            }
            current = this;
        }
        for (int what : MESSAGES) {
            registerMessage(what);
        }
    }

    private static final int[] MESSAGES = {GameMsgDef.CHECK_USER_COINS,
            com.yy.framework.core.BaseMsgDef.MSG_CHECK_SELF_COIN_ENOUGH, GameMsgDef.MSG_GET_SELF_COINS,
            com.yy.game.msg.GameMessageController.MSG_GET_MY_COINS, GameMsgDef.MSG_GET_COIN_RESULT};

    @Override
    public Object handleMessageSync(Message msg) {
        if (msg.what == GameMsgDef.MSG_GET_SELF_COINS || msg.what == com.yy.game.msg.GameMessageController.MSG_GET_MY_COINS) {
            return balance(AccountUtil.getUid());
        }
        return null;
    }

    /** A gold round the user played is settled: its coins change the balance. */
    public void settleRound(long uid, long change) {
        Long limit = winLimit;
        boolean reachLimit = limit != null && change > limit;
        change = reachLimit ? limit : change;
        balances.put(uid, balance(uid) + change);
        lastRound.put(uid, new com.yy.hiyo.game.coins.GameCoinResult((reachLimit ? net.ihago.act.api.goldcoingame.GameResultState.kStateReachLimit
                : net.ihago.act.api.goldcoingame.GameResultState.kStateNormal).getValue(), change, balance(uid)));
        answerWaiting();
    }

    /** Answers the waiting asks with the signed-in user's settled round, if there is one. */
    private synchronized void answerWaiting() {
        long uid = AccountUtil.getUid();
        com.yy.hiyo.game.coins.GameCoinResult result = waiting.isEmpty() ? null : lastRound.remove(uid);
        if (result == null) {
            return;
        }
        // The wallet asks its server for the result: the answer comes on a later main-loop turn.
        for (com.yy.appbase.callback.ICommonCallback<com.yy.hiyo.game.coins.GameCoinResult> callback : waiting) {
            com.yy.base.taskexecutor.YYTaskExecutor.postToMainThread(() -> callback.onSuccess(result));
        }
        waiting.clear();
    }

    public long balance(long uid) {
        return balances.getOrDefault(uid, initialBalance);
    }

    @Override
    public CoinStateData coinStateData() {
        state.gameCoinCount = balance(AccountUtil.getUid());
        return state;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == GameMsgDef.CHECK_USER_COINS && msg.obj instanceof CheckGoinConifg) {
            CheckGoinConifg check = (CheckGoinConifg) msg.obj;
            boolean enough = true;
            for (Long uid : check.uids) {
                enough &= balance(uid) >= entryCoins;
            }
            check.reply(enough ? CheckGoinConifg.STATUS_ENOUGH : CheckGoinConifg.STATUS_NOT_ENOUGH);
        } else if (msg.what == GameMsgDef.MSG_GET_COIN_RESULT && msg.obj instanceof com.yy.appbase.callback.ICommonCallback) {
            synchronized (this) {
                waiting.add((com.yy.appbase.callback.ICommonCallback<com.yy.hiyo.game.coins.GameCoinResult>) msg.obj);
            }
            answerWaiting();
        } else if (msg.what == com.yy.framework.core.BaseMsgDef.MSG_CHECK_SELF_COIN_ENOUGH && msg.obj instanceof CheckGoinConifg) {
            ((CheckGoinConifg) msg.obj).reply(balance(AccountUtil.getUid()) >= entryCoins
                    ? CheckGoinConifg.STATUS_ENOUGH : CheckGoinConifg.STATUS_NOT_ENOUGH);
        }
    }
}
