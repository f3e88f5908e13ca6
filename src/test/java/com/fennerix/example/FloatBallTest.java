package com.fennerix.example;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float ball after login, close/show, shake, and the user centre it opens. */
public class FloatBallTest extends FloatMenuTestBase {

    @Test
    public void floatBallAndUserCentre() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        startGame();
        assertEquals(0, loginAsGuest().getInt("review"));
        FloatView ball = FloatView.getInstance(game);
        assertTrue(ball.isShown());

        WDSdk.getInstance().closeFloat();
        assertFalse(ball.isShown());
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 0f, 9.8f}).build());
        assertTrue(ball.isShown());

        WDRoleParam role = role("1");
        WDSdk.getInstance().enterGame(role);

        DcSlideView menu = openMenu();
        assertTrue(menu.isShow());
        ListView list = menuList(menu);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(String.valueOf(WDSdk.getInstance().getUserData().getUid()), text(menu, "wd_tv_uid"));

        list.performItemClick(null, 1, 1);
        assertTrue(url(menu).endsWith("/notice"));
        list.performItemClick(null, 2, 2);
        assertTrue(url(menu).contains("/webPay/country?"));
        list.performItemClick(null, 3, 3);
        waitResult(10);
        menu.findViewById(id("wd_customer_btn_online")).performClick();
        assertTrue(url(menu).contains("normalChat?fromId=" + WDSdk.getInstance().getUserData().getUid()));

        list.performItemClick(null, 4, 4);
        idleUntil(() -> !text(menu, "wd_usercenter_invitecode_tv").isEmpty());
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

        menu.getChildAt(1).performClick();
        assertFalse(menu.isShow());
        assertTrue(ball.isShown());
    }

    private String url(View menu) {
        return shadowOf((WebView) menu.findViewById(id("openwebview"))).getLastLoadedUrl();
    }
}
