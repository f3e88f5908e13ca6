/*
 * Shows a two-tab dialog. The like tab lists like-task progress and opens a Facebook page, and the
 * share tab lets the user share an image and claim a gift code. One static instance is built on
 * first use from the base class's context and is cleared again when dismissed. setListener builds
 * both tabs at once. Each tab asks AKHttpUtil for its data and gets the reply through a listener
 * set on ProxyConfig. On the share side, getFbShare fills shareData, setShareData styles the
 * button and loads images, and downImage decodes the share image into shareBitmap. The share
 * button posts that bitmap through DKMSDK, and its callback runs getFbShareCode, which keeps the
 * claimed code in shared preferences and copies it to the clipboard.
 */
package com.fennerix.sdk.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennerix.bridge.wd.DKMSDK;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.FbLikeListData;
import com.fennerix.proxy.framework.bean.FbShareData;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.recharge.DkmpsdkAlertDailog;
import com.fennerix.proxy.framework.recharge.DkmpsdkGameDialogHelper;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.ProgressBarUtil;
import com.fennerix.proxy.framework.util.SharePreferencesHelper;
import com.fennerix.proxy.framework.util.ToastUtil;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.view.DcListView;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于展示礼包中心
 */
public class FacebookCenterActivity_v2 extends WDBaseDialogAct {

    /**
     * The single dialog handed out by getInstance; dismiss sets it back to null, so a dismissed
     * dialog is never returned again.
     */
    private static FacebookCenterActivity_v2 instance = null;

    /**
     * Parsed like-task rows read by textlistAdapter; getLikeList may swap this field for a new
     * list, and the adapter always reads the current field.
     */
    private List<FbLikeListData> mList = null;
    private DcListView wd_activity_gift_center_list = null;

    private TextView wd_activity_gift_center_share_activity_tv;  //分享详情
    private Button wd_activity_gift_center_share_btn;   //分享领取按钮
    /**
     * Text for the like tab's detail dialog; it stays "" until a like response arrives, and a
     * response without "note" resets it to "".
     */
    private String activityNote = "";
    private String shareNote = "";
    /**
     * Page opened by the like row. It is "" until the like response gives "fb_url", and while it
     * is empty a tap shows a toast instead of opening anything.
     */
    private String facebookUrl = "";
    /**
     * Set only by getFbShareCode when the server auto-sends the gift, and reset in findViewById;
     * setShareData reads it to pick the button state.
     */
    private boolean autoSendPackage = false;

    private ImageView wd_activity_gift_center_share_iv;   //分享图片
    private ImageView wd_gift_center_right_tips_iv;   //分享字样图片
    private TextView wd_activity_gift_center_share_nodata_tv;  //无数据时显示的字样
    /**
     * Decoded share image, filled by downImage; the share button refuses to share while it is
     * null.
     */
    private Bitmap shareBitmap = null;

    /**
     * Share campaign data, null until getFbShare's response arrives; while it is non-null, shareUI
     * reuses it instead of asking the server again.
     */
    private FbShareData shareData;

    //用于界面的切换
    private RelativeLayout wd_gift_center_right_share_rl;  //领取分享礼包
    private RelativeLayout wd_gift_center_left_like_rl;   //Like页面
    private LinearLayout wd_menu_frame_content = null;
    private LinearLayout include_giftcenter_like;//Like布局
    private LinearLayout include_giftcenter_share;//分享布局
    private LinearLayout wd_activity_gift_center_like_ll;
    private TextView wd_activity_gift_center_like_activity_tv;  //Like详情
    private TextView wd_activity_gift_center_nodata_tv; //list无数据提示

    private int uiType = 0;//0:like  1:share

    public FacebookCenterActivity_v2(Context context) {
        super(context);
    }

