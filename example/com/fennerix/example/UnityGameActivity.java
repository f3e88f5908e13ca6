package com.fennerix.example;

import android.app.Activity;
import android.os.Bundle;

import com.pellalix.unity.Splash;
import com.unity3d.player.UnityPlayer;

/**
 * How a Unity game uses the bridge (the host's part only): the Unity activity is current, its
 * player view is the content, and the game's scripts call Splash and NewUserInfo.
 */
public class UnityGameActivity extends Activity {
    public UnityPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the player is built and before ShowSplash, so code reading
        // UnityPlayer.currentActivity finds this activity.
        UnityPlayer.currentActivity = this;
        player = new UnityPlayer(this);
        setContentView(player);
        // The splash gets the player only after it is the content view.
        Splash.getInstance().ShowSplash(player);
    }
}
