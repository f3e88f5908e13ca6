package com.fennerix.example;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.view.floatview.widget.FloatView;
import com.fennerix.sdk.view.slideview.DcSlideView;
import com.fennerix.util.base.ResourcesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float ball before and after login, close/show, shake, the user centre it opens, and a new game activity. */
public class FloatBallTest extends FloatMenuTestBase {

    @Test
    public void floatBallAndUserCentre() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        // With no accelerometer, ShakeUtils would register nothing and the shake below would not
        // bring the ball back.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        startGame();
        // Before login the game may show the ball; the notice page and the FAQ ask to log in first.
        WDSdk.getInstance().showFloat();
        shadowOf(Looper.getMainLooper()).idle();
        DcSlideView early = openMenu();
        // Menu positions used here: 1 notice page, 2 web pay, 3 customer service, 4 user centre.
        menuList(early).performItemClick(null, 1, 1);
        assertEquals(string("wd_pleaseentergameuse"), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        menuList(early).performItemClick(null, 3, 3);
        early.findViewById(id("wd_customer_btn_faq")).performClick();
        assertEquals(string("wd_pleaseentergameuse"), ShadowToast.getTextOfLatestToast());
        // The menu's second child closes the menu.
        early.getChildAt(1).performClick();

        // A new guest login has review 0.
        assertEquals(0, loginAsGuest().getInt("review"));
        FloatView ball = FloatView.getInstance(game);
        assertTrue(ball.isShown());

        WDSdk.getInstance().closeFloat();
        assertFalse(ball.isShown());
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // 30 on x is over the 17 shake threshold, so the shake shows the closed ball again.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 0f, 9.8f}).build());
        assertTrue(ball.isShown());

        WDRoleParam role = role("1");
        WDSdk.getInstance().enterGame(role);

        DcSlideView menu = openMenu();
        assertTrue(menu.isShow());
        ListView list = menuList(menu);
        // After enterGame the menu has six entries.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(String.valueOf(WDSdk.getInstance().getUserData().getUid()), text(menu, "wd_tv_uid"));

        list.performItemClick(null, 1, 1);
        assertTrue(url(menu).endsWith("/notice"));
        list.performItemClick(null, 2, 2);
        assertTrue(url(menu).contains("/webPay/country?"));
        // The web pay page keeps to the platform's host, where its bridge is; another site opens outside.
        assertFalse(link(menu, ProxyConfig.getHost() + "/notice"));
        assertTrue(link(menu, "https://elsewhere.example/pay"));
        assertEquals("https://elsewhere.example/pay", shadowOf(game).getNextStartedActivity().getDataString());
        list.performItemClick(null, 3, 3);
        // The customer-service item answers the game with code 10 before its buttons are used.
        waitResult(10);
        menu.findViewById(id("wd_customer_btn_online")).performClick();
        assertTrue(url(menu).contains("normalChat?fromId=" + WDSdk.getInstance().getUserData().getUid()));
        // A phone number on a page goes to the phone app.
        assertTrue(link(menu, "tel:123"));
        assertEquals("tel:123", shadowOf(game).getNextStartedActivity().getDataString());

        list.performItemClick(null, 4, 4);
        idleUntil(() -> !text(menu, "wd_usercenter_invitecode_tv").isEmpty());
        // The test server gives 3 as the most gifts.
        assertEquals("3", text(menu, "wd_usercenter_maxgift_num_tv"));
        // An empty friend's code is refused before any request, with its tip.
        pause();
        menu.findViewById(id("wd_giftcenter_createcode_btn")).performClick();
        assertEquals(game.getString(ResourcesUtil.getStringId(game, "wd_float_toast_enter_code")),
                ShadowToast.getTextOfLatestToast());
        // One's own invite code is refused by the server, and its message shown.
        ((TextView) menu.findViewById(id("wd_giftcenter_invitecode_edt")))
                .setText(text(menu, "wd_usercenter_invitecode_tv"));
        pause();
        menu.findViewById(id("wd_giftcenter_createcode_btn")).performClick();
        idleUntil(() -> "invalid invite code".equals(ShadowToast.getTextOfLatestToast()));

        // Closed while the menu hides it, the ball leaves the window; closing the menu shows it again.
        WDSdk.getInstance().closeFloat();
        // The ball is removed from the window, not only hidden, so closing the menu later has to
        // add it back.
        assertNull(ball.getParent());
        menu.getChildAt(1).performClick();
        assertFalse(menu.isShow());
        assertTrue(ball.isShown());

        // The game's activity starts anew: the ball goes with the new one.
        game.finish();
        // A fresh game activity, as on the next launch.
        startGame();
        WDSdk.getInstance().showFloat();
        shadowOf(Looper.getMainLooper()).idle();
        FloatView newBall = FloatView.getInstance(game);
        // The ball is rebuilt for the new activity, not kept on the finished one.
        assertSame(game, newBall.getContext());
        assertTrue(newBall.isShown());
    }

    private String url(View menu) {
        return shadowOf((WebView) menu.findViewById(id("openwebview"))).getLastLoadedUrl();
    }

    /** Whether the menu page's web view hands this link elsewhere instead of loading it. */
    private boolean link(View menu, String url) {
        WebView page = (WebView) menu.findViewById(id("openwebview"));
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }
}