    public FacebookCenterActivity_v2(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 单例模式,双重锁
     *
     * @return instance
     */
    public static FacebookCenterActivity_v2 getInstance() {
        if (instance == null) {
            synchronized (FacebookCenterActivity_v2.class) {
                if (instance == null) {
                    // mCtx is used from a static method here, so it is the base class's static
                    // context; the dialog is built on whatever context it holds at the first call
                    // after instance was cleared.
                    instance = new FacebookCenterActivity_v2(mCtx);
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        // A tap outside cancels the dialog, and cancelling goes through dismiss, so instance is
        // cleared that way too.
        setContentView(ResourcesUtil.getLayoutId(mCtx, "wd_activity_gift_center_v2"));
        setCanceledOnTouchOutside(true);
        // Starts empty, so the adapter's count is 0 until a like response is parsed.
        mList = new ArrayList<>();
    }

    @Override
    protected void findViewById() {
        wd_gift_center_left_like_rl = (RelativeLayout) findViewById(ResourcesUtil.getViewID(mCtx, "wd_gift_center_left_like_rl"));
        wd_gift_center_right_share_rl = (RelativeLayout) findViewById(ResourcesUtil.getViewID(mCtx, "wd_gift_center_right_share_rl"));
        include_giftcenter_like = (LinearLayout) findViewById(ResourcesUtil.getViewID(mCtx, "include_giftcenter_like"));
        include_giftcenter_share = (LinearLayout) findViewById(ResourcesUtil.getViewID(mCtx, "include_giftcenter_share"));
        wd_menu_frame_content = (LinearLayout) findViewById(ResourcesUtil.getViewID(mCtx, "wd_menu_frame_content"));
        // Reset on each setup, so a freshly built dialog starts in the normal share state, not the
        // auto-sent one.
        autoSendPackage = false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after dismissing, so the next getInstance builds a new dialog rather than
        // reusing this one.
        instance = null;
    }

    @Override
    public void setListener() {
        // The like panel starts visible to match uiType 0. Both likeUI and shareUI run here, so
        // the like list request and the share info request both go out at setup, and the share
        // image can load before the share tab is opened.
        include_giftcenter_like.setVisibility(View.VISIBLE);
        include_giftcenter_share.setVisibility(View.GONE);
        likeUI();
        shareUI();

        SafeSetListener("wd_gift_center_left_like_rl", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The uiType check makes a tap on the tab that is already active do nothing. The
                // cast needs mCtx to be an AppCompatActivity, or it throws ClassCastException.
                // likeUI is run again, which looks up the views anew, attaches listeners again and
                // requests the list again.
                if (uiType == 1) {
                    uiType = 0;
                    ProgressBarUtil.hideProgressBar((AppCompatActivity) mCtx);
                    wd_gift_center_left_like_rl.setBackgroundResource(ResourcesUtil.getDrawableId(mCtx, "wd_blue_left_normal_top_bg_v2"));
                    wd_gift_center_right_share_rl.setBackgroundResource(ResourcesUtil.getDrawableId(mCtx, "wd_blue_right_push_top_bg_v2"));
                    include_giftcenter_like.setVisibility(View.VISIBLE);
                    include_giftcenter_share.setVisibility(View.GONE);
                    likeUI();
                }
            }
        });
        SafeSetListener("wd_gift_center_right_share_rl", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the like tab switch. shareUI asks the server again only while
                // shareData is still null; otherwise it restyles from the data already held.
                if (uiType == 0) {
                    uiType = 1;
                    ProgressBarUtil.hideProgressBar((AppCompatActivity) mCtx);
                    wd_gift_center_left_like_rl.setBackgroundResource(ResourcesUtil.getDrawableId(mCtx, "wd_blue_left_push_top_bg_v2"));
                    wd_gift_center_right_share_rl.setBackgroundResource(ResourcesUtil.getDrawableId(mCtx, "wd_blue_right_normal_top_bg_v2"));
                    include_giftcenter_like.setVisibility(View.GONE);
                    include_giftcenter_share.setVisibility(View.VISIBLE);
                    shareUI();
                }
            }
        });
    }


    public void onClick(View view) {

    }

    @Override
    public void processLogic() {


    }


    /**
     * 销毁instance，将dialog释放
     */
    public static void DestoryInstance() {
        // Does nothing when no dialog exists; otherwise it dismisses the current one, so the next
        // getInstance builds a new dialog.
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }


    /**
     * like 部分开始
     */

