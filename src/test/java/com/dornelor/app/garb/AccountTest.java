/*
 * Drives the account screens in Robolectric against GarbServer and checks each job from input
 * through to the saved result. Helpers type into fields, click views and wait on the main looper
 * for an expected toast or a closing screen. user and loggedIn create accounts on the shared
 * server and store a session, so a test can start from a logged-in state. Each test uses its own
 * phone numbers, so accounts made in one test do not clash with another's.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.dornelor.app.garb.activity.AgreeActivity;
import com.dornelor.app.garb.activity.BindPhoneActivity;
import com.dornelor.app.garb.activity.ChangePassActivity;
import com.dornelor.app.garb.activity.ForgetPassActivity;
import com.dornelor.app.garb.activity.HelpCenterActivity;
import com.dornelor.app.garb.activity.LoginActivity;
import com.dornelor.app.garb.activity.RegisterActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Account jobs through their screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static GarbServer server;

    /**
     * Runs once before all tests, and every test reads the same server field.
     */
    @BeforeClass
    public static void server() throws Exception {
        server = GarbServer.shared();
    }

    /**
     * Throws ClassCastException if the id does not belong to an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks and runs the main looper until the toast says what is expected. */
    static void clickUntilToast(Activity a, int id, String toast) {
        // Reset first, so that a toast from an earlier click cannot satisfy the wait.
        ShadowToast.reset();
        click(a, id);
        Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Users.User user(String phone, String password) {
        // Stores the MD5 of the password, the same form the later password assertions compare
        // against.
        return server.users().create(phone, CheckUntil.getEncodeByMD5(password));
    }

    /** Saves the user's new session as LoginActivity does. */
    static void loggedIn(Context c, Users.User user) {
        // Uses the same keys and trailing arguments that saved reads with, so the screen under
        // test finds a logged-in user.
        AppsLocalConfig.saveConfig(c, "sessionid", "sessionid", GarbServer.shared().users().login(user), 5, true);
        AppsLocalConfig.saveConfig(c, "user_id", "user_id", user.id, 5, true);
    }

    static String saved(Activity a, String key) {
        // Passes an empty string as the default, so a missing key reads as empty, which the logout
        // test relies on.
        return (String) AppsLocalConfig.readConfig(a, key, key, "", 5);
    }

    /** Runs the main looper, its clock moving 5 s at a time (the chat login waits 5 s), until the screen closes. */
    static void untilFinished(Activity a) {
        // Each pass advances the looper clock by 5 s and runs whatever falls due, so delayed work
        // finishes without real waiting.
        Wait.until(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return a.isFinishing();
        });
    }

    @Test
    public void registerRefusesBadInputThenLogsInThroughTheBroadcast() throws Exception {
        // A second account whose invite code is entered at registration; its score is checked at
        // the end.
        Users.User friend = user("13900000204", "friendpw1");
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        // 别的应用发来的同名广播（它没有本应用的签名权限）不会登录
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        Shadows.shadowOf(login.getPackageManager()).installPackage(other);
        // Sent from another package's context, so the broadcast comes from that package and not
        // from this app.
        login.createPackageContext("com.other.app", 0).sendBroadcast(new Intent("register_success")
                .putExtra("loginStr", "13900000204").putExtra("passStr", "friendpw1"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // No dialog appearing is what shows that the foreign broadcast was ignored.
        assertNull(ShadowDialog.getLatestDialog());
        login.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The register screen is built directly, since the assertion above checks only the target
        // of the started intent.
        Activity a = Robolectric.setupActivity(RegisterActivity.class);
        // Three clicks test the phone checks in order: an empty phone, a 7-digit phone, then a
        // valid one that makes the server issue a code.
        clickUntilToast(a, R.id.getCode, "请输入手机号");
        type(a, R.id.phone_numEdit, "1390000");
        clickUntilToast(a, R.id.getCode, "手机格式不正确");
        type(a, R.id.phone_numEdit, "13900000205");
        clickUntilToast(a, R.id.getCode, "验证码已发送");
        String code = server.smsCode("13900000205");
        // Always a code the server did not send: if it sent 000000 the test types 111111, and
        // otherwise it types 000000.
        type(a, R.id.codeEdit, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.new_passEdit, "regpass12");
        type(a, R.id.sure_passEdit, "regpass12");
        type(a, R.id.tuijian_codeEdit, friend.inviteCode);
        clickUntilToast(a, R.id.register_sure, "验证码错误");
        type(a, R.id.codeEdit, code);
        // Registration goes on to log in through the login screen started above, so that screen is
        // the one awaited and read.
        clickUntilToast(a, R.id.register_sure, "注册成功");
        untilFinished(login);
        Users.User user = server.users().byPhone("13900000205");
        assertEquals(user.id, saved(login, "user_id"));
        // Both the new account and the inviter must end at 50 points.
        assertEquals(50, user.score);
        assertEquals(50, friend.score);
    }

    @Test
    public void loginRefusesAWrongPasswordThenSavesTheSession() {
        Users.User user = user("13900000206", "loginpw12");
        Activity a = Robolectric.setupActivity(LoginActivity.class);
        type(a, R.id.login_phone_num_edit, "13900000206");
        type(a, R.id.login_password_edit, "wrongpw12");
        // The wrong password must bring its own toast and leave the screen usable for a second
        // try.
        clickUntilToast(a, R.id.login_btn, "密码错误");
        type(a, R.id.login_password_edit, "loginpw12");
        click(a, R.id.login_btn);
        untilFinished(a);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(user.id, saved(a, "user_id"));
        assertEquals(user.sessionid, saved(a, "sessionid"));
        // Besides the session, login stores a third key, and the test pins its value to "kefu".
        assertEquals("kefu", saved(a, "admin_user_code"));
    }

    @Test
    public void thirdPartySignInBindsAPhoneThenLogsIn() {
        // Clears every account's third-party bindings, so the QQ sign-in matches no account and
        // must go to the bind screen.
        for (Users.User u : server.users().all()) {
            u.thirdParty.clear();
        }
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.qq_line);
        // The sign-in finishes later, so the test waits for a started activity before taking it.
        Wait.until(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // Built from the captured intent, so the bind screen receives whatever the sign-in put
        // into it.
        Activity a = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        type(a, R.id.edit_phone, "13900000207");
        clickUntilToast(a, R.id.getcode, "验证码已发送");
        type(a, R.id.code, server.smsCode("13900000207"));
        type(a, R.id.setPass, "bindpw123");
        type(a, R.id.sure_pass, "bindpw123");
        clickUntilToast(a, R.id.sure, "绑定成功");
        untilFinished(a);
        Users.User user = server.users().byPhone("13900000207");
        // The new account keeps the QQ identity under key "2" and takes its name from that
        // sign-in.
        assertEquals("test-qq", user.thirdParty.get("2"));
        assertEquals("test qq", user.name);
        assertEquals(user.id, saved(a, "user_id"));
    }

    @Test
    public void logoutClearsTheSession() {
        Activity a = Robolectric.setupActivity(HelpCenterActivity.class);
        // The session is saved after the screen is built, so this test needs no login step.
        loggedIn(a, user("13900000208", "logoutpw1"));
        click(a, R.id.quit_login_rela);
        // Logout asks for confirmation in a dialog, and the test presses its sure button.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals("", saved(a, "user_id"));
        assertEquals("", saved(a, "sessionid"));
        // Checks only the first broadcast the app sent, which must have the action "clean".
        assertEquals("clean", Shadows.shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(a.isFinishing());
    }

    @Test
    public void forgetPasswordSetsANewOneWithTheSmsCode() {
        Activity a = Robolectric.setupActivity(ForgetPassActivity.class);
        type(a, R.id.phone_numEdit, "13900000201");
        // The same number first fails as unregistered, then succeeds once the account exists, so
        // the check runs on each click.
        clickUntilToast(a, R.id.getCode, "该手机号未注册");
        Users.User user = user("13900000201", "oldpass12");
        clickUntilToast(a, R.id.getCode, "验证码已发送");
        type(a, R.id.codeEdit, server.smsCode("13900000201"));
        type(a, R.id.new_passEdit, "newpass12");
        type(a, R.id.sure_passEdit, "newpass12");
        clickUntilToast(a, R.id.register_sure, "设置成功");
        // The server must hold the MD5 of the new password, matching how user stored the old one.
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
        // The first click, with a wrong old password, must be refused; only the second one changes
        // the password, as the final assertion checks.
        clickUntilToast(a, R.id.sure, "原密码错误");
        type(a, R.id.early_pass_edit, "oldpass12");
        clickUntilToast(a, R.id.sure, "修改成功！");
        assertEquals(CheckUntil.getEncodeByMD5("newpass12"), user.password);
    }

    @Test
    public void agreementShowsTheServiceTerms() {
        Activity a = Robolectric.setupActivity(AgreeActivity.class);
        WebView web = a.findViewById(R.id.server_webview);
        // The terms reach the WebView later, so the test waits until load-data-with-base-URL has
        // been called and then checks its HTML.
        Wait.until(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("服务条款"));
    }
}
