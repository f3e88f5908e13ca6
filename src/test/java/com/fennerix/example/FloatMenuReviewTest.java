/*
 * Sets review mode 2 on the stub server, logs in as guest and enters at role level 9, where the
 * menu lists five rows. After the menu closes, the role rises to 10 and a tap reopens the menu,
 * which then lists six.
 */
package com.fennerix.example;

import android.widget.ListView;

import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.view.floatview.widget.FloatView;
import com.fennerix.sdk.view.slideview.DcSlideView;

import org.junit.Test;


import static org.junit.Assert.assertEquals;

/** Review 2: the float menu leaves out web pay until the role reaches config.roleLevel (10). */
public class FloatMenuReviewTest extends FloatMenuTestBase {

    @Test
    public void webPayWaitsForTheRoleLevel() throws Exception {
        server.setReview(2);
        startGame();
        assertEquals(2, loginAsGuest().getInt("review"));
        WDRoleParam role = role("9");
        WDSdk.getInstance().enterGame(role);

        DcSlideView menu = openMenu();
        ListView list = menuList(menu);
        assertEquals(5, list.getAdapter().getCount());

        // Clicking the menu's second child closes it, so the tap after the level change opens it
        // again.
        menu.getChildAt(1).performClick();
        role.setRoleLevel("10");
        WDSdk.getInstance().roleUpLevel(role);
        tap(FloatView.getInstance(game));
        assertEquals(6, list.getAdapter().getCount());
    }
}
