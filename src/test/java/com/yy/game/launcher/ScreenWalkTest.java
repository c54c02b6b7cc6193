/*
 * Starts the launcher activity on a 360x740 dp screen and walks its views through touches,
 * checking each screen it reaches. walk gathers the shown views with collect, checks each one's
 * size and place using placeOf, and uses takerAt to check that a touch at a control's centre lands
 * on that control. It then touches each control not yet touched and recurses, with the touched
 * names shared across the whole walk, so a control is touched at most once.
 */
package com.yy.game.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Walks the program from its start on a 360x740 dp phone: every text and control that a screen
 * shows has a size, lies on the screen and takes a touch at its centre; each touch that opens a
 * new screen is followed, up to three touches deep.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void everyControlWithinThreeTouchesOfTheStartIsOnScreenAndTakesATouch() {
        View root = Robolectric.buildActivity(LauncherActivity.class).setup().visible().get()
                .getWindow().getDecorView();
        walk(root, 0, new HashSet<>());
    }

    private void walk(View root, int depth, Set<String> touched) {
        List<View> shown = new ArrayList<>();
        collect(root, shown);
        assertFalse("the screen shows nothing", shown.isEmpty());
        // The screen is the root's own size, and contains requires each view to lie wholly inside
        // it.
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        for (View view : shown) {
            Rect place = placeOf(view);
            assertFalse(name(view) + " is 0 px", place.isEmpty());
            assertTrue(name(view) + " at " + place + " is off the screen " + screen, screen.contains(place));
            if (view.isClickable()) {
                // Fails when another clickable view drawn above this one would receive the touch
                // first.
                assertSame(name(view) + " is covered", view, takerAt(root, place.centerX(), place.centerY()));
            }
        }
        if (depth == 3) {
            return;
        }
        for (View view : shown) {
            // Keyed by name, so two controls of the same class and text are touched only once. The
            // attached check skips views that an earlier touch in this loop removed, because shown
            // was gathered before those touches.
            if (view.isClickable() && touched.add(name(view)) && view.isAttachedToWindow()) {
                Rect place = placeOf(view);
                touch(root, place.centerX(), place.centerY());
                walk(root, depth + 1, touched);
            }
        }
    }

    /** The visible texts with words and the controls of a screen. */
    private static void collect(View view, List<View> out) {
        // GONE and INVISIBLE views are pruned together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A control with no text is kept; a TextView is kept only when it has text or is
        // clickable.
        if (view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The view a touch at (x, y) reaches first: the topmost clickable one under it. */
    private static View takerAt(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !placeOf(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children are drawn on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View taker = takerAt(group.getChildAt(i), x, y);
                if (taker != null) {
                    return taker;
                }
            }
        }
        // A non-clickable view takes nothing, so the search moves on to the views drawn beneath
        // it.
        return view.isClickable() ? view : null;
    }

    private static Rect placeOf(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static void touch(View root, int x, int y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, which the views treat as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the click posted, such as opening a screen, before the next screen is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(View view) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Example: a Button with text Share is named Button "Share".
        return view.getClass().getSimpleName() + text;
    }
}
