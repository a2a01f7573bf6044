/*
 * Runs the cart tab, order confirmation and payment screens end to end against GarbServer. Each
 * test gets a fresh user with a unique phone number and two addresses, the first one default, and
 * is logged in before anything is added. Products are added through the same HTTP call the app
 * makes, and each next screen is built from the intent the previous screen started. Static flags
 * on PayTask, WXAPIFactory and WhatInput decide the payment outcomes and are reset after every
 * test. Server state is read back through CartModule and OrderModule.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dornelor.app.garb.activity.EditAddressActivity;
import com.dornelor.app.garb.activity.MainActivity;
import com.dornelor.app.garb.activity.MyAddressActivity;
import com.dornelor.app.garb.activity.OrderSureActivity;
import com.dornelor.app.garb.activity.PayResultActivity;
import com.dornelor.app.garb.ipconfig.Constans;
import com.dornelor.app.garb.ipconfig.WhatInput;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.wxapi.WXPayEntryActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import garb.server.CartModule;
import garb.server.GarbServer;
import garb.server.OrderModule;
import garb.server.Users;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Cart, order confirmation and payment through their screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * Shared by all tests in the class and never cleared, so isolation comes from each test
     * working with its own new user.
     */
    static GarbServer server;
    static int phones;
    Users.User user;

    @BeforeClass
    public static void server() throws Exception {
        server = GarbServer.shared();
    }

    @Before
    public void logIn() {
        // ++phones runs before formatting, so the first user's phone is 13600000001 and the next
        // one's is 13600000002; %04d pads the counter to four digits.
        user = server.users().create("1360000" + String.format("%04d", ++phones), "x");
        // Address ids combine a or b with the user id so they differ between users; 张三 has
        // is_default 1, and settle waits for that name as the receiver.
        address("a" + user.id, "张三", "1");
        address("b" + user.id, "李四", "0");
        AccountTest.loggedIn(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * Adds the address straight to the server's user record, not through an app screen;
     * LinkedHashMap keeps the fields in the order they are put.
     */
    void address(String id, String name, String isDefault) {
        Map<String, String> address = new LinkedHashMap<>();
        address.put("id", id);
        address.put("accept_name", name);
        address.put("telphone", "13600000000");
        address.put("address", "文三路1号");
        address.put("full_address", "浙江省杭州市西湖区文三路1号");
        address.put("is_default", isDefault);
        user.addresses.add(address);
    }

    @After
    public void unpaid() {
        // Reset so that one test's paid answer, WeChat result or installed client doesn't carry
        // into the next test.
        PayTask.paid = false;
        WhatInput.WECHAT_PAY_RESULT = 1;
        WXAPIFactory.installed = false;
        WXAPIFactory.lastReq = null;
    }

    /**
     * Blocks until the answer arrives and returns the success body; on a failure only failed is
     * set, so this returns null.
     */
    static String post(String path, Map<String, String> params) {
        AppHttpRequestTest.Listener listener = new AppHttpRequestTest.Listener();
        new AppHttpRequest(RuntimeEnvironment.getApplication()).post(listener, Constans.baseUrl + path, params);
        return listener.await().finished;
    }

    /** Adds a product to the cart as ProductDetailActivity does. */
    void add(String clothId, int nums) {
        Map<String, String> params = new HashMap<>();
        params.put("cloth_id", clothId);
        params.put("cloth_type", "1");
        params.put("size_id", "");
        params.put("nums", String.valueOf(nums));
        params.put("sessionid", user.sessionid);
        params.put("user_id", user.id);
        // Each add must succeed, so a failed add stops the test here rather than later at a line
        // count.
        assertTrue(post(Constans.addShopCarUrl, params).contains("\"status\":\"1\""));
    }

    /** The cart tab of the main screen with its lines shown. */
    static MainActivity cart(int lines) {
        // A new MainActivity is built on each call; the cart list exists only after the cart tab
        // has loaded, hence the first wait. The second wait makes sure totals are read from loaded
        // rows.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.shop_line).performClick();
        Wait.until(() -> main.findViewById(R.id.shopcar_listview) != null);
        ListView list = main.findViewById(R.id.shopcar_listview);
        Wait.until(() -> list.getCount() == lines);
        return main;
    }

    static View line(MainActivity main, int position) {
        return OrderTest.row(main.findViewById(R.id.shopcar_listview), position);
    }

    /** Clicks and waits for the cart's total to become the one expected. */
    static void clickUntilTotal(MainActivity main, View view, String total) {
        // The total changes only after the server round-trip, so it is polled rather than read
        // right after the click.
        view.performClick();
        Wait.until(() -> total.equals(text(main, R.id.total_price_text)));
    }

    /**
     * Kept so a test can pause and resume the confirmation screen, as happens when the user comes
     * back from WeChat.
     */
    ActivityController<OrderSureActivity> sure;

    /** The order confirmation that the cart's settle button opens for its selected lines. */
    OrderSureActivity settle() {
        // Waits for every server-side cart line to show, opens the confirmation from the intent
        // the settle button started, and waits until the default address 张三 is loaded.
        MainActivity main = cart(CartModule.of(server).lines(user).size());
        main.findViewById(R.id.Settlement).performClick();
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        sure = Robolectric.buildActivity(OrderSureActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        OrderSureActivity activity = sure.get();
        Wait.until(() -> text(activity, R.id.receiver_name).equals("张三"));
        return activity;
    }

    @Test
    public void countsAndSelectionChangeTheTotal() {
        add("1", 1);
        MainActivity main = cart(1);
        add("5", 1);
        // The broadcast makes the open cart reload, which picks up the line added after the cart
        // was shown.
        main.sendBroadcast(new Intent("refresh_shop"));
        Wait.until(() -> ((ListView) main.findViewById(R.id.shopcar_listview)).getCount() == 2);
        assertEquals("￥298.00", text(main, R.id.total_price_text));
        clickUntilTotal(main, line(main, 0).findViewById(R.id.add_text), "￥497.00");
        clickUntilTotal(main, line(main, 1).findViewById(R.id.choose_line), "￥398.00");
        clickUntilTotal(main, main.findViewById(R.id.choose_all_line), "￥497.00");
        clickUntilTotal(main, line(main, 0).findViewById(R.id.release_text), "￥298.00");
        // At quantity 1 the minus button is refused with a toast, so the count never reaches zero.
        line(main, 0).findViewById(R.id.release_text).performClick();
        assertEquals("至少够买一件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settlingNothingSelectedIsRefused() {
        add("1", 1);
        MainActivity main = cart(1);
        // Unselecting the only line brings the total to ￥0.00; settling is then refused with a
        // toast and starts no activity.
        clickUntilTotal(main, line(main, 0).findViewById(R.id.choose_line), "￥0.00");
        main.findViewById(R.id.Settlement).performClick();
        Wait.until(() -> "找不到相应的商品".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void chosenLinesAreDeletedInEditMode() {
        add("1", 1);
        add("5", 1);
        MainActivity main = cart(2);
        // Edit mode turns the settle button into a delete button; pressed with nothing chosen, it
        // only shows a toast.
        main.findViewById(R.id.edit_finish_line).performClick();
        assertEquals("删除", text(main, R.id.Settlement));
        main.findViewById(R.id.Settlement).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        line(main, 1).findViewById(R.id.choose_line).performClick();
        main.findViewById(R.id.Settlement).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Wait.until(() -> ((ListView) main.findViewById(R.id.shopcar_listview)).getCount() == 1);
        assertEquals("1", CartModule.of(server).lines(user).get(0).clothId);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Submits the order and opens the pay result that the screen starts. */
    static PayResultActivity submit(OrderSureActivity activity) {
        // The assertion makes sure the started intent names PayResultActivity before that activity
        // is built from it.
        activity.findViewById(R.id.go_total_text).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
    }

    /** Opens the address list that the confirmation's address opens, to pick an address. */
    static MyAddressActivity addresses(OrderSureActivity activity) {
        // The address list is started for a result, and the intent must carry type 1 as the
        // confirmation screen sends it.
        activity.findViewById(R.id.choose_address_rela).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("1", pick.getStringExtra("type"));
        return Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
    }

    @Test
    public void addressChosenInTheAddressListThenDeleted() {
        add("1", 1);
        OrderSureActivity activity = settle();
        MyAddressActivity list = addresses(activity);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.my_address_listview)).getRefreshableView();
        rows.performItemClick(OrderTest.row(rows, 1), 2, 2);
        // The list's result is handed to the confirmation by hand, the way the system would
        // deliver it when the list finishes, and the second address 李四 becomes the receiver.
        shadowOf(activity).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("李四", text(activity, R.id.receiver_name));

        MyAddressActivity again = addresses(activity);
        ListView rows2 = ((PullToRefreshListView) again.findViewById(R.id.my_address_listview)).getRefreshableView();
        OrderTest.row(rows2, 1).findViewById(R.id.right_write_line).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // This deletes the address now chosen on the confirmation; afterwards the receiver is
        // blank, the user keeps one address, and submitting is refused with a toast.
        edit.findViewById(R.id.delete_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Wait.until(() -> text(activity, R.id.receiver_name).isEmpty());
        assertEquals(1, user.addresses.size());
        activity.findViewById(R.id.go_total_text).performClick();
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settledOrderStaysUnpaidWhenThePaymentAnswersUnpaid() {
        // Two of product 1 at 199 plus one of product 5 at 99 gives the ￥497.00 checked on the
        // confirmation.
        add("1", 2);
        add("5", 1);
        OrderSureActivity activity = settle();
        assertEquals("￥497.00", text(activity, R.id.total_price));
        // With WXAPIFactory.installed false, choosing WeChat and submitting stops at a toast and
        // creates no order.
        activity.findViewById(R.id.weixin_rela).performClick();
        activity.findViewById(R.id.go_total_text).performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // PayTask.paid is still false, so the Alipay payment answers unpaid; the order is still
        // created with status 0 and pay price 497.00, and the cart is emptied.
        activity.findViewById(R.id.zhifubao_rela).performClick();
        PayResultActivity result = submit(activity);
        OrderModule.Order order = OrderModule.of(server).orders(user).get(0);
        assertEquals("抱歉，支付失败！", text(result, R.id.order_discription));
        assertEquals("订单编号：" + order.orderNo, text(result, R.id.order_code));
        assertEquals("0", order.status);
        assertEquals("497.00", CartModule.money(order.payPrice()));
        assertTrue(CartModule.of(server).lines(user).isEmpty());
    }

    @Test
    public void weChatPaymentComesBackUnpaidToThePayResult() {
        add("1", 1);
        OrderSureActivity activity = settle();
        // With WeChat counted as installed, submitting starts WXPayEntryActivity.
        // WhatInput.WECHAT_PAY_RESULT keeps the value unpaid() sets, and with it the result page
        // shows the failure text.
        WXAPIFactory.installed = true;
        activity.findViewById(R.id.weixin_rela).performClick();
        activity.findViewById(R.id.go_total_text).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent weChat = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), weChat.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, weChat).setup();
        // Resuming the confirmation is what makes it go on to the pay result after WeChat answers.
        sure.pause().resume();// back from WeChat
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        OrderModule.Order order = OrderModule.of(server).orders(user).get(0);
        assertEquals("抱歉，支付失败！", text(result, R.id.order_discription));
        assertEquals("订单编号：" + order.orderNo, text(result, R.id.order_code));
        assertEquals("0", order.status);
    }

    @Test
    public void paidPaymentReachesThePayResultAndThePayNoticeMarksTheOrderPaid() {
        add("3", 1);
        OrderSureActivity activity = settle();
        // Set only after settle, so that the payment answers paid while the cart and confirmation
        // behave as in the unpaid tests.
        PayTask.paid = true;
        PayResultActivity result = submit(activity);
        OrderModule.Order order = OrderModule.of(server).orders(user).get(0);
        assertEquals("恭喜，下单成功！", text(result, R.id.order_discription));
        assertEquals("订单编号：" + order.orderNo, text(result, R.id.order_code));

        // Posting the Alipay notice with the order's payBillNum as out_trade_no changes the
        // order's status from 0 to 1; the server answers with the plain text success.
        Map<String, String> notice = new HashMap<>();
        notice.put("out_trade_no", order.payBillNum);
        assertEquals("success", post("payRecord_notifyByAliPay.action", notice));
        assertEquals("1", order.status);
    }

    @Test
    public void pointsCoveringTheTotalMakeAFreeOrder() {
        // 50000 points against one product 5 at 99.00: the offer is 9900 points for 99.00, which
        // is 100 points per yuan. This covers the whole price, so the total shows ￥0.0, the order
        // is paid at once, and the user is left with 40100 points.
        user.addScore(50000, "测试");
        add("5", 1);
        OrderSureActivity activity = settle();
        assertEquals("可用9900积分抵扣99.00元", text(activity, R.id.use_code_text));
        activity.findViewById(R.id.use_code_rela).performClick();
        assertEquals("￥0.0", text(activity, R.id.total_price));
        PayResultActivity result = submit(activity);
        assertEquals("恭喜，下单成功！", text(result, R.id.order_discription));
        assertEquals("1", OrderModule.of(server).orders(user).get(0).status);
        assertEquals(50000 - 9900, user.score);
    }

    @Test
    public void confirmationThatFailedToLoadTakesNoSubmitFreeOrPoints() {
        // An order for 99 of product 8 that the server turns down for stock, so the screen has no
        // confirmation data; the submit, free-order and points taps must then start nothing.
        String orderJson = "{\"orderlist\":[{\"cloth_id\":\"8\",\"cloth_name\":\"女士衬衫\",\"nums\":\"99\",\"size\":\"S\",\"size_id\":\"1\",\"cloth_total_price\":\"25641.00\"}]}";
        OrderSureActivity activity = Robolectric.buildActivity(OrderSureActivity.class,
                new Intent().putExtra("info", "3").putExtra("orderJson", orderJson)).setup().get();
        Wait.until(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.go_total_text).performClick();
        activity.findViewById(R.id.no_order_rela).performClick();
        activity.findViewById(R.id.use_code_rela).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
