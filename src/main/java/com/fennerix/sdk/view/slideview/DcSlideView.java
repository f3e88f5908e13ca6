/*
 * Builds a slide-in panel that attaches to the host activity's content view and holds a 50dp icon
 * column beside a content area. The page shown in the content area depends on the selected menu
 * flag. Callers get it through getInstance or create, then call setMenuView, build, and show or
 * dismiss. A Scroller animates scrollX between one screen width off-screen and 0, and
 * computeScroll loads the page for menuFlag once the slide-in ends. Each page (account,
 * announcement, web pay, customer service, gift center) is inflated into one RelativeLayout and
 * wired through findViewById on this view, so page methods work only after changeView has added
 * their layout. Invite and gift replies come back through listeners registered on ProxyConfig, and
 * web file picks come back through onActivityResult, which the host must forward.
 */
package com.fennerix.sdk.view.slideview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.InviteData;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.recharge.DkmpsdkAlertDailog;
import com.fennerix.proxy.framework.recharge.DkmpsdkGameDialogHelper;
import com.fennerix.proxy.framework.recharge.wap.PayJsplugin;
import com.fennerix.proxy.framework.util.AKHttpApi;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.CommonUtils;
import com.fennerix.proxy.framework.util.LanguageUtil;
import com.fennerix.proxy.framework.util.ScreenUtil;
import com.fennerix.proxy.framework.util.SharePreferencesHelper;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.utils.ScreenUtils;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMPlatform;
import com.fennerix.sdk.DKMResultCode;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmBaseResult;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.sdk.util.NotchScreenTool;
import com.fennerix.sdk.util.ShakeUtils;
import com.fennerix.sdk.view.DcListView;
import com.fennerix.sdk.view.floatview.widget.DcFloatMenu;
import com.fennerix.sdk.view.floatview.widget.GetFloatMenuItemUtil;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A LinearLayout in its default horizontal order, so the menu and the tap-to-close strip sit side
 * by side, and scrolling this view moves both together.
 */
public class DcSlideView extends LinearLayout {

    /**
     * One shared panel. It is volatile so the double-checked locking in getInstance never hands
     * another thread a half-built object.
     */
    private static volatile DcSlideView instance = null;
    private Context mContext;
    private Activity mActivity;
    private View mMenuView;
    private Scroller mScroller = null;

    /**
     * Width of the menu part in pixels. init sets it to 8/9 of the screen width, for example 1080
     * * 8 / 9 = 960, and build gives the remaining 120 to the tap-to-close strip.
     */
    private int mMenuWidth = 0;
    /**
     * Screen size is read only once, in init. It is also the slide distance for the Scroller, so a
     * later size change is not seen until a new instance is made.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * True while the Scroller runs. show, dismiss, item clicks and the outside tap check it so
     * that a second command does not act in the middle of a slide.
     */
    private boolean mIsMoving = false;
    /**
     * Whether the panel is logically open. It is set before the slide starts, so it changes at the
     * start of the animation, not at the end.
     */
    private boolean mShow = false;
    /**
     * Slide duration in milliseconds, passed to Scroller.startScroll.
     */
    private int mDuration = 500;
    /**
     * Side the panel docks to. create may set it, and adapterSystemUI may overwrite it from the
     * display rotation on notched landscape screens.
     */
    private Positon mPositon = Positon.LEFT;
    /**
     * Display rotation read in init and updated by the sensor listener. A change while the panel
     * is open and still closes it.
     */
    private int mRotation = 0;
    /**
     * Set by build once the view has been added to the content view, and reported by isCreate.
     */
    private boolean mIsCreate = false;
    /**
     * Index of the open page into the MENU_ITEM_ arrays: 1 account, 2 announcement web page, 3 web
     * pay, 4 customer service, 5 gift center. show resets it to 1.
     */
    private int menuFlag = 0;
    private DcSlideView.floatMenuItemClick floatMenuItemClick = null;
    private DcSlideView.floatMenuCloseClick floaCloseClick = null;
    private FrameLayout menu_left = null;
    private FrameLayout menu_right = null;
    private View wdproxy_float_menu_list = null;
    private View wdproxy_float_menu_center_frame_v2 = null;
    private DcListView wdproxy_menu_center_list = null;
    private LinearLayout wdproxy_title_bar_button_left = null;
    private TextView wdproxy_title_bar_title = null;
    private RelativeLayout wdproxy_menu_frame_relative = null;
    private MenulistAdapter menulistAdapter = null;
    /**
     * Entries for the icon column. Each entry's flag indexes the MENU_ITEM_ arrays, so it must lie
     * between 0 and 6. isTag marks the highlighted entry.
     */
    private List<DcFloatMenu> menuList = GetFloatMenuItemUtil.obtainMenuList();;
    private ViewGroup.LayoutParams menu_left_lp = null;
    private ViewGroup.LayoutParams menu_right_lp = null;
    private LinearLayout.LayoutParams slideViewLayoutParams = null;
    private LinearLayout.LayoutParams menuViewLayoutParams = null;
    private LinearLayout.LayoutParams outsideViewLayoutParams = null;
    private final String[] MENU_ITEM_NAME = new String[] {"" ,"个人中心", "公告", "网页充值", "客服", "礼包",""};
    /**
     * String resource names for page titles, indexed by flag. The empty first and last entries
     * make changeui close the panel instead of opening a page.
     */
    private final String[] MENU_ITEM_TITLE = new String[] {"" ,"wd_float_usercenter_title", "wd_float_website_title", "wd_float_view_title", "wd_float_customercenter_title","wd_float_giftcenter_title",""};
    /**
     * Layout resource names for each page, indexed by flag. Flags 2 and 3 share the web layout and
     * differ only in what gets loaded into it.
     */
    private final String[] MENU_ITEM_UI = new String[] {"" ,"wdproxy_float_menu_center_usercenter_v2", "wdproxy_float_menu_center_web_v2", "wdproxy_float_menu_center_web_v2",
                                                        "wdproxy_float_menu_center_customercenter_v2","wdproxy_float_menu_center_giftcenter_v2",""};

    private TextView wd_tv_account;
    private TextView wd_tv_uid;
    private Button wd_usercenter_copy_btn;
    private EditText wd_giftcenter_invitecode_edt;
    private TextView wd_giftcenter_giftcode_tv;
    private Button wd_giftcenter_copycode_btn;
    private Button wd_giftcenter_createcode_btn;
    private TextView wd_giftcenter_gift_content_tv;
    private RelativeLayout wd_usercenter_btn_logout;

    private TextView wd_usercenter_invitecode_tv;
    private TextView wd_usercenter_invitecontent_tv;
    private TextView wd_usercenter_havegift_num_tv;
    private TextView wd_usercenter_maxgift_num_tv;
    private TextView wd_usercenter_gift_content_tv;
    private TextView wd_usercenter_getgift_tv;
    private LinearLayout wd_usercenter_getgift_btn_ll;
    private RelativeLayout wd_usercenter_getgift_btn_right;
    private LinearLayout wd_usercenter_getgift_btn_left;
    private LinearLayout wd_giftcenter_giftcode_ll;
    private LinearLayout wd_giftcenter_createcode_ll;

    private RelativeLayout wd_customer_btn_online;
    private RelativeLayout wd_customer_btn_faq;
    private RelativeLayout wd_customer_btn_facbook_fans;


    private WebView mWebView;
    private WebView ad_webview;
    /**
     * Ad page address from ProxyConfig. It is read again each time the account page opens.
     */
    private String adURL = ProxyConfig.ad_Url;
    /**
     * Second gift description from the invite reply, shown in the gift center's content text. It
     * is cleared when a reply has no invite data.
     */
    private String mNewsPlayerGiftContent = "";
    //====网页=======
    private ValueCallback<Uri[]> mUploadCallbackAboveL = null;
    /**
     * Pending WebView file-chooser callbacks. onActivityResult answers and clears each one so the
     * WebView can open another chooser.
     */
    private ValueCallback<Uri> mUploadCallbackBelow = null;
    /**
     * Request codes that let onActivityResult tell the pre-5.0 chooser (100) from the 5.0+ chooser
     * (200).
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 100;
    private static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 200;
    private Uri imageUri = null;

    public DcSlideView(Context context) {
        this(context, null);
    }

    public DcSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. init casts the context to Activity, so any other kind of
     * Context throws ClassCastException.
     */
    public DcSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * New instances always get Positon.LEFT through create. create runs after init, so it replaces
     * any side adapterSystemUI chose there, and show chooses again.
     */
    public static DcSlideView getInstance(Context context){
        // The view lives in the content of the activity it was built with; another activity gets
        // its own.
        if(instance == null || instance.mContext != context) {
            synchronized (DcSlideView.class) {
                if(instance == null || instance.mContext != context){
                    instance = create(context, Positon.LEFT);
                }
            }
        }

        return instance;
    }

