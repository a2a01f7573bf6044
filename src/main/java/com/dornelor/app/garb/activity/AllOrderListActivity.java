/*
 * Lists the user's orders in pages and filters them by status through five tabs. Every request
 * goes through one AppHttpRequest whose replies all arrive at httpRequestDidFinish, and the action
 * field tells that method which request it is answering. The row callbacks from the adapter store
 * the chosen row in position. The confirm dialog, the pay-way dialog and the payment callbacks
 * read that index later, so it must stay valid until they finish. A static payment result in
 * WhatInput is checked in onResume to open the result screen, and onDestroy resets it.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.OrderListAdapter;
import com.dornelor.app.garb.apliaykit.AppsAlipayClient;
import com.dornelor.app.garb.apliaykit.AppsAlipayKit;
import com.dornelor.app.garb.ipconfig.WhatInput;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.CommonDialog;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.view.PayWayDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.OrderListVo;
import com.dornelor.app.garb.vo.WeixinVo;
import com.dornelor.app.garb.wxpay.WXPayController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *      全部订单
 */
public class AllOrderListActivity extends BaseActivity implements  View.OnClickListener,
        AppHttpRequest.AppsHttpRequestListener,CommonDialog.CommonDialogListener, OrderListAdapter.AppsOrderListListener,
        PayWayDialog.PayWayDialogListener {

    /**
     * One-based page number. Pull-down and the tabs reset it to 1, and pull-up adds one.
     */
    private int page =1;
    /**
     * Page size sent with every list request.
     */
    private int rows = 50;

    private PullToRefreshListView my_order_listview;

    private AppHttpRequest request;
    private OrderListAdapter orderListAdapter;
    /**
     * The same list object is handed to the adapter, so it is cleared and appended in place rather
     * than replaced.
     */
    private List<OrderListVo.RowsBean> orderList =new ArrayList<OrderListVo.RowsBean>();
    /**
     * Holds only the rows of the latest page before they are merged into orderList.
     */
    private List<OrderListVo.RowsBean> simpleList =new ArrayList<OrderListVo.RowsBean>();
    /**
     * httpRequestDidFinish chooses how to parse a reply by this value, so every post through the
     * shared listener sets it first.
     */
    private String action;// 事件动作
    private CommonDialog commonDialog;
    /**
     * Set to "cancel" or "sure" before the confirm dialog opens. commonSure reads it to pick which
     * request to send.
     */
    private String CancelSureOrderInfo;
    /**
     * Index into orderList of the row last acted on. Dialogs, payments and onResume read it after
     * the click.
     */
    private int position;

    private PayWayDialog payWayDialog;// 付款方式
    private LoadDialog loadDialog;
    private OrderListVo orderListVo;


    private RefreshOrderListReceiver refreshOrderListReceiver;// 监听
    private IntentFilter intentFilter;

    // 订单状态切换
    private LinearLayout all_order_line,wait_pay_line,wait_send_line,wait_receiver_line,wait_comment_line;
    // 对应下标
    private TextView line1_text,line2_text,line3_text,line4_text,line5_text;
    /**
     * Sent unchanged as the order_status request parameter. It also picks which of the five
     * underline views is visible.
     */
    private String order_status;//订单状态 （空表示全部，0：待付款，1：待发货，2：待收货，3：待评价）

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        title.setText("全部订单");
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(this).inflate(R.layout.title_back,null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                AllOrderListActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_myorder_layout);
        initUI();
        initListener();
        postData();
    }

    @Override
    protected void onResume() {
        // Values 0, -1 and -2 in the shared result field all lead to the same steps: close every
        // activity and open PayResultActivity with the code and the selected row's order number.
        // The value 1, set in onDestroy, matches none of the branches, so the normal resume runs.
        if(WhatInput.WECHAT_PAY_RESULT == 0){
            BaseActivityManager.getInstance().finishAllActivity();
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("what", String.valueOf(WhatInput.WECHAT_PAY_RESULT));
            intent.putExtra("order_code",orderList.get(position).getOrder_no());
            startActivity(intent);
        }else if(WhatInput.WECHAT_PAY_RESULT == -1){
            BaseActivityManager.getInstance().finishAllActivity();
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("what", String.valueOf(WhatInput.WECHAT_PAY_RESULT));
            intent.putExtra("order_code",orderList.get(position).getOrder_no());
            startActivity(intent);
        }else if(WhatInput.WECHAT_PAY_RESULT == -2){
            BaseActivityManager.getInstance().finishAllActivity();
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("what", String.valueOf(WhatInput.WECHAT_PAY_RESULT));
            intent.putExtra("order_code",orderList.get(position).getOrder_no());
            startActivity(intent);
        }
        super.onResume();
    }

    private void initUI() {
        request = new AppHttpRequest(this);
        payWayDialog = new PayWayDialog(this, R.style.DialogTheme,this);// 付款方式
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        commonDialog = new CommonDialog(this, R.style.DialogTheme, this);
        my_order_listview = (PullToRefreshListView) findViewById(R.id.my_order_listview);
        all_order_line = (LinearLayout) findViewById(R.id.all_order_line);
        wait_pay_line = (LinearLayout) findViewById(R.id.wait_pay_line);
        wait_send_line = (LinearLayout) findViewById(R.id.wait_send_line);
        wait_receiver_line = (LinearLayout) findViewById(R.id.wait_receiver_line);
        wait_comment_line = (LinearLayout) findViewById(R.id.wait_comment_line);

        line1_text = (TextView) findViewById(R.id.line1_text);
        line2_text = (TextView) findViewById(R.id.line2_text);
        line3_text = (TextView) findViewById(R.id.line3_text);
        line4_text = (TextView) findViewById(R.id.line4_text);
        line5_text = (TextView) findViewById(R.id.line5_text);

        // The adapter gets this activity both as its context and as the listener for the row
        // buttons.
        orderListAdapter = new OrderListAdapter(orderList,this);
        orderListAdapter.setAppsOrderListListener(this);
        my_order_listview.setAdapter(orderListAdapter);

        refreshOrderListReceiver = new RefreshOrderListReceiver();
        // Any broadcast with the action "refresh_order" reloads the first page through
        // RefreshOrderListReceiver. It stays registered until onDestroy.
        intentFilter = new IntentFilter("refresh_order");
        registerReceiver(refreshOrderListReceiver, intentFilter);

        // The starting filter comes from the launching intent. It has to be one of "", "0" to "3"
        // for one of the branches below to show an underline.
        order_status = getIntent().getStringExtra("order_status");
        if(order_status.equals("")){
            line1_text.setVisibility(View.VISIBLE);
            line2_text.setVisibility(View.GONE);
            line3_text.setVisibility(View.GONE);
            line4_text.setVisibility(View.GONE);
            line5_text.setVisibility(View.GONE);
        }else if(order_status.equals("0")){
            line1_text.setVisibility(View.GONE);
            line2_text.setVisibility(View.VISIBLE);
            line3_text.setVisibility(View.GONE);
            line4_text.setVisibility(View.GONE);
            line5_text.setVisibility(View.GONE);
        }else if(order_status.equals("1")){
            line1_text.setVisibility(View.GONE);
            line2_text.setVisibility(View.GONE);
            line3_text.setVisibility(View.VISIBLE);
            line4_text.setVisibility(View.GONE);
            line5_text.setVisibility(View.GONE);
        }else if(order_status.equals("2")){
            line1_text.setVisibility(View.GONE);
            line2_text.setVisibility(View.GONE);
            line3_text.setVisibility(View.GONE);
            line4_text.setVisibility(View.VISIBLE);
            line5_text.setVisibility(View.GONE);
        }else if(order_status.equals("3")){
            line1_text.setVisibility(View.GONE);
            line2_text.setVisibility(View.GONE);
            line3_text.setVisibility(View.GONE);
            line4_text.setVisibility(View.GONE);
            line5_text.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        all_order_line.setOnClickListener(this);
        wait_pay_line.setOnClickListener(this);
        wait_send_line.setOnClickListener(this);
        wait_receiver_line.setOnClickListener(this);
        wait_comment_line.setOnClickListener(this);

        // OnRefreshListener2 separates the two gestures. Pulling down reloads from page 1, and
        // pulling up asks for the next page, which the reply appends.
        my_order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                postData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                postData();
            }
        });
    }

    /**
     * Reads the stored user id and session id, with "" as the default. It posts the current filter
     * and page, and tags the request so the reply is parsed as a list.
     */
    private void postData(){
        String user_id =(String) AppsLocalConfig.readConfig(this,"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
        String sessionid = (String) AppsLocalConfig.readConfig(this,"sessionid","sessionid","",AppsLocalConfig.TYPE_STRING);
        String orderListUrl = Constans.baseUrl + Constans.orderListUrl;
        Map<String,String> params = new HashMap<String,String>();
        params.put("order_status",order_status);
        params.put("user_id",user_id);
        params.put("sessionid",sessionid);
        // Numbers go out as strings. For example, page 3 with rows 50 asks for the third block of
        // 50 orders.
        params.put("page",page+"");
        params.put("rows",rows+"");
        action ="order_getListByApp.action";
        loadDialog.show();
        request.post(this,orderListUrl,params);
    }

    /**
     * Every tab shows only its own underline, sets the matching status, resets to page 1 and
     * reloads. Switching tabs therefore always replaces the list instead of appending to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all_order_line:
                line1_text.setVisibility(View.VISIBLE);
                line2_text.setVisibility(View.GONE);
                line3_text.setVisibility(View.GONE);
                line4_text.setVisibility(View.GONE);
                line5_text.setVisibility(View.GONE);
                order_status ="";
                page=1;
                postData();
                break;
            case R.id.wait_pay_line:
                line1_text.setVisibility(View.GONE);
                line2_text.setVisibility(View.VISIBLE);
                line3_text.setVisibility(View.GONE);
                line4_text.setVisibility(View.GONE);
                line5_text.setVisibility(View.GONE);
                order_status ="0";
                page=1;
                postData();
                break;
            case R.id.wait_send_line:
                line1_text.setVisibility(View.GONE);
                line2_text.setVisibility(View.GONE);
                line3_text.setVisibility(View.VISIBLE);
                line4_text.setVisibility(View.GONE);
                line5_text.setVisibility(View.GONE);
                order_status ="1";
                page=1;
                postData();
                break;
            case R.id.wait_receiver_line:
                line1_text.setVisibility(View.GONE);
                line2_text.setVisibility(View.GONE);
                line3_text.setVisibility(View.GONE);
                line4_text.setVisibility(View.VISIBLE);
                line5_text.setVisibility(View.GONE);
                order_status ="2";
                page=1;
                postData();
                break;
            case R.id.wait_comment_line:
                line1_text.setVisibility(View.GONE);
                line2_text.setVisibility(View.GONE);
                line3_text.setVisibility(View.GONE);
                line4_text.setVisibility(View.GONE);
                line5_text.setVisibility(View.VISIBLE);
                order_status ="3";
                page=1;
                postData();
                break;
        }
    }


    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // Ends the pull-to-refresh animation for every reply, including replies that did not start
        // from a pull.
        my_order_listview.onRefreshComplete();
        if(response!=null && !response.equals("")){
            if(action.equals("order_getListByApp.action")){
                orderListVo = new Gson().fromJson(response,OrderListVo.class);
                if(orderListVo.getStatus().equals("1")){
                    simpleList =orderListVo.getRows();
                    // Page 1 replaces the list, and later pages append to it. For example, 50 rows
                    // from page 1 and then 20 from page 2 leave 70 rows.
                    if(page==1){
                        orderList.clear();// 第一页时清空列表
                    }
                    orderList.addAll(simpleList);
                    // Hands the merged list back to the adapter so the rows redraw.
                    orderListAdapter.setCount(orderList,this);
                }else{
                    new CheckUntil().showError(this,orderListVo.getStatus(),orderListVo.getDesc());
                }
            }
            // A successful cancel or receipt confirmation reloads page 1 with the current filter,
            // so the changed order shows its new status.
            if(action.equals("order_cancleOrderStatusByApp.action") || action.equals("order_confirmOrderStatusByApp.action")){
                CommentVo commentVo;
                commentVo = new Gson().fromJson(response, CommentVo.class);
                if (commentVo.getStatus().equals("1")) {
                    page =1;
                    postData();
                } else {
                    new CheckUntil().showError(this, commentVo.getStatus(), commentVo.getDesc());
                }
            }
            // A reminder only shows a toast and leaves the list unchanged.
            if(action.equals("order_remindSendOrderByApp.action")){
                CommentVo commentVo;
                commentVo = new Gson().fromJson(response, CommentVo.class);
                if (commentVo.getStatus().equals("1")) {
                    showToast("已发出提醒");
                } else {
                    new CheckUntil().showError(this, commentVo.getStatus(), commentVo.getDesc());
                }
            }
        }
    }

    /**
     * A failed request also ends the pull animation so the list can be pulled again.
     */
    @Override
    public void httpRequestDidFail(String error) {
        loadDialog.dismiss();
        my_order_listview.onRefreshComplete();
        showToast(error);
    }

    /**
     * Stores the row and opens the yes/no dialog. The cancel request is sent only from commonSure.
     */
    @Override
    public void onCancelOrder(int position) {// 取消订单
        this.position = position;
        CancelSureOrderInfo = "cancel";
        commonDialog.showTitle_LeftBtn_RightBtn("是否取消订单？","否","是");
    }

    /**
     * The pay-way dialog calls back onZhifubao or onWeixin, and both of those use the position
     * stored here.
     */
    @Override
    public void onQuitBuy(int position) {// 立即付款
        this.position = position;
        payWayDialog.show();
    }

    @Override
    public void onRemined(int position) {// 提醒发货
        this.position = position;
        postRemaindData();
    }

    /**
     * Posts the selected order's id with no loading dialog shown. The tagged action routes the
     * reply to the toast branch.
     */
    private void postRemaindData() {
        String sessionid = (String) AppsLocalConfig.readConfig(this,"sessionid","sessionid","",AppsLocalConfig.TYPE_STRING);
        String remaindSendUrl = Constans.baseUrl + Constans.remainSendUrl;
        Map<String,String> params = new HashMap<String,String>();
        params.put("id", orderList.get(position).getId());
        params.put("sessionid", sessionid);
        action = "order_remindSendOrderByApp.action";
        request.post(this, remaindSendUrl, params);
    }

    @Override
    public void onCheckLogi(int position) {// 查看物流
        this.position = position;
        Intent intent = new Intent(this, WuLiuActivity.class);
        // Passes the order id to the logistics screen.
        intent.putExtra("id",orderList.get(this.position).getId());
        startActivity(intent);
    }

    @Override
    public void onSureGet(int position) {// 确认收货
        this.position = position;
        CancelSureOrderInfo = "sure";
        commonDialog.showTitle_LeftBtn_RightBtn("是否确认收货？","否","是");
    }

    @Override
    public void onComment(int position) {// 评论
        this.position = position;
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("id",orderList.get(this.position).getId());
        startActivity(intent);
    }

    /**
     * Unlike the other row callbacks, this one uses its argument directly and leaves the stored
     * position unchanged.
     */
    @Override
    public void onConvertView(int position) {// 订单详情
        Intent oIntent = new Intent(this, OrderDetailActivity.class);
        oIntent.putExtra("id", orderList.get(position).getId());
        oIntent.putExtra("pay_bill_num", orderList.get(position).getPay_bill_num());
        startActivity(oIntent);
    }

    /**
     * Both dialogs share this callback. CancelSureOrderInfo decides whether the cancel or the
     * confirm-receipt request is sent.
     */
    @Override
    public void commonSure() {// 对话框点确认
        commonDialog.dismiss();
        if(CancelSureOrderInfo.equals("cancel")){
            postCancelData();
        }else if(CancelSureOrderInfo.equals("sure")){
            postSureReceiverData();
        }
    }

    /**
     * Same id and session parameters as the cancel request, but a different endpoint and action
     * tag.
     */
    private void postSureReceiverData() {
        String sessionid = (String) AppsLocalConfig.readConfig(this,"sessionid","sessionid","",AppsLocalConfig.TYPE_STRING);
        String sureReceiverThingUrl = Constans.baseUrl + Constans.SureReceiverThingUrl;
        Map<String,String> params = new HashMap<String,String>();
        params.put("id", orderList.get(position).getId());
        params.put("sessionid", sessionid);
        action = "order_confirmOrderStatusByApp.action";
        loadDialog.show();
        request.post(this, sureReceiverThingUrl, params);
    }
    private void postCancelData() {
        String sessionid = (String) AppsLocalConfig.readConfig(this,"sessionid","sessionid","",AppsLocalConfig.TYPE_STRING);
        String cancelOrderUrl = Constans.baseUrl + Constans.cancelOrderUrl;
        Map<String,String> params = new HashMap<String,String>();
        params.put("id", orderList.get(position).getId());
        params.put("sessionid", sessionid);
        action = "order_cancleOrderStatusByApp.action";
        loadDialog.show();
        request.post(this, cancelOrderUrl, params);
    }

    @Override
    public void commonCancel() {
        commonDialog.dismiss();
    }

    @Override
    public void commonSure(int what) {

    }

    @Override
    public void commonCancel(int what) {

    }

    @Override
    public void onBackLine() {
        payWayDialog.dismiss();
    }

    /**
     * Builds the Alipay order map. orderNo comes from pay_bill_num, and the title comes from
     * order_type: "1" to "4" map to fixed Chinese titles, and any other type sends no title.
     */
    @Override
    public void onZhifubao() {// 支付宝支付
        payWayDialog.dismiss();
        Map<String, String> orderInfo = new HashMap<>();
        orderInfo.put("orderNo", orderList.get(position).getPay_bill_num());
        if(orderList.get(position).getOrder_type().equals("1")){
            orderInfo.put("orderTitle", "普通定制");
        }else if(orderList.get(position).getOrder_type().equals("2")){
            orderInfo.put("orderTitle", "自由定制");
        }else if(orderList.get(position).getOrder_type().equals("3")){
            orderInfo.put("orderTitle", "设计师推荐");
        }else if(orderList.get(position).getOrder_type().equals("4")){
            orderInfo.put("orderTitle", "混合");
        }
        orderInfo.put("orderDesc", "orderDesc");
        orderInfo.put("orderPrice", "0.01");
        orderInfo.put("notifyURL", AppsAlipayKit.NOTIFY_URL);
        // The listener is set on the shared default client before payOrder, so this screen's
        // callbacks receive the outcome of this payment.
        AppsAlipayClient.defaultClient(this).setAlipayClientListener(new AppsAlipayClient.AppsAlipayClientListener() {
            @Override
            public void alipayClientDidPaySuccess(AppsAlipayClient client, String resultInfo) {
                BaseActivityManager.getInstance().finishAllActivity();
                // The result code is stored in the shared WhatInput field and also passed as the
                // "what" extra. Success is 0 and failure is -1.
                WhatInput.WECHAT_PAY_RESULT = 0;
                Intent intent = new Intent(AllOrderListActivity.this, PayResultActivity.class);
                intent.putExtra("what", String.valueOf(WhatInput.WECHAT_PAY_RESULT));
                intent.putExtra("order_code",orderList.get(position).getOrder_no());
                startActivity(intent);
            }

            @Override
            public void alipayClientDidPayFail(AppsAlipayClient client, String errorInfo) {
                BaseActivityManager.getInstance().finishAllActivity();
                WhatInput.WECHAT_PAY_RESULT = -1;
                Intent intent = new Intent(AllOrderListActivity.this, PayResultActivity.class);
                intent.putExtra("what", String.valueOf(WhatInput.WECHAT_PAY_RESULT));
                intent.putExtra("order_code",orderList.get(position).getOrder_no());
                startActivity(intent);
            }
        });
        AppsAlipayClient.defaultClient(this).payOrder(orderInfo);
    }

    /**
     * First asks the server for a WeChat prepay id for the selected order. It uses its own
     * anonymous listener, so the reply skips the activity's httpRequestDidFinish even though
     * action is still changed.
     */
    @Override
    public void onWeixin() {// 微信支付
        payWayDialog.dismiss();
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String GetWeixinUrl = Constans.baseUrl + Constans.getWeixinMsgUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderList.get(position).getId());
        params.put("sessionid", sessionid);
        action = "payRecord_buildWxPrePay.action";
        loadDialog.show();
        request.post(new AppHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(String response) {
                loadDialog.dismiss();
                if (!response.equals("") && response != null) {
                    WeixinVo weixinVo;
                    weixinVo = new Gson().fromJson(response, WeixinVo.class);
                    if (weixinVo.getStatus().equals("1")) {
                        // The prepay id from the server is the only input WXPayController needs to
                        // build the pay request and start the payment.
                        String prepayid = weixinVo.getInfos().getPrepayid();
                        WXPayController payController = new WXPayController(AllOrderListActivity.this);
                        payController.pay(payController.createPayReq(prepayid));
                    } else {
                        new CheckUntil().showError(AllOrderListActivity.this, weixinVo.getStatus(), weixinVo.getDesc());
                    }
                }
            }

            @Override
            public void httpRequestDidFail(String error) {
                loadDialog.dismiss();
                showToast(error);
            }
        }, GetWeixinUrl, params);

    }

    @Override
    protected void onDestroy() {
        // Resets the shared result to 1 so that a later onResume on another screen that checks it
        // does not open the result screen again.
        WhatInput.WECHAT_PAY_RESULT = 1;
        super.onDestroy();
        unregisterReceiver(refreshOrderListReceiver);
    }

    /**
     * Reloads the first page with the current filter whenever a "refresh_order" broadcast arrives.
     */
    class RefreshOrderListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            page = 1;
            postData();
        }

    }
}
