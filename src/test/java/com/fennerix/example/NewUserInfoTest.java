/*
 * Parses NewUserInfo from a game JSON string. Text getters return numbers as strings,
 * role_createTime comes back as a long, and a missing role_name gives an empty string. Text that
 * is not JSON gives empty strings and zero.
 */
package com.fennerix.example;

import com.pellalix.channel.NewUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewUserInfoTest {

    @Test
    public void readsTheGameJsonWithEmptyDefaults() {
        NewUserInfo info = new NewUserInfo("{\"role_id\":\"r7\",\"role_level\":12,\"pay_orderId\":\"o9\","
                + "\"pay_gold\":\"60\",\"role_createTime\":1700000000123}");
        assertEquals("r7", info.getRoleId());
        // role_level is the JSON number 12, yet it is read back as the string "12".
        assertEquals("12", info.getRoleLevel());
        assertEquals("o9", info.getPayOrderId());
        assertEquals("60", info.getPayDiamond());
        assertEquals(1700000000123L, info.getRoleCreatTime());
        assertEquals("", info.getRoleName());

        NewUserInfo bad = new NewUserInfo("not json");
        assertEquals("", bad.getRoleId());
        // The creation time falls back to zero when it cannot be read.
        assertEquals(0, bad.getRoleCreatTime());
    }
}
