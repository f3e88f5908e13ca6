/*
 * Shows a draggable floating icon in its own application window above the current activity and
 * turns taps on it into a slide-out menu. A press stops any running edge snap or hide animation. A
 * drag moves the window with the finger. Release after a drag snaps the window to the left, right
 * or top edge through fixed-rate timer ticks. Release after a tap opens the DcSlideView menu and
 * hides the icon. After each finished snap the position is saved as "x|y" in shared preferences
 * and read back on construction, and a delayed task dims the icon and slides it two thirds off its
 * edge. The timers run on background threads and post window updates to the UI thread by casting
 * the stored context to Activity, so that context must be an Activity; the flags isRunSide and
 * isAutoHideRun and the counter timeValue are shared between those threads and the touch handler.
 */
package com.fennerix.sdk.view.floatview.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennerix.proxy.framework.util.CommonUtils;
import com.fennerix.proxy.framework.util.SharePreferencesHelper;
import com.fennerix.proxy.framework.utils.ScreenUtils;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.view.slideview.DcSlideView;
import com.fennerix.util.base.ResourcesUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the menu's item and close listener and as its own touch listener, so menu
 * callbacks and gestures all act on the same window state and timers.
 */
public class FloatView extends FrameLayout implements DcSlideView.floatMenuItemClick, DcSlideView.floatMenuCloseClick,View.OnTouchListener {

    /**
     * graidity LEFT、RIGHT、TOP、BUTTOM
     **/
    private static final int LEFT = 0, RIGHT = 1, TOP = 3, BUTTOM = 4;

    /**
     * The one live instance; getInstance replaces it whenever a different context object is
     * passed.
     */
    private static volatile FloatView instance;

    /**
     * float icon
     **/
    private ImageView mFloatIcon;

    /**
     * float view start position
     **/
    private int mFloatX, mFloatY;

    /**
     * support event and float view position
     **/
    private float startX, startY, eventDownStartX, eventDownStartY, eventUpEndX, eventUpEndY, eventDownX, eventDownY, eventMoveX, eventMoveY;

    /**
     * device window  width and height
     **/
    private int rootViewWidth, rootViewHeight, notchHeight;

    /**
     * location
     **/
    private int[] location = new int[2];
    /**
     * Screen position of the activity's decor view, taken on each press; resetFloatIconPosition
     * copies its y (portrait) or x (landscape) into notchHeight, which updateViewPosition
     * subtracts while dragging.
     */
    private int[] rootViewLocation = new int[2];

    /**
     * Timer that drives the edge-snap ticks of RunToSide; set to null when a press or menu item
     * stops the snap.
     */
    private Timer mTimer;

    /**
     * flags
     **/
    private boolean hasEventDown;
    /**
     * Set once a move passes the drag threshold or the press turns long; while true every later
     * move follows the finger without checking the threshold again, and it is cleared on release.
     */
    private boolean isScroll;
    /**
     * Becomes true once the finger has been down for 1000 ms, which starts dragging even if the
     * finger has not moved.
     */
    private boolean isLongClick;

    /**
     * gravity animator
     **/
    private AnimatorSet animatorSet = null;

    /**
     * timevalue
     */
    private int speed = 10,timeValue = 0;
    /** 移动中 **/
    private boolean isRunSide = false;
    /**是否自动隐藏**/
    private boolean isAutoHideRun=true;

    /**
     * One-shot timer that, after a delay, dims the icon and slides it partly past its edge;
     * cancelled by a press, a menu item click or destory.
     */
    private Timer autohideTimer = null;

    private Toast mToast = null;

    /**
     * Used both as the singleton key, compared by identity, and as the Activity whose
     * runOnUiThread the timer tasks call.
     */
    private Context mContext=null;

    /**
     * 菜单打开状态
     **/
    private boolean isOpenMenu = false;

