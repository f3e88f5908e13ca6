package com.fennerix.proxy.framework.global;

/**
 * Listeners for the Facebook calls of FBOpenApi / FacebookSdkManager. Each answers with a code
 * (1 success, 0 cancelled, -1 failed) and a text, JSON unless noted.
 */
public class FacebookInterface {

    /** info: {appID, userID, tokenString, ErrorCode, fb_private} on success. */
    public interface OnFacebookLoginListener {
        void onFacebookLoginFinished(int resultCode, String info);
    }

    /** info: the user's business id (token_for_business), "" when it could not be had. */
    public interface OnFacebookBusinessIdListener {
        void onFacebookBusinessFinished(int resultCode, String info);
    }

    /**
     * Success info is {"msg":"ok"}; failures carry ErrorCode and msg.
     */
    public interface OnFacebookGameInviteListener {
        void onFacebookGameInviteFinished(int resultCode, String info);
    }

    /**
     * Success info is {postId}; a null post id leaves the object empty.
     */
    public interface OnFacebookGameShareListener {
        void onFacebookGameShareFinished(int resultCode, String info);
    }

    /**
     * Success info is the login token JSON; -1 when there is no token or it has expired.
     */
    public interface OnFacebookAccessTokenListener {
        void onFacebookAccessTokenFinished(int resultCode, String info);
    }

    /**
     * Always answered with 1 and "{}" right after the SDK logout.
     */
    public interface OnFacebookLogoutListener {
        void onFacebookLogoutFinished(int resultCode, String info);
    }

    public interface OnFacebookUserInfoListener {
        void onFacebookUserInfoFinished(int resultCode, String info);
    }

    public interface OnFacebookCallHttpLinkListener {
        void onFacebookCallHttpLinkFinished(int resultCode, String info);
    }

    public interface OnFacebookPermissionsListener {
        void onFacebookPermissionsFinished(int resultCode, String info);
    }

    /**
     * Success info is {requestId, to}, with to as an array of recipient ids.
     */
    public interface OnFacebookGameRequestListener {
        void onFacebookGameRequestFinished(int resultCode, String info);
    }
}
