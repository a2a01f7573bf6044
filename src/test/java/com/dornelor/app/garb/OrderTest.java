/*
 * Drives the order list, order detail, payment, logistics and after-sale screens under Robolectric
 * against the shared GarbServer. Each test logs a new user into the application context, then
 * builds orders and returns on the server through OrderModule and ReturnModule, already in the
 * state it needs. After clicking through the screens it reads those same server objects to confirm
 * the change arrived. row lays out a list so its row views exist before they are clicked, sure
 * confirms the newest dialog, and after each test WhatInput.WECHAT_PAY_RESULT is put back to 1.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.app.garb.activity.AllOrderListActivity;
import com.dornelor.app.garb.activity.CommentActivity;
import com.dornelor.app.garb.activity.OrderDetailActivity;
import com.dornelor.app.garb.activity.PayResultActivity;
import com.dornelor.app.garb.activity.SaleAfterDetailActivity;
import com.dornelor.app.garb.activity.SaleAfterListActivity;
import com.dornelor.app.garb.activity.WriteWuliuActivity;
import com.dornelor.app.garb.activity.WuLiuActivity;
import com.dornelor.app.garb.activity.WuliuListActivity;
import com.dornelor.app.garb.ipconfig.Constans;
import com.dornelor.app.garb.ipconfig.WhatInput;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.view.PayWayDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import garb.server.GarbServer;
import garb.server.OrderModule;
import garb.server.ReturnModule;
import garb.server.Users;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/** Orders, logistics and after-sale returns through their screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Static and shared by all tests in the class, so orders made in one test stay on the server.
     */
    static GarbServer server;
    /**
     * Starts at 0 and is pre-incremented, so the first user's phone is 13700000001; %04d pads to
     * four digits, and from 10000 on the number gets one digit longer.
     */
    static int phones;
    Users.User user;

    @BeforeClass
    public static void server() throws Exception {
        server = GarbServer.shared();
    }

    @Before
    public void logIn() {
        // The password is a single fixed character; tests only need the account and its session.
        user = server.users().create("1370000" + String.format("%04d", ++phones), "x");
        // Logging in through the application context makes the session visible to every activity
        // the test builds afterwards.
        AccountTest.loggedIn(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void payResultSeen() {
        // A static shared by every screen, restored after each test whatever the pay screens left
        // in it.
        WhatInput.WECHAT_PAY_RESULT = 1;
    }

    /** An order of two shirts in the given state, kept by the server for the user. */
    OrderModule.Order order(String status) {
        // The order and its good are the server's own objects, so tests read their status and
        // flags after screens act, and the fields set here are what the screens load.
        OrderModule orders = OrderModule.of(server);
        OrderModule.Order order = orders.create(user, status);
        OrderModule.Good good = orders.newGood();
        good.clothName = "衬衫";
        good.nums = 2;
        good.salePrice = new BigDecimal("398.00");
        order.goods.add(good);
        order.totalPrice = good.salePrice;
        return order;
    }

    /** A return of the order's good, as OrderDetailActivity applies for it, moved on by the shop to the given state. */
    ReturnModule.Return returned(String type, String status) {
        // Returns are made from an order in state "3", sent through AppHttpRequest as the detail
        // screen would, with the user's session.
        OrderModule.Order order = order("3");
        Map<String, String> params = new HashMap<>();
        params.put("good_id", order.goods.get(0).id);
        params.put("remarks", "太小");
        params.put("type", type);
        params.put("nums", "1");
        // Two commas give three empty picture slots, so the return carries no pictures.
        params.put("pics", ",,");
        params.put("sessionid", user.sessionid);
        AppHttpRequestTest.Listener applied = new AppHttpRequestTest.Listener();
        new AppHttpRequest(RuntimeEnvironment.getApplication()).post(applied, Constans.baseUrl + Constans.applySaleUrl, params);
        // await blocks until the response has finished; a reply without status "1" means no return
        // was created.
        assertTrue(applied.await().finished.contains("\"status\":\"1\""));
        ReturnModule returns = ReturnModule.of(server);
        ReturnModule.Return ret = returns.returns(user).get(0);
        // A return is left untouched for state "1", reviewed with approval for any other state
        // and, for "7", also set to "4" and received. For example, returned("1", "7") is reviewed,
        // set to "4", then received.
        if (!status.equals("1")) {
            returns.review(ret, true);
        }
        if (status.equals("7")) {
            ret.status = "4";
            returns.receive(ret);
        }
        return ret;
    }

    /** The list's row of that data position, laid out as the screen shows it. */
    static View row(ListView list, int position) {
        // It waits until the data rows, the count minus header and footer views, exceed the
        // position, so position 0 needs one loaded row.
        Wait.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > position);
        // A list creates its child views only when laid out, so it is measured and laid out at a
        // fixed 1080×1920 before a child is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Children are indexed from the first visible position and include the headers: with one
        // header and nothing scrolled, data position 0 is child 1. A row below the laid-out height
        // has no child.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    static void sure() {
        // Presses the sure button of the newest dialog, used for the confirmation each action asks
        // for.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    static ListView orders(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.my_order_listview)).getRefreshableView();
    }

    static AllOrderListActivity orderList(String status) {
        // An empty order_status opens the list of all orders; a state such as "0" opens that
        // state's tab.
        return Robolectric.buildActivity(AllOrderListActivity.class, new Intent().putExtra("order_status", status)).setup().get();
    }

    @Test
    public void ordersListedByStateTabAndAnUnpaidOneCancelled() {
        OrderModule.Order unpaid = order("0");
        // The same good is added twice so the row's inner list shows two goods.
        unpaid.goods.add(unpaid.goods.get(0));
        order("1");
        AllOrderListActivity activity = orderList("");
        // Waiting for data position 1 makes sure both orders are loaded before the tab is
        // switched.
        row(orders(activity), 1);
        activity.findViewById(R.id.wait_pay_line).performClick();
        // The count includes the list's two extra views, so 3 means one unpaid order and, after
        // the cancel, 2 means none.
        Wait.until(() -> orders(activity).getAdapter().getCount() == 3);
        View row = row(orders(activity), 0);
        assertEquals("待付款", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
        assertEquals(2, ((ListView) row.findViewById(R.id.orderListView)).getAdapter().getCount());// each good of the order
        row.performClick();
        // Tapping the row opens the order's detail with its id.
        assertEquals(unpaid.id, shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        row.findViewById(R.id.cancel_order).performClick();
        sure();
        Wait.until(() -> orders(activity).getAdapter().getCount() == 2);
        // Cancelling moves the order to state "5" on the server.
        assertEquals("5", unpaid.status);
    }

    @Test
    public void unpaidOrderPaidAgainFromTheListIsAnsweredUnpaid() {
        OrderModule.Order unpaid = order("0");
        AllOrderListActivity activity = orderList("0");
        row(orders(activity), 0).findViewById(R.id.quit_pay).performClick();
        // Paying through the zhifubao_line row ends on PayResultActivity with what "-1", and the
        // server order stays in state "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.zhifubao_line).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("-1", result.getStringExtra("what"));
        assertEquals(unpaid.orderNo, result.getStringExtra("order_code"));
        assertEquals("0", unpaid.status);
    }

    @Test
    public void unpaidOrderPaidByWeChatFromTheDetailSendsTheServersPrePay() {
        OrderModule.Order unpaid = order("0");
        // Marks the WeChat app as present so the pay sheet takes the WeChat path; the finally
        // block clears both statics for the following tests.
        WXAPIFactory.installed = true;
        try {
            OrderDetailActivity activity = detail(unpaid);
            activity.findViewById(R.id.detail_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.weixin_line).performClick();
            Wait.until(() -> WXAPIFactory.lastReq != null);
            // lastReq holds the pay request handed to WXAPIFactory, and its prepayId comes from
            // the server's reply.
            assertTrue(WXAPIFactory.lastReq.prepayId.startsWith("wx"));
            assertEquals("0", unpaid.status);
        } finally {
            WXAPIFactory.installed = false;
            WXAPIFactory.lastReq = null;
        }
    }

    @Test
    public void shippingRemindedAndReceiptConfirmedFromTheList() {
        OrderModule.Order toShip = order("1");
        AllOrderListActivity activity = orderList("1");
        row(orders(activity), 0).findViewById(R.id.reminde_send).performClick();
        Wait.until(() -> "已发出提醒".equals(ShadowToast.getTextOfLatestToast()));
        // The server counts the reminder it received.
        assertEquals(1, toShip.reminded);

        // Shipping on the server moves the order into the receive tab, which the test opens next.
        OrderModule.of(server).ship(toShip, "3", "ZT3003");
        activity.findViewById(R.id.wait_receiver_line).performClick();
        // It waits on the row's text because switching tabs reloads the list asynchronously.
        Wait.until(() -> "待收货".equals(((TextView) row(orders(activity), 0).findViewById(R.id.order_status)).getText().toString()));
        row(orders(activity), 0).findViewById(R.id.sure_receiver).performClick();
        sure();
        // Confirming receipt removes the order from this tab, leaving only the two extra views.
        Wait.until(() -> orders(activity).getAdapter().getCount() == 2);
        assertEquals("3", toShip.status);
    }

    static OrderDetailActivity detail(OrderModule.Order order) {
        // The detail screen needs both the order id and its pay_bill_num extra.
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("id", order.id).putExtra("pay_bill_num", order.payBillNum)).setup().get();
        // The order number appearing marks that the detail has loaded, so callers can use its
        // views right away.
        Wait.until(() -> order.orderNo.equals(((TextView) activity.findViewById(R.id.order_code)).getText().toString()));
        return activity;
    }

    @Test
    public void receivedOrdersDetailOpensTheCommentOfItsGood() {
        OrderModule.Order received = order("3");
        OrderDetailActivity activity = detail(received);
        assertEquals("待评价", ((TextView) activity.findViewById(R.id.order_status)).getText().toString());
        // The goods list is a plain ListView inside the detail, so row lays it out before the
        // comment button is tapped.
        row(activity.findViewById(R.id.orderdetail_listview), 0).findViewById(R.id.go_comment).performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        // The comment screen is opened for the good's id, not the order's.
        assertEquals(received.goods.get(0).id, comment.getStringExtra("good_id"));
    }

    @Test
    public void afterSaleAppliedWithAReasonAndAPicture() throws Exception {
        OrderModule.Order order = order("2");
        OrderDetailActivity activity = detail(order);
        row(activity.findViewById(R.id.orderdetail_listview), 0).findViewById(R.id.apply_sale).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting before choosing a service is refused with a toast, and the dialog stays up.
        dialog.findViewById(R.id.commit).performClick();
        assertEquals("请选择售后服务", ShadowToast.getTextOfLatestToast());

        // A real 60×60 PNG is written to the cache so the upload has a file to send.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "back.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        dialog.findViewById(R.id.image1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // picString is the activity's array of uploaded picture slots; slot 0 fills once the
        // upload returns, and the return must carry that same value.
        String[] pics = ReflectionHelpers.getField(activity, "picString");
        Wait.until(() -> !pics[0].isEmpty());

        dialog.findViewById(R.id.reason_btn).performClick();
        ListView reasons = dialog.findViewById(R.id.reason_listview);
        // The reasons list is laid out first so its child 1 exists to be clicked.
        row(reasons, 1);
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        ((EditText) dialog.findViewById(R.id.content)).setText("大了一号");
        dialog.findViewById(R.id.commit).performClick();
        Wait.until(() -> "已发出申请售后".equals(ShadowToast.getTextOfLatestToast()));
        ReturnModule.Return ret = ReturnModule.of(server).returns(user).get(0);
        assertEquals("2", ret.type);
        assertEquals("大了一号", ret.remarks);
        assertEquals(pics[0], ret.pics);
        // After applying, the good is marked "1" on the server.
        assertEquals("1", order.goods.get(0).isApplySale);
    }

    @Test
    public void afterSaleCountChosenForOneGoodIsCutToTheNextGoodsNumber() {
        OrderModule.Order order = order("2");
        // A second good with nums 1, while the first has nums 2.
        OrderModule.Good tie = OrderModule.of(server).newGood();
        tie.clothName = "领带";
        tie.nums = 1;
        tie.salePrice = new BigDecimal("98.00");
        order.goods.add(tie);
        OrderDetailActivity activity = detail(order);
        ListView goods = activity.findViewById(R.id.orderdetail_listview);
        row(goods, 0).findViewById(R.id.apply_sale).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The add button raises the count on the first good, which allows up to 2, before the
        // dialog is cancelled.
        dialog.findViewById(R.id.add).performClick();
        dialog.findViewById(R.id.cancel).performClick();
        row(goods, 1).findViewById(R.id.apply_sale).performClick();
        // The same dialog reopened for the tie shows 1, since the count is cut to that good's
        // nums.
        assertEquals("1", ((TextView) dialog.findViewById(R.id.num_text)).getText().toString());
    }

    @Test
    public void payWaySheetBuiltWithoutAThemeIsClosedByItsBackRow() {
        AllOrderListActivity activity = orderList("");
        // The sheet is built with the two-argument constructor and put into the activity's
        // payWayDialog field, so the activity's handling of the back row acts on this instance.
        PayWayDialog sheet = new PayWayDialog(activity, activity);
        ReflectionHelpers.setField(activity, "payWayDialog", sheet);
        sheet.show();
        sheet.findViewById(R.id.back_line).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void logisticsShowTheShippedOrdersTracking() {
        OrderModule.Order order = order("1");
        // Shipping on the server gives the order a tracking record that the logistics screen
        // reads.
        OrderModule.of(server).ship(order, "1", "SF1001");
        OrderDetailActivity detail = detail(order);
        detail.findViewById(R.id.logi_rela).performClick();
        // The logistics screen is built from the intent the detail started, so it gets the
        // detail's extras.
        WuLiuActivity activity = Robolectric.buildActivity(WuLiuActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView tracking = activity.findViewById(R.id.wuliu_listview);
        View newest = row(tracking, 0);
        assertEquals(order.orderNo, ((TextView) activity.findViewById(R.id.order_code)).getText().toString());
        assertEquals("卖家已发货：顺丰速运，运单号SF1001", ((TextView) newest.findViewById(R.id.wuliu_name)).getText().toString());
        // The newest entry sits at row 0, and the tracking list holds 2 entries in total.
        assertEquals(2, tracking.getCount());
    }

    @Test
    public void returnUnderReviewIsCancelledFromTheList() {
        ReturnModule.Return ret = returned("1", "1");
        SaleAfterListActivity activity = Robolectric.setupActivity(SaleAfterListActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.sale_after_listview)).getRefreshableView();
        View row = row(list, 0);
        assertEquals("审核中", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
        row.findViewById(R.id.cancel_btn).performClick();
        sure();
        Wait.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling moves the return to "8" and releases the good, whose isApplySale drops back
        // to "0".
        assertEquals("8", ret.status);
        assertEquals("0", ret.good.isApplySale);

        // The list reloads only on the refresh_sale broadcast, so the row reads 已取消 only after it
        // is sent.
        activity.sendBroadcast(new Intent("refresh_sale"));
        Wait.until(() -> "已取消".equals(MainScreenTest.text(row(list, 0), R.id.order_status)));
        returned("1", "1");// a new return above the cancelled one
        activity.sendBroadcast(new Intent("refresh_sale"));
        Wait.until(() -> "审核中".equals(MainScreenTest.text(row(list, 0), R.id.order_status)));
        // The button row is shown for the new return that is under review.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.sale_btn).getVisibility());
    }

    @Test
    public void approvedReturnIsSentBackWithACourierOfTheList() {
        ReturnModule.Return ret = returned("2", "2");
        SaleAfterListActivity list = Robolectric.setupActivity(SaleAfterListActivity.class);
        row(((PullToRefreshListView) list.findViewById(R.id.sale_after_listview)).getRefreshableView(), 0)
                .findViewById(R.id.sale_btn).performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        // The courier form is built from the intent the list row started, so it knows which return
        // it is for.
        WriteWuliuActivity activity = Robolectric.buildActivity(WriteWuliuActivity.class, write).setup().get();
        activity.findViewById(R.id.commit_kuaidi).performClick();
        // Submitting without a courier is refused before the other fields are checked.
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.kuaidi_line).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        WuliuListActivity couriers = Robolectric.buildActivity(WuliuListActivity.class, pick).setup().get();
        ListView companies = couriers.findViewById(R.id.wuliu_listview);
        row(companies, 1);
        // Courier row 1 is chosen; the lists are laid out first so the child exists.
        companies.performItemClick(companies.getChildAt(1), 1, 1);
        // Robolectric does not pass results between activities built apart, so the picker's result
        // code and intent are handed back by hand.
        shadowOf(activity).receiveResult(pick, shadowOf(couriers).getResultCode(), shadowOf(couriers).getResultIntent());
        assertEquals("圆通速递", ((TextView) activity.findViewById(R.id.kuaidi_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.kuaidi_code)).setText("YT2002");
        ((EditText) activity.findViewById(R.id.connt_phone)).setText("13700000000");
        activity.findViewById(R.id.commit_kuaidi).performClick();
        Wait.until(activity::isFinishing);
        // Sending the parcel moves the return to "4" and stores the courier name and number typed
        // above.
        assertEquals("4", ret.status);
        assertEquals("圆通速递", ret.deliverName);
        assertEquals("YT2002", ret.deliverNo);

        ListView returns = ((PullToRefreshListView) list.findViewById(R.id.sale_after_listview)).getRefreshableView();
        // While the parcel is travelling the row hides its bottom button bar.
        Wait.until(() -> row(returns, 0).findViewById(R.id.sale_bottom_line).getVisibility() == View.GONE);// on its way back
        // The shop receiving the parcel makes 确认收货 the row's action once the list is refreshed.
        ReturnModule.of(server).receive(ret);
        list.sendBroadcast(new Intent("refresh_sale"));
        Wait.until(() -> "确认收货".equals(MainScreenTest.text(row(returns, 0), R.id.sale_btn)));
        assertEquals(View.VISIBLE, row(returns, 0).findViewById(R.id.sale_bottom_line).getVisibility());
    }

    @Test
    public void refundIsConfirmedOnTheReturnsDetail() {
        ReturnModule.Return ret = returned("1", "7");
        // The detail screen is given every field through extras, so they are built by hand here
        // with the return's own id, number and date.
        Intent intent = new Intent().putExtra("id", ret.id).putExtra("status", "7").putExtra("type", "1")
                .putExtra("type_tip", "退货退款").putExtra("status_tip", "退货退款中").putExtra("remark", "太小")
                .putExtra("return_no", ret.returnNo).putExtra("return_time", ret.createDate).putExtra("return_price", "199.00")
                .putExtra("refund_date", "").putExtra("deliver_name", "").putExtra("deliver_no", "");
        SaleAfterDetailActivity activity = Robolectric.buildActivity(SaleAfterDetailActivity.class, intent).setup().get();
        TextView button = activity.findViewById(R.id.write_btn);
        assertEquals("确认收货", button.getText().toString());
        button.performClick();
        sure();
        Wait.until(activity::isFinishing);
        // Confirming moves the return to "6", and the server sets a refund date.
        assertEquals("6", ret.status);
        assertTrue(!ret.refundDate.isEmpty());
    }
}
