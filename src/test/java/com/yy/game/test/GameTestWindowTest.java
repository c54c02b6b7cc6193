/*
 * Opens the debug record window by sending OPEN_GAME_TEST_WINDOW through MsgDispatcher and takes
 * it as the window manager's current window. It then clicks record and stop and expects exactly
 * one file under the YY temp dir's game/tempvideo whose content begins with "VIDEO ".
 */
package com.yy.game.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.base.utils.YYFileUtils;
import com.yy.framework.core.MsgDispatcher;
import com.yy.game.R;
import com.yy.game.launcher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The debug record window opens on its message and records a video through the camera recorder. */
@RunWith(RobolectricTestRunner.class)
public class GameTestWindowTest {

    @Test
    public void recordWindowOpensAndRecordsAVideoFile() throws Exception {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MsgDispatcher.getInstance().sendMessage(AppbaseMsgDef.ChannelMsgDef.OPEN_GAME_TEST_WINDOW);
        GameRecordTestWindow window = (GameRecordTestWindow)
                activity.getStarter().getEnvironment().getWindowManager().getCurrentWindow();
        // Idles the main looper so work the window posted while opening runs before its buttons
        // are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        window.findViewById(R.id.record).performClick();
        window.findViewById(R.id.stopRecord).performClick();
        File[] videos = new File(YYFileUtils.getYYTempDir(), "game/tempvideo").listFiles();
        assertTrue(videos != null && videos.length == 1);
        assertTrue(new String(Files.readAllBytes(videos[0].toPath())).startsWith("VIDEO "));
    }
}
