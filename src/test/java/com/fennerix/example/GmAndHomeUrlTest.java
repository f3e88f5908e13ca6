/*
 * Checks the SDK's GM page and home-URL page. Before login, gmH5 only shows wd_pleaseentergameuse.
 * After guest login and entering the game, it starts wapGoGMActivity on the host's customService
 * URL with the uid, role_id r7 and a signature. homeUrl starts HomeUrlActivity on the URL it was
 * given.
 */
package com.fennerix.example;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.recharge.wap.HomeUrlActivity;
import com.fennerix.proxy.framework.recharge.wap.wapGoGMActivity;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GmAndHomeUrlTest extends PayTestBase {

    @Test
    public void gmPage() throws Exception {
        startGame();
        String tip = ResourcesUtil.getStringFormResouse(game, "wd_pleaseentergameuse");
        WDSdk.getInstance().gmH5(null);
        idleUntil(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
        String uid = loginAsGuest().getString("uid");
        enterGame();

        WDSdk.getInstance().gmH5(null);
        String url = openedPage(wapGoGMActivity.class);
        assertTrue(url, url.startsWith(ProxyConfig.getHost() + "/api/customService?"));
        Map<String, String> q = query(url);
        assertEquals(uid, q.get("uid"));
        assertEquals("r7", q.get("role_id"));
        assertTrue(signedForUid(q));
    }

    @Test
    public void homeUrl() {
        startGame();
        String notice = ProxyConfig.getHost() + "/notice";
        WDSdk.getInstance().homeUrl(notice);
        assertEquals(notice, openedPage(HomeUrlActivity.class));
    }

    /** The activity the SDK started, brought up with its intent: the URL its WebView loaded. */
    private String openedPage(Class<? extends HomeUrlActivity> page) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the lambda keeps the one it
        // finds in the array.
        idleUntil(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(page.getName(), started[0].getComponent().getClassName());
        // A started activity does not run by itself here, so it is built and set up from the
        // intent and its WebView loads as it would.
        HomeUrlActivity activity = Robolectric.buildActivity(page, started[0]).setup().get();
        // The WebView is taken as the first child of the content view.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