    private WindowManager wm;
    /**
     * Width smaller than height is treated as portrait throughout; each side choice and drag clamp
     * branches on this comparison.
     */
    private int screenWidth,screenHeight;
    /**
     * Window layout whose x and y are the window's top-left corner, because gravity is TOP|LEFT;
     * drag, snap and restore all write these two fields.
     */
    private WindowManager.LayoutParams wmParams;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public FloatView(Context context) {
        // Builds the window parameters, restores the saved position into them and inflates the
        // icon; the window itself is added to the WindowManager only by show().
        super(context);
        mContext =context;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm  = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = ScreenUtils.getHasVirtualWidth(context);
        screenHeight = ScreenUtils.getHasVirtualHight(context);
        rootViewWidth = WDSdk.getInstance().getActivity().getWindow().getDecorView().getRight();
        rootViewHeight = WDSdk.getInstance().getActivity().getWindow().getDecorView().getBottom();
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity= Gravity.TOP | Gravity.LEFT;
        // NOT_FOCUSABLE keeps key input with the activity, and NOT_TOUCH_MODAL lets touches
        // outside the icon reach the windows behind it; LAYOUT_IN_SCREEN places the window
        // relative to the whole screen.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        // Wrap content keeps the window the size of the icon, so only the icon area intercepts
        // touches.
        wmParams.width =WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height =WindowManager.LayoutParams.WRAP_CONTENT;
        // Must run after screenHeight is set, since the default y is half the screen height.
        getStartPosition();
        wmParams.x = mFloatX;
        wmParams.y = mFloatY;
        addView(createView(mContext));
        setOnTouchListener(this);
    }

