package com.fennerix.example;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.stubserver.StubServer;
import com.fennerix.util.base.ResourcesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub platform server on the shipped config's HOST and the example game, as the game
 * would; helpers to wait for the SDK's answers and to drive its dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Shared by all test classes in the JVM; InitRefusedTest replaces it with another server on
     * the same port.
     */
    protected static StubServer server;
    protected GameActivity game;

    /** Starts the stub server once, on the port of the HOST that the SDK loaded from its config. */
    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // URI.getPort gives -1 when HOST names no port, so the shipped HOST must carry an
            // explicit port.
            server = StubServer.start(URI.create(ProxyConfig.getHost()).getPort());
        }
    }

    /** Starts the example game and waits for the init result. */
    protected GameActivity startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Code 1 is the init answer; waiting here means every test begins with init done.
        waitResult(1);
        return game;
    }

    /** Runs the main looper (HTTP answers arrive there) until the condition holds. */
    protected void idleUntil(Callable<Boolean> condition) {
        // A 10 s wall-clock limit, because the answers come from the server's real threads.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, an Error, so the catch below does not wrap
                    // it.
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                // A short real sleep lets the server threads answer between idles.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception from the condition, such as a view not yet there, fails the test with
            // its cause.
            throw new AssertionError(e);
        }
    }

    /** Waits for the next result of this code that the game has not yet consumed, and returns its data. */
    protected JSONObject waitResult(final int code) {
        // Results are matched by code rather than order, so results of other codes stay queued for
        // later waits.
        idleUntil(() -> find(code) >= 0);
        // find is called again because the list may have grown during the wait; the entry is
        // removed, so each call consumes one result.
        Object[] result = game.results.remove(find(code));
        return (JSONObject) result[1];
    }

    private int find(int code) {
        for (int i = 0; i < game.results.size(); i++) {
            // Each result is held as {code, data}.
            if ((Integer) game.results.get(i)[0] == code) {
                return i;
            }
        }
        return -1;
    }

    /** WDSdk.login() from the game, then the first-login dialog's guest button; returns code 3's data. */
    protected JSONObject loginAsGuest() {
        WDSdk.getInstance().login();
        // Waits for the first-login dialog to show before clicking its guest button.
        idleUntil(() -> dialog() != null && dialog().isShowing());
        click(dialog(), "wd_tv_bottom_login_guest");
        return waitResult(3);
    }

    /** A role as the game reports it. */
    protected static WDRoleParam role(String level) {
        WDRoleParam role = new WDRoleParam();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(level);
        role.setServerId("s1");
        role.setServerName("Server 1");
        return role;
    }

    /** The user pauses: the SDK drops a second tap within 2 s of the last one (AUtils.isFastClick). */
    protected void pause() {
        try {
            // A real 2.1 s passes, and the main looper's clock also moves 2.1 s below, so the 2 s
            // check is past whichever clock it reads.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    protected String string(String name) {
        return ResourcesUtil.getStringFormResouse(game, name);
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected View view(Dialog dialog, String id) {
        View v = dialog.findViewById(ResourcesUtil.getViewID(game, id));
        // Names the missing id, so a renamed layout view is plain in the failure.
        assertTrue("no view " + id, v != null);
        return v;
    }

    protected void type(Dialog dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    protected void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        // Idles so the work the click posted runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
