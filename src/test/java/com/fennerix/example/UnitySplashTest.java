/*
 * Checks the splash on the Unity game's player view. ShowSplash adds no second child, and the
 * shown bitmap changes every 1750 ms while images remain. Calling it again after the last image
 * keeps one view, DeleteSplash empties the player, and after ShowSplash(null) the player holds one
 * child again.
 */
package com.fennerix.example;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.pellalix.unity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnitySplashTest {

    /**
     * Gives the bitmap object of the player's first child; the assertions compare these objects by
     * identity.
     */
    private static Object image(UnityGameActivity game) {
        return ((BitmapDrawable) ((ImageView) game.player.getChildAt(0)).getDrawable()).getBitmap();
    }

    @Test
    public void splashStepsOverThePlayerAndIsRemoved() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Even before any splash, the player has one child.
        assertEquals(1, game.player.getChildCount());
        Object first = image(game);

        Splash.getInstance().ShowSplash(game.player);
        // Still one child: ShowSplash does not add a second view.
        assertEquals(1, game.player.getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1750));
        Object second = image(game);
        // assertNotSame checks identity, so each step must show a different bitmap object.
        assertNotSame(first, second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1750));
        assertNotSame(second, image(game));

        // Called again once every image was shown: the one view stays, and DeleteSplash removes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        Splash.getInstance().ShowSplash(game.player);
        assertEquals(1, game.player.getChildCount());

        Splash.getInstance().DeleteSplash();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, game.player.getChildCount());

        Splash.getInstance().ShowSplash(null);
        assertEquals(1, game.player.getChildCount());
    }
}
