package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.dornelor.app.garb.activity.AgreeActivity;
import com.dornelor.app.garb.activity.ChangePassActivity;
import com.dornelor.app.garb.activity.ForgetPassActivity;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;

import garb.server.GarbServer;
import garb.server.Users;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Account jobs through their screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static GarbServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = GarbServer.shared();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks and runs the main looper until the toast says what is expected. */
    static void clickUntilToast(Activity a, int id, String toast) {
        ShadowToast.reset();
        click(a, id);
        Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Users.User user(String phone, String password) {
        return server.users().create(phone, CheckUntil.getEncodeByMD5(password));
    }

    /** Saves the user's new session as LoginActivity does. */
    static void loggedIn(Activity a, Users.User user) {
        AppsLocalConfig.saveConfig(a, "sessionid", "sessionid", server.users().login(user), 5, true);
        AppsLocalConfig.saveConfig(a, "user_id", "user_id", user.id, 5, true);
    }

    @Test
    public void forgetPasswordSetsANewOneWithTheSmsCode() {
        Activity a = Robolectric.setupActivity(ForgetPassActivity.class);
        type(a, R.id.phone_numEdit, "13900000201");
        clickUntilToast(a, R.id.getCode, "该手机号未注册");
        Users.User user = user("13900000201", "oldpass12");
        clickUntilToast(a, R.id.getCode, "验证码已发送");
        type(a, R.id.codeEdit, server.smsCode("13900000201"));
        type(a, R.id.new_passEdit, "newpass12");
        type(a, R.id.sure_passEdit, "newpass12");
        clickUntilToast(a, R.id.register_sure, "设置成功");
        assertEquals(CheckUntil.getEncodeByMD5("newpass12"), user.password);
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        Users.User user = user("13900000202", "oldpass12");
        Activity a = Robolectric.setupActivity(ChangePassActivity.class);
        loggedIn(a, user);
        type(a, R.id.early_pass_edit, "wrongpass");
        type(a, R.id.new_pass_edit, "newpass12");
        type(a, R.id.sure_pass_edit, "newpass12");
        clickUntilToast(a, R.id.sure, "原密码错误");
        type(a, R.id.early_pass_edit, "oldpass12");
        clickUntilToast(a, R.id.sure, "修改成功！");
        assertEquals(CheckUntil.getEncodeByMD5("newpass12"), user.password);
    }

    @Test
    public void agreementShowsTheServiceTerms() {
        Activity a = Robolectric.setupActivity(AgreeActivity.class);
        WebView web = a.findViewById(R.id.server_webview);
        Wait.until(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("服务条款"));
    }
}