    public static DcSlideView create(Context context) {
        return new DcSlideView(context);
    }

    /**
     * mPositon is set after the constructor has run, so it overrides the rotation-based side
     * chosen in init.
     */
    public static DcSlideView create(Context context, Positon positon) {
        DcSlideView slideview = new DcSlideView(context);
        slideview.mPositon = positon;
        return slideview;
    }

    /**
     * Caches the activity, screen size, menu width and rotation that build, show and the scroll
     * code read later.
     */
    private void init(Context context) {
        this.mContext = context;
        this.mActivity = (Activity) context;
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        this.setFocusable(true);

        mScroller = new Scroller(context);
        mScreenWidth = ScreenUtils.getHasVirtualWidth(context);
        mScreenHeight = ScreenUtils.getHasVirtualHight(context);
        // Integer arithmetic: multiplying first keeps precision, for example 1080 * 8 / 9 = 960
        // pixels.
        mMenuWidth = mScreenWidth * 8 / 9;
        mRotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // show calls adapterSystemUI again, so the side is re-checked on every open.
        adapterSystemUI();
    }

    // 横竖屏切换
    private void adapterSystemUI() {
        // Continues only in landscape (width greater than height) on versions NotchScreenTool
        // supports. Portrait and square screens keep the current side.
        if (mActivity == null || !NotchScreenTool.isNotchSupportVersion() || mScreenWidth <= mScreenHeight)
            return;

        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Also stops unless the visible frame runs from 0 to the full screen width and the device
        // reports a notch.
        if (r.left != 0 || r.right != mScreenWidth || !NotchScreenTool.isNotch(mContext)) return;

        // Each call that gets this far registers a rotation listener through ShakeUtils. On a new
        // rotation value, an open, still panel notifies the close listener with type 1 (the same
        // type the outside tap uses) and then dismisses.
        ShakeUtils.getInstance(mContext).setmOnSensorRotationListener(new ShakeUtils.OnSensorRotationListener() {
            @Override
            public void onSensorRotation(int rotation) {
                if (mRotation != rotation) {
                    mRotation = rotation;
                    if (!mIsMoving && isShow()) {
                        if (floaCloseClick != null) {
                            floaCloseClick.OnClick(1);
                        }
                        dismiss();
                    }
                }
            }
        });

        // Rotation 90 docks the panel on the right and 270 on the left. Rotations 0 and 180 leave
        // mPositon unchanged.
        switch (mRotation) {
            case Surface.ROTATION_90:
                mPositon = Positon.RIGHT;
                break;
            case Surface.ROTATION_270:
                mPositon = Positon.LEFT;
                break;
        }
    }


