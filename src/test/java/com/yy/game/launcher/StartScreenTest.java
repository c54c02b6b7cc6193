/*
 * Starts LauncherActivity under Robolectric, prints the visible texts of its view tree with
 * indentation, and asserts that "Game" appears among them.
 */
package com.yy.game.launcher;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the program under Robolectric and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void startShowsTheFirstWindow() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StringBuilder screen = new StringBuilder();
        describe(activity.getWindow().getDecorView(), 0, screen);
        System.out.println("=== screen ===\n" + screen);
        assertTrue(screen.toString().contains("Game"));
    }

    /**
     * Depth-first walk that skips a view that is not VISIBLE together with its whole subtree. Only
     * non-empty TextViews are printed, as class name and text, indented two spaces per level, for
     * example a TextView at depth 2 gets four spaces.
     */
    static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
