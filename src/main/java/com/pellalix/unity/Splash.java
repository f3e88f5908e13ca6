/*
 * Singleton that lays an image view over a Unity player and cycles through up to three splash
 * images until DeleteSplash removes the view. ShowSplash tries PNG files from the assets first and
 * falls back to drawable resources only if none load. The image list and the view are shared
 * state: while either is set, ShowSplash returns early.
 */
package com.pellalix.unity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;

import com.pellalix.android.ActivityManager;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Splash {
    private ImageView       m_splashView = null;
    private List            resources = new ArrayList();
    private UnityPlayer     mUnityPlayer = null;

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily, with thread safety guaranteed by the rules of class initialisation.
     */
    public static class SplashHoulder {
        private static final Splash SplashInstance = new Splash();
    }

    public static Splash getInstance() {
        return SplashHoulder.SplashInstance;
    }

    private Splash() {
        // 构造函数
    }

    // 显示启动界面
    public void ShowSplash(UnityPlayer player) {
        
        // A null player falls back to the one remembered from the last successful show, which is
        // still null before the first show.
        if (player == null) {
            //尝试使用默认UnityPlayer
            player = mUnityPlayer;
        }

        //被重复调用: images still to show, or the view still over the player
        if (resources.size() > 0 || m_splashView != null) {
            return;
        }

        //加载assets资源
        for (int i=0; i < 3; ++i) {
            // Assets splash_image_0.png to splash_image_2.png are tried in order, and loading
            // stops at the first one missing or undecodable. With only files 0 and 2 present, just
            // image 0 loads.
            try {
                String resName = String.format("splash_image_%s.png", i);
                InputStream stream = ActivityManager.getActivity().getAssets().open(resName);
                if (stream != null) {
                    Bitmap bm = BitmapFactory.decodeStream(stream);
                    if (bm != null) {
                        resources.add(bm);
                        continue;
                    } 
                }
            } catch (Exception e) {
                Log.e("Splash", e.getMessage());
            }
            break;
        }
       
        if (resources.size() <= 0 || player == null) {

            if (player == null) {
                return;
            }
    
            //加载Android资源
            for (int i=0; i < 3; ++i) {
                int drawableId = ActivityManager.getActivity().getResources().getIdentifier("splash_image_" + i, "drawable", ActivityManager.getActivity().getPackageName());
                // Drawables splash_image_0 to splash_image_2 are added as resource ids, stopping
                // at the first name with no drawable (id 0).
                if (m_splashView == null && drawableId != 0) {
                    resources.add(drawableId);
                } else {
                    break;
                }
            }
            if (resources.size() <= 0) {
                return;
            }
        }

        Log.e("Splash", "ShowSplash");

        try {
            m_splashView = new ImageView(ActivityManager.getActivity());
            m_splashView.setBackgroundColor(Color.WHITE);
            m_splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            player.addView(m_splashView);
            // The player is remembered only once the view is on it, so DeleteSplash knows where to
            // remove the view from.
            mUnityPlayer = player;

            if (resources.get(0) instanceof Bitmap) {
                m_splashView.setImageBitmap((Bitmap)resources.get(0));
            } else if (resources.get(0) instanceof Integer) {
                m_splashView.setImageResource((Integer)resources.get(0));
            }
           
            // Each tick of this 6000 ms, 1750 ms timer shows the head of the list and removes it.
            // Three images therefore change about every 1.75 s, and the last one stays until the
            // view is removed.
            CountDownTimer timer = new CountDownTimer(6000, 1750){
                @Override
                public void onTick(long millisUntilFinished) {
                    if (resources.size() > 0) {
                        if (m_splashView != null) {
                            if (resources.get(0) instanceof Bitmap) {
                                m_splashView.setImageBitmap((Bitmap)resources.get(0));
                            } else if (resources.get(0) instanceof Integer) {
                                m_splashView.setImageResource((Integer)resources.get(0));
                            }    
                        }
                        resources.remove(0);
                    }
                }

                @Override
                public void onFinish() {
                }
            };
            timer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 销毁启动界面
    public void DeleteSplash() {
        
        if (mUnityPlayer == null || m_splashView == null) {
            return;
        }
        
        Log.e("Splash", "DeleteSplash");

        // The removal and reset run on the UI thread; emptying the list and clearing the view lets
        // ShowSplash run again.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.removeView(m_splashView);
                resources = new ArrayList();
                m_splashView = null;
            }
        });
    }
}