    /**
     * Transparent, clickable filler beside the menu. Being clickable, it takes taps that would
     * otherwise reach the screen behind, and a tap closes the panel when it is open and not
     * sliding.
     */
    private View createOutSideView() {
        View outSide = new View(mContext);
        outSide.setBackgroundColor(mContext.getResources().getColor(ResourcesUtil.getColorId(mContext, "wd_transparent")));
        outSide.setClickable(true);
        outSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsMoving && isShow()) {
                    if (floaCloseClick != null) {
                        floaCloseClick.OnClick(1);
                    }
                    dismiss();
                }

            }
        });
        return outSide;
    }

    /**
     * Must come before build to change the menu and strip widths, because build fixes those
     * params. show still uses the new value when it splits the two columns.
     */
    public DcSlideView setMenuWidth(int width) {
        this.mMenuWidth = width;
        return this;
    }

    /**
     * Must run before build and show. It inflates the container layout, which must contain
     * FrameLayouts with ids menu_left and menu_right because their params are read at once, and it
     * inflates the icon list and content frame that show later places into them.
     */
    public DcSlideView setMenuView(String viewLayout) {
        mMenuView = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayoutId(mContext, viewLayout), null);

        //添加module内部的view
        wdproxy_float_menu_list = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayoutId(mContext,"wdproxy_float_menu_list"),null);
        wdproxy_float_menu_center_frame_v2 = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayoutId(mContext, "wdproxy_float_menu_center_frame_v2"),null);
        menu_left = (FrameLayout)mMenuView.findViewById(ResourcesUtil.getViewID(mContext,"menu_left"));
        menu_right = (FrameLayout)mMenuView.findViewById(ResourcesUtil.getViewID(mContext,"menu_right"));
        // These params are kept so that show can resize the two columns for the current side each
        // time.
        menu_left_lp = menu_left.getLayoutParams();
        menu_right_lp = menu_right.getLayoutParams();

        wdproxy_menu_center_list = (DcListView)wdproxy_float_menu_list.findViewById(ResourcesUtil.getViewID(mContext,"wdproxy_menu_center_list"));
        wdproxy_title_bar_button_left = (LinearLayout)wdproxy_float_menu_center_frame_v2.findViewById(ResourcesUtil.getViewID(mContext,"wdproxy_title_bar_button_left"));
        wdproxy_title_bar_title = (TextView)wdproxy_float_menu_center_frame_v2.findViewById(ResourcesUtil.getViewID(mContext,"wdproxy_title_bar_title"));

        wdproxy_menu_frame_relative = (RelativeLayout)wdproxy_float_menu_center_frame_v2.findViewById(ResourcesUtil.getViewID(mContext,"wdproxy_menu_frame_relative"));

        // The title stays empty and the back button hidden until changeui opens a page.
        wdproxy_title_bar_title.setText("");
        wdproxy_title_bar_button_left.setVisibility(View.GONE);

        //TODO 设置默认的选中项
        menuList.get(0).isTag = true;

        // The adapter reads the menuList field on every call, so show can swap in a new list and
        // only needs notifyDataSetChanged.
        menulistAdapter = new MenulistAdapter();
        wdproxy_menu_center_list.setAdapter(menulistAdapter);

        wdproxy_menu_center_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clicks count only while the panel is open and not sliding. The loop leaves
                // exactly one entry tagged.
                if(mShow && !mIsMoving) {
                        for (int index = 0 ; index < menuList.size();index++) {
                            menuList.get(index).isTag = false;
                        }
                        menuList.get(position).isTag = true;
                        menulistAdapter.notifyDataSetChanged();


                    // Any item click while the web pay page is open tells the game, through the
                    // SDK result callback, that payment is awaiting confirmation.
                    if (menuFlag ==3){
                        WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_PAY_WAIT, StringUtil.toJSON("{\"msg\":\"支付检查等待中\"}"));
                    }

                        // The entry's flag picks both the layout and the title. Flags 0 and 6 have
                        // empty names, so changeui closes the panel for them.
                        changeui(menuList.get(position).flag,MENU_ITEM_UI[menuList.get(position).flag], MENU_ITEM_TITLE[menuList.get(position).flag]);

                    // The listener receives the entry's name after the page has changed.
                    if(floatMenuItemClick!=null){
                        floatMenuItemClick.OnItemClick(menuList.get(position).name);
                    }
                }
            }
        });

        // Back button: it first steps back in the current WebView history. With no history on the
        // customer-service page (flag 4), it rebuilds that page, returning from the chat, FAQ or
        // fans page to its three buttons. Exceptions are printed and otherwise ignored.
        wdproxy_title_bar_button_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if ((mWebView != null)&&(mWebView.canGoBack())){
                        mWebView.goBack();
                    }else if(menuFlag == 4){
                        changeui(menuFlag,MENU_ITEM_UI[menuFlag], MENU_ITEM_TITLE[menuFlag]);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return this;
    }

    /**
     * Sizes the two children from mMenuWidth and the screen width, orders them by side, sets the
     * top margin, and attaches this view to android.R.id.content. ViewGroup.addView throws
     * IllegalStateException for a view that already has a parent, so callers can check isCreate
     * before building again.
     */
    public DcSlideView build() {
        menuViewLayoutParams = new LinearLayout.LayoutParams(mMenuWidth, LayoutParams.MATCH_PARENT);
        outsideViewLayoutParams = new LinearLayout.LayoutParams(mScreenWidth - mMenuWidth, LayoutParams.MATCH_PARENT);
        slideViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Children are laid out left to right: LEFT puts the menu first and the close strip after
        // it, and RIGHT does the reverse.
        switch (mPositon) {
            case LEFT: {
                slideViewLayoutParams.gravity = Gravity.LEFT;
                slideViewLayoutParams.leftMargin = 0;

                addView(mMenuView, menuViewLayoutParams);
                addView(createOutSideView(), outsideViewLayoutParams);
            }
            break;

            case RIGHT: {
                slideViewLayoutParams.gravity = Gravity.RIGHT;
                slideViewLayoutParams.rightMargin = 0;

                addView(createOutSideView(), outsideViewLayoutParams);
                addView(mMenuView, menuViewLayoutParams);
            }
            break;
        }

        //设置距离顶部的间距
        TextView titleView =  ((TextView)mActivity.findViewById(android.R.id.title));
        // When the window has a title view, the panel starts below the status bar.
        if(titleView != null) {
            slideViewLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(mContext);
        }

        // Masking the window flags isolates FLAG_TRANSLUCENT_STATUS. When it is set, content draws
        // under the status bar, so the same top margin keeps the menu below it.
        int flags = mActivity.getWindow().getAttributes().flags;
        final int flag = flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if(flag == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
            // 透明状态栏时，为状态栏预留高度
            slideViewLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(mContext);
        }

        // MATCH_PARENT in both directions, so the panel covers the whole content area with the
        // menu plus the strip.
        setLayoutParams(slideViewLayoutParams);
        setBackgroundColor(Color.TRANSPARENT);

        ViewGroup contentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        contentView.addView(this);
        mIsCreate = true;
        return this;
    }


    /**
     * While the panel is open, ACTION_DOWN is consumed so presses on the panel itself do not fall
     * through. When it is closed, the default handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;

            case MotionEvent.ACTION_DOWN:
                if (isShow()) {
                    return true;
                }
                break;

        }

        return super.onTouchEvent(ev);
    }


    /**
     * Skipped only while the panel is already open and still sliding. Otherwise it rebuilds the
     * children, starts the slide-in and resets the menu; the page itself loads from computeScroll
     * when the slide ends.
     */
    public void show() {
        if ((!isShow() || !mIsMoving)) {
            mShow = true;
            menuFlag = 1; //默认展示个人中心

            // Re-evaluates the side for the current rotation before any children are placed.
            adapterSystemUI();

            // Children from build or an earlier show are removed so the layout can be rebuilt for
            // the current side. The list and content frame are detached from their old
            // FrameLayouts for the same reason, since a view can have only one parent.
            removeAllViews();

            if (menu_left != null && menu_right != null){
                menu_left.removeAllViews();
                menu_right.removeAllViews();
            }

            switch (mPositon) {
                case LEFT: {
                    slideViewLayoutParams.gravity = Gravity.LEFT;
                    slideViewLayoutParams.leftMargin = 0;

                    addView(mMenuView, menuViewLayoutParams);
                    addView(createOutSideView(), outsideViewLayoutParams);

                    // The icon column is fixed at 50dp and the content gets the rest. For example,
                    // with a 960px menu and dip2px giving 150px for 50dp, the content column is
                    // 810px.
                    menu_left_lp.width = ScreenUtil.dip2px(mContext,50);
                    menu_right_lp.width = mMenuWidth - ScreenUtil.dip2px(mContext, 50);

                    menu_left_lp.height = LayoutParams.MATCH_PARENT;
                    menu_right_lp.height = LayoutParams.MATCH_PARENT;

                    menu_left.setLayoutParams(menu_left_lp);
                    menu_right.setLayoutParams(menu_right_lp);

                    // On the left side the icons sit at the outer edge with the content inside
                    // them. The RIGHT case mirrors this.
                    menu_left.addView(wdproxy_float_menu_list);
                    menu_right.addView(wdproxy_float_menu_center_frame_v2);
                }
                break;

                case RIGHT: {
                    slideViewLayoutParams.gravity = Gravity.RIGHT;
                    slideViewLayoutParams.rightMargin = 0;

                    addView(createOutSideView(), outsideViewLayoutParams);
                    addView(mMenuView, menuViewLayoutParams);

                    menu_left_lp.width = mMenuWidth - ScreenUtil.dip2px(mContext, 50);
                    menu_right_lp.width = ScreenUtil.dip2px(mContext, 50);

                    menu_left_lp.height = LayoutParams.MATCH_PARENT;
                    menu_right_lp.height = LayoutParams.MATCH_PARENT;

                    menu_left.setLayoutParams(menu_left_lp);
                    menu_right.setLayoutParams(menu_right_lp);

                    menu_left.addView(wdproxy_float_menu_center_frame_v2);
                    menu_right.addView(wdproxy_float_menu_list);
                }
                break;
            }

            // scrollX starts one screen width away and ends at 0. LEFT starts at +width, which
            // shifts the content off the left edge, so it slides in from the left (1080 to 0 on a
            // 1080px screen). RIGHT starts at -width and slides in from the right.
            switch (mPositon) {
                case LEFT:
                    startScroll(mScreenWidth, -mScreenWidth, mDuration);
                    break;

                case RIGHT:
                    startScroll(-mScreenWidth, mScreenWidth, mDuration);
                    break;
            }

            // A fresh menu list is obtained each time, with the first entry selected and the list
            // scrolled to the top, matching menuFlag 1.
            if (menuList != null && menuList.size() > 0){
                menuList.clear();
            }
            menuList = GetFloatMenuItemUtil.obtainMenuList();
            menuList.get(0).isTag = true;
            menulistAdapter.notifyDataSetChanged();
            wdproxy_menu_center_list.smoothScrollToPosition(0);
        }
    }

    /**
     * Skipped only while the panel is closed and still sliding, such as during a running close.
     * Otherwise it slides the panel out and clears the page.
     */
    public void dismiss() {
        if (isShow() || !mIsMoving) {
            mShow = false;

            switch (mPositon) {
                case LEFT:
                    // Scrolls from the current offset (0 when fully open) to +width for LEFT or
                    // -width for RIGHT, so the panel leaves on the side it came in from.
                    startScroll(getScrollX(), mScreenWidth, mDuration);
                    break;

                case RIGHT:
                    startScroll(getScrollX(), -mScreenWidth, mDuration);
                    break;
            }

            // Closing from the web pay page reports that payment is awaiting confirmation, just as
            // switching pages does.
            if (menuFlag == 3){
                WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_PAY_WAIT, StringUtil.toJSON("{\"msg\":\"支付检查等待中\"}"));
            }

            // Removing the page content drops its WebViews and views, so the next show starts from
            // an empty frame. The null checks cover a dismiss that comes before setMenuView.
            if(wdproxy_title_bar_button_left!=null && wdproxy_title_bar_title!=null && wdproxy_menu_frame_relative!=null) {
                wdproxy_title_bar_title.setText("");
                wdproxy_title_bar_button_left.setVisibility(View.GONE);
                if (wdproxy_menu_frame_relative.getChildCount() > 0) {
                    wdproxy_menu_frame_relative.removeAllViews();
                }
            }
        }
    }

    public boolean isCreate() {
        return mIsCreate;
    }

    public boolean isShow() {
        return mShow;
    }

    /**
     * Called on every frame. While the Scroller runs, it applies the offset and requests another
     * frame. On the first call after the Scroller finishes with the panel open, the page for
     * menuFlag loads, so pages are inflated only after the slide-in. After a close, mShow is false
     * and nothing loads.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            mIsMoving = true;
        } else {
            if (mIsMoving && mShow) {
                changeui(menuFlag, MENU_ITEM_UI[menuFlag], MENU_ITEM_TITLE[menuFlag]);

            }

            mIsMoving = false;
        }
        super.computeScroll();
    }

    /**
     * Only x moves and y stays 0. mIsMoving is set here and cleared by computeScroll.
     */
    public void startScroll(int startX, int dx, int duration) {
        mIsMoving = true;
        mScroller.startScroll(startX, 0, dx, 0, duration);
        this.invalidate();
    }

    /**
     * An empty layout or title name (flags 0 and 6) closes an open, still panel instead of opening
     * a page. Otherwise the order matters: changeView inflates the page first, so the page
     * method's findViewById calls can find its views.
     */
    private void changeui(int flag, String uicode, String title) {
        if (TextUtils.isEmpty(uicode) || TextUtils.isEmpty(title)) {

            if (isShow() && !mIsMoving) {
                dismiss();
            }

        } else {
            menuFlag = flag;

            changeView(uicode);
            viewBackKey(false);

            // The title is resolved from its resource name through ResourcesUtil.
            wdproxy_title_bar_title.setText(ResourcesUtil.getStringId(mActivity, title));

            switch (flag) {
                case 1: {
                    usercenter();
                }
                break;

                case 2: {
                    HomeUrl();
                }
                break;

                case 3: {

                    openMoney();

                }
                break;

                case 4: {
                    customerCenter();
                }
                break;
                case 5: {
                    giftCenter();
                }

                break;
                default:
                    break;
            }
        }

    }

    /**
     * Changes only the back button's visibility; its click handler is set in setMenuView.
     */
    private void viewBackKey(boolean isview) {

        if(wdproxy_title_bar_button_left!=null){
            if (isview){

                wdproxy_title_bar_button_left.setVisibility(View.VISIBLE);
            }else {
                wdproxy_title_bar_button_left.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any previous page is removed first, so the frame holds only one page at a time and
     * findViewById finds views of the current page only.
     */
    private void changeView(String uicode) {

        View usercentView =  LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayoutId(mContext,uicode),null,false);

        if ( wdproxy_menu_frame_relative.getChildCount() > 0){
            wdproxy_menu_frame_relative.removeAllViews();
        }

        wdproxy_menu_frame_relative.addView(usercentView);

    }

    /**
     * TODO -------------------------------------------------------------------
     *      |                        个人中心(start)                         |
     * TODO -------------------------------------------------------------------
     */

    private void usercenter() {
        // Account page: binds views from the page just inflated, then fills the passport and uid
        // from ProxyConfig user data, blank when there is no user. Concatenating with "" turns a
        // null value into the text "null".
        wd_usercenter_btn_logout = (RelativeLayout)findViewById(ResourcesUtil.getViewID(mContext,"wd_usercenter_btn_logout"));
        wd_tv_account = (TextView)findViewById(ResourcesUtil.getViewID(mContext,"wd_tv_account"));
        wd_tv_uid = (TextView)findViewById(ResourcesUtil.getViewID(mContext,"wd_tv_uid"));

        UserData user = ProxyConfig.getInstance().getUserData();

        if (user != null){
            String account = user.getPassport();
            wd_tv_account.setText(""+account);
            wd_tv_uid.setText(""+user.getUid());

        }else{
            wd_tv_account.setText("");
            wd_tv_uid.setText("");
        }

        // Copy and logout handlers are attached, then the ad page loads into the same page.
        usercenterListener();
        openADWebPage();
    }

    private void openADWebPage() {
        adWebPageInit();
        adURL = ProxyConfig.ad_Url;
        if(!TextUtils.isEmpty(adURL)){
            if (!URLUtil.isNetworkUrl(adURL)) {
                adURL = "http://" + adURL;
            }
            ad_webview.loadUrl(adURL);
        }
    }

    /**
     * Uses the same settings as webpageInit: JavaScript on, local file access off, DOM storage and
     * database on. Its client passes every link to the default handling, so links load inside this
     * WebView.
     */
    private void adWebPageInit(){
        ad_webview = (WebView)findViewById(ResourcesUtil.getViewID(mContext,"ad_webview"));
        WebSettings ad_settings = ad_webview.getSettings();
        ad_settings.setUseWideViewPort(true);
        ad_settings.setLoadWithOverviewMode(true);
        ad_settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ad_settings.setJavaScriptEnabled(true);
        ad_settings.setBuiltInZoomControls(true);
        ad_settings.setAllowFileAccess(false);
        ad_settings.setAppCacheEnabled(true);//开启Application缓存
        ad_settings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存
        ad_settings.setDomStorageEnabled(true);//开启DOM内存缓存
        ad_settings.setDatabaseEnabled(true);//启用数据库
        ad_settings.setGeolocationEnabled(true);
        ad_settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ad_settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Images load automatically only on API 19 and above; on older versions automatic loading
        // is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ad_settings.setLoadsImagesAutomatically(true);
        } else {
            ad_settings.setLoadsImagesAutomatically(false);
        }

        ad_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Fills the gift center from an invite reply. With data, has_get 1 shows the newcomer code (if
     * there is one) and hides the create row; any other value hides the code row and shows the
     * create row. giftCenter must already have bound these views.
     */
    private void setInviteData(InviteData invitedata,String inviteCode,String count,String msg) {

        if (invitedata !=null){
            wd_usercenter_invitecode_tv.setText(""+invitedata.getInvitation_code());
            wd_usercenter_invitecontent_tv.setText(""+invitedata.getGift_desc_one());
            wd_usercenter_havegift_num_tv.setText(""+invitedata.getInvite_countAll());
            wd_usercenter_maxgift_num_tv.setText(""+invitedata.getInvite_count());
            wd_usercenter_gift_content_tv.setText(""+invitedata.getGift_content());
            mNewsPlayerGiftContent = invitedata.getGift_desc_two();

            if(invitedata.getHas_get() == 1){

                if (!TextUtils.isEmpty(invitedata.getNewcomer_code())){
                    wd_giftcenter_giftcode_tv.setText(invitedata.getNewcomer_code());
                    wd_giftcenter_giftcode_ll.setVisibility(View.VISIBLE);
                }else{
                    wd_giftcenter_giftcode_tv.setText("");
                    wd_giftcenter_giftcode_ll.setVisibility(View.GONE);
                }
                wd_giftcenter_createcode_ll.setVisibility(View.GONE);
            }else{
                wd_giftcenter_giftcode_tv.setText("");
                wd_giftcenter_giftcode_ll.setVisibility(View.GONE);
                wd_giftcenter_createcode_ll.setVisibility(View.VISIBLE);
            }
            // Gift code that getInviteGift saved in common preferences. An empty value means none
            // is stored.
            String haveGiftCode = SharePreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(), 0, "DkmProxySdkData", "InviteGift", "");
            WDLogUtil.d("保存到缓存的邀请礼包码："+haveGiftCode);
            // The counts are parsed back from the text just set, so both must be decimal integers;
            // Integer.valueOf throws NumberFormatException for anything else.
            String haveNum = wd_usercenter_havegift_num_tv.getText().toString().trim();
            String maxNum = wd_usercenter_maxgift_num_tv.getText().toString().trim();

            int iHaveNum = Integer.valueOf(haveNum);
            int iMaxNum = Integer.valueOf(maxNum);

            // Claim button states: at or above the target, for example 3 of 3, it is clickable.
            // Below the target it is gray and disabled with no saved code, or orange and clickable
            // with one (for example 1 of 3 after a claim), so the saved code can be shown again.
            if (iHaveNum >= iMaxNum){
                wd_usercenter_getgift_btn_ll.setClickable(true);
                wd_usercenter_getgift_tv.setText(ResourcesUtil.getStringId(mContext,"wd_float_usercenter_CanReceiveGift"));
                wd_usercenter_getgift_btn_left.setBackgroundResource(ResourcesUtil.getDrawableId(mContext,"wd_round_btn_left_bg_v2"));
                wd_usercenter_getgift_btn_right.setBackgroundResource(ResourcesUtil.getDrawableId(mContext,"wd_round_btn_right_bg_v2"));
            }else{
                if (haveGiftCode.equals("")){
                    wd_usercenter_getgift_btn_ll.setClickable(false);
                    wd_usercenter_getgift_tv.setText(ResourcesUtil.getStringId(mContext,"wd_float_usercenter_InviteGift"));
                    wd_usercenter_getgift_btn_left.setBackgroundResource(ResourcesUtil.getDrawableId(mContext,"wd_round_btn_gray_left_bg_v2"));
                    wd_usercenter_getgift_btn_right.setBackgroundResource(ResourcesUtil.getDrawableId(mContext,"wd_round_btn_gray_right_bg_v2"));
                }else{
                    wd_usercenter_getgift_btn_ll.setClickable(true);
                    wd_usercenter_getgift_tv.setText(ResourcesUtil.getStringId(mContext,"wd_float_usercenter_CanReceiveGift"));
                    wd_usercenter_getgift_btn_left.setBackgroundResource(ResourcesUtil.getDrawableId(mContext,"wd_round_btn_orange_left_bg_v2"));
                    wd_usercenter_getgift_btn_right.setBackgroundResource(ResourcesUtil.getDrawableId(mContext,"wd_round_btn_orange_right_bg_v2"));
                }

            }
        }else {
            // With no invite data, the fallback code, count and message from the listener are
            // shown, both counts get the same value, and the claim button is disabled.
            wd_usercenter_invitecode_tv.setText(inviteCode);
            wd_usercenter_invitecontent_tv.setText("");
            wd_usercenter_havegift_num_tv.setText(count);
            wd_usercenter_maxgift_num_tv.setText(count);
            wd_usercenter_gift_content_tv.setText(msg);
            mNewsPlayerGiftContent = "";
            wd_usercenter_getgift_btn_ll.setClickable(false);
            wd_usercenter_getgift_tv.setText(ResourcesUtil.getStringId(mContext,"wd_float_usercenter_InviteGift"));
            wd_usercenter_getgift_btn_left.setBackgroundResource(ResourcesUtil.getDrawableId(mContext,"wd_round_btn_gray_left_bg_v2"));
            wd_usercenter_getgift_btn_right.setBackgroundResource(ResourcesUtil.getDrawableId(mContext,"wd_round_btn_gray_right_bg_v2"));
        }

        // Runs in both branches, so the gift content text always mirrors mNewsPlayerGiftContent.
        wd_giftcenter_gift_content_tv.setText(mNewsPlayerGiftContent);
    }

    private void usercenterListener() {

        // A long press copies the displayed account (or uid, below) to the clipboard and shows a
        // toast. Returning false leaves the long click unconsumed.
        wd_tv_account.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String account = wd_tv_account.getText().toString().trim();
                copyContent(account);
                ToastUtil.showToast(mContext, ResourcesUtil.getStringFormResouse(mContext,"wd_float_toast_copy_account"));
                return false;
            }
        });

        wd_tv_uid.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String uid = wd_tv_uid.getText().toString().trim();
                copyContent(uid);
                ToastUtil.showToast(mContext,ResourcesUtil.getStringFormResouse(mContext,"wd_float_toast_copy_uid"));
                return false;
            }
        });


        // Logout closes the panel first, then asks the platform to log out. Success clears the
        // login state, sets logout mode, and sends the game CODE_LOGOUT_SUCCESS with an empty uid
        // and account. Failure sends CODE_LOGOUT_FAILURE, and other codes are ignored.
        wd_usercenter_btn_logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                DKMPlatform.getInstance().logout(mActivity, new DkmCallBack<DkmBaseResult>() {
                    @Override
                    public void onCallback(DkmBaseResult result) {
                        int code = result.getCode();
                        switch (code) {
                            case DKMResultCode.SUCCESS: {
                                ProxyConfig.setLoginState(false);
                                ProxyConfig.setLogoutMode(true);

                                JSONObject js = new JSONObject();

                                try {
                                    js.put("uid", "");
                                    js.put("account", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_LOGOUT_SUCCESS, js);

                            }
                            break;
                            case DKMResultCode.FAILURE:
                                WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_LOGOUT_FAILURE, StringUtil.toJSON("{msg:'注销失败'}"));
                                break;


                            default:
                                break;
                        }
                    }
                });

            }
        });

    }

    /**
     * TODO -------------------------------------------------------------------
     *      |                        礼包中心(start)                       |
     * TODO -------------------------------------------------------------------
     */

    private void giftcenterListener() {


        // Copies the displayed invite code, or shows a different toast when there is none.
        wd_usercenter_copy_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String invitedCode = wd_usercenter_invitecode_tv.getText().toString().trim();
                if (!TextUtils.isEmpty(invitedCode)){
                    copyContent(invitedCode);
                    ToastUtil.showToast(mContext,ResourcesUtil.getStringFormResouse(mContext,"wd_float_toast_copy_code"));
                }else{
                    ToastUtil.showToast(mContext,ResourcesUtil.getStringFormResouse(mContext,"wd_float_toast_copy_nocode"));
                }
            }
        });

        // Claim button: isFastClick drops rapid repeats. At or above the target, a confirm dialog
        // leads to getInviteGift. Below it with a saved code, a dialog shows that code and copies
        // it on confirm. Below it with nothing saved, nothing happens.
        wd_usercenter_getgift_btn_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO 如果点击过于频繁，会打开很多对话框
                if (AUtils.isFastClick() ){
                    return;
                }

                final String haveGiftCode = SharePreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(), 0, "DkmProxySdkData", "InviteGift", "");
                String haveNum = wd_usercenter_havegift_num_tv.getText().toString().trim();
                String maxNum = wd_usercenter_maxgift_num_tv.getText().toString().trim();

                int iHaveNum = Integer.valueOf(haveNum);
                int iMaxNum = Integer.valueOf(maxNum);
                if (iHaveNum >= iMaxNum){
                    DkmpsdkGameDialogHelper
                            .createGameDialog(mContext,
                                    ResourcesUtil.getStringFormResouse(mContext, "wd_get_code_dialog_tips"),
                                    false, new DkmpsdkAlertDailog.GameDialogListener() {
                                        @Override
                                        public void onclick() {
                                            getInviteGift();
                                        }
                                    });
                }else {
                    if (haveGiftCode.equals("")){

                    }else{
                        // The code is wrapped in brackets, so ABC becomes [ABC]. The tip string
                        // resource must take it as its format argument so indexOf finds it and
                        // only that span turns red.
                        String codeName = "[" + haveGiftCode + "]";
                        String tip = mContext.getString(ResourcesUtil.getStringId(mContext, "wd_get_gift_dialog_tips"), codeName);
                        int startIndex = tip.indexOf(codeName);        //变色的开始位置
                        SpannableString tipSpannable = new SpannableString(tip);
                        tipSpannable.setSpan(new ForegroundColorSpan(WDSdk.getInstance().getActivity().getResources().getColor(ResourcesUtil.getColorId(WDSdk.getInstance().getActivity(),"wd_red_FF4444"))), startIndex, startIndex + codeName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        DkmpsdkGameDialogHelper
                                .createGameDialog(mContext,
                                        tipSpannable,
                                        false, new DkmpsdkAlertDailog.GameDialogListener() {
                                            @Override
                                            public void onclick() {
                                                copyContent(haveGiftCode);
                                                ToastUtil.showMessage(mContext,
                                                        ResourcesUtil.getStringFormResouse(mContext, "wd_float_toast_copy_giftcode_success"));

                                            }
                                        });
                    }

                }


            }
        });

        // setOnClickListener makes a view clickable, so this puts the claim button back to
        // disabled until setInviteData decides its state.
        wd_usercenter_getgift_btn_ll.setClickable(false);

        // Requesting a newcomer code needs a non-empty invite code in the edit box; rapid repeats
        // are ignored.
        wd_giftcenter_createcode_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AUtils.isFastClick()) {
                    String inviteCode = wd_giftcenter_invitecode_edt.getText().toString().trim();
                    if (!TextUtils.isEmpty(inviteCode)){
                        getGiftCode(inviteCode);
                    }else{
                        ToastUtil.showMessage(mContext,ResourcesUtil.getStringFormResouse(mContext,"wd_float_toast_enter_code"));
                    }
                }
            }
        });


        // Copies the displayed newcomer code; an empty code does nothing.
        wd_giftcenter_copycode_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String giftCode = wd_giftcenter_giftcode_tv.getText().toString().trim();
                if (!TextUtils.isEmpty(giftCode)){
                    copyContent(giftCode);
                    ToastUtil.showMessage(mContext,ResourcesUtil.getStringFormResouse(mContext,"wd_float_toast_copy_giftcode_success"));
                }
            }
        });

        // giftCenter hides the cursor, and the first tap on the box shows it again.
        wd_giftcenter_invitecode_edt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                wd_giftcenter_invitecode_edt.setCursorVisible(true);
            }
        });
    }

    private void getInviteCode() {


        // Needs a logged-in user and a role from getRoleInfo; otherwise a toast asks the player to
        // enter the game. The listener is registered before the request and passes the reply to
        // setInviteData. The cast requires the host activity to be an AppCompatActivity.
        if (ProxyConfig.getInstance().getUserData() == null){
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
        }else{
            WDRoleParam roleParam = getRoleInfo();

            if (roleParam == null){
                ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));


            }else{

                ProxyConfig.setInviteCodeListener(new AkListener.onInviteCodeListener() {
                    @Override
                    public void onFinished(int code, InviteData invitedata,String inviteCode,String count,String msg) {
                        setInviteData(invitedata,inviteCode,count,msg);
                    }
                });

                String uid = ProxyConfig.getInstance().getUserData().getUid();
                AKHttpUtil.getInviteCode((AppCompatActivity)mActivity,uid,roleParam);
            }
        }
    }

    private void getInviteGift() {

        // Same preconditions as getInviteCode. The reply is handled by a listener registered right
        // after the request call.
        if (ProxyConfig.getInstance().getUserData() == null){
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
        }else{

            WDRoleParam roleParam = getRoleInfo();

            if (roleParam == null){
                ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
            }else {
                String uid = ProxyConfig.getInstance().getUserData().getUid();
                AKHttpUtil.getInviteGift((AppCompatActivity)mActivity,uid,roleParam);

                ProxyConfig.setInviteGiftListener(new AkListener.onInviteGiftListener() {
                    @Override
                    public void onFinished(int code,JSONObject jsObject) {

                        // A failure (its tip already shown) or a reply without data has no gift.
                        JSONObject js = jsObject == null ? null : jsObject.optJSONObject("data");
                        if (js == null) {
                            return;
                        }

                        // Missing keys stay empty strings, so the equality checks below never see
                        // null.
                        String gift_type = "";
                        String giftCode = "";
                        String error_msg = "";

                        if (js.has("gift_type")){
                            gift_type = js.optString("gift_type");
                        }
                        if (js.has("gift_code")){
                            giftCode = js.optString("gift_code");
                        }
                        if (js.has("error_msg")){
                            error_msg = js.optString("error_msg");
                        }
                        //发放形式：实时、手动
                        if (gift_type.equals("autoSend")){
                            // autoSend means the gift is delivered in game: the event is logged,
                            // the saved code is cleared so the claim button turns gray on refresh,
                            // and a toast says so.
                            AKHttpUtil.getEventLog("invitecode_successs_event", ProxyConfig.getInstance().getUserData().getUid(), getRoleInfo());
                            SharePreferencesHelper.getInstance().setCommonPreferences(mContext, 0, "DkmProxySdkData", "InviteGift", "");

                            ToastUtil.showMessage(mContext,
                                    ResourcesUtil.getStringFormResouse(mContext, "wd_get_gift_auto_send_package"));
                        }else{
                            // A returned code is logged, saved to preferences for later display by
                            // the claim button, copied to the clipboard, and announced.
                            if (!giftCode.equals("")){

                                AKHttpUtil.getEventLog("invitecode_successs_event", ProxyConfig.getInstance().getUserData().getUid(), getRoleInfo());

                                SharePreferencesHelper.getInstance().setCommonPreferences(mContext, 0, "DkmProxySdkData", "InviteGift", giftCode);
                                copyContent(giftCode);
                                ToastUtil.showMessage(mContext,
                                        ResourcesUtil.getStringFormResouse(mContext, "wd_float_toast_copy_giftcode_success"));

                                // Refreshes so the counts and claim button reflect the claim. The
                                // call at the end of the callback also runs, so this path sends
                                // two refresh requests.
                                getInviteCode();

                            }else {

                                WDLogUtil.d("error_msg："+error_msg);

                                // With no code, the server's error_msg is shown if there is one;
                                // otherwise the auto-send text is shown.
                                if (!error_msg.equals("")){
                                    ToastUtil.showMessage(mContext, error_msg);
                                }else {
                                    ToastUtil.showMessage(mContext,
                                            ResourcesUtil.getStringFormResouse(mContext, "wd_get_gift_auto_send_package"));
                                }

                            }
                        }

                        // Every reply that has data ends with a refresh of the invite data.
                        getInviteCode();
                    }
                });
            }
        }
    }

    /**
     * TODO -------------------------------------------------------------------
     *      |                        客户中心（start）                        |
     * TODO -------------------------------------------------------------------
     */
    private void customerCenter(){
        // Customer page: three buttons open the chat, the FAQ and the fans page. Each replaces the
        // page with the web layout, and the back button rebuilds this page.
        wd_customer_btn_online = (RelativeLayout)findViewById(ResourcesUtil.getViewID(mContext, "wd_customer_btn_online"));
        wd_customer_btn_faq = (RelativeLayout)findViewById(ResourcesUtil.getViewID(mContext, "wd_customer_btn_faq"));
        wd_customer_btn_facbook_fans = (RelativeLayout)findViewById(ResourcesUtil.getViewID(mContext, "wd_customer_btn_facbook_fans"));
        wd_customer_btn_online.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myCustomer();
            }
        });
        wd_customer_btn_faq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                faqArea();
            }
        });
        wd_customer_btn_facbook_fans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFB();
            }
        });


    }
    /**
     * TODO -------------------------------------------------------------------
     *      |                        礼包中心(start)                         |
     * TODO -------------------------------------------------------------------
     */
    private void giftCenter(){
              // Gift page: binds its views from the layout just inflated, then resets them. The
              // counts start at "0" so the parses in setInviteData and the claim handler have
              // numbers before any reply arrives.
              wd_usercenter_invitecode_tv = (TextView)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_invitecode_tv"));
              wd_usercenter_invitecontent_tv = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_invitecontent_tv"));
              wd_usercenter_havegift_num_tv = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_havegift_num_tv"));
              wd_usercenter_maxgift_num_tv = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_maxgift_num_tv"));
              wd_usercenter_gift_content_tv = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_gift_content_tv"));
              wd_usercenter_getgift_tv = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_getgift_tv"));
              wd_usercenter_getgift_btn_ll = (LinearLayout) findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_getgift_btn_ll"));
              wd_usercenter_getgift_btn_left = (LinearLayout) findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_getgift_btn_left"));
              wd_usercenter_getgift_btn_right = (RelativeLayout) findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_getgift_btn_right"));
              wd_giftcenter_giftcode_ll = (LinearLayout) findViewById(ResourcesUtil.getViewID(mContext, "wd_giftcenter_giftcode_ll"));
              wd_giftcenter_createcode_ll = (LinearLayout) findViewById(ResourcesUtil.getViewID(mContext, "wd_giftcenter_createcode_ll"));
              wd_usercenter_copy_btn = (Button)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_copy_btn"));
              wd_giftcenter_invitecode_edt = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "wd_giftcenter_invitecode_edt"));
              wd_giftcenter_invitecode_edt.setCursorVisible(false);
              wd_giftcenter_giftcode_tv = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "wd_giftcenter_giftcode_tv"));
              wd_giftcenter_createcode_btn = (Button) findViewById(ResourcesUtil.getViewID(mContext, "wd_giftcenter_createcode_btn"));
              wd_giftcenter_copycode_btn = (Button) findViewById(ResourcesUtil.getViewID(mContext, "wd_giftcenter_copycode_btn"));
              wd_giftcenter_gift_content_tv = (TextView)findViewById(ResourcesUtil.getViewID(mContext, "wd_giftcenter_gift_content_tv"));


        wd_giftcenter_gift_content_tv.setText("");
        wd_giftcenter_giftcode_tv.setText("");
        wd_giftcenter_gift_content_tv.setText("");

        wd_usercenter_invitecode_tv.setText("");
        wd_usercenter_invitecontent_tv.setText("");
        wd_usercenter_havegift_num_tv.setText("0");
        wd_usercenter_maxgift_num_tv.setText("0");
        wd_usercenter_gift_content_tv.setText("");
        // Default claim text. giftcenterListener then leaves the button disabled.
        wd_usercenter_getgift_tv.setText(ResourcesUtil.getStringId(mContext,"wd_float_usercenter_InviteGift"));

        wd_giftcenter_giftcode_ll.setVisibility(View.GONE);

        // Listeners are attached before the request, because the reply writes into these views.
        giftcenterListener();
        getInviteCode();
    }

    /**
     * Shows a newcomer code and its content text in the gift center.
     */
    private void setGiftDataUI(String gift_code,String gift_content) {
        wd_giftcenter_giftcode_tv.setText(gift_code);
        wd_giftcenter_gift_content_tv.setText(gift_content);
    }

    private void getGiftCode(String invitecode) {
        // Needs a user and a role like the other requests, and sends the entered invite code with
        // them.
        if (ProxyConfig.getInstance().getUserData() == null){
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
        }else{

            WDRoleParam roleParam = getRoleInfo();

            if (roleParam == null){
                ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
            }else {
                String uid = ProxyConfig.getInstance().getUserData().getUid();
                AKHttpUtil.getGiftCode((AppCompatActivity)mActivity,uid, invitecode,roleParam);

                ProxyConfig.setGiftCodeListener(new AkListener.onGiftCodeListener() {
                    @Override
                    public void onFinished(int code, JSONObject jsObj) {
                        try {
                            if (jsObj != null) {
                                // On success with data, a non-null, non-empty newcomer_code is
                                // shown and the content text cleared, since content_msg stays
                                // empty. Otherwise the reply's msg, or the text AKHttpApi gives
                                // for the code, is shown and the row hidden. Failures show msg or
                                // that text; a null reply does nothing.
                                if (code == AkListener.SUCCESS) {
                                    JSONObject data = null;
                                    if (jsObj.has("data")) {
                                        data = jsObj.optJSONObject("data");
                                    }

                                    if (data != null) {
                                        int has_get;

                                        if (data.has("has_get")) {
                                            has_get = data.optInt("has_get");
                                        }

                                        String newcomer_code = "";
                                        String content_msg = "";
                                        String msg = "";

                                        if (data.has("newcomer_code")) {
                                            // The isNull check keeps a JSON null from becoming
                                            // text, since optString returns the string "null" for
                                            // JSONObject.NULL.
                                            if (!data.isNull("newcomer_code")) {
                                                newcomer_code = data.optString("newcomer_code");
                                            }
                                        }
                                        if (data.has("msg")) {
                                            msg = data.optString("msg");
                                        }
                                        // Logged once per successful reply with data, whether or
                                        // not a code came back.
                                        AKHttpUtil.getEventLog("giftcode_create_successs_event", ProxyConfig.getInstance().getUserData().getUid(), getRoleInfo());
                                        if (!TextUtils.isEmpty(newcomer_code)) {
                                            setGiftDataUI(newcomer_code, content_msg);
                                            wd_giftcenter_giftcode_ll.setVisibility(View.VISIBLE);

                                        } else {
                                            ToastUtil.showMessage(mContext, TextUtils.isEmpty(msg) ? AKHttpApi.ErroCodeMsg(code) : msg);
                                            wd_giftcenter_giftcode_ll.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    ToastUtil.showMessage(mContext, jsObj.has("msg") ? jsObj.optString("msg") : AKHttpApi.ErroCodeMsg(code));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

    }


    public void HomeUrl() {
        // Announcement page: needs a logged-in user, then loads the home address from user data.
        // openWebPage loads nothing when that address is empty.
        if (ProxyConfig.getInstance().getUserData() == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
            return;
        }
        String url = ProxyConfig.getInstance().getUserData().getFbHomeUrl();
        WDLogUtil.d("公告: " + url);

        openWebPage(url);

    }

    private void openMoney() {
        WDPayParam payParam = null;
        // Web pay: copies server and role into a new pay parameter, asks AKHttpUtil for the pay
        // address, and opens it with the pay bridge. Without a user or role, a toast appears
        // instead. The user check uses WDSdk, while the uid comes from ProxyConfig.
        if (WDSdk.getInstance().getUserData() ==null){
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
        }else{

            WDRoleParam roleParam = getRoleInfo();

            if (roleParam == null){
                ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));

            }else{
                if (payParam == null) {
                    payParam = new WDPayParam();
                }

                payParam.setServerId(roleParam.getServerId());
                payParam.setServerName(roleParam.getServerName());
                payParam.setRoleId(roleParam.getRoleId());
                payParam.setRoleName(roleParam.getRoleName());

                String url = AKHttpUtil.getWebPay(ProxyConfig.getInstance().getUserData().getUid(), roleParam, payParam);
                openWebPayPage(url);
            }
        }
    }



    public void myCustomer() {
        // Online chat: switches the title and layout before the user check, so without a user the
        // empty web page stays up along with the toast.
        wdproxy_title_bar_title.setText(ResourcesUtil.getStringId(mActivity, "wd_float_customercenter_online"));
            changeView("wdproxy_float_menu_center_web_v2");
        if (WDSdk.getInstance().getUserData() == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));

        } else if (WDSdk.getInstance().getUserData() != null) {
            //请求角色信息
            WDRoleParam roleParam = getRoleInfo();
            // Without a role, the query still carries empty server and role fields.
            if (roleParam == null){
                roleParam = new WDRoleParam();
                roleParam.setRoleId("");
                roleParam.setRoleName("");
                roleParam.setServerId("");
                roleParam.setServerName("");
            }



            String typeChannel;
            // Channel is 2 when the configured host equals that fixed host string, and 1
            // otherwise.
            if (ProxyConfig.getHost().equals("http://sdk.partner.example"))
                typeChannel = "2";
            else
                typeChannel = "1";

            // Nickname, server and role fields pass through Uri.encode so spaces and symbols
            // survive. The uid, game id and uuid are appended as they are.
            String url = "http://customer.service.example/home/customer/normalChat?fromId=" +
                    WDSdk.getInstance().getUserData().getUid() +
                    "&fromName=" + Uri.encode(WDSdk.getInstance().getUserData().getNickname()) +
                    "&server_id=" + Uri.encode(roleParam.getServerId()) +
                    "&server_name=" + Uri.encode(roleParam.getServerName()) +
                    "&role_id=" + Uri.encode(roleParam.getRoleId())+
                    "&role_name=" +Uri.encode(roleParam.getRoleName())+
                    "&channel=" + typeChannel +
                    "&gameid=" + ProxyConfig.getGameId() +
                    "&uuid=" + WDSdk.getInstance().getUUID();
            WDLogUtil.d("客服url = " + url);

            openWebPage(url);

        }

    }
    private void openFB() {
        // Fans page: loads the configured address without checking for a user.
        wdproxy_title_bar_title.setText(ResourcesUtil.getStringId(mActivity, "wd_float_customercenter_fans"));
        changeView("wdproxy_float_menu_center_web_v2");
        String url =ProxyConfig.sFacebook_Fans_Url;
        WDLogUtil.d("Facebook粉丝团: " + url);

        openWebPage(url);
    }

    // FAQ专区
    public void faqArea() {
        // FAQ: sets the title and layout first, then checks for a user. The query carries the
        // language, a fixed channel 2, the game id and the uid.
        wdproxy_title_bar_title.setText(ResourcesUtil.getStringId(mActivity, "wd_float_customercenter_faq"));
        changeView("wdproxy_float_menu_center_web_v2");
        if (WDSdk.getInstance().getUserData() == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
            return;
        }
        String lang = LanguageUtil.getLanguage();
        String url = "http://customer.service.example/admin/question/wonderNormal?language="+lang
                +"&channel="+2
                +"&gameId="+ProxyConfig.getGameId()
                + "&fromId=" + WDSdk.getInstance().getUserData().getUid();

        WDLogUtil.d("FAQ专区: " + url);
        openWebPage(url);
    }

    private void openWebPage(String url) {
        // On the customer page the back button shows at once, since these pages are reached from
        // its buttons; elsewhere onPageFinished decides. Each call binds the WebView of the page
        // just inflated and adds the webplugin bridge. An empty address loads nothing.
        if (menuFlag == 4){
            viewBackKey(true);
        }


        webpageInit();
        mWebView.addJavascriptInterface(new webplugin(), webplugin.ANDROIDJSPLUG);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Pay pages get the PayJsplugin bridge under the name androidPayJSPlug instead of webplugin.
     * The address loads without an empty check.
     */
    private void openWebPayPage(String url) {
        webpageInit();
        mWebView.addJavascriptInterface(new PayJsplugin(), "androidPayJSPlug");
        mWebView.loadUrl(url);
    }



    /**
     * Finds openwebview in the current page, so changeView must have inflated the web layout
     * first. Besides the settings shared with adWebPageInit, it sets this file's page client (link
     * routing) and chrome client (file choosing).
     */
    private void webpageInit(){
        mWebView = (WebView)findViewById(ResourcesUtil.getViewID(mContext,"openwebview"));
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);//开启Application缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存
        settings.setDomStorageEnabled(true);//开启DOM内存缓存
        settings.setDatabaseEnabled(true);//启用数据库
        settings.setGeolocationEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Bridge exposed to page scripts: refresh() reloads the page, back() steps back when there is
     * history, and closeweb() does nothing.
     */
    public class webplugin {

        /**
         * Name under which addJavascriptInterface exposes the bridge to page scripts.
         */
        public static final String ANDROIDJSPLUG = "webplugin";

        @JavascriptInterface
        public void closeweb(){

        }

        @JavascriptInterface
        public void refresh(){

            mWebView.reload();

        }

        @JavascriptInterface
        public void back(){
            try {
                if ((mWebView != null)&&(mWebView.canGoBack())){
                    mWebView.goBack();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only an address without a scheme is taken as a web address; tel:, mailto: and the
            // like go to their apps below.
            if (!URLUtil.isNetworkUrl(url) && Uri.parse(url).getScheme() == null) {
                url = "http://" + url;
            }

            // The web pay page (menu 3) keeps to the platform's host, where its pay bridge is
            // reachable; other web pages open in the browser below.
            if ((url.startsWith("http:") || url.startsWith("https:"))
                    && (menuFlag != 3 || TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(ProxyConfig.getHost()).getHost()))) {

                // An http or https link ending in .apk is handed to the system as ACTION_VIEW
                // instead of loading in the WebView.
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ((Activity) mContext).startActivity(intent);
                    return true;
                }

                // The default handling loads the link inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Everything else, meaning non-web schemes or links to another host on the pay page,
            // goes to whatever app handles ACTION_VIEW; for example, a tel: link opens a phone app
            // if one exists. When no app handles it, the error is logged.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                ((Activity) mContext).startActivity(intent);

            } catch (ActivityNotFoundException e) {
                WDLogUtil.d("Error opening external app " + url + ": " + e.toString());
            }

            // Returning true stops the WebView from loading the link itself.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Load errors are ignored; nothing is shown or retried.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // On pages other than customer service, the back button follows the WebView history:
            // it shows after navigating and hides on the first page.
            if (menuFlag != 4){
                if ((view != null)&&(view.canGoBack())){
                    viewBackKey(true);
                }else{
                    viewBackKey(false);
                }
            }
        }

    }

    /**
     * Adapter for the icon column. It reads menuList at call time, so a replaced list shows after
     * notifyDataSetChanged.
     */
    private class MenulistAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.size();
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through the holder stored in the view tag, so inflation happens only
            // for new rows.
            MenulistAdapter.ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, ResourcesUtil.getLayoutId(mContext, "wdproxy_float_menu_list_item_v2"), null);

                holder = new MenulistAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MenulistAdapter.ViewHolder) convertView.getTag();
            }

            //TODO 设置图片显示的界限
            {
                // Each row is forced to 50 by 68 dp, matching the 50dp column width set in show.
                ViewGroup.LayoutParams lp = holder.ll_item.getLayoutParams();
                lp.width = CommonUtils.dip2px(mContext, 50);
                lp.height = CommonUtils.dip2px(mContext, 68);
                holder.ll_item.setLayoutParams(lp);
            }

            // The tagged entry gets the highlight background and its push_image; the others get a
            // transparent background and normal_image. Both image names are resolved through
            // ResourcesUtil.
            if (menuList.get(position).isTag){

                holder.ll_item.setBackgroundResource(ResourcesUtil.getDrawableId(mContext,"wd_menu_item_choose_icon_v2"));
                holder.wd_menu_title_iv.setImageResource(ResourcesUtil.getDrawableId(mContext,menuList.get(position).push_image));
            }else {
                holder.ll_item.setBackgroundResource(ResourcesUtil.getColorId(mContext,"wd_transparent"));
                holder.wd_menu_title_iv.setImageResource(ResourcesUtil.getDrawableId(mContext,menuList.get(position).normal_image));
            }


            return convertView;
        }

        /**
         * Holds the row's container and icon so recycled rows skip findViewById.
         */
        private class ViewHolder {
            LinearLayout ll_item;
            ImageView wd_menu_title_iv;

            public ViewHolder(View rootView) {
                ll_item = (LinearLayout) rootView.findViewById(ResourcesUtil.getViewID(mContext, "ll_item"));
                wd_menu_title_iv = (ImageView) rootView.findViewById(ResourcesUtil.getViewID(mContext, "wd_menu_title_iv"));
            }

        }
    }



    /**
     * Title, progress and JS dialog callbacks fall through to the defaults; this class's own work
     * is file choosing.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        // For Android 4.1(API 16) <= API  < API 21
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Not an override: on API 16 to 20, WebView finds this method by its signature and
            // calls it for a file input.
            WDLogUtil.d("16(Android 4.1.2) <= API <= 20(Android 4.4W.2)回调此方法");
            openFileChooserImpl(uploadMsg);
        }

        // For Android 5.0+ API 21 (Android 5.0.1)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true means this code owns filePathCallback and must answer it exactly
            // once, which onActivityResult does.
            WDLogUtil.d("API >= 21(Android 5.0.1)回调此方法");
            onenFileChooseImpleForAndroid(filePathCallback);
            return true;
        }
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // Stores the callback and opens an image picker through WDSdk's activity with request code
        // 100. The host must pass the result on to onActivityResult.
        mUploadCallbackBelow = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        WDSdk.getInstance().getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        // API 21+ version: the image picker is wrapped in ACTION_CHOOSER and started with request
        // code 200.
        mUploadCallbackAboveL = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        WDSdk.getInstance().getActivity().startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity's onActivityResult must call this. The picked Uri counts only when the
        // result is RESULT_OK and data is present. With data, the callback for the matching
        // request code gets the Uri, or for code 200 an empty array when nothing was picked.
        // Without data (for example after a cancel), both pending callbacks get null. Each
        // answered callback is cleared so the next chooser can open.
        WDLogUtil.d("requestCode:" + requestCode + " Intent = " + data);
        Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
        if (data != null ) {
            switch (requestCode) {
                case FILE_CHOOSER_RESULT_CODE:
                    if (mUploadCallbackBelow != null) {
                        mUploadCallbackBelow.onReceiveValue(result);
                        mUploadCallbackBelow = null;
                    }
                    break;
                case FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5:
                    if (mUploadCallbackAboveL != null) {
                        if (result != null){
                            mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                        }else {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                        }
                        mUploadCallbackAboveL = null;
                    }
                    break;
            }
        }else {
            if (mUploadCallbackBelow != null) {
                mUploadCallbackBelow.onReceiveValue(null);
                mUploadCallbackBelow = null;
            }

            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }

    }
    /**
     * TODO 其他辅助类(流程没关系)
     */
    public static enum Positon {
        /**
         * Panel on the left edge: build and show put the menu first, and show slides it in from
         * the left. RIGHT mirrors both.
         */
        LEFT,
        RIGHT
    }

    //点击菜单选项的监听器
    public interface floatMenuItemClick {
        /**
         * Receives the clicked entry's name after its page has opened.
         */
        void OnItemClick(String name);

    }
    ;
    //关闭菜单监听器
    public interface floatMenuCloseClick {
        /**
         * Type 1 comes from the outside tap and from a rotation change; both call this before
         * dismiss.
         */
        void OnClick(int type);

    }
    ;
    //添加菜单项点击监听器
    public DcSlideView addFloatMenuItemClick(floatMenuItemClick floatMenuItemClick) {
        // Holds one listener at a time; a new one replaces the old, and this is returned for
        // chaining.
        this.floatMenuItemClick = floatMenuItemClick;
        return this;
    }
    //添加菜单关闭监听器
    public DcSlideView addFloatMenuCloseClick(floatMenuCloseClick floatMenuCloseClick) {
        // Same single-listener rule as addFloatMenuItemClick, for close notifications.
        this.floaCloseClick = floatMenuCloseClick;
        return this;
    }
    private WDRoleParam getRoleInfo(){
        // The last non-null value wins in the order create, enter, level-up, so level-up data
        // takes priority, then enter, then create. The result is null when the game reported no
        // role.
        WDRoleParam roleParam = null;

        if (WDSdk.getInstance().getOnCreateRoleInfo() != null){
            roleParam = WDSdk.getInstance().getOnCreateRoleInfo();
        }
        if (WDSdk.getInstance().getOnEnterRoleInfo() != null){
            roleParam = WDSdk.getInstance().getOnEnterRoleInfo();
        }
        if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null){
            roleParam = WDSdk.getInstance().getOnLevelUpRoleInfo();
        }
        return roleParam;
    }

    //TODO  ====复制内容==
    private void copyContent(String content) {
        // Replaces the clipboard's primary clip with the plain text, labelled "Label".
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", content);
        cm.setPrimaryClip(mClipData);
    }

    //提供一个移除设置选项点击事件的方法
    public DcSlideView removeFloatMenuItemClick() {
        // Clears only the item listener; clicks still switch pages.
        this.floatMenuItemClick = null;
        return this;
    }
}
