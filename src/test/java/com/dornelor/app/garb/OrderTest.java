package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.app.garb.activity.SaleAfterDetailActivity;
import com.dornelor.app.garb.activity.SaleAfterListActivity;
import com.dornelor.app.garb.activity.WriteWuliuActivity;
import com.dornelor.app.garb.activity.WuLiuActivity;
import com.dornelor.app.garb.activity.WuliuListActivity;
import com.dornelor.app.garb.ipconfig.Constans;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import garb.server.GarbServer;
import garb.server.OrderModule;
import garb.server.ReturnModule;
import garb.server.Users;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/** Orders, logistics and after-sale returns through their screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    static GarbServer server;
    static int phones;
    Users.User user;

    @BeforeClass
    public static void server() throws Exception {
        server = GarbServer.shared();
    }

    @Before
    public void logIn() {
        user = server.users().create("1370000" + String.format("%04d", ++phones), "x");
        Activity any = Robolectric.setupActivity(Activity.class);
        AppsLocalConfig.saveConfig(any, "sessionid", "sessionid", server.users().login(user), 5, true);
        AppsLocalConfig.saveConfig(any, "user_id", "user_id", user.id, 5, true);
    }

    /** An order of two shirts in the given state, kept by the server for the user. */
    OrderModule.Order order(String status) {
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
        OrderModule.Order order = order("3");
        Map<String, String> params = new HashMap<>();
        params.put("good_id", order.goods.get(0).id);
        params.put("remarks", "太小");
        params.put("type", type);
        params.put("nums", "1");
        params.put("pics", ",,");
        params.put("sessionid", user.sessionid);
        AppHttpRequestTest.Listener applied = new AppHttpRequestTest.Listener();
        new AppHttpRequest(RuntimeEnvironment.getApplication()).post(applied, Constans.baseUrl + Constans.applySaleUrl, params);
        assertTrue(applied.await().finished.contains("\"status\":\"1\""));
        ReturnModule returns = ReturnModule.of(server);
        ReturnModule.Return ret = returns.returns(user).get(0);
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
        Wait.until(() -> list.getCount() > position + list.getHeaderViewsCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    static void sure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    @Test
    public void logisticsShowTheShippedOrdersTracking() {
        OrderModule.Order order = order("1");
        OrderModule.of(server).ship(order, "1", "SF1001");
        WuLiuActivity activity = Robolectric.buildActivity(WuLiuActivity.class,
                new Intent().putExtra("id", order.id)).setup().get();
        ListView tracking = activity.findViewById(R.id.wuliu_listview);
        View newest = row(tracking, 0);
        assertEquals(order.orderNo, ((TextView) activity.findViewById(R.id.order_code)).getText().toString());
        assertEquals("卖家已发货：顺丰速运，运单号SF1001", ((TextView) newest.findViewById(R.id.wuliu_name)).getText().toString());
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
        assertEquals("8", ret.status);
        assertEquals("0", ret.good.isApplySale);
    }

    @Test
    public void approvedReturnIsSentBackWithACourierOfTheList() {
        ReturnModule.Return ret = returned("2", "2");
        SaleAfterListActivity list = Robolectric.setupActivity(SaleAfterListActivity.class);
        row(((PullToRefreshListView) list.findViewById(R.id.sale_after_listview)).getRefreshableView(), 0)
                .findViewById(R.id.sale_btn).performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        WriteWuliuActivity activity = Robolectric.buildActivity(WriteWuliuActivity.class, write).setup().get();
        activity.findViewById(R.id.commit_kuaidi).performClick();
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.kuaidi_line).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        WuliuListActivity couriers = Robolectric.buildActivity(WuliuListActivity.class, pick).setup().get();
        ListView companies = couriers.findViewById(R.id.wuliu_listview);
        row(companies, 1);
        companies.performItemClick(companies.getChildAt(1), 1, 1);
        shadowOf(activity).receiveResult(pick, shadowOf(couriers).getResultCode(), shadowOf(couriers).getResultIntent());
        assertEquals("圆通速递", ((TextView) activity.findViewById(R.id.kuaidi_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.kuaidi_code)).setText("YT2002");
        ((EditText) activity.findViewById(R.id.connt_phone)).setText("13700000000");
        activity.findViewById(R.id.commit_kuaidi).performClick();
        Wait.until(activity::isFinishing);
        assertEquals("4", ret.status);
        assertEquals("圆通速递", ret.deliverName);
        assertEquals("YT2002", ret.deliverNo);
    }

    @Test
    public void refundIsConfirmedOnTheReturnsDetail() {
        ReturnModule.Return ret = returned("1", "7");
        Intent intent = new Intent().putExtra("id", ret.id).putExtra("status", "7").putExtra("type", "1")
                .putExtra("type_tip", "退货退款").putExtra("status_tip", "退货退款中").putExtra("remark", "太小")
                .putExtra("return_no", ret.returnNo).putExtra("return_time", ret.createDate).putExtra("return_price", "199.00")
                .putExtra("refund_date", "").putExtra("deliver_name", "").putExtra("deliver_no", "");
        SaleAfterDetailActivity activity = Robolectric.buildActivity(SaleAfterDetailActivity.class, intent).setup().get();
        TextView button = activity.findViewById(R.id.write_btn);
        assertEquals("确认收货", button.getText().toString());
        button.performClick();
        sure();
        Wait.until(() -> ret.status.equals("6"));
        assertTrue(!ret.refundDate.isEmpty());
    }
}
