package com.fennerix.util.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.fennerix.proxy.openapi.WDSdk;

/**
 * Resource lookup by name in the app's package (the SDK never uses R). An id of 0 means the
 * resource does not exist.
 */
public class ResourcesUtil {

    /**
     * The type strings are Android resource type names, as in R.layout, R.id, R.string and so on.
     */
    public static int getLayoutId(Context context, String name) {
        return com.pellalix.android.ResourcesUtil.GetResourceId(context, "layout", name);
    }

    public static int getViewID(Context context, String name) {
        return com.pellalix.android.ResourcesUtil.GetResourceId(context, "id", name);
    }

    public static int getStringId(Context context, String name) {
        return com.pellalix.android.ResourcesUtil.GetResourceId(context, "string", name);
    }

    public static int getDrawableId(Context context, String name) {
        return com.pellalix.android.ResourcesUtil.GetResourceId(context, "drawable", name);
    }

    public static int getColorId(Context context, String name) {
        return com.pellalix.android.ResourcesUtil.GetResourceId(context, "color", name);
    }

    public static int getStyleId(Context context, String name) {
        return com.pellalix.android.ResourcesUtil.GetResourceId(context, "style", name);
    }

    /** The text of string resource name, or "" when there is none. */
    public static String getStringFormResouse(Context context, String name) {
        int id = getStringId(context, name);
        // Resources.getString(0) throws Resources.NotFoundException, so a missing name is turned
        // into "" first.
        return id == 0 ? "" : context.getResources().getString(id);
    }

    /** The drawable resource name, looked up through the game activity; null when missing. */
    public static Drawable getDrawable(String name) {
        // The caller passes no context; the activity WDSdk holds is used for both the lookup and
        // the load.
        Context context = getMainActivity();
        int id = getDrawableId(context, name);
        // ContextCompat also loads drawables on API levels below 21, where
        // Context.getDrawable(int) does not exist.
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static AppCompatActivity getMainActivity() {
        return WDSdk.getInstance().getActivity();
    }
}
