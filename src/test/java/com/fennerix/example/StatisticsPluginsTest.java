/*
 * Checks that the statistics plugins see one game run: a start from a deep link, a custom event, a
 * guest login and a Play purchase. Facebook's app events are read back from the Robolectric log,
 * and AppsFlyer's from its list of tracked events. The SDK's plugin messages are matched whole in
 * the WDSDK log. Facebook's debug and APP_EVENTS logging are turned on first, because
 * facebookLogged only finds events that were written while that logging was on.
 */
package com.fennerix.example;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.vending.billing.InAppBillingService;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StatisticsPluginsTest extends GameTestBase {

    /** Facebook's logger writes each event it is given to the log when APP_EVENTS logging is on. */
    private static boolean facebookLogged(String event) {
        return facebookEvent(event) != null;
    }

    /**
     * Returns the first matching log message, or null. The name is matched as the whole JSON pair
     * "_eventName":"name" with both quotes, so open_shop would not match a logged event named
     * open_shop_2.
     */
    private static String facebookEvent(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            if (item.msg.startsWith("Created app event") && item.msg.contains("\"_eventName\":\"" + event + "\"")) {
                return item.msg;
            }
        }
        return null;
    }

    private static Map<String, Object> appsFlyerTracked(String event) {
        // Returns the parameters of the first tracked event with that name, or null; a later event
        // of the same name is never reached.
        for (Map.Entry<String, Map<String, Object>> e : AppsFlyerLib.getTrackedEvents()) {
            if (e.getKey().equals(event)) {
                return e.getValue();
            }
        }
        return null;
    }

    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WDSDK")) {
            // Equality, not contains: the whole message must match.
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pluginsGetDeepLinkEventsLoginAndPayment() throws Exception {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // Events stay queued: nothing is flushed to Facebook's servers.
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
        // The returned service is told below to allow purchases in tests.
        InAppBillingService play = PlayBilling.install();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("demogame://open?campaign=spring&media_source=ads"));
        // The activity is built with a VIEW intent whose data is the deep link; setup takes it
        // through create, start and resume.
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // Code 1 is the init result; waiting for it makes sure startup has finished before the
        // stored data is read.
        waitResult(1);

        // The default "{}" makes a missing attribution fail at getString below instead of failing
        // to parse.
        JSONObject attribution = new JSONObject(game.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
                .getString("deeplinkAttribution", "{}"));
        assertEquals("demogame://open?campaign=spring&media_source=ads", attribution.getString("link"));
        assertEquals("spring", attribution.getString("campaign"));
        assertEquals("ads", attribution.getString("media_source"));

        // AppsFlyer's user id and its own id must equal what the SDK wrote to its local config
        // files under CONFIG_PATH.
        assertEquals(AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID),
                AppUtil.getLocalConfigData(AppUtil.CONFIG_PATH + "WDGlobalAFUserId.cfg", "AppsFlyerUserID", ""));
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(game),
                AppUtil.getLocalConfigData(AppUtil.CONFIG_PATH + "WDGlobalAFId.cfg", "AppsFlyerID", ""));

        WDSdk.getInstance().setEvent("open_shop");
        assertTrue(facebookLogged("open_shop"));
        assertTrue(appsFlyerTracked("open_shop") != null);

        String uid = loginAsGuest().getString("uid");
        // Each plugin logs the uid after its name and method, so a match proves the login reached
        // both plugins.
        assertTrue(logged("FacebookstaPlugin:setLoginSuccessBusiness:" + uid));
        assertTrue(logged("appflystaPlugin:setLoginSuccessBusiness:" + uid));

        WDRoleParam role = role("5");
        WDSdk.getInstance().enterGame(role);
        WDPayParam pay = new WDPayParam();
        pay.setProductId("gem_1");
        pay.setPrice(4.99f);
        play.setPayForTests(true);
        WDSdk.getInstance().pay(pay);
        PlayBilling.answerPurchase(this);
        String orderid = waitResult(9).getString("orderid");
        // AppsFlyer's purchase event carries the SDK's orderid as af_content_id.
        assertEquals(orderid, appsFlyerTracked("af_purchase").get("af_content_id"));
        // The price's decimal text, 4.99, is the purchase's value.
        String purchase = facebookEvent("fb_mobile_purchase");
        // (?s) lets .* span newlines, and 4\.99 must be followed by a comma or brace, so 4.995 or
        // 4.990 would not match.
        assertTrue(purchase, purchase.matches("(?s).*\"_valueToSum\":4\\.99[,}].*"));
    }
}
