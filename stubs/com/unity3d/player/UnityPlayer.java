package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view, which is not part of this project: a plain
 * FrameLayout plus the static activity Unity sets when it starts.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        // Unlike Unity's constructor, this starts no engine.
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }
}
