package com.fennerix.example;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.test.platform.app.InstrumentationRegistry;

import com.appsflyer.AppsFlyerLib;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.recharge.wap.PayJsplugin;
import com.fennerix.proxy.framework.recharge.wap.wapPaymentActivity;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web top-up: refused before entering the game, then the page, its links, its bridge calls, and
 * payment checks on resume.
 */
public class WebPayTest extends PayTestBase {

    @Test
    public void webPay() throws Exception {
        startGame();
        String tip = ResourcesUtil.getStringFormResouse(game, "wd_pleaseentergameuse");
        WDSdk.getInstance().wapPay(gem60());
        idleUntil(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
        String uid = loginAsGuest().getString("uid");
        // Without the reset, the second wait would pass on the first toast's text alone.
        ShadowToast.reset();
        WDSdk.getInstance().wapPay(gem60());
        idleUntil(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
        enterGame();

        // The page: the stub server's /webPay/country with the player's signed fields.
        WDSdk.getInstance().wapPay(gem60());
        idleUntil(() -> wapPaymentActivity.getInstance().isShowing());
        wapPaymentActivity payDialog = wapPaymentActivity.getInstance();
        WebView webView = (WebView) view(payDialog, "wdproxy_pay_webview");
        String url = shadowOf(webView).getLastLoadedUrl();
        // The URL must point at the configured host, so that the page's link rules below apply to
        // it.
        assertTrue(url, url.startsWith(ProxyConfig.getHost() + "/webPay/country?"));
        Map<String, String> q = query(url);
        assertEquals(uid, q.get("uid"));
        assertEquals("r7", q.get("role_id"));
        assertEquals("s1", q.get("server_id"));
        assertTrue(signedForUid(q));

        // Links: the pay host's pages load in the page, where the bridge is; another site opens
        // in the browser.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // False leaves the load to this WebView, which keeps the androidPayJSPlug bridge available
        // on the pay host's pages.
        assertFalse(client.shouldOverrideUrlLoading(webView, ProxyConfig.getHost() + "/notice"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/pay"));
        // The other site must have gone out as an activity start with its URL as data.
        assertEquals("https://elsewhere.example/pay", shadowOf(game).getNextStartedActivity().getDataString());

        // What the WebView loads (Robolectric's does not fetch it), and the page's bridge calls.
        String page = page(url);
        assertTrue(page, page.contains("Hero (r7)"));
        String orderId = orderOn(page);
        PayJsplugin bridge = (PayJsplugin) shadowOf(webView).getJavascriptInterface("androidPayJSPlug");
        bridge.payFail();
        // payFail gives result 11, and backGame below gives 10 and closes the dialog.
        waitResult(11);
        bridge.payOrderInfo(orderId);
        // payOrderInfo stores the id in these preferences; the resume check reads it from there.
        assertTrue(game.getSharedPreferences("DKMGlobalWapOrderInfo", 0).getString("AllWapOrderId", "").contains(orderId));
        bridge.backGame();
        waitResult(10);
        assertFalse(payDialog.isShowing());

        // The payment provider pays the order; the check on the next resume finds it paid.
        paidAndFoundOnResume(orderId);
        // A paid order is dropped from the stored list.
        idleUntil(() -> !game.getSharedPreferences("DKMGlobalWapOrderInfo", 0)
                .getString("AllWapOrderId", "").contains(orderId));

        // One page, six orders paid one after another: each is checked on the next resume.
        WDSdk.getInstance().wapPay(gem60());
        idleUntil(() -> wapPaymentActivity.getInstance().isShowing());
        WebView second = (WebView) view(wapPaymentActivity.getInstance(), "wdproxy_pay_webview");
        PayJsplugin again = (PayJsplugin) shadowOf(second).getJavascriptInterface("androidPayJSPlug");
        // Every pass fetches the page again, so each pass pays a new order.
        for (int i = 0; i < 6; i++) {
            String order = orderOn(page(shadowOf(second).getLastLoadedUrl()));
            again.payOrderInfo(order);
            paidAndFoundOnResume(order);
        }
    }

    /** The payment provider pays the order; the game pauses and resumes, and the check reports the payment. */
    private void paidAndFoundOnResume(String order) throws Exception {
        // The notify call takes no sign. Opening and closing the stream is enough to make the
        // request.
        new URL(ProxyConfig.getHost() + "/webPay/notify?orderid=" + order + "&money=0.99&currency=USD")
                .openStream().close();
        // The pause must come first, so that the resume is a real return to the game.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        idleUntil(() -> AppsFlyerLib.getTrackedEvents().stream().anyMatch(e -> e.getKey().equals("af_purchase")
                && order.equals(e.getValue().get("af_content_id"))));
    }

    /** The page at url as the WebView gets it (a WebView sends spaces as %20). */
    private static String page(String url) throws Exception {
        // Without the replacement, a space in a role or server name would make an invalid URL
        // here.
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            // With \A as the delimiter, the whole stream is a single token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The order id that the page's pay button hands to payOrderInfo. */
    private static String orderOn(String page) {
        // The group takes everything between the quotes of the first payOrderInfo('...') call.
        Matcher m = Pattern.compile("payOrderInfo\\('([^']+)'\\)").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }
}
