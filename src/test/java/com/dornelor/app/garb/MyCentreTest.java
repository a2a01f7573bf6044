/*
 * Drives the personal-centre screens under Robolectric against the shared in-process GarbServer,
 * each test as a new logged-in user. The class setup points AccountTest's server field at the same
 * instance, so the helpers imported from AccountTest (user, loggedIn, click, type,
 * clickUntilToast) act on it. Tests open screens through open with key/value extras, click and
 * type, and wait with Wait.until for the asynchronous server replies. They then check both the
 * views and me, the server's own User record: changes a screen sends show up on its fields, and
 * fields the test sets are what the screens load.
 */
package com.dornelor.app.garb;

import static com.dornelor.app.garb.AccountTest.click;
import static com.dornelor.app.garb.AccountTest.clickUntilToast;
import static com.dornelor.app.garb.AccountTest.loggedIn;
import static com.dornelor.app.garb.AccountTest.type;
import static com.dornelor.app.garb.AccountTest.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.app.garb.activity.AccountManagerActivity;
import com.dornelor.app.garb.activity.BirthDayActivity;
import com.dornelor.app.garb.activity.ConnectUsActivity;
import com.dornelor.app.garb.activity.EditAddressActivity;
import com.dornelor.app.garb.activity.FeekBackActivity;
import com.dornelor.app.garb.activity.HelpActivity;
import com.dornelor.app.garb.activity.HelpCenterActivity;
import com.dornelor.app.garb.activity.MyAddressActivity;
import com.dornelor.app.garb.activity.MyCodeDetailActivity;
import com.dornelor.app.garb.activity.MyMessagActivity;
import com.dornelor.app.garb.activity.MycodeActivity;
import com.dornelor.app.garb.activity.PersonalTipActivity;
import com.dornelor.app.garb.activity.RecommendActivity;
import com.dornelor.app.garb.activity.RewardRuleActivity;
import com.dornelor.app.garb.activity.SexActivity;
import com.dornelor.app.garb.activity.UpdateService;
import com.dornelor.app.garb.activity.UserNameActivity;
import com.dornelor.app.garb.fragment.MyFragment;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.view.ShareQrCodeDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;

