/*
 * Starts the game module when the activity is created, then pushes a home window showing the app
 * name onto the module's window manager. The GameModuleStarter made in onCreate owns the
 * Environment that the window, its controller and key dispatch all read. Key events reach that
 * window manager before the activity, and permission results go to PermissionHelper after the
 * platform's own handling.
 */
package com.yy.game.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.permission.helper.PermissionHelper;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.R;

/**
 * The program's start: creates the app's environment and the game module's controllers and
 * services, and shows the first window.
 */
public class LauncherActivity extends Activity {

    /**
     * Null until onCreate runs; dispatchKeyEvent and getStarter read it.
     */
    private GameModuleStarter starter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        starter = new GameModuleStarter(this);
        starter.start();
        // The environment is fetched only after start(), and the home window, its controller and
        // the push all use it.
        Environment environment = starter.getEnvironment();
        DefaultWindow home = new DefaultWindow(this, new DefaultWindowController(environment), "Home");
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        home.getBaseLayer().addView(title);
        environment.getWindowManager().pushWindow(home, false);
    }

    public GameModuleStarter getStarter() {
        return starter;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The window manager sees every key first; the activity's default handling runs only when
        // it returns false.
        return starter.getEnvironment().getWindowManager().dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
