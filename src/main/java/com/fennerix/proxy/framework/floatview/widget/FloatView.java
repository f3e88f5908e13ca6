package com.fennerix.proxy.framework.floatview.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennerix.proxy.framework.floatview.FloatManager;
import com.fennerix.proxy.framework.util.CommonUtils;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

/**
 * Float button of the simple channel: the drawable named by FloatManager.getFloatIcon(), placed
 * at the left edge of the activity's content. A tap is handed to FloatManager's listener.
 */
public class FloatView extends ImageView implements View.OnClickListener {

    /** Action passed to the FloatManager listener when the button is tapped. */
    public static final int ACTION_CLICK = 1;

    /**
     * At most one button at a time; getInstance replaces it when the context changes.
     */
    private static FloatView instance;

    public FloatView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    /**
     * The button lives in the content of the activity it was built with; a call with another
     * activity builds a new one.
     */
    public static FloatView getInstance(Context context) {
        // Contexts are compared by identity; the old button is removed from its activity before
        // the new one is built.
        if (instance == null || instance.getContext() != context) {
            if (instance != null) {
                instance.destory();
            }
            instance = new FloatView(context);
        }
        return instance;
    }

    /**
     * Adds the button to the activity's content; it shows the icon as set at this moment. Does
     * nothing while it is already shown.
     */
    public void show() {
        if (getParent() != null) {
            return;
        }
        Context context = getContext();
        // The icon is read only here, so a later change shows after destory and another show.
        setImageResource(ResourcesUtil.getDrawableId(context, FloatManager.getInstance().getFloatIcon()));
        int size = CommonUtils.dip2px(context, 48f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The context must be an Activity. Its android.R.id.content is a FrameLayout, which is why
        // FrameLayout params are used.
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        content.addView(this, params);
    }

    /**
     * Removes the button; safe when it is not shown.
     */
    public void destory() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        FloatManager.FloatMangetListener listener = FloatManager.getInstance().getFloatViewListener();
        WDLogUtil.d("FloatView", "click, listener " + (listener != null));
        if (listener != null) {
            // A tap carries no data, only the empty JSON object.
            listener.onFinished(ACTION_CLICK, "{}");
        }
    }
}
