package com.fennerix.example;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.view.floatview.widget.FloatView;
import com.fennerix.sdk.view.slideview.DcSlideView;
import com.fennerix.util.base.ResourcesUtil;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Review 2: the float menu leaves out web pay until the role reaches config.roleLevel (10). */
public class FloatMenuReviewTest extends GameTestBase {

    @Test
    public void webPayWaitsForTheRoleLevel() throws Exception {
        server.setReview(2);
        startGame();
        assertEquals(2, loginAsGuest().getInt("review"));
        WDRoleParam role = role("9");
        WDSdk.getInstance().enterGame(role);

        FloatView ball = FloatView.getInstance(game);
        tap(ball);
        DcSlideView menu = DcSlideView.getInstance(game);
        ListView list = (ListView) menu.findViewById(ResourcesUtil.getViewID(game, "wdproxy_menu_center_list"));
        assertEquals(5, list.getAdapter().getCount());
        // Robolectric does not draw: the slide's scroll ends when computed here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        menu.computeScroll();
        menu.computeScroll();

        menu.getChildAt(1).performClick();
        role.setRoleLevel("10");
        WDSdk.getInstance().roleUpLevel(role);
        tap(ball);
        assertEquals(6, list.getAdapter().getCount());
    }

    private void tap(FloatView ball) {
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
