/*
 * Wraps the Facebook SDK behind one shared instance for the game's Facebook calls. initSdk has to
 * run first: it stores the activity that login and every dialog open on, and creates the single
 * callback manager they all register with. Token lookups answer through their listener at once,
 * and Graph reads answer when the request completes. SDK screens answer only after the host
 * forwards onActivityResult, which feeds the callback manager. callback() turns each SDK outcome
 * into a code and JSON text. Besides the activity and callback manager, the only state kept
 * between calls is the pending login listener.
 */
package com.fennerix.proxy.framework.global;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Arrays;

import bolts.AppLinks;

/**
 * Facebook login, sharing, invites, Graph calls and app links on the Facebook SDK. Every answer
 * goes to the listener of the call: 1 success, 0 cancelled, -1 failed, with a JSON text.
 * Results of the SDK's own screens come back through onActivityResult.
 */
public class FacebookSdkManager {
    private static final String TAG = FacebookSdkManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static FacebookSdkManager sInstance;
    /**
     * Set by every initSdk call; login and all dialogs open on it.
     */
    private AppCompatActivity mAct;
    /**
     * Made once; the same manager routes results for login and for every dialog built later.
     */
    private CallbackManager mCallbackManager;
    /**
     * The login waiting for its answer; null when none is.
     */
    private FacebookInterface.OnFacebookLoginListener mLoginListener;

    /** One listener call for the three outcomes of an SDK dialog. */
    private interface Answer {
        void send(int code, String info);
    }