    private void likeUI() {
        // Views are looked up on each call. The no-data text is shown and the list hidden until
        // getLikeListView finds at least one entry.
        wd_activity_gift_center_like_ll = (LinearLayout) findViewById(ResourcesUtil.getViewID(mCtx, "wd_activity_gift_center_like_ll"));
        wd_activity_gift_center_like_activity_tv = (TextView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_activity_gift_center_like_activity_tv"));
        wd_activity_gift_center_nodata_tv = (TextView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_activity_gift_center_nodata_tv"));
        wd_activity_gift_center_nodata_tv.setVisibility(View.VISIBLE);
        wd_activity_gift_center_list = (DcListView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_activity_gift_center_list"));
        wd_activity_gift_center_list.setVisibility(View.GONE);

        wd_activity_gift_center_like_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WDLogUtil.d("Fb主页:" + facebookUrl);
                String uri = "";
                // A null or empty URL only shows a toast, so nothing is launched before the like
                // response has supplied "fb_url".
                if (facebookUrl == null || facebookUrl.length() == 0) {
                    ToastUtil.showMessage(mCtx, ResourcesUtil.getStringId(mCtx, "wd_gift_share_toast_nopic"));
                } else {
                    PackageManager packageManager = WDSdk.getInstance().getActivity().getPackageManager();
                    try {
                        PackageInfo info = packageManager.getPackageInfo("com.facebook.katana", 0);
                        if (info.versionCode >= 3002850) {
                            uri = "fb://webview/?url=" + facebookUrl;
                        }
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                    // Logged before any launch attempt, so the event is recorded even if neither
                    // intent opens; getRoleInfo may pass null when no role was reported.
                    AKHttpUtil.getEventLog("open_fb_like_successs_event", ProxyConfig.getInstance().getUserData().getUid(), getRoleInfo());
                    // Tries uri first. If startActivity throws, which includes the case where no
                    // activity handles the intent, the catch opens facebookUrl itself with any
                    // ACTION_VIEW handler, and a second failure is only printed.
                    try {
                        Intent intentlang = new Intent(Intent.ACTION_VIEW);
                        intentlang.setData(Uri.parse(uri.trim()));
                        WDSdk.getInstance().getActivity().startActivity(intentlang);
                    } catch (Exception error) {
                        try {
                            Intent intentlang = new Intent(Intent.ACTION_VIEW);
                            intentlang.setData(Uri.parse(facebookUrl.trim()));
                            WDSdk.getInstance().getActivity().startActivity(intentlang);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Shows the shared content dialog with activityNote, which is still "" if the like
        // response has not arrived.
        wd_activity_gift_center_like_activity_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityContentActivity_v2.getInstance().show();
                ActivityContentActivity_v2.getInstance().setContent(activityNote);
            }
        });
        // The request goes out last, after the views and click listeners are in place.
        getLikeList();
    }

    /**
     * 设置listview
     */
    private void getLikeListView() {
        // Only a non-empty list swaps the no-data text for the list. An empty reply leaves the
        // state likeUI set, and the adapter is attached again on each non-empty reply.
        if (mList != null && mList.size() > 0) {
            wd_activity_gift_center_list.setVisibility(View.VISIBLE);
            wd_activity_gift_center_nodata_tv.setVisibility(View.GONE);
            wd_activity_gift_center_list.setAdapter(textlistAdapter);
        }
    }

    /**
     * Reads mList on every call instead of keeping its own copy, so it always shows whatever list
     * the field holds when the list draws.
     */
    private BaseAdapter textlistAdapter = new BaseAdapter() {
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A recycled row is refilled; a new row is inflated only when none is passed in.
            View rootView = view;
            if (view == null) {
                rootView = View.inflate(mCtx, ResourcesUtil.getLayoutId(mCtx, "wd_list_gift_center_item_v2"), null);
            }

            TextView title_tv = (TextView) rootView.findViewById(ResourcesUtil.getViewID(mCtx, "wd_list_gift_center_item_title_tv"));
            TextView content_tv = (TextView) rootView.findViewById(ResourcesUtil.getViewID(mCtx, "wd_list_gift_center_item_content_tv"));
            ImageView wd_list_gift_center_item_target_iv = (ImageView) rootView.findViewById(ResourcesUtil.getViewID(mCtx, "wd_list_gift_center_item_target_iv"));
            // optString gives "" for a missing key, so an entry without that key shows an empty
            // title or content.
            title_tv.setText(mList.get(i).getLike_target());
            content_tv.setText(mList.get(i).getLike_content());
            // Only the exact string "1" shows the done icon. Any other value, including "" when
            // the key was absent, shows the not-done icon.
            if (mList.get(i).getIs_complete().equals("1")) {
                wd_list_gift_center_item_target_iv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "wd_ico_invite_gift_target_yes_v2"));
            } else {
                wd_list_gift_center_item_target_iv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "wd_ico_invite_gift_target_no_v2"));
            }
            // The filled row is returned in every pass, measuring too: a DcListView that is
            // measuring may pass no recycled view, and a null row crashes the list.
            return rootView;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mList.size();
        }

