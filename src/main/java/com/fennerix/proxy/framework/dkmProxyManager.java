/*
 * Shows a logo image full-screen as a Toast over the SDK activity, then reports the end through
 * IShowLogoCallBack; it also exposes whether the side bar may work, based on cached user data.
 * showLogo posts all view work to the UI thread, uses reflection to widen the Toast's hidden
 * window parameters, and starts a timer thread that posts the end callback after mTime
 * milliseconds.
 */
package com.fennerix.proxy.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.fennerix.proxy.framework.callback.IShowLogoCallBack;
import com.fennerix.proxy.framework.util.FileUtil;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;

import java.lang.reflect.Field;

public class dkmProxyManager
{
    /**
     * Shared display time in milliseconds; a request below 1000 is ignored and the previous value
     * stays, so showLogo(500, …) after showLogo(3000, …) still shows for 3000.
     */
    private static int mTime = 2000;
    public static void showLogo(int time, String logoName , final IShowLogoCallBack showLogoCallBack ) {
        if(time >= 1000) {
            mTime = time;
        }
        WDSdk.getInstance().getActivity().runOnUiThread(new Runnable()
        {
            // setDuration below receives a millisecond count instead of a Toast LENGTH_ constant,
            // which this lint suppression silences.
            @SuppressLint("WrongConstant")
            public void run()
            {
                final Toast toast = new Toast(WDSdk.getInstance().getActivity());
                View view = new View(WDSdk.getInstance().getActivity());
                ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                view.setLayoutParams(vlp);
                toast.setView(view);
                toast.setGravity(55, 0, 0);
                toast.setDuration(mTime);

                Drawable drawable = FileUtil.getDrawableFromAsset(WDSdk.getInstance().getActivity(),logoName);

                // Reflection into Toast's private TN object sets FLAG_LAYOUT_IN_SCREEN on its
                // window params; if a field or class is missing, the exception is printed and the
                // toast still shows with default flags.
                try
                {
                    Field mTN = Toast.class.getDeclaredField("mTN");
                    mTN.setAccessible(true);
                    Toast.class.getDeclaredClasses();

                    Field mParams = Class.forName("android.widget.Toast$TN").getDeclaredField("mParams");
                    mParams.setAccessible(true);
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams)mParams.get(mTN.get(toast));
                    params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;//窗口布局铺满整个屏幕
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (NoSuchFieldException e)
                {
                    e.printStackTrace();
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }

                // Without a drawable nothing is shown, and the callback fires at once on the UI
                // thread with SHOW_LOGO_END_WITHOUT_LOGO.
                if ( drawable != null )
                {
                    toast.getView().setBackgroundDrawable(drawable);
                    toast.show();
                    // A separate thread keeps the sleep off the UI thread, and the end callback is
                    // posted back to it; if this thread is interrupted, the callback never fires.
                    new Thread()
                    {
                        public void run()
                        {
                            try {
                                sleep(mTime);
                                WDSdk.getInstance().getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if( showLogoCallBack != null )
                                            showLogoCallBack.onFinished("SHOW_LOGO_END_WITH_LOGO", 0);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                else if( showLogoCallBack != null ) {
                    showLogoCallBack.onFinished("SHOW_LOGO_END_WITHOUT_LOGO", 0);
                }
            }
        });
    }

    /**
     * Delegates to the cached user-centre flag stored by UserDateCacheUtil.
     */
    public static boolean isSideBarCanWork(Context context) {
        return UserDateCacheUtil.getUserCenterCanWord(context);
    }
}
