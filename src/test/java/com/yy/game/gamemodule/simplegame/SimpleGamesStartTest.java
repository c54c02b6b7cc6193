package com.yy.game.gamemodule.simplegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.game.gamemodule.loader.GameLoader;
import com.yy.game.launcher.GameModuleStarter;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.msg.GameMessageDef;
import com.yy.hago.gamesdk.HagoGameSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Simple-game jobs through the start: new-user answers (issue 10), the game SDK bridge (issue 13). */
@RunWith(RobolectricTestRunner.class)
public class SimpleGamesStartTest {

    private GameModuleStarter starter;

    @Before
    public void start() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        starter = activity.getStarter();
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void newUserGuideCountsWinsOfTheRecordedUser() {
        MsgDispatcher dispatcher = MsgDispatcher.getInstance();
        assertEquals(Boolean.FALSE, dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_GAME_RESULT_GUIDE));
        // No record yet: a win is not counted.
        dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_GAME_WIN);
        assertEquals(0, dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_WIN_COUNT));
        // A newly registered account signs in.
        com.yy.appbase.account.AccountUtil.setAccount(4242L, System.currentTimeMillis(), false, true, "US");
        NotificationCenter.getGlobalInstance().notifyInCurrentThread(new Notification(NotificationDef.N_LOGIN_ACCOUNT_CHANGED));
        await(() -> {
            dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_GAME_WIN);
            return ((Integer) dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_WIN_COUNT)) > 0;
        });
        int count = (Integer) dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_WIN_COUNT);
        dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_GAME_WIN);
        assertEquals(count + 1, dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_WIN_COUNT));
        assertTrue(new File(starter.getEnvironment().getContext().getFilesDir(), "newusergameresult.txt").exists());
    }

    @Test
    public void newUserMatchAiIsAnsweredAndOffWithoutPlay() {
        NotificationCenter.getGlobalInstance().notifyInCurrentThread(new Notification(NotificationDef.N_LOGIN_ACCOUNT_CHANGED));
        // A user that has never played is not matched against AI.
        assertEquals(Boolean.FALSE, MsgDispatcher.getInstance().sendMessageSync(GameMessageDef.MSG_NEW_USER_MATCH_AI));
    }

    @Test
    public void sdkPreloadLoadsTheGamePackageThroughGameLoader() {
        assertTrue(HagoGameSdk.getBridge() == starter.getGameBridge());
        File pkg = new File(starter.getGameBridge().getCacheDir("games"), "g1");
        assertTrue(new File(pkg, "main.js").getParentFile().mkdirs() || pkg.isDirectory());
        GameLoader loader = new GameLoader("g1", pkg.getAbsolutePath());
        HagoGameSdk.preload("g1", loader.start());
        await(() -> Boolean.TRUE.equals(loader.getLiveData().getValue()));
        assertEquals(Boolean.TRUE, loader.getLiveData().getValue());
        assertTrue(loader.getPackages().contains(pkg.getAbsolutePath()));
        assertEquals(0, loader.getLoadInfo().getReporter().getLastCode());
    }

    @Test
    public void sdkPreloadOfAMissingPackageFails() {
        GameLoader loader = new GameLoader("nope", "");
        HagoGameSdk.preload("nope", loader.start());
        await(() -> loader.getLiveData().getValue() != null);
        assertEquals(Boolean.FALSE, loader.getLiveData().getValue());
        assertEquals(1, loader.getLoadInfo().getReporter().getLastCode());
        assertFalse(loader.getPackages().contains("nope"));
    }
}