    /**
     * Double-checked lazy singleton; the volatile field makes a fully built instance visible to
     * other threads. A call with another activity removes the old view and builds a new one for it.
     */
    public static FloatView getInstance(Context context) {
        if (instance == null || instance.mContext != context) {
            synchronized (FloatView.class) {
                if (instance == null || instance.mContext != context) {
                    if (instance != null) {
                        // Removing the old window and cancelling its timers first keeps its tasks
                        // from posting updates through the old activity after the swap.
                        instance.destory();
                    }
                    instance = new FloatView(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the "x|y" string that RunToSide saves after each snap, for example "1014|620" gives x
     * 1014 and y 620. Nothing saved, or a part that is not a number, gives x 0 and y at half the
     * screen height. A value with no "|", such as "120", sets x to 120 and then fails on the
     * second index; the outer catch swallows that and y keeps the default.
     */
    private void getStartPosition() {
        try {
            String strPoint = SharePreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"data", "wondergamefloatview", "");
            mFloatX = 0;
            mFloatY = screenHeight/2;
            // An empty result means no position has been saved yet, so the defaults set just above
            // stay.
            if (!strPoint.equals("")){
                String [] po  = strPoint.split("\\|");
                try {
                    mFloatX = Integer.parseInt(po[0]);
                    mFloatY = Integer.parseInt(po[1]);
                }catch (NumberFormatException e){
                    mFloatX = 0;
                    mFloatY = screenHeight/2;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * create icon
     * @param context
     * @return
     */
    private View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout and view ids are looked up by name at runtime through ResourcesUtil rather
        // than through generated constants.
        View rootFloatView = inflater.inflate(ResourcesUtil.getLayoutId(context,"wdproxy_float_view_v2"), null);
        mFloatIcon = (ImageView) rootFloatView.findViewById(ResourcesUtil.getViewID(context, "iv_floatview"));
        mFloatIcon.setImageResource(ResourcesUtil.getDrawableId(mContext,"wd_image_float_logo"));
        ViewGroup.LayoutParams params = mFloatIcon.getLayoutParams();
        // The icon is a 58dp square; on a display where dip2px maps 1dp to 3px that is 174px, and
        // the two-thirds hide offset is 116px on either axis.
        params.width = CommonUtils.dip2px(context, 58f);
        params.height =CommonUtils.dip2px(context, 58f);
        mFloatIcon.setLayoutParams(params);
        // Measuring with UNSPECIFIED gives the icon its size before the window is attached, which
        // the hide animations read through mFloatIcon.getMeasuredWidth().
        rootFloatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return rootFloatView;
    }

    /**
     * show icon view
     * 添加icon的显示逻辑，吸取边缘自动显示半隐状态。
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void show() {
        // Returns early below API 14 or when the view is already visible and attached, so repeated
        // calls do not restart the hide timer.
        if (!SupportAndroidVersion()||isShown()) {
            return;
        }
        // After hide() the view is GONE but still attached, so it is only made visible again;
        // a view that is not attached (new, or removed by destory) is added.
        if(getParent() == null && wm != null){
            wm.addView(this, wmParams);
        }
        setVisibility(VISIBLE);
        // Cancels pending timers and snaps the icon back fully into view before a fresh 3000 ms
        // auto-hide is scheduled below.
        resetFloatIconPosition();
        if(screenWidth < screenHeight){
            // In portrait the split is the screen center minus half the view width; with a 1080px
            // screen and a 174px view, x below 453 hides to the left and anything else to the
            // right.
            if(wmParams.x < screenWidth/2-getMeasuredWidth()/2){
                autoHideViewToSide(LEFT,3000);
            }else{
                autoHideViewToSide(RIGHT,3000);
            }
        }else{
            // Landscape zones, e.g. with a 2340x1080 screen: x at or below 585 goes left; in the
            // top half, x between 585 and 1755 goes top and x from 1755 goes right; in the bottom
            // half, x above 585 goes right when past 1170 and left otherwise. The same zones are
            // used by resetFloatIconPosition, autoViewRunToSide, OnItemClick and the tap check in
            // onTouch.
            if(wmParams.x > screenWidth/4 && (wmParams.y<screenHeight/2||wmParams.x>screenWidth/2)){
                if(wmParams.x < screenWidth*3/4 && (wmParams.y<screenHeight/2||wmParams.x<=screenWidth/2)){
                    autoHideViewToSide(TOP,3000);
                }else{
                    autoHideViewToSide(RIGHT,3000);
                }
            }else{
                autoHideViewToSide(LEFT,3000);
            }
        }
    }

    /**
     * Removes the window while attached, shown or hidden (GONE), and stops its snap and auto-hide
     * timers.
     */
    public void destory(){
        if(getParent() != null && wm != null){
            wm.removeViewImmediate(this);
        }
        // A cancelled Timer accepts no new tasks, but the fields stay set; later cancel calls on
        // them, as in resetFloatIconPosition, have no further effect.
        if (mTimer != null) mTimer.cancel();
        if (autohideTimer != null) autohideTimer.cancel();
    }

    /**
     * hide icon view
     */
    private void hide() {
        // Does nothing when the icon is already not visible.
        if (!isShown()) return;
        // Runs after a tap opens the menu, so isOpenMenu() reports true while the icon is hidden.
        setOpenMenu(true);
        // GONE keeps the window attached, so show() only has to make it visible again instead of
        // re-adding it.
        setVisibility(GONE);
    }

    /**
     * 判断android版本，4.0版本+
     * @return
     */
    private boolean SupportAndroidVersion() {
        // API level 14 is Ice Cream Sandwich, the level the animation and alpha calls are
        // annotated for.
        return android.os.Build.VERSION.SDK_INT >= 14;
    }

    /**
     * @param event 点击事件
     */

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false for every action, so the view's own touch handling also receives each
        // event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasEventDown = true;
                // getX/getY give the press point inside the view; updateViewPosition subtracts
                // them so the same spot of the icon stays under the finger while dragging.
                eventDownX = event.getX();
                eventDownY = event.getY();
                eventDownStartX = event.getRawX();
                eventDownStartY = event.getRawY();
                // The window's screen position at press time, compared on release to tell whether
                // the icon moved.
                v.getLocationOnScreen(location);
                startX = location[0];
                startY = location[1];
                // Must be captured before resetFloatIconPosition, which reads it to set
                // notchHeight.
                WDSdk.getInstance().getActivity().getWindow().getDecorView().getLocationOnScreen(rootViewLocation);
                // Stops a running snap or hide so the icon is fully visible and still while it is
                // being touched.
                resetFloatIconPosition();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ignores a release that has no matching press in this handler.
                if (hasEventDown){
                    eventUpEndX = event.getRawX();
                    eventUpEndY = event.getRawY();
                    v.getLocationOnScreen(location);
                    //拖动中、正在吸边或移动距离超过阈值时吸边，否则视为点击
                    if (isScroll || timeValue!=0 || (Math.abs(eventUpEndX - eventDownStartX) + Math.abs(eventUpEndY - eventDownStartY)) >= (v.getMeasuredWidth() + v.getMeasuredHeight()) / 3) {
                        // Snaps to the nearest edge zone and schedules the auto-hide 3000 ms after
                        // docking.
                        autoViewRunToSide(v,3000);
                    } else {
                        v.getLocationOnScreen(location);
                        if (screenWidth < screenHeight) {
                            // In portrait the menu opens only when the icon is still at its press
                            // position or at the right edge; on the first tap the menu is built
                            // once, sized to 8/9 of the screen width (960px on a 1080px screen),
                            // and registers this view for its callbacks; later taps just show it
                            // again if it is not showing.
                            if (location[0] == startX || location[0] == (screenWidth-getMeasuredWidth())) {
                                if (!DcSlideView.getInstance(mContext).isCreate()) {
                                    //设置菜单View
                                    DcSlideView.getInstance(mContext)
                                            .setMenuView("wdproxy_float_menu_slideview_v2")
                                            .setMenuWidth(screenWidth * 8 / 9)
                                            .build()
                                            .addFloatMenuCloseClick(this)
                                            .addFloatMenuItemClick(this)
                                            .show();
                                } else if (!DcSlideView.getInstance(mContext).isShow()) {
                                    DcSlideView.getInstance(mContext).show();
                                }
                            }
                        } else {
                            // In landscape, an icon still at its press position or at the right
                            // edge that lies in the left or right zone opens the menu directly; in
                            // the top zone, or when the x position changed, it opens only if the y
                            // position also equals the press position.
                            if ((location[0] != startX && location[0] != (screenWidth-v.getMeasuredWidth()))
                                    || (location[0] > screenWidth / 4 && (location[1] < screenHeight / 2 || location[0] > screenWidth / 2))) {
                                if ((location[0] != startX && location[0] != (screenWidth-getMeasuredWidth()))
                                        || (location[0]<screenWidth * 3 / 4 && (location[1]<screenHeight / 2 || location[0]<=screenWidth / 2))) {
                                    if (location[1] == startY) {
                                        if (!DcSlideView.getInstance(mContext).isCreate()) {
                                            //设置菜单View
                                            DcSlideView.getInstance(mContext)
                                                    .setMenuView("wdproxy_float_menu_slideview_v2")
                                                    .setMenuWidth(screenWidth * 8 / 9)
                                                    .build()
                                                    .addFloatMenuCloseClick(this)
                                                    .addFloatMenuItemClick(this)
                                                    .show();
                                        } else if (!DcSlideView.getInstance(mContext).isShow()) {
                                            DcSlideView.getInstance(mContext).show();
                                        }
                                    }
                                } else if (!DcSlideView.getInstance(mContext).isCreate()) {
                                    //设置菜单View
                                    DcSlideView.getInstance(mContext)
                                            .setMenuView("wdproxy_float_menu_slideview_v2")
                                            .setMenuWidth(screenWidth * 8 / 9)
                                            .build()
                                            .addFloatMenuCloseClick(this)
                                            .addFloatMenuItemClick(this)
                                            .show();
                                } else if (!DcSlideView.getInstance(mContext).isShow()) {
                                    DcSlideView.getInstance(mContext).show();
                                }
                            } else if (!DcSlideView.getInstance(mContext).isCreate()) {
                                //设置菜单View
                                DcSlideView.getInstance(mContext)
                                        .setMenuView("wdproxy_float_menu_slideview_v2")
                                        .setMenuWidth(screenWidth * 8 / 9)
                                        .build()
                                        .addFloatMenuCloseClick(this)
                                        .addFloatMenuItemClick(this)
                                        .show();
                            } else if (!DcSlideView.getInstance(mContext).isShow()) {
                                DcSlideView.getInstance(mContext).show();
                            }
                        }
                        // Runs on every release classified as a tap, whether or not a menu call
                        // was made above.
                        hide();
                    }
                    // Clearing the gesture flags makes the next press start with a fresh threshold
                    // and long-press check.
                    isScroll = false;
                    isLongClick = false;
                    hasEventDown = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (hasEventDown) {
                    eventMoveX = event.getRawX();
                    eventMoveY = event.getRawY();
                    // Checked only until it first turns true; the event's down time and event time
                    // are both in milliseconds.
                    if(!isLongClick) isLongClick = isLongPressed(event.getDownTime(), event.getEventTime(), 1000);
                    if (isScroll || isLongClick || (Math.abs(eventMoveX - eventDownStartX) + Math.abs(eventMoveY - eventDownStartY)) >= (v.getMeasuredWidth() + v.getMeasuredHeight()) / 3)
                    {
                        isScroll = true;
                        // Once dragging has started, every move updates the window, including the
                        // one that crossed the threshold.
                        updateViewPosition();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 判断是否为长按
     *
     * @param lastDownTime  按下时间
     * @param thisEventTime long press change time
     * @param longPressTime 1000 ms
     * @return 是否长按事件
     */
    private boolean isLongPressed(long lastDownTime, long thisEventTime, long longPressTime) {
        // For example a press at 5000 ms and a move at 6200 ms gives 1200, which meets a 1000 ms
        // limit.
        long intervalTime = thisEventTime - lastDownTime;
        return intervalTime >= longPressTime;
    }

    /**
     * 修改冲孔屏手机icon显示位置
     */
    private void resetFloatIconPosition() {
        // Clearing isRunSide before cancelling also makes an already queued UI update and any
        // in-flight tick skip their work, since both check the flag.
        if (mTimer != null) {
            isRunSide = false;
            mTimer.cancel();
            mTimer = null;
        }

        // Clearing isAutoHideRun likewise stops a hide task that has already fired but whose UI
        // runnable has not run yet.
        if (autohideTimer != null) {
            isAutoHideRun = false;
            autohideTimer.cancel();
            autohideTimer = null;
        }

        if (animatorSet != null && (animatorSet.isStarted() || animatorSet.isRunning())) {
            // end() jumps the running hide animation to its final values before it is dropped, so
            // the zero-length animation below starts from a settled state.
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
        // Restores full opacity, undoing the 0.7 alpha set by the hide animation.
        mFloatIcon.setAlpha(1.0f);
        ObjectAnimator objectAnimatorTranslation = null;

        if(screenWidth < screenHeight) {
            // The decor view's offset is taken on the axis the drag math subtracts it from: y in
            // portrait, x in landscape.
            notchHeight = rootViewLocation[1];
            if(location[0] < screenWidth/2-getMeasuredWidth()/2){
                // A zero-duration animation ending at 0 puts the icon straight back to no
                // translation; the start value only follows the side the icon hid toward.
                objectAnimatorTranslation = ObjectAnimator.ofFloat(mFloatIcon, "translationX", new float[]{-getMeasuredWidth() * 2 / 3, 0});
            }else {
                objectAnimatorTranslation = ObjectAnimator.ofFloat(mFloatIcon, "translationX", new float[]{getMeasuredWidth() * 2 / 3, 0});
            }
        }else{
            notchHeight = rootViewLocation[0];
            if(location[0] > screenWidth/4 && (location[1]<screenHeight/2||location[0]>screenWidth/2)){
                if(location[0] < screenWidth*3/4 && (location[1]<screenHeight/2||location[0]<=screenWidth/2)){
                    objectAnimatorTranslation = ObjectAnimator.ofFloat(mFloatIcon, "translationY", new float[]{-getMeasuredWidth() * 2 / 3, 0});
                }else{
                    objectAnimatorTranslation = ObjectAnimator.ofFloat(mFloatIcon, "translationX", new float[]{getMeasuredWidth() * 2 / 3, 0});
                }
            }else{
                objectAnimatorTranslation = ObjectAnimator.ofFloat(mFloatIcon, "translationX", new float[]{-getMeasuredWidth() * 2 / 3, 0});
            }
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorTranslation);
        animatorSet.setDuration(0);
        animatorSet.start();
    }

    /**
     * 修改位置
     */
    private void updateViewPosition() {
        if(screenWidth < screenHeight) {
            // Window x equals the finger's raw x minus the press point inside the view, clamped at
            // 0. In portrait, finger at (500, 900), press point (87, 87) and notchHeight 80 give x
            // 413 and y 733.
            wmParams.x = (int) (eventMoveX - eventDownX) < 0 ? 0 : (int) (eventMoveX - eventDownX);
            wmParams.y = (int)(eventMoveY - eventDownY - notchHeight)>=0 ?(int)(eventMoveY - eventDownY - notchHeight):0;
        }else {
            // In landscape notchHeight is subtracted from x instead of y; only the lower bound is
            // clamped in either case.
            wmParams.x = (int)(eventMoveX - eventDownX- notchHeight)<0 ?0:(int)(eventMoveX - eventDownX- notchHeight);
            wmParams.y = (int)(eventMoveY - eventDownY)>=0 ?(int)(eventMoveY - eventDownY): 0;
        }
        // Skips the WindowManager update while the icon is hidden or detached.
        if (isShown()) wm.updateViewLayout(this, wmParams);
    }

    private void autoViewRunToSide(View v, int autohideTime) {
        if(v!=null){
             // Writes the shared location array that RunToSide then reads to work out the distance
             // to travel, so this call must come first.
             v.getLocationOnScreen(location);
             if (screenWidth < screenHeight) {
                    if(location[0]<screenWidth/2-v.getMeasuredWidth()/2){
                        RunToSide(LEFT,autohideTime);
                    }else{
                        RunToSide(RIGHT,autohideTime);
                    }
                } else {
                    if(location[0] > screenWidth/4 && (location[1]<screenHeight/2||location[0]>screenWidth/2)){
                        if(location[0]<screenWidth*3/4 && (location[1]<screenHeight/2||location[0]<=screenWidth/2)){
                            RunToSide(TOP,autohideTime);
                        }else{
                            RunToSide(RIGHT,autohideTime);
                        }
                    } else {
                        RunToSide(LEFT,autohideTime);
                    }
                }
        }
    }

    /**
     * Schedules a one-shot task after time ms. The timer thread checks isAutoHideRun and posts to
     * the UI thread, which checks it again because a press may clear it in between. The animation
     * dims the icon to 0.7 and, over 1000 ms, slides it two thirds of its width past the chosen
     * edge while turning it one full turn.
     */
    private void autoHideViewToSide(int side,int time){
        TimerTask autohideTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isAutoHideRun) {
                    if (autohideTimer != null) {
                        autohideTimer.cancel();
                        autohideTimer = null;
                    }
                    this.cancel();
                } else {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                        public void run() {
                            if(isAutoHideRun) {
                                if (animatorSet != null && (animatorSet.isStarted() || animatorSet.isRunning())) {
                                    animatorSet.end();
                                    animatorSet.cancel();
                                    animatorSet = null;
                                }
                                mFloatIcon.setAlpha(0.7f);
                                ObjectAnimator objectAnimatorTranslation = null;
                                ObjectAnimator objectAnimatorRotation = null;
                                // Callers pass only LEFT, RIGHT or TOP; no animator is built for
                                // the bottom value.
                                switch (side) {
                                    case LEFT:
                                        objectAnimatorTranslation = ObjectAnimator.ofFloat(mFloatIcon, "translationX", new float[]{0, -mFloatIcon.getMeasuredWidth() * 2 / 3});
                                        objectAnimatorRotation = ObjectAnimator.ofFloat(mFloatIcon, "rotation", new float[]{0, -360});
                                        break;
                                    case RIGHT:
                                        objectAnimatorTranslation = ObjectAnimator.ofFloat(mFloatIcon, "translationX", new float[]{0, mFloatIcon.getMeasuredWidth() * 2 / 3});
                                        objectAnimatorRotation = ObjectAnimator.ofFloat(mFloatIcon, "rotation", new float[]{0, 360});
                                        break;
                                    case TOP:
                                        objectAnimatorTranslation = ObjectAnimator.ofFloat(mFloatIcon, "translationY", new float[]{0, -mFloatIcon.getMeasuredWidth() * 2 / 3});
                                        objectAnimatorRotation = ObjectAnimator.ofFloat(mFloatIcon, "rotation", new float[]{0, -360});
                                        break;
                                    case BUTTOM:
                                    default:
                                        break;
                                }
                                animatorSet = new AnimatorSet();
                                animatorSet.playTogether(objectAnimatorTranslation, objectAnimatorRotation);
                                animatorSet.setDuration(1000);
                                animatorSet.start();
                            }
                        }
                    });
                }
            }
        };
        // Set true before scheduling so the task does not see the false left by a previous
        // cancellation.
        isAutoHideRun=true;
        autohideTimer = new Timer();
        autohideTimer.schedule(autohideTimerTask,time);
    }
    /**
     * 用于边缘钩位设置
     */
    private void RunToSide(int side,int autohideTime) {
        // Speed is pixels per 15 ms tick: 15 for left or right in landscape, 10 otherwise.
        if(side!=TOP && screenWidth > screenHeight){
            speed = 15;
        }else {
            speed = 10;
        }

        switch(side) {
            case LEFT:
                // timeValue is the tick count, distance divided by speed with integer division;
                // from x 400 at speed 10 that is 40 ticks.
                timeValue = location[0]/speed;
                break;
            case RIGHT:
                // Distance is measured to the docked position, screenWidth minus the view width;
                // with 1080 and 174 at x 700 that is 206px, or 20 ticks.
                timeValue = (screenWidth-getMeasuredWidth()-location[0])/speed;
                break;
            case TOP:
                timeValue =  location[1]/speed;
                break;
            default:
                timeValue=0;
                break;
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // When a press or menu click has cleared isRunSide, the task cancels its timer and
                // itself instead of moving.
                if(!isRunSide){
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    this.cancel();
                }else {
                    // For the 40-tick left example, x goes 390, 380 and so on down to 0; the next
                    // tick takes timeValue to -1 and lands in the finish branch, about 615 ms
                    // after scheduling.
                    timeValue--;
                    if (timeValue >= 0){
                        switch(side){
                            case LEFT:
                                // wmParams is changed here on the timer thread, and the change
                                // reaches the screen only through the UI runnable below.
                                wmParams.x=timeValue*speed;
                                break;
                            case RIGHT:
                                wmParams.x=screenWidth - getMeasuredWidth() - timeValue*speed;
                                break;
                            case TOP:
                                wmParams.y=timeValue*speed;
                                break;
                            default:
                                break;
                        }
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked on the UI thread because the snap may have been
                                // stopped after this update was posted.
                                if(isRunSide && isShown()) {
                                    wm.updateViewLayout(FloatView.this, wmParams);
                                }
                            }
                        });
                    }else {
                        // Reset to 0 because onTouch reads a nonzero timeValue as a snap still in
                        // progress.
                        timeValue = 0;
                        isRunSide=false;
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        switch(side){
                            case LEFT:
                                // Sets the exact edge value, since integer division can leave the
                                // last tick short of it; for x 405 at speed 10 the last tick is at
                                // 10.
                                wmParams.x =0;
                                break;
                            case RIGHT:
                                // Right docking places the left edge at screenWidth minus the view
                                // width, the point the running ticks count down to.
                                wmParams.x =screenWidth-getMeasuredWidth();
                                break;
                            case TOP:
                                wmParams.y=0;
                                break;
                            default:
                                break;
                        }
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(isShown()) {
                                    wm.updateViewLayout(FloatView.this, wmParams);
                                }
                                // Saved after every finished snap in the "x|y" form that
                                // getStartPosition parses.
                                SharePreferencesHelper.getInstance().setCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"data", "wondergamefloatview", wmParams.x + "|" + wmParams.y);
                            }
                        });

                        // Same hide task as autoHideViewToSide, scheduled autohideTime ms after
                        // docking; callers pass 3000.
                        TimerTask autohideTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (!isAutoHideRun) {
                                    if (autohideTimer != null) {
                                        autohideTimer.cancel();
                                        autohideTimer = null;
                                    }
                                    this.cancel();
                                } else {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                                        public void run() {
                                            if(isAutoHideRun) {
                                                if (animatorSet != null && (animatorSet.isStarted() || animatorSet.isRunning())) {
                                                    animatorSet.end();
                                                    animatorSet.cancel();
                                                }
                                                mFloatIcon.setAlpha(0.7f);
                                                ObjectAnimator objectAnimatorTranslation = null;
                                                ObjectAnimator objectAnimatorRotation = null;
                                                switch (side) {
                                                    case LEFT:
                                                        objectAnimatorTranslation = ObjectAnimator.ofFloat(mFloatIcon, "translationX", new float[]{0, -mFloatIcon.getMeasuredWidth() * 2 / 3});
                                                        objectAnimatorRotation = ObjectAnimator.ofFloat(mFloatIcon, "rotation", new float[]{0, -360});
                                                        break;
                                                    case RIGHT:
                                                        objectAnimatorTranslation = ObjectAnimator.ofFloat(mFloatIcon, "translationX", new float[]{0, mFloatIcon.getMeasuredWidth() * 2 / 3});
                                                        objectAnimatorRotation = ObjectAnimator.ofFloat(mFloatIcon, "rotation", new float[]{0, 360});
                                                        break;
                                                    case TOP:
                                                        objectAnimatorTranslation = ObjectAnimator.ofFloat(mFloatIcon, "translationY", new float[]{0, -mFloatIcon.getMeasuredWidth() * 2 / 3});
                                                        objectAnimatorRotation = ObjectAnimator.ofFloat(mFloatIcon, "rotation", new float[]{0, -360});
                                                        break;
                                                    case BUTTOM:
                                                    default:
                                                        break;
                                                }
                                                animatorSet = new AnimatorSet();
                                                animatorSet.playTogether(objectAnimatorTranslation, objectAnimatorRotation);
                                                animatorSet.setDuration(1000);
                                                animatorSet.start();
                                            }
                                        }
                                    });
                                }
                            }
                        };
                        // Set true before scheduling so this task is not stopped by a flag cleared
                        // during an earlier press.
                        isAutoHideRun=true;
                        autohideTimer = new Timer();
                        autohideTimer.schedule(autohideTimerTask,autohideTime);
                    }
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run(){
                            FloatView.this.invalidate();
                        }
                    });
                }
            }
        };
        // Set before scheduling because the first tick runs with no delay and would otherwise stop
        // itself at once.
        isRunSide = true;
        mTimer = new Timer();
        // Fixed-delay schedule: each tick starts 15 ms after the previous one, beginning
        // immediately.
        mTimer.schedule(task,0,15);
    }

    @Override
    public void OnItemClick(final String menu) {
        // Stops any snap and pending hide first, so the immediate hide below is the only animation
        // running.
        if (mTimer != null) {
            isRunSide = false;
            mTimer.cancel();
            mTimer = null;
        }
        if (autohideTimer != null) {
            isAutoHideRun = false;
            autohideTimer.cancel();
            autohideTimer = null;
        }
        FloatView.this.getLocationOnScreen(location);
        // Hides the icon toward its current zone at once, delay 0, using the same zone rules as
        // show().
        if(screenWidth<screenHeight){
            if(location[0]<screenWidth/2-getMeasuredWidth()/2){
                autoHideViewToSide(LEFT,0);
            }else{
                autoHideViewToSide(RIGHT,0);
            }
        }else{
            if(location[0] > screenWidth/4 && (location[1]<screenHeight/2||location[0]>screenWidth/2)){
                if(location[0] < screenWidth*3/4 && (location[1]<screenHeight/2||location[0]<=screenWidth/2)){
                    autoHideViewToSide(TOP,0);
                }else{
                    autoHideViewToSide(RIGHT,0);
                }
            }else{
                autoHideViewToSide(LEFT,0);
            }
        }
        // The try covers only posting the runnable; exceptions thrown later inside it on the UI
        // thread are not caught here.
        try{
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only one menu label is matched; it shows a confirmation toast and clears the
                    // open-menu flag. Other labels only trigger the hide above.
                    switch (menu){
                        case "隐藏":
                            showToast(mContext,ResourcesUtil.getStringFormResouse(mContext,"wd_hide_toast_msg"),Gravity.CENTER,Toast.LENGTH_SHORT);
                            setOpenMenu(false);
                            break;
                        default:
                            break;
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showToast(Context context, String msg, int gravity, int time) {
        // Builds a custom toast view: white text with 10dp padding on a semi-transparent black
        // background, placed by the given gravity with no offset.
        RelativeLayout rl = new RelativeLayout(context);
        TextView tv_toast = new TextView(context);
        tv_toast.setText(msg);
        tv_toast.setTextColor(Color.WHITE);
        tv_toast.setTextSize(CommonUtils.dip2px(context, 6));
        tv_toast.setPadding(CommonUtils.dip2px(context, 10), CommonUtils.dip2px(context, 10), CommonUtils.dip2px(context, 10), CommonUtils.dip2px(context, 10));
        rl.addView(tv_toast);
        rl.setBackgroundColor(Color.parseColor("#b0000000"));
        mToast = new Toast(context);
        mToast.setGravity(gravity,0,0);
        mToast.setDuration(time);
        mToast.setView(rl);
        if (mToast!= null) {
            mToast.show();
        }
    }

    /**
     * True after a tap hides the icon to show the menu; cleared by the menu's close callback and
     * by the matched menu item.
     */
    public boolean isOpenMenu() {
        return isOpenMenu;
    }

    private void setOpenMenu(boolean openMenu) {
        isOpenMenu = openMenu;
    }

    /**
     * Called when the menu closes; show() re-displays the icon, resets its offset and starts a new
     * 3000 ms auto-hide. The code value is not read.
     */
    @Override
    public void OnClick(int code) {
        show();
        setOpenMenu(false);
    }
}
