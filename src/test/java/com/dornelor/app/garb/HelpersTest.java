/*
 * Checks the app's small helpers under Robolectric without the server: CheckUntil's phone and
 * password rules, and how CheckUntil.showError treats a lost session compared with other statuses.
 * It also checks that AppsLocalConfig values outlive the activity that saved them, and that
 * AppsAlipayClient reports payments through its listener. PayTask.paid is static and decides which
 * callback a payment ends in, so it is reset after every test to keep a paid outcome from leaking
 * into another.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.dornelor.app.garb.apliaykit.AppsAlipayClient;
import com.dornelor.app.garb.apliaykit.AppsAlipayKit;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @After
    public void unpaid() {
        PayTask.paid = false;
    }

    @Test
    public void phoneAndPasswordRules() {
        // Mobile cases: a valid 11-digit number, one with a different second digit, one a digit
        // short, and one ending in a letter.
        assertTrue(CheckUntil.isMobileNO("13800138000"));
        assertFalse(CheckUntil.isMobileNO("12800138000"));
        assertFalse(CheckUntil.isMobileNO("1380013800"));
        assertFalse(CheckUntil.isMobileNO("1380013800a"));
        // An eight-character mix of letters and digits passes; the same pattern one character
        // shorter is refused.
        assertTrue(CheckUntil.isPassWordNo("abcd1234"));
        assertFalse(CheckUntil.isPassWordNo("abc1234"));
    }

    @Test
    public void lostSessionLeadsToLoginOtherStatusesOnlyTell() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppsLocalConfig.saveConfig(activity, "user_id", "user_id", "7", 5, true);
        AppsLocalConfig.saveConfig(activity, "sessionid", "sessionid", "s7", 5, true);

        // Status "0" only shows its message: no activity starts and the stored user id is kept.
        new CheckUntil().showError(activity, "0", "库存不足");
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("7", AppsLocalConfig.readConfig(activity, "user_id", "user_id", "", 5));

        // Status "10000" is treated as a lost session. It opens LoginActivity and clears both
        // stored values to the empty string.
        new CheckUntil().showError(activity, "10000", "请重新登录");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dornelor.app.garb.activity.LoginActivity", login.getComponent().getClassName());
        assertEquals("", AppsLocalConfig.readConfig(activity, "user_id", "user_id", "", 5));
        assertEquals("", AppsLocalConfig.readConfig(activity, "sessionid", "sessionid", "", 5));
    }

    @Test
    public void savedValuesSurviveANewActivity() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        AppsLocalConfig.saveConfig(first.get(), "admin_user_code", "admin_user_code", "kefu01", 5, false);
        // The value is read back in a second activity after the first is destroyed, so it must
        // live in storage, not in the activity.
        first.pause().stop().destroy();
        Activity second = Robolectric.setupActivity(Activity.class);
        assertEquals("kefu01", AppsLocalConfig.readConfig(second, "admin_user_code", "admin_user_code", "", 5));
        // A different key under the same name returns the default that was passed in.
        assertEquals("none", AppsLocalConfig.readConfig(second, "admin_user_code", "other", "none", 5));
    }

    @Test
    public void alipayAnswersUnpaidUnlessATestSetsItPaid() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Map<String, String> order = new HashMap<>();
        order.put("orderNo", "P100");
        order.put("orderTitle", "普通定制");
        order.put("orderDesc", "orderDesc");
        order.put("orderPrice", "0.01");
        order.put("notifyURL", AppsAlipayKit.NOTIFY_URL);
        // A one-element array lets the anonymous listener write a result that the Wait.until
        // lambda can read.
        final String[] outcome = new String[1];
        AppsAlipayClient.defaultClient(activity).setAlipayClientListener(new AppsAlipayClient.AppsAlipayClientListener() {
            @Override
            public void alipayClientDidPaySuccess(AppsAlipayClient client, String result) {
                outcome[0] = "paid " + result;
            }

            @Override
            public void alipayClientDidPayFail(AppsAlipayClient client, String result) {
                outcome[0] = "failed " + result;
            }
        });
        // defaultClient is fetched again for each call, yet the listener set above still hears the
        // result, so the same client comes back for this activity.
        AppsAlipayClient.defaultClient(activity).payOrder(order);
        Wait.until(() -> outcome[0] != null);
        // While paid is false, the fail callback receives 订单支付失败.
        assertEquals("failed 订单支付失败", outcome[0]);

        outcome[0] = null;
        PayTask.paid = true;
        AppsAlipayClient.defaultClient(activity).payOrder(order);
        Wait.until(() -> outcome[0] != null);
        // Once paid is set, success arrives with a result string that quotes the order number as
        // out_trade_no.
        assertTrue(outcome[0], outcome[0].startsWith("paid ") && outcome[0].contains("out_trade_no=\"P100\""));
    }
}
