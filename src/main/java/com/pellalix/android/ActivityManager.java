package com.pellalix.android;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Gives the pellalix classes the activity Unity runs in. Not android.app.ActivityManager.
 */
public class ActivityManager {

    public static Activity getActivity() {
        // Read on every call rather than kept, so a new Unity activity is picked up.
        return UnityPlayer.currentActivity;
    }
}