        @Override
        public int getCount() {
            // The count follows mList, so after a reply it equals the number of parsed "activity"
            // entries.
            return mList.size();
        }
    };


    /**
     * 获取Like列表数据并显示
     */
    private void getLikeList() {

        // A null or non-empty list is replaced by a new empty one; an empty list is kept.
        if (mList == null || mList.size() != 0) {
            mList = new ArrayList<FbLikeListData>();
        }
        // Without a logged-in user only a toast is shown, and no request or listener is set.
        if (ProxyConfig.getInstance().getUserData() == null) {
            ToastUtil.showMessage(mCtx, ResourcesUtil.getStringId(mCtx, "wd_login_check"));
        } else {
            String uid = ProxyConfig.getInstance().getUserData().getUid();
            AKHttpUtil.getFBLikeList((AppCompatActivity) mCtx, uid);
            // The reply is handled by this listener, which is stored in ProxyConfig after the
            // request has been started.
            ProxyConfig.setFBLikeListListener(new AkListener.onFBLikeListListener() {
                @Override
                public void onFinished(int code, JSONObject obj) {
                    try {
                        // Keys that are missing reset the fields to "", so values from an earlier
                        // reply never carry over.
                        if (obj.has("note")) {
                            activityNote = obj.optString("note");
                        } else {
                            activityNote = "";
                        }
                        if (obj.has("fb_url")) {
                            facebookUrl = obj.optString("fb_url");
                        } else {
                            facebookUrl = "";
                        }
                        // optJSONArray returns null when "activity" is missing or is not an array.
                        // After the clear below, likes.length() then throws into the catch,
                        // leaving mList empty and the no-data text showing.
                        JSONArray likes = obj.optJSONArray("activity");

                        WDLogUtil.d("JSONArray  likes = " + likes);
                        // Emptied before refilling, so a second reply replaces the rows instead of
                        // adding to them.
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        for (int i = 0; i < likes.length(); i++) {
                            JSONObject jsonObject = likes.getJSONObject(i);
                            FbLikeListData tempdata = new FbLikeListData();
                            tempdata.setLike_target(jsonObject.optString("like_target"));
                            tempdata.setLike_content(jsonObject.optString("like_content"));
                            tempdata.setLike_point(jsonObject.optString("like_point"));
                            tempdata.setEmail_title(jsonObject.optString("email_title"));
                            tempdata.setEmail_content(jsonObject.optString("email_content"));
                            tempdata.setIs_complete(jsonObject.optString("is_complete"));
                            mList.add(tempdata);
                        }
                        // The list view is refreshed once, after every entry has been parsed.
                        getLikeListView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * like 部分结束
     */


    /**
     * share 部分开始
     */

    private void shareUI() {

        // As in likeUI, the views are looked up on each call, and the no-data text stays visible
        // until downImage decodes a share image.
        wd_activity_gift_center_share_nodata_tv = (TextView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_activity_gift_center_share_nodata_tv"));
        wd_activity_gift_center_share_nodata_tv.setVisibility(View.VISIBLE);
        wd_activity_gift_center_share_iv = (ImageView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_activity_gift_center_share_iv"));
        wd_gift_center_right_tips_iv = (ImageView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_gift_center_right_tips_iv"));
        wd_activity_gift_center_share_activity_tv = (TextView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_activity_gift_center_share_activity_tv"));
        wd_activity_gift_center_share_btn = (Button) findViewById(ResourcesUtil.getViewID(mCtx, "wd_activity_gift_center_share_btn"));
        wd_activity_gift_center_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs the decoded share image. Until downImage fills shareBitmap, a tap
                // only shows a toast.
                if (shareBitmap == null) {
                    ToastUtil.showMessage(mCtx, ResourcesUtil.getStringId(mCtx, "wd_gift_share_toast_nopic"));
                } else {
                    // The "ShareGift" entry in the "DkmProxySdkData" preferences holds the claimed
                    // code, and "" means none has been claimed, which picks share-and-claim over
                    // showing the code.
                    final String haveGiftCode = SharePreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(), Context.MODE_PRIVATE, "DkmProxySdkData", "ShareGift", "");
                    if (haveGiftCode.equals("")) {
                        // The code request runs on any callback, whatever moduleId and msg report,
                        // as long as shareData has loaded; otherwise the share callback does
                        // nothing further.
                        FacebookInterface.OnFacebookGameShareListener GameShareListener = new FacebookInterface.OnFacebookGameShareListener() {
                            @Override
                            public void onFacebookGameShareFinished(int moduleId, String msg) {
                                WDLogUtil.d(moduleId + "  " + msg);
                                if (shareData != null){
                                    getFbShareCode();
                                }
                            }
                        };
                        DKMSDK.getInstance().FBBitmapShare(shareBitmap, GameShareListener);
                    } else {
                        // The code is wrapped in brackets, for example "AB12" becomes "[AB12]",
                        // length 6, and that text fills the format argument of the tip string.
                        String giftcode = "[" + haveGiftCode + "]";
                        String tip = mCtx.getString(ResourcesUtil.getStringId(mCtx, "wd_get_gift_dialog_tips"), giftcode);
                        // Start of the bracketed code inside the formatted tip. For a tip "Your
                        // code: [AB12]" it is 11, so the span below covers 11 to 17.
                        int codelong = tip.indexOf(giftcode);
                        SpannableString spannableTip = new SpannableString(tip);
                        // Only the bracketed code is coloured, using the red colour resource
                        // looked up on the host activity.
                        spannableTip.setSpan(new ForegroundColorSpan(WDSdk.getInstance().getActivity().getResources().getColor(ResourcesUtil.getColorId(WDSdk.getInstance().getActivity(), "wd_red_FF4444"))), codelong, codelong + giftcode.length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        // The dialog's button copies the stored code to the clipboard and confirms
                        // with a toast.
                        DkmpsdkGameDialogHelper.createGameDialog(mCtx, spannableTip, false,
                                new DkmpsdkAlertDailog.GameDialogListener() {
                                    @Override
                                    public void onclick() {
                                        copyContent(haveGiftCode);
                                        ToastUtil.showMessage(mCtx, ResourcesUtil.getStringFormResouse(mCtx, "wd_float_toast_copy_giftcode_success"));
                                    }
                                });
                    }
                }
            }
        });

        // shareNote comes from shareData's event_describe, so it is "" until setShareData has run.
        wd_activity_gift_center_share_activity_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityContentActivity_v2.getInstance().show();
                ActivityContentActivity_v2.getInstance().setContent(shareNote);
            }
        });
        // The server is asked only while no share data is held; later visits restyle from the data
        // already held.
        if (shareData == null) {
            getFbShare();
        } else {
            setShareData();
        }
    }


    /**
     * 设置分享的数据
     */
    private void setShareData() {
        // Does nothing until share data has arrived.
        if (shareData != null) {
            String haveGiftCode = SharePreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(), Context.MODE_PRIVATE, "DkmProxySdkData", "ShareGift", "");
            // Picks one of three button states: a stored code gives gray "have shared"; no code
            // with an auto-sent gift gives gray and unclickable; no code otherwise gives orange
            // "go share" with the tip image.
            if (haveGiftCode.equals("")) {
                // Only this branch turns off clicking. In the stored-code branch the button stays
                // clickable, so a tap shows the code dialog again.
                if (autoSendPackage) {
                    wd_activity_gift_center_share_btn.setClickable(false);
                    wd_gift_center_right_tips_iv.setVisibility(View.GONE);
                    wd_activity_gift_center_share_btn.setText(ResourcesUtil.getStringId(mCtx, "wd_gift_share_haveshare"));
                    wd_activity_gift_center_share_btn.setBackgroundResource(ResourcesUtil.getDrawableId(mCtx, "wd_share_rect_gray_bg"));
                } else {
                    wd_gift_center_right_tips_iv.setVisibility(View.VISIBLE);
                    wd_activity_gift_center_share_btn.setText(ResourcesUtil.getStringId(mCtx, "wd_gift_share_goshare"));
                    wd_activity_gift_center_share_btn.setBackgroundResource(ResourcesUtil.getDrawableId(mCtx, "wd_share_rect_orange_bg"));
                }
            } else {
                // A stored code means the gift was already claimed here, so the tip image is
                // hidden and the button goes gray.
                wd_gift_center_right_tips_iv.setVisibility(View.GONE);
                wd_activity_gift_center_share_btn.setText(ResourcesUtil.getStringId(mCtx, "wd_gift_share_haveshare"));
                wd_activity_gift_center_share_btn.setBackgroundResource(ResourcesUtil.getDrawableId(mCtx, "wd_share_rect_gray_bg"));
            }

            // Kept for the share detail dialog opened from
            // wd_activity_gift_center_share_activity_tv.
            shareNote = shareData.getEvent_describe();
            WDLogUtil.d("fb background url:" + ProxyConfig.getImgHost() + shareData.getBackground_img());
            // The address is ProxyConfig.getImgHost() joined directly to the relative path, with
            // no separator added between them.
            String backGroundImg = ProxyConfig.getImgHost() + shareData.getBackground_img();
            // These options are used for both the shown background and the share image download;
            // FIT_XY stretches the image to the view's bounds.
            ImageOptions options = new ImageOptions.Builder()
                    .setAutoRotate(true) // 如果有旋转角度则自动调整
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .build();
            // xUtils loads the background into the share image view without waiting here.
            x.image().bind(wd_activity_gift_center_share_iv, backGroundImg, options);

            WDLogUtil.d("fb share url:" + ProxyConfig.getImgHost() + shareData.getShare_img());

            // The share image is fetched on its own as a file, since sharing needs a Bitmap in
            // shareBitmap, not just a picture on screen.
            downImage(options);
        }
    }

    /**
     * 获取share信息
     */
    private void getFbShare() {
        WDRoleParam roleInfo = null;
        // A logged-in user and a reported role are both needed; if either is missing, a toast is
        // shown and no request is sent.
        if (ProxyConfig.getInstance().getUserData() == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
        } else {
            // Later checks overwrite earlier ones, so level-up info wins over enter info, which
            // wins over create info; with enter and level-up both set, level-up is used.
            if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
                roleInfo = WDSdk.getInstance().getOnCreateRoleInfo();
            }
            if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
                roleInfo = WDSdk.getInstance().getOnEnterRoleInfo();
            }
            if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
                roleInfo = WDSdk.getInstance().getOnLevelUpRoleInfo();
            }
            if (roleInfo == null) {
                ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
            } else {
                String uid = ProxyConfig.getInstance().getUserData().getUid();
                AKHttpUtil.getFBShare((AppCompatActivity) mCtx, uid, roleInfo);

                ProxyConfig.setFBShareListener(new AkListener.onFBShareListener() {
                    @Override
                    public void onFinished(int code, JSONObject obj) {
                        try {
                            // Each field defaults to "" when its key is absent. If "data" is
                            // missing, data is null, has() throws into the catch, and shareData
                            // stays as it was.
                            JSONObject data = obj.optJSONObject("data");
                            String share_title = "";
                            if (data.has("share_title")) {
                                share_title = data.optString("share_title");
                            }
                            String share_subhead = "";
                            if (data.has("share_subhead")) {
                                share_subhead = data.optString("share_subhead");
                            }
                            String email_title = "";
                            if (data.has("email_title")) {
                                email_title = data.optString("email_title");
                            }
                            String share_link = "";
                            if (data.has("share_link")) {
                                share_link = data.optString("share_link");
                            }
                            String share_describe = "";
                            if (data.has("share_describe")) {
                                share_describe = data.optString("share_describe");
                            }
                            String email_describe = "";
                            if (data.has("email_describe")) {
                                email_describe = data.optString("email_describe");
                            }
                            String event_describe = "";
                            if (data.has("event_describe")) {
                                event_describe = data.optString("event_describe");
                            }
                            String background_img = "";
                            if (data.has("background_img")) {
                                background_img = data.optString("background_img");
                            }
                            String share_start_time = "";
                            if (data.has("share_start_time")) {
                                share_start_time = data.optString("share_start_time");
                            }
                            String share_end_time = "";
                            if (data.has("share_end_time")) {
                                share_end_time = data.optString("share_end_time");
                            }
                            String share_img = "";
                            if (data.has("share_img")) {
                                share_img = data.optString("share_img");
                            }
                            String has_share = "";
                            if (data.has("has_share")) {
                                has_share = data.optString("has_share");
                            }
                            String gift_code = "";
                            if (data.has("gift_code")) {
                                gift_code = data.optString("gift_code");
                            }

                            // An existing object is reused and every field below is overwritten,
                            // so nothing from an earlier reply remains.
                            if (shareData == null) {
                                shareData = new FbShareData();
                            }

                            shareData.setBackground_img(background_img);
                            shareData.setEmail_describe(email_describe);
                            shareData.setEmail_title(email_title);
                            shareData.setEvent_describe(event_describe);
                            shareData.setGift_code(gift_code);
                            shareData.setHas_share(has_share);
                            shareData.setShare_describe(share_describe);
                            shareData.setShare_title(share_title);
                            shareData.setShare_start_time(share_start_time);
                            shareData.setShare_end_time(share_end_time);
                            shareData.setShare_subhead(share_subhead);
                            shareData.setShare_img(share_img);
                            shareData.setShare_link(share_link);

                            // has_share "0" clears the stored code, so a server-side reset turns
                            // the orange share button back on; other values keep the local code.
                            if (has_share.equals("0")) {
                                SharePreferencesHelper.getInstance().setCommonPreferences(mCtx, Context.MODE_PRIVATE, "DkmProxySdkData", "ShareGift", "");
                            }
                            // Restyles the tab and starts the image loads only after every field
                            // has been set.
                            setShareData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        }
    }

    /**
     * 领取分享活动的卡密
     */
    private void getFbShareCode() {
        WDRoleParam roleInfo = null;
        // Same user and role gates, with the same role precedence, as getFbShare.
        if (ProxyConfig.getInstance().getUserData() == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
        } else {
            if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
                roleInfo = WDSdk.getInstance().getOnCreateRoleInfo();
            }
            if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
                roleInfo = WDSdk.getInstance().getOnEnterRoleInfo();
            }
            if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
                roleInfo = WDSdk.getInstance().getOnLevelUpRoleInfo();
            }
            if (roleInfo == null) {
                ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
            } else {
                String uid = ProxyConfig.getInstance().getUserData().getUid();
                // The reply arrives through the listener set just below.
                AKHttpUtil.getFBShareCode((AppCompatActivity) mCtx, uid, roleInfo);

                ProxyConfig.setFBShareCodeListener(new AkListener.onFBShareCodeListener() {
                    @Override
                    public void onFinished(int code, JSONObject obj) {
                        // A null reply is ignored, leaving the button state and the stored code
                        // unchanged.
                        if (obj != null) {
                            try {
                                JSONObject data = obj.optJSONObject("data");
                                String gift_type = "";
                                if (data.has("gift_type")) {
                                    gift_type = data.optString("gift_type");
                                }
                                String gift_code = "";
                                if (data.has("gift_code")) {
                                    gift_code = data.optString("gift_code");
                                }
                                // An auto-sent gift has no code to keep. The stored code is
                                // cleared and autoSendPackage makes setShareData show the shared
                                // state.
                                if (gift_type.equals("autoSend")) {
                                    AKHttpUtil.getEventLog("fb_share_successs_event", ProxyConfig.getInstance().getUserData().getUid(), getRoleInfo());
                                    autoSendPackage = true;
                                    if (shareData != null) {
                                        shareData.setHas_share("1");
                                    }
                                    SharePreferencesHelper.getInstance().setCommonPreferences(mCtx, Context.MODE_PRIVATE, "DkmProxySdkData", "ShareGift", "");
                                    setShareData();
                                    ToastUtil.showMessage(mCtx, ResourcesUtil.getStringFormResouse(mCtx, "wd_get_gift_auto_send_package"));
                                } else {
                                    // For any gift type other than "autoSend", a code is stored
                                    // only when shareData has loaded and gift_code is non-empty.
                                    // An empty code changes nothing but autoSendPackage.
                                    autoSendPackage = false;
                                    if (shareData != null && !gift_code.equals("")) {
                                        shareData.setHas_share("1");
                                        shareData.setGift_code(gift_code);
                                        if (!gift_code.equals("")) {
                                            AKHttpUtil.getEventLog("fb_share_successs_event", ProxyConfig.getInstance().getUserData().getUid(), getRoleInfo());
                                            // The code is stored so later taps show it instead of
                                            // sharing again, then copied to the clipboard, and
                                            // setShareData turns the button gray.
                                            SharePreferencesHelper.getInstance().setCommonPreferences(mCtx, Context.MODE_PRIVATE, "DkmProxySdkData", "ShareGift", gift_code);
                                            copyContent(shareData.getGift_code());
                                            ToastUtil.showMessage(mCtx, ResourcesUtil.getStringId(mCtx, "wd_float_toast_copy_giftcode_success"));
                                            setShareData();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Same precedence as the request methods, level-up over enter over create. It returns null
     * when no role was reported, and the event logs receive that null as it is.
     */
    private WDRoleParam getRoleInfo() {
        WDRoleParam roleInfo = null;
        if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
            roleInfo = WDSdk.getInstance().getOnCreateRoleInfo();
        }
        if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
            roleInfo = WDSdk.getInstance().getOnEnterRoleInfo();
        }
        if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
            roleInfo = WDSdk.getInstance().getOnLevelUpRoleInfo();
        }
        return roleInfo;
    }

    /**
     * 获取分享图片
     */
    private void downImage(ImageOptions options) {
        // Needs shareData to be non-null; it is called only from setShareData after that check.
        String shareurl = ProxyConfig.getImgHost() + shareData.getShare_img();

        // loadFile hands back a file, either from the cache or after a download, and the callbacks
        // below decode it into shareBitmap.
        x.image().loadFile(shareurl, options,
                new Callback.CacheCallback<File>() {
                    @Override
                    public boolean onCache(File result) {
                        // The cache and download paths do the same thing: hide the no-data text
                        // and decode the file. An IOException leaves shareBitmap as it was, while
                        // the no-data text stays hidden.
                        if (result != null) {
                            wd_activity_gift_center_share_nodata_tv.setVisibility(View.GONE);
                            try {
                                WDLogUtil.d(" onCache result = " + result.getAbsolutePath());
                                Uri uri = Uri.fromFile(result);
                                shareBitmap = MediaStore.Images.Media.getBitmap(mCtx.getContentResolver(), uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Returns true to accept the cached file as the result.
                        return true;
                    }

                    @Override
                    public void onSuccess(File result) {
                        // Same decoding as onCache, for a file fetched from the network.
                        if (result != null) {
                            wd_activity_gift_center_share_nodata_tv.setVisibility(View.GONE);
                            try {
                                WDLogUtil.d(" onSuccess result = " + result.getAbsolutePath());
                                Uri uri = Uri.fromFile(result);
                                shareBitmap = MediaStore.Images.Media.getBitmap(mCtx.getContentResolver(), uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // An error is only logged, so shareBitmap keeps its earlier value, and
                        // while it stays null the share button keeps showing the no-picture toast.
                        WDLogUtil.d("ex " + ex);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * 复制内容
     */
    private void copyContent(String giftcode) {

        // Replaces the clipboard's primary clip with the code as plain text labelled "Label".
        ClipboardManager cm = (ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", giftcode);
        cm.setPrimaryClip(mClipData);

    }

    /**
     * share 部分结束
     */

}