    public static FacebookSdkManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookSdkManager();
        }
        return sInstance;
    }

    public void initSdk(AppCompatActivity act) {
        mAct = act;
        // Later calls only swap the activity; the SDK and the login callback are set up just once.
        if (mCallbackManager != null) {
            return;
        }
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(act.getApplicationContext());
        }
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, callback(new Answer() {
            @Override
            public void send(int code, String info) {
                if (mLoginListener != null) {
                    mLoginListener.onFacebookLoginFinished(code, info);
                    // Cleared after use, so each login listener hears at most one answer, and a
                    // result with none waiting is dropped.
                    mLoginListener = null;
                }
            }
        }));
    }

    /** With a valid current token answers at once; otherwise opens the SDK's login. */
    public void login(String permissions, FacebookInterface.OnFacebookLoginListener listener) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // An unexpired current token answers 1 at once, without opening any screen or storing the
        // listener.
        if (token != null && !token.isExpired()) {
            listener.onFacebookLoginFinished(1, tokenJson(token));
            return;
        }
        // Kept for the login callback registered in initSdk; a second login before the first
        // answers replaces it.
        mLoginListener = listener;
        // Permissions are split on commas with no trimming: "public_profile,email" gives two
        // names, while "public_profile, email" gives " email" with its space.
        LoginManager.getInstance().logInWithReadPermissions(mAct, Arrays.asList(permissions.split(",")));
    }

    public void FBcurrentAccessToken(String info, FacebookInterface.OnFacebookAccessTokenListener listener) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null && !token.isExpired()) {
            listener.onFacebookAccessTokenFinished(1, tokenJson(token));
        } else {
            // No token and an expired token both answer -1.
            listener.onFacebookAccessTokenFinished(-1, json("msg", "no access token"));
        }
    }

    public void logout(String info, FacebookInterface.OnFacebookLogoutListener listener) {
        // Answers 1 at once, whatever state the session was in.
        LoginManager.getInstance().logOut();
        listener.onFacebookLogoutFinished(1, "{}");
    }

    /** info: the Graph fields to read, "id,name,email" when empty. */
    public void getUserInfo(String info, final FacebookInterface.OnFacebookUserInfoListener listener) {
        // Empty or null info asks for id, name and email.
        meRequest(TextUtils.isEmpty(info) ? "id,name,email" : info, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (response.getError() == null) {
                    listener.onFacebookUserInfoFinished(1, object.toString());
                } else {
                    listener.onFacebookUserInfoFinished(-1, json("msg", response.getError().getErrorMessage()));
                }
            }
        });
    }

    /** info: a Graph path, read (GET) with the current token; answers the raw reply. */
    public void FBcallHttpLink(String info, final FacebookInterface.OnFacebookCallHttpLinkListener listener) {
        // info is used as the Graph path itself, e.g. "me/friends", and on success the reply text
        // is passed on unparsed.
        new GraphRequest(AccessToken.getCurrentAccessToken(), info, null, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() == null) {
                    listener.onFacebookCallHttpLinkFinished(1, response.getRawResponse());
                } else {
                    listener.onFacebookCallHttpLinkFinished(-1, json("msg", response.getError().getErrorMessage()));
                }
            }
        }).executeAsync();
    }

    /** Answers the permissions granted to and declined by the current token. */
    public void FBpermissions(String info, FacebookInterface.OnFacebookPermissionsListener listener) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Only a missing token is refused; an expired token still has its permission sets
        // answered.
        if (token == null) {
            listener.onFacebookPermissionsFinished(-1, json("msg", "no access token"));
            return;
        }
        // Answers {"permissions":[...],"declined":[...]}, each list built from the token's sets.
        listener.onFacebookPermissionsFinished(1, json("permissions", new JSONArray(token.getPermissions()),
                "declined", new JSONArray(token.getDeclinedPermissions())));
    }

    /** info: {Title, Message}. */
    public void FBGameRequest(String info, final FacebookInterface.OnFacebookGameRequestListener listener) {
        // Text that is not a JSON object gives an empty object, so Title and Message become "".
        JSONObject in = parse(info);
        GameRequestDialog dialog = new GameRequestDialog(mAct);
        // A new dialog registers with the shared callback manager on every call.
        dialog.registerCallback(mCallbackManager, callback(new Answer() {
            @Override
            public void send(int code, String info) {
                listener.onFacebookGameRequestFinished(code, info);
            }
        }));
        dialog.show(new GameRequestContent.Builder().setTitle(in.optString("Title"))
                .setMessage(in.optString("Message")).build());
    }

    /** info: {ApplinkUrl, PreviewImageUrl}. */
    public void FBGameInvite(String info, final FacebookInterface.OnFacebookGameInviteListener listener) {
        // Checked before anything is parsed, so an unavailable invite dialog answers -1 whatever
        // info holds.
        if (!AppInviteDialog.canShow()) {
            listener.onFacebookGameInviteFinished(-1, json("msg", "app invite not available"));
            return;
        }
        JSONObject in = parse(info);
        AppInviteDialog dialog = new AppInviteDialog(mAct);
        dialog.registerCallback(mCallbackManager, callback(new Answer() {
            @Override
            public void send(int code, String info) {
                listener.onFacebookGameInviteFinished(code, info);
            }
        }));
        dialog.show(new AppInviteContent.Builder().setApplinkUrl(in.optString("ApplinkUrl"))
                .setPreviewImageUrl(in.optString("PreviewImageUrl")).build());
    }

    /** info: {Type, Url, ImageUrl}; Type "photo" shares the image at ImageUrl, any other the link Url. */
    public void FBGameShare(String info, FacebookInterface.OnFacebookGameShareListener listener) {
        JSONObject in = parse(info);
        // The test ignores case, so "Photo" and "PHOTO" also share an image.
        if ("photo".equalsIgnoreCase(in.optString("Type"))) {
            share(new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder()
                    .setImageUrl(Uri.parse(in.optString("ImageUrl"))).build()).build(), listener);
        } else {
            share(new ShareLinkContent.Builder().setContentUrl(Uri.parse(in.optString("Url"))).build(), listener);
        }
    }

    public void FBBitmapShare(Bitmap bmp, FacebookInterface.OnFacebookGameShareListener listener) {
        // Shares the given bitmap as a photo through the same dialog path as FBGameShare.
        share(new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder().setBitmap(bmp).build()).build(), listener);
    }

    /** The target URL of the app link that opened the activity, "" when there is none. */
    public String AppLinksCallback(AppCompatActivity ctx) {
        // Null from AppLinks means the intent carried no app link, hence "".
        Uri target = AppLinks.getTargetUrlFromInboundIntent(ctx, ctx.getIntent());
        return target == null ? "" : target.toString();
    }

    /** Answers the user's token_for_business, the id shared by the business's apps. */
    public void FBAccountBusinessId(final FacebookInterface.OnFacebookBusinessIdListener listener) {
        meRequest("token_for_business", new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (response.getError() == null) {
                    // The id is read with optString, so a reply without it still answers 1, with
                    // "".
                    listener.onFacebookBusinessFinished(1, object.optString("token_for_business"));
                } else {
                    // On error the text is empty, not JSON.
                    listener.onFacebookBusinessFinished(-1, "");
                }
            }
        });
    }

    // App activation is logged by the Facebook statistics plugin; nothing else follows the lifecycle.
    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // Drops a pending login listener, so a result arriving after destroy reaches no one.
        mLoginListener = null;
    }

    /** Logs the key hash of the app's signature, as the Facebook app settings ask for it. */
    public void getKeyHash(Context ctx) {
        try {
            // Each signature of the package gives one log line.
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is SHA-1: its 20-byte digest encodes to a 28-character Base64 text with
                // NO_WRAP.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                WDLogUtil.d("KeyHash", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            // Any failure is only printed; no key hash is logged.
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before initSdk there is no callback manager, and the result is dropped.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void share(ShareContent content, final FacebookInterface.OnFacebookGameShareListener listener) {
        ShareDialog dialog = new ShareDialog(mAct);
        dialog.registerCallback(mCallbackManager, callback(new Answer() {
            @Override
            public void send(int code, String info) {
                listener.onFacebookGameShareFinished(code, info);
            }
        }));
        dialog.show(content);
    }

    private void meRequest(String fields, GraphRequest.GraphJSONObjectCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), callback);
        Bundle parameters = new Bundle();
        parameters.putString("fields", fields);
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Maps an SDK outcome to a listener answer. Success depends on the result type: login gives
     * the token JSON, a share its postId, a game request its requestId and recipients, anything
     * else {"msg":"ok"}. A cancel gives 0 with {"ErrorCode":"cancel","msg":"cancel"}, and an error
     * gives -1 with its message.
     */
    private <T> FacebookCallback<T> callback(final Answer answer) {
        return new FacebookCallback<T>() {
            @Override
            public void onSuccess(T result) {
                WDLogUtil.d(TAG, "success " + result);
                if (result instanceof LoginResult) {
                    answer.send(1, tokenJson(((LoginResult) result).getAccessToken()));
                } else if (result instanceof Sharer.Result) {
                    answer.send(1, json("postId", ((Sharer.Result) result).getPostId()));
                } else if (result instanceof GameRequestDialog.Result) {
                    GameRequestDialog.Result r = (GameRequestDialog.Result) result;
                    answer.send(1, json("requestId", r.getRequestId(), "to", new JSONArray(r.getRequestRecipients())));
                } else {
                    answer.send(1, json("msg", "ok"));
                }
            }

            @Override
            public void onCancel() {
                answer.send(0, json("ErrorCode", "cancel", "msg", "cancel"));
            }

            @Override
            public void onError(FacebookException e) {
                WDLogUtil.e(TAG + " " + e);
                // String.valueOf turns a null message into the text "null" instead of dropping the
                // key.
                answer.send(-1, json("ErrorCode", "error", "msg", String.valueOf(e.getMessage())));
            }
        };
    }

    /**
     * ErrorCode is always "0" and fb_private always "", the same form whether login answered at
     * once or through the callback.
     */
    private static String tokenJson(AccessToken token) {
        return json("appID", token.getApplicationId(), "userID", token.getUserId(), "tokenString", token.getToken(),
                "ErrorCode", "0", "fb_private", "");
    }

    private static JSONObject parse(String info) {
        try {
            return new JSONObject(info);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** A JSON text from key, value pairs. */
    private static String json(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            // Reads key, value pairs: json("msg", "ok") gives {"msg":"ok"}, and every even
            // position must hold a String key.
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }
}
