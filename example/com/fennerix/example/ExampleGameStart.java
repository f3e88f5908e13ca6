/*
 * Drives one start of the example game inside Robolectric. A stub server listens on the port of
 * the configured host, and the activity is built and resumed so the SDK inits. The test then runs
 * the main looper until the game's results hold code 1, asks the SDK to log in, and waits for code
 * 0. Finally it prints the visible texts of the newest dialog. idle() watches
 * GameActivity.results, which the SDK's callback fills while looper tasks run.
 */
package com.fennerix.example;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.stubserver.StubServer;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric with the stub server on the config's HOST, prints the
 * init result, asks the SDK to log in and prints the texts of the first dialog.
 * Run: mvn -B -q test -Dtest=ExampleGameStart
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(URI.create(ProxyConfig.getHost()).getPort());
        // setup() runs create, start and resume, so GameActivity.onCreate calls the SDK's init
        // here.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(game, 1);
        WDSdk.getInstance().login();
        idle(game, 0);
        // Robolectric's newest shown dialog; null when none was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("first dialog: " + (dialog == null ? "none" : dialog.getClass().getSimpleName()));
        if (dialog != null) {
            printTexts(dialog.getWindow().getDecorView());
        }
        server.stop();
    }

    /**
     * Runs the queued main-looper tasks, then scans every result seen so far for the code. It
     * sleeps 25 ms between rounds and returns without error after 200 rounds, about 5 s of sleep,
     * even if the code never came.
     */
    private static void idle(GameActivity game, int code) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] result : game.results) {
                if ((Integer) result[0] == code) {
                    return;
                }
            }
            Thread.sleep(25);
        }
    }

    private static void printTexts(View view) {
        // Only a visible TextView with text is printed; a ViewGroup is walked depth first, in
        // child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