import garb.server.GarbServer;
import garb.server.Users;
import garb.server.VersionModule;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** The personal centre's screens against the server replacement, as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyCentreTest {
    /**
     * Static, so every test in the class talks to the one shared server that the class setup
     * fetches.
     */
    static GarbServer server;
    /**
     * Raised once per test so each test logs in with an account nobody else used; the first test
     * gets 13900000300, the next 13900000301.
     */
    static int phones = 300;
    /**
     * The server-side record of this test's user; assertions read its fields after the screens
     * have sent their requests.
     */
    Users.User me;

    @BeforeClass
    public static void server() throws Exception {
        // Also stored in AccountTest.server because the imported AccountTest helpers look the
        // server up there, and they must reach the same instance as this class.
        server = AccountTest.server = GarbServer.shared();
    }

    @Before
    public void logIn() {
        // Post-increment: the number built uses the current value of phones, and only then is the
        // counter raised for the next test.
        me = user("13900000" + phones++, "centrepw1");
        // A bare Activity is enough here, since it only serves as the context the login is stored
        // through before each test opens its own screens.
        loggedIn(Robolectric.setupActivity(Activity.class), me);
    }

    /**
     * Extras come as alternating key/value strings, so open(SexActivity.class, "sex", "1") puts
     * sex=1; an odd count throws on extras[i + 1]. setup() drives the activity through create,
     * start and resume, so requests the screen sends on creation are already on their way when it
     * returns.
     */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The view must exist and be a TextView; any other view type throws ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
     * following launch, and a second call for the same click sees nothing; with nothing queued
     * getComponent throws.
     */
    static String started(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Screens finish themselves once their save request succeeds, so waiting for isFinishing is
     * how a test knows the server has the change.
     */
    static void untilFinished(Activity a) {
        Wait.until(a::isFinishing);
    }

    /**
     * The page's HTML arrives asynchronously, so this waits until loadDataWithBaseURL has been
     * recorded on the shadow and returns the data passed to it.
     */
    static String webText(Activity a, int id) {
        WebView web = a.findViewById(id);
        Wait.until(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void myTabShowsTheUserSignsInOnceADayAndOpensEachEntry() {
        // A bare FragmentActivity hosts the tab, so the test controls when the fragment is added
        // and resumed.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // Saving an empty user_id leaves the tab logged out, which is why the no-login text shows
        // and the code row asks for a login.
        AppsLocalConfig.saveConfig(host, "user_id", "user_id", "", 5, true);
        MyFragment tab = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertEquals(View.VISIBLE, host.findViewById(R.id.no_login_text).getVisibility());
        clickUntilToast(host, R.id.my_code_rela, "请先登录");
        assertTrue(started(host).endsWith("LoginActivity"));
        // The login is stored through the host only after the tab is built, so the earlier clicks
        // see the logged-out state.
        loggedIn(host, me);
        me.addScore(10, "每日签到");
        // Called by hand because the fragment is already resumed; this reloads the user after the
        // login and the 10 points added above.
        tab.onResume();
        Wait.until(() -> text(host, R.id.my_code).equals("10积分"));
        assertEquals(me.name, text(host, R.id.user_name));
        // Signing in adds 5 points: 10 + 5 gives the 15 awaited below, and the reminder dialog
        // states the +5.
        clickUntilToast(host, R.id.everyday_qiandao, "签到成功");
        // Shown dialogs pile up across the test; keeping those with a code_discript view and
        // reducing to the last picks the newest sign-in reminder.
        Dialog remind = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.code_discript) != null).reduce((x, y) -> y).get();
        assertEquals("+5积分", ((TextView) remind.findViewById(R.id.code_discript)).getText().toString());
        Wait.until(() -> text(host, R.id.my_code).equals("15积分"));
        // A second sign-in on the same day is refused, and the score stays 15.
        clickUntilToast(host, R.id.everyday_qiandao, "今天已经签到过了");
        assertEquals(15, me.score);
        int[] entries = {R.id.managerAccount, R.id.my_code_rela, R.id.my_address_rela, R.id.my_message_rela,
                R.id.tuijianyoujiang_rela, R.id.help_center_rela, R.id.all_order_rela, R.id.wait_pay_line,
                R.id.shouhuo_line, R.id.my_design_rela, R.id.my_fabu_rela};
        // Each launch's simple class name is appended with a trailing space. all_order_rela and
        // wait_pay_line both lead to AllOrderListActivity, and shouhuo_line leads to
        // SaleAfterListActivity.
        String screens = "";
        for (int entry : entries) {
            click(host, entry);
            String name = started(host);
            screens += name.substring(name.lastIndexOf('.') + 1) + " ";
        }
        assertEquals("AccountManagerActivity MycodeActivity MyAddressActivity MyMessagActivity RecommendActivity "
                + "HelpCenterActivity AllOrderListActivity AllOrderListActivity SaleAfterListActivity "
                + "MyDesignActivity MyFabuActivity ", screens);
    }

    @Test
    public void profileEditsReachTheServerAndTheAccountScreen() {
        Activity a = open(UserNameActivity.class, "userName", me.name);
        // A name of one space is refused like an empty one, and the screen stays open.
        type(a, R.id.user_name, " ");
        clickUntilToast(a, R.id.sure, "请输入用户名");
        type(a, R.id.user_name, "小王");
        click(a, R.id.sure);
        untilFinished(a);
        // The screen opens with sex "1"; choosing the second row stores 2 on the server, which the
        // account screen later shows as 女.
        a = open(SexActivity.class, "sex", "1");
        click(a, R.id.sex_choose2_rela);
        click(a, R.id.sure);
        untilFinished(a);
        a = open(BirthDayActivity.class, "birthday", "");
        click(a, R.id.birthday_edit);
        // Confirming the date dialog without touching it keeps its preset date, so the test reads
        // the chosen value back from the field instead of fixing one.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        String birthday = text(a, R.id.birthday_edit);
        click(a, R.id.sure);
        untilFinished(a);
        a = open(PersonalTipActivity.class, "person_tip", "");
        type(a, R.id.personal_tip, "量体裁衣");
        click(a, R.id.sure);
        untilFinished(a);
        // All four fields are joined into one string so a failing run shows every value at once.
        assertEquals("小王 2 " + birthday + " 量体裁衣", me.name + " " + me.sex + " " + me.birthday + " " + me.signature);
        Activity account = open(AccountManagerActivity.class);
        Wait.until(() -> text(account, R.id.user_name).equals("小王"));
        assertEquals("女 " + birthday + " 量体裁衣",
                text(account, R.id.sex) + " " + text(account, R.id.birthday) + " " + text(account, R.id.qianming));
        click(account, R.id.exchange_pass_rela);
        assertTrue(started(account).endsWith("ChangePassActivity"));
        // Overwriting the session with one the server does not know makes the next account screen
        // send the user to LoginActivity.
        AppsLocalConfig.saveConfig(account, "sessionid", "sessionid", "lost", 5, true);
        Activity lost = open(AccountManagerActivity.class);
        Wait.until(() -> Shadows.shadowOf(lost).peekNextStartedActivity() != null);
        assertTrue(started(lost).endsWith("LoginActivity"));
        click(lost, R.id.user_name_rela);
        // started consumed the login launch, so null here shows that tapping the name row while
        // logged out starts nothing.
        assertNull(Shadows.shadowOf(lost).getNextStartedActivity());
    }

    @Test
    public void avatarChosenFromTheAlbumIsUploaded() throws Exception {
        File picture = File.createTempFile("album", ".jpeg");
        // A real 8×8 JPEG is written so the uploaded file decodes as an image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Activity a = open(AccountManagerActivity.class);
        click(a, R.id.headImage_rela);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the photo menu is the album choice, as the ACTION_GET_CONTENT request checked
        // below shows.
        menu.getListView().performItemClick(null, 1, 1);
        Intent album = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The file's URI is handed back as the album result, which starts the upload that the
        // toast reports.
        Shadows.shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Wait.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(me.avatar.contains(GarbServer.PIC_PATH + "upload/"));
    }

    @Test
    public void pointsShowTheBalanceAndTheWholeLedger() {
        // Seven sign-ins of 20 points each make the balance 140, and the screen shows that as
        // 1.40, i.e. 140 / 100.
        for (int i = 1; i <= 7; i++) {
            me.addScore(20, "每日签到");
        }
        Activity a = open(MycodeActivity.class);
        Wait.until(() -> text(a, R.id.my_code_num).equals("140"));
        assertEquals("1.40", text(a, R.id.duihuan_money));
        // The summary list holds 5 ledger rows even though 7 exist; the detail screen below shows
        // all of them.
        assertEquals(5, ((ListView) a.findViewById(R.id.code_listview)).getAdapter().getCount());
        click(a, R.id.code_detail_rela);
        assertTrue(started(a).endsWith("MyCodeDetailActivity"));
        Activity detail = open(MyCodeDetailActivity.class);
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.code_detailListview)).getRefreshableView();
        // It first waits until the list holds more than its extra views, then until the count is
        // exactly the 7 entries plus the header and footer views.
        Wait.until(() -> list.getAdapter().getCount() > 2);
        Wait.until(() -> list.getAdapter().getCount() == 7 + list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @Test
    public void invitationShowsTheCodeSharesItAndShowsItsQrCode() {
        // The friend is created on the server directly with an empty password and credited 50
        // points, so the screen's count of invited people reads 1.
        Users.User friend = server.users().create("13900000399", "");
        friend.addScore(50, "填写邀请码注册");
        me.addScore(50, "邀请好友注册");
        Activity a = open(RecommendActivity.class);
        Wait.until(() -> text(a, R.id.code).equals(me.inviteCode));
        // The screen shows 1 invited person and the 50 points credited to me.
        assertEquals("1 50", text(a, R.id.personal_num) + " " + text(a, R.id.money_num));
        assertTrue(webText(a, R.id.recommend_webview).contains("邀请码"));
        clickUntilToast(a, R.id.weixin_line, "WEIXIN 分享成功啦");
        // ShareAction.shared records the shares made; the last one's target URL must end with this
        // user's invite code.
        assertTrue(ShareAction.shared.get(ShareAction.shared.size() - 1).targetUrl.endsWith(me.inviteCode));
        click(a, R.id.face_to_face_line);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(a, R.id.reward_relu_line);
        assertTrue(started(a).endsWith("RewardRuleActivity"));
        assertTrue(webText(open(RewardRuleActivity.class), R.id.reward_rule_webview).contains("红码"));
        // With the session lost, the screen redirects to login, and tapping face-to-face shows no
        // new dialog: the latest dialog is still the one shown before the click.
        AppsLocalConfig.saveConfig(a, "sessionid", "sessionid", "lost", 5, true);
        Activity lost = open(RecommendActivity.class);
        Wait.until(() -> Shadows.shadowOf(lost).peekNextStartedActivity() != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        click(lost, R.id.face_to_face_line);
        assertTrue(ShadowDialog.getLatestDialog() == shown);
    }

    @Test
    public void qrCodeSheetBuiltWithoutAThemeIsCancelled() {
        RecommendActivity a = open(RecommendActivity.class);
        // Built with the two-argument constructor and put into the activity's shareQrCodeDialog
        // field, so the activity's own cancel handling acts on this very instance.
        ShareQrCodeDialog sheet = new ShareQrCodeDialog(a, a);
        ReflectionHelpers.setField(a, "shareQrCodeDialog", sheet);
        sheet.showShareQrDialog(me.inviteCode);
        sheet.findViewById(R.id.cancel_share).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void addressesAreAddedRefusedWithoutPhoneOrAreaKeptWithOneDefaultAndDeleted() throws Exception {
        for (String name : new String[] {"张三", "李四"}) {
            // Action "2" opens the form empty, for a new address.
            Activity a = open(EditAddressActivity.class, "action", "2");
            type(a, R.id.receiver_personal, name);
            type(a, R.id.detail_address, "一号路1号");
            // Checks run phone before area, so the missing phone is reported first and the area
            // only after a phone is typed.
            clickUntilToast(a, R.id.sure, "联系电话不能为空");
            type(a, R.id.connect_phone, "13800000000");
            clickUntilToast(a, R.id.sure, "选择所在地区");
            click(a, R.id.in_area);
            // Confirming the area picker unchanged takes its first entries, which the edit screen
            // later shows as 北京市 北京市 东城区.
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
            // Both addresses are marked default, yet the server keeps only the later one as
            // default: the first ends with is_default "0" and the second with "1".
            click(a, R.id.set_default_address_rela);
            click(a, R.id.sure);
            untilFinished(a);
        }
        assertEquals("张三 0 李四 1 北京市北京市东城区一号路1号", me.addresses.get(0).get("accept_name") + " "
                + me.addresses.get(0).get("is_default") + " " + me.addresses.get(1).get("accept_name") + " "
                + me.addresses.get(1).get("is_default") + " " + me.addresses.get(1).get("full_address"));
        Activity list = open(MyAddressActivity.class, "type", "1");
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.my_address_listview)).getRefreshableView();
        Wait.until(() -> rows.getAdapter().getCount() >= 2 + rows.getHeaderViewsCount());
        // getView builds the first data row, the one after the header views, without laying the
        // list out.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("张三", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.right_write_line).performClick();
        Intent edit = Shadows.shadowOf(list).getNextStartedActivity();
        // The edit screen is built from the intent that the row's edit button started, so it gets
        // the same extras.
        Activity a = Robolectric.buildActivity(EditAddressActivity.class, edit).setup().get();
        assertEquals("北京市 北京市 东城区", text(a, R.id.in_area));
        click(a, R.id.delete_address);
        // The id is read before the delete, because the record leaves the list once the server
        // removes it.
        String id = me.addresses.get(0).get("id");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        untilFinished(a);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting broadcasts delete_address with the removed id, so other screens can drop the
        // row.
        Intent deleted = Shadows.shadowOf(a.getApplication()).getBroadcastIntents().get(0);
        assertEquals("delete_address " + id, deleted.getAction() + " " + deleted.getStringExtra("address_id"));
        assertEquals("李四 1", me.addresses.get(0).get("accept_name") + " " + me.addresses.get(0).get("is_default"));
        // Eleven copies of the remaining address, each with a new id and not default, make 12
        // addresses, more than one page.
        for (int i = 0; i < 11; i++) {
            Map<String, String> more = new HashMap<>(me.addresses.get(0));
            more.put("id", "more" + i);
            more.put("is_default", "0");
            me.addresses.add(more);
        }
        ActivityController<MyAddressActivity> paged = Robolectric.buildActivity(MyAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class).putExtra("type", "2")).setup();
        PullToRefreshListView pull = paged.get().findViewById(R.id.my_address_listview);
        ListAdapter shown = pull.getRefreshableView().getAdapter();
        // The first page holds 10 addresses; the adapter's count also includes 2 extra views,
        // hence 10 + 2.
        Wait.until(() -> shown.getCount() == 10 + 2);
        // 上拉加载第 2 页：交给页面注册的监听（其布局未开上拉手势）
        Field pulled = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        pulled.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) pulled.get(pull)).onPullUpToRefresh(pull);
        // The second page adds the other 2 addresses: 12 + 2.
        Wait.until(() -> shown.getCount() == 12 + 2);
        // Pausing and resuming reloads from the first page, so the count falls back from 14 to 12
        // once the refresh is over; the wait checks both conditions before the assert.
        paged.pause().resume();
        Wait.until(() -> !pull.isRefreshing() && shown.getCount() != 12 + 2);
        assertEquals(10 + 2, shown.getCount());
    }

    @Test
    public void messagesListWhatTheShopLeft() {
        // The message is stored on the server before the screen opens, so the first load lists it.
        me.addMessage("订单已发货", "订单123：已发货");
        Activity a = open(MyMessagActivity.class);
        ListView list = a.findViewById(R.id.my_message_listview);
        Wait.until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The title is shown in square brackets in one view and the body in another.
        assertEquals("[订单已发货] 订单123：已发货", ((TextView) row.findViewById(R.id.message_text)).getText() + " "
                + ((TextView) row.findViewById(R.id.message_description)).getText());
    }

    @Test
    public void feedbackNeedsTextAndALogin() {
        Activity a = open(FeekBackActivity.class);
        // An empty text is refused before any login check.
        clickUntilToast(a, R.id.commit, "请输入内容");
        type(a, R.id.feed_back_content, "希望多些面料");
        clickUntilToast(a, R.id.commit, "感谢您的反馈");
        untilFinished(a);
        // With user_id cleared, typed feedback is not sent, and the screen asks for a login
        // instead.
        AppsLocalConfig.saveConfig(a, "user_id", "user_id", "", 5, true);
        Activity out = open(FeekBackActivity.class);
        type(out, R.id.feed_back_content, "希望多些面料");
        clickUntilToast(out, R.id.commit, "请先登录");
        assertTrue(started(out).endsWith("LoginActivity"));
    }

    @Test
    public void helpCentreOpensItsScreens() {
        Activity a = open(HelpCenterActivity.class);
        int[] entries = {R.id.feed_back_rela, R.id.reward_rule_rela, R.id.connect_us_rela, R.id.help_rela};
        String[] screens = {"FeekBackActivity", "RewardRuleActivity", "ConnectUsActivity", "HelpActivity"};
        // Each click's launch is consumed by started, so the screens are checked in the order the
        // entries are tapped.
        for (int i = 0; i < entries.length; i++) {
            click(a, entries[i]);
            assertTrue(started(a).endsWith(screens[i]));
        }
        click(a, R.id.delete_pic_rela);
        // Confirming this dialog closes only the dialog; the help centre stays open.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(!a.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(webText(open(HelpActivity.class), R.id.help_webview).contains("购物车"));
        Activity contact = open(ConnectUsActivity.class);
        // The phone number arrives from the server, so the test waits for it before dialling.
        Wait.until(() -> text(contact, R.id.phone_number).equals("400-000-0000"));
        click(contact, R.id.call_text);
        // Tapping call starts an activity whose data is the tel: URI of the shown number.
        assertEquals("tel:400-000-0000", Shadows.shadowOf(contact).getNextStartedActivity().getData().toString());
    }

    /** 版本更新 in the help centre: the service that it starts, run until it stops itself. */
    static void versionUpdate(Activity a, String toast) {
        // The click starts UpdateService. Robolectric only records that start, so the service is
        // then built and run here.
        click(a, R.id.version_update_rela);
        Intent update = Shadows.shadowOf(a).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, which runs the check the click asked
        // for.
        UpdateService service = Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1).get();
        // The service stops itself when it is done, so isStoppedBySelf marks the end of the check
        // or download before the toast is read.
        Wait.until(() -> Shadows.shadowOf(service).isStoppedBySelf());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionUpdateSaysUpToDateThenInstallsAPublishedVersion() throws Exception {
        Activity a = open(HelpCenterActivity.class);
        // Before anything is published the server reports 1.0, and the service says the app is
        // current.
        versionUpdate(a, "当前已是最新版本 1.0");
        byte[] apk = "garb 1.1".getBytes(StandardCharsets.UTF_8);
        // Publishing 1.1 with these bytes gives the second check a newer version, which it
        // downloads.
        VersionModule.of(server).publish("1.1", apk);
        versionUpdate(a, "正在下载新版本 1.1");
        Intent install = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // An install started outside an activity needs FLAG_ACTIVITY_NEW_TASK, so its presence is
        // checked.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The downloaded file must hold exactly the bytes that were published.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
