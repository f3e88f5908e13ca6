/*
 * Building GameActivity runs the SDK's init. Code 1's data must carry game id 1, partner id 250
 * and package demo_android.
 */
package com.fennerix.example;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class InitTest extends GameTestBase {

    @Test
    public void initActivatesTheDeviceAndAnswersCode1() throws Exception {
        game = org.robolectric.Robolectric.buildActivity(GameActivity.class).setup().get();
        JSONObject data = waitResult(1);
        assertEquals("1", data.getString("game_id"));
        assertEquals("250", data.getString("partner_id"));
        assertEquals("demo_android", data.getString("game_pkg"));
    }
}
