/*
 * Checks what the SDK reports to the stub server around a role. A quick register logs
 * quick_register_event with data type 4. A level-up to 30 sends one role report of data type 3
 * with the new user's uid and role, and a role created before login sends nothing. AppsFlyer must
 * also have tracked af_level_achieved with level 30.
 */
package com.fennerix.example;

import com.appsflyer.AppsFlyerLib;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RoleReportTest extends GameTestBase {

    @Test
    public void levelUpReportsTheRoleAndTracksLevel30() throws Exception {
        startGame();
        WDRoleParam created = new WDRoleParam();
        created.setRoleLevel("1");
        // No user is logged in yet, so this role must not reach the server.
        WDSdk.getInstance().createRole(created);

        // A quick register logs the event quick_register_event, then logs the new user in.
        WDSdk.getInstance().login();
        idleUntil(() -> dialog() != null);
        click(dialog(), "wd_first_login_regbtn");
        click(dialog(), "wd_btn_quickregister");
        String uid = waitResult(3).getString("uid");
        JSONObject event = server.reports("/statistics/index").get(0);
        assertEquals("quick_register_event", event.getString("event"));
        assertEquals("4", event.getString("data_type"));

        WDRoleParam role = role("30");
        WDSdk.getInstance().roleUpLevel(role);

        // The role created before the login was not sent.
        idleUntil(() -> server.reports("/statistics").size() == 1);
        JSONObject report = server.reports("/statistics").get(0);
        assertEquals(uid, report.getString("uid"));
        assertEquals("3", report.getString("data_type"));
        assertEquals("r1", report.getString("role_id"));
        assertEquals("Hero", report.getString("role_name"));
        assertEquals("30", report.getString("role_level"));
        assertEquals("s1", report.getString("server_id"));
        assertEquals("Server 1", report.getString("server_name"));

        boolean tracked = false;
        for (Map.Entry<String, Map<String, Object>> e : AppsFlyerLib.getTrackedEvents()) {
            // The OR over all tracked events passes if any single one is af_level_achieved with
            // af_level equal to the Integer 30; a string "30" would not match.
            tracked |= e.getKey().equals("af_level_achieved") && Integer.valueOf(30).equals(e.getValue().get("af_level"));
        }
        assertTrue(tracked);
    }
}
