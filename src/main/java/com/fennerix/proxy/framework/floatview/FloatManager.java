/*
 * Keeps one shared FloatManager that stores a float icon string and a listener, and passes show
 * and close requests on to the FloatView obtained for the given Context.
 */
package com.fennerix.proxy.framework.floatview;

import android.content.Context;

import com.fennerix.proxy.framework.floatview.widget.FloatView;

public class FloatManager {
    private String mIcon = "";

    private static FloatManager ourInstance;

    /**
     * Static, so one listener is shared; it is null until setFloatViewListener is called, so
     * callers of getFloatViewListener must check for null.
     */
    private static FloatMangetListener mListener = null;


    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static FloatManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new FloatManager();
        }
        return ourInstance;
    }

    public void setFloatIcon(String icon){
        mIcon=icon;
    }


    public String getFloatIcon(){
        return mIcon;
    }

    /**
     * 显示悬浮窗
     */
    public void showFloat(Context context){
        FloatView.getInstance(context).show();
    }


    public void closeFloat(Context context){
        FloatView.getInstance(context).destory();
    }
    public void setFloatViewListener(FloatMangetListener listener){
        mListener =listener;
    }
    public FloatMangetListener getFloatViewListener(){
        return mListener;
    }

    public interface FloatMangetListener{
        public void onFinished(int action, String json);
    }

}
