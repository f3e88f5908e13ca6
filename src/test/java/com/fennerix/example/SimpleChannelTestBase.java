package com.fennerix.example;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fennerix.proxy.framework.floatview.widget.FloatView;

import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The example game on the test channel (simpleAct plugins selected by its config). */
@Config(application = SimpleChannelApplication.class)
public abstract class SimpleChannelTestBase extends GameTestBase {

    /** Presses a button (DialogInterface.BUTTON_...) of the latest dialog, an AlertDialog. */
    protected AlertDialog press(int which) {
        // The latest dialog must be an AlertDialog, or the cast throws.
        AlertDialog dialog = (AlertDialog) dialog();
        dialog.getButton(which).performClick();
        // Idle so that the click's posted work, such as the next dialog, is done before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The float button the test channel shows in the game's content. */
    protected FloatView floatView() {
        // Null if no FloatView is in the content view.
        return find(game.findViewById(android.R.id.content), FloatView.class);
    }

    /**
     * Depth-first. The first match in child order wins, and the result is null when none matches.
     */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
