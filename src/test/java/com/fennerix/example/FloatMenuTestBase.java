/*
 * Gives float-menu tests a tap on the float ball that opens the DcSlideView menu, plus lookups of
 * views and texts by resource name; the game must be started first.
 */
package com.fennerix.example;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennerix.sdk.view.floatview.widget.FloatView;
import com.fennerix.sdk.view.slideview.DcSlideView;
import com.fennerix.util.base.ResourcesUtil;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Opening the float menu from the float ball, and reading its pages. */
public abstract class FloatMenuTestBase extends GameTestBase {

    /**
     * A down and then an up 50 ms later at (1,1) make a tap rather than a drag; idling afterwards
     * lets the click's handlers finish.
     */
    protected void tap(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the ball and lets the slide end; Robolectric does not draw, so the scroll is computed here. */
    protected DcSlideView openMenu() {
        tap(FloatView.getInstance(game));
        DcSlideView menu = DcSlideView.getInstance(game);
        // Both computeScroll calls come after the clock has moved 600 ms, so the slide is read at
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        menu.computeScroll();
        menu.computeScroll();
        return menu;
    }

    protected ListView menuList(DcSlideView menu) {
        return (ListView) menu.findViewById(id("wdproxy_menu_center_list"));
    }

    /**
     * Resolves the id by name against the game activity's resources.
     */
    protected int id(String name) {
        return ResourcesUtil.getViewID(game, name);
    }

    protected String text(View root, String name) {
        return ((TextView) root.findViewById(id(name))).getText().toString();
    }
}
