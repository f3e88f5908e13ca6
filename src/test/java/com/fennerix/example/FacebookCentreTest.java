/*
 * Opens the Facebook activity centre for a guest who has entered the game and checks that its like
 * list holds one row. It then switches to the share tab and shares. The share starts a Facebook
 * activity for result, which the test answers itself with a postId, and the share button's label
 * then turns to the already-shared string. INTERNET is granted first because the test environment
 * grants no permission unasked.
 */
package com.fennerix.example;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.FacebookCenterActivity_v2;
import com.fennerix.util.base.ResourcesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Facebook activity centre: like list, share image, share and its reward. */
public class FacebookCentreTest extends GameTestBase {

    @Test
    public void likeListAndShareReward() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        startGame();
        loginAsGuest();
        WDRoleParam role = role("1");
        WDSdk.getInstance().enterGame(role);

        WDSdk.getInstance().facebookActivityCenter();
        idleUntil(() -> FacebookCenterActivity_v2.getInstance().isShowing());
        final Dialog centre = FacebookCenterActivity_v2.getInstance();
        final ListView likes = (ListView) view(centre, "wd_activity_gift_center_list");
        // The adapter is read only after the list turns visible.
        idleUntil(() -> likes.getVisibility() == View.VISIBLE);
        ListAdapter rows = likes.getAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, null);
        assertEquals("Like our fan page", text(row, "wd_list_gift_center_item_content_tv"));

        click(centre, "wd_gift_center_right_share_rl");
        // The share tab's no-data text going away marks that the share content has arrived.
        idleUntil(() -> view(centre, "wd_activity_gift_center_share_nodata_tv").getVisibility() == View.GONE);
        final Button share = (Button) view(centre, "wd_activity_gift_center_share_btn");
        // Keeps the label from before the share, so the wait below ends when any new label
        // appears.
        String goShare = share.getText().toString();
        click(centre, "wd_activity_gift_center_share_btn");
        idleUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult fbDialog = shadowOf(game).getNextStartedActivityForResult();
        // The Facebook activity cannot run here; it is answered as a posted share would be.
        Bundle posted = new Bundle();
        // A postId under the Facebook protocol's result-args key makes the answer read as a posted
        // share.
        posted.putString("postId", "1");
        shadowOf(game).receiveResult(fbDialog.intent, Activity.RESULT_OK,
                new Intent(fbDialog.intent).putExtra("com.facebook.platform.protocol.RESULT_ARGS", posted));
        idleUntil(() -> !share.getText().toString().equals(goShare));
        assertEquals(game.getString(ResourcesUtil.getStringId(game, "wd_gift_share_haveshare")), share.getText().toString());
    }

    /**
     * Reads a TextView by resource name under any view root, so it also works on an adapter row
     * view that is not part of a dialog.
     */
    private String text(View root, String name) {
        return ((TextView) root.findViewById(ResourcesUtil.getViewID(game, name))).getText().toString();
    }
}
