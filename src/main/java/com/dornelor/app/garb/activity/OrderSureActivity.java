/*
 * Shows an order confirmation screen. It parses the order items passed in as JSON, asks the server
 * for an order summary (default address, total, score discount and whether the free option
 * applies), then lets the user pick an address, a payment method, score use or the free option
 * before submitting. One AppHttpRequest serves both the summary and the save calls, and the shared
 * `action` field tells httpRequestDidFinish which response it is handling, so every post must set
 * `action` first. After a successful save, payWay picks between a second request for a WeChat
 * prepay id and a direct Alipay payment. Payment outcomes travel through the static
 * WhatInput.WECHAT_PAY_RESULT, which onResume reads to open PayResultActivity and onDestroy resets
 * to 1.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.common.ui.cannotscroll.ListViewCannotScroll;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.OrderSureAdapter;
import com.dornelor.app.garb.apliaykit.AppsAlipayClient;
import com.dornelor.app.garb.apliaykit.AppsAlipayKit;
import com.dornelor.app.garb.ipconfig.WhatInput;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.OrderMsgVo;
import com.dornelor.app.garb.vo.OrderProductVo;
import com.dornelor.app.garb.vo.OrderSureVo;
import com.dornelor.app.garb.vo.WeixinVo;
import com.dornelor.app.garb.wxpay.WXPayController;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class OrderSureActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener, View.OnClickListener {

    private RelativeLayout add_receiver_address_rela, choose_address_rela;
    private TextView receiver_name, receiver_phone, default_text, receiver_address;
    private ListViewCannotScroll product_listview;
    private TextView send_way, total_price;
    private EditText remark;
    private RelativeLayout no_order_rela, use_code_rela;
    private TextView use_code_text, user_code_text, go_total_text;
    private RelativeLayout yinlian_rela, zhifubao_rela, weixin_rela;
    private ImageView weixin_point, zhifubao_point, yinlian_point, miandan_image;

    private AppHttpRequest request;
    private LoadDialog loadDialog;

    /**
     * Raw order JSON from the launching intent, parsed once in initUI into orderProductVo, whose
     * orderlist feeds both the adapter and the request parameters.
     */
    private String orderJson;
    private OrderProductVo orderProductVo;
    /**
     * Comma-joined color ids, built only in postOrderMsgData when info is "1" and read again when
     * the order is saved with info "1".
     */
    private StringBuffer stringBuffer;

    /**
     * Mode from the launching intent: "1", "2" or "3" selects which item fields go into the
     * summary and save requests; "2" sends no item fields and marks the order as a cart order.
     */
    private String info;

    private OrderSureAdapter orderSureAdapter;

    /**
     * Names the request in flight so the shared response handler can pick its branch; it is
     * overwritten before each post.
     */
    private String action;

    private OrderSureVo orderSureVo;
    private OrderMsgVo orderMsg;

    /**
     * Empty means no address is chosen. It is filled from the server's default address, from the
     * picker result, and cleared by DeleteAddressReceiver.
     */
    private String address_id = "";

    /**
     * One of "zhifubao", "weixin", "yinlian" or "miandan". After a successful save, only "weixin"
     * and "zhifubao" start a payment call.
     */
    private String payWay = "zhifubao";

    /**
     * Sent as is_free on save. It becomes "1" only through the free option and returns to "0" when
     * a payment method is tapped on a single-item order.
     */
    private String is_free = "0";
    /**
     * "1" while the score discount is applied. The score row toggles it, and choosing the free
     * option clears it.
     */
    private String is_use_score = "0";

    /**
     * Amount passed to Alipay as orderPrice. It starts as the server total and holds the
     * discounted value while the score is applied.
     */
    private String settlementPrice;

    /**
     * Registered in initUI and unregistered in onDestroy, so the two must stay paired.
     */
    private DeleteAddressReceiver deleteAddressReceiver;
    private IntentFilter intentFilter;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // Inflated with no parent and handed to the title bar as its center view.
        TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        title.setText("下单");
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The left title button behaves exactly like the system back key.
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // The layout must be set before initUI, because every findViewById there depends on it.
        setMyContentView(R.layout.activity_order_sure_layout);
        initUI();
        initListener();

    }

    @Override
    protected void onResume() {
        // A finished WeChat payment leads straight to the result page
        if (WhatInput.WECHAT_PAY_RESULT == 0 || WhatInput.WECHAT_PAY_RESULT == -1 || WhatInput.WECHAT_PAY_RESULT == -2) {
            BaseActivityManager.getInstance().finishAllActivity();
            Intent intent = new Intent(OrderSureActivity.this, PayResultActivity.class);
            intent.putExtra("what", String.valueOf(WhatInput.WECHAT_PAY_RESULT));
            intent.putExtra("order_code", orderMsg.getOrderInfo().getOrder_no());
            startActivity(intent);
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An address was picked in MyAddressActivity
        if (resultCode == 5) {
            add_receiver_address_rela.setVisibility(View.GONE);
            choose_address_rela.setVisibility(View.VISIBLE);
            address_id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            String address = data.getStringExtra("address");
            receiver_name.setText(name);
            receiver_phone.setText(phone);
            receiver_address.setText(address);
        }
    }

    private void initUI() {

        // Shown before each request and dismissed first thing in every response or failure
        // callback.
        loadDialog = new LoadDialog(this, R.style.DialogTheme);

        request = new AppHttpRequest(this);

        // Both extras must be read before the parse at the Gson call and before postOrderMsgData,
        // which reads info.
        orderJson = getIntent().getStringExtra("orderJson");
        info = getIntent().getStringExtra("info");
        add_receiver_address_rela = (RelativeLayout) findViewById(R.id.add_receiver_address_rela);
        choose_address_rela = (RelativeLayout) findViewById(R.id.choose_address_rela);
        receiver_name = (TextView) findViewById(R.id.receiver_name);
        receiver_phone = (TextView) findViewById(R.id.receiver_phone);
        default_text = (TextView) findViewById(R.id.default_text);
        receiver_address = (TextView) findViewById(R.id.receiver_address);

        product_listview = (ListViewCannotScroll) findViewById(R.id.product_listview);

        send_way = (TextView) findViewById(R.id.send_way);
        remark = (EditText) findViewById(R.id.remark);
        total_price = (TextView) findViewById(R.id.total_price);

        no_order_rela = (RelativeLayout) findViewById(R.id.no_order_rela);
        use_code_text = (TextView) findViewById(R.id.use_code_text);
        go_total_text = (TextView) findViewById(R.id.go_total_text);

        yinlian_rela = (RelativeLayout) findViewById(R.id.yinlian_rela);
        zhifubao_rela = (RelativeLayout) findViewById(R.id.zhifubao_rela);
        weixin_rela = (RelativeLayout) findViewById(R.id.weixin_rela);

        weixin_point = (ImageView) findViewById(R.id.weixin_point);
        zhifubao_point = (ImageView) findViewById(R.id.zhifubao_point);
        yinlian_point = (ImageView) findViewById(R.id.yinlian_point);

        miandan_image = (ImageView) findViewById(R.id.miandan_image);

        use_code_rela = (RelativeLayout) findViewById(R.id.use_code_rela);
        user_code_text = (TextView) findViewById(R.id.user_code_text);

        // Gson maps the JSON onto OrderProductVo. Later code reads element 0 of orderlist for
        // modes "1" and "3", so those modes expect at least one item.
        orderProductVo = new Gson().fromJson(orderJson, OrderProductVo.class);
        orderSureAdapter = new OrderSureAdapter(orderProductVo.getOrderlist(), this, "finish");
        product_listview.setAdapter(orderSureAdapter);

        // Listens for the "delete_address" broadcast so a deleted address can be cleared from this
        // screen.
        deleteAddressReceiver = new DeleteAddressReceiver();
        intentFilter = new IntentFilter("delete_address");
        registerReceiver(deleteAddressReceiver, intentFilter);

        // The summary request starts as soon as the views exist, and until it answers, orderSureVo
        // stays null.
        postOrderMsgData();

    }

    private void postOrderMsgData() {
        // Credentials come from local config with "" as the default when nothing is stored.
        String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String OrderMsgUrl = Constans.baseUrl + Constans.sureOrderDetailMessageUrl;

        Map<String, String> params = new HashMap<String, String>();

        // Custom mode: every pattern, cloth, material and size field, plus the color list, comes
        // from the first item only.
        if (info.equals("1")) {
            params.put("btn_pattern", orderProductVo.getOrderlist().get(0).getBtn_pattern());
            params.put("bag_pattern", orderProductVo.getOrderlist().get(0).getBag_pattern());
            params.put("pattern", orderProductVo.getOrderlist().get(0).getPattern());
            params.put("cloth_id", orderProductVo.getOrderlist().get(0).getCloth_id());
            params.put("nums", orderProductVo.getOrderlist().get(0).getNums());
            params.put("mater_id", orderProductVo.getOrderlist().get(0).getMater_id());
            params.put("size_id", orderProductVo.getOrderlist().get(0).getSize_id());
            stringBuffer = new StringBuffer();
            // Joins the color_id of every position with commas and no trailing comma. For example,
            // ids 3, 7 and 9 give "3,7,9", one id gives "3", and an empty list gives "".
            for (int i = 0; i < orderProductVo.getOrderlist().get(0).getPositionInfo().size(); i++) {
                if (i == orderProductVo.getOrderlist().get(0).getPositionInfo().size() - 1) {
                    stringBuffer.append(orderProductVo.getOrderlist().get(0).getPositionInfo().get(i).getColor_id());
                } else {
                    stringBuffer.append(orderProductVo.getOrderlist().get(0).getPositionInfo().get(i).getColor_id()).append(",");
                }
            }
            params.put("color_ids", stringBuffer.toString());
            params.put("from", "1");
        }

        // Cart mode sends only from=2, so the server is expected to build the items itself.
        if (info.equals("2")) {
            params.put("from", "2");
        }

        // Mode "3" sends from=1 with just cloth, count and size, and no pattern or color fields.
        if (info.equals("3")) {
            params.put("from", "1");
            params.put("cloth_id", orderProductVo.getOrderlist().get(0).getCloth_id());
            params.put("nums", orderProductVo.getOrderlist().get(0).getNums());
            params.put("size_id", orderProductVo.getOrderlist().get(0).getSize_id());
        }

        params.put("sessionid", sessionid);
        params.put("user_id", user_id);

        loadDialog.show();
        // Set before posting so that httpRequestDidFinish takes the summary branch.
        action = "order_getOrderInfoByApp.action";
        request.post(this, OrderMsgUrl, params);

    }

    private void initListener() {
        add_receiver_address_rela.setOnClickListener(this);
        choose_address_rela.setOnClickListener(this);
        go_total_text.setOnClickListener(this);
        zhifubao_rela.setOnClickListener(this);
        weixin_rela.setOnClickListener(this);
        yinlian_rela.setOnClickListener(this);
        no_order_rela.setOnClickListener(this);
        use_code_rela.setOnClickListener(this);
    }

    @Override
    public void httpRequestDidFinish(String response) {
        // A null or empty response only dismisses the dialog and changes nothing else.
        loadDialog.dismiss();
        if (response != null && !response.equals("")) {
            if (action.equals("order_getOrderInfoByApp.action")) {
                // Status "1" means success. Any other status is shown through CheckUntil with the
                // server's desc.
                orderSureVo = new Gson().fromJson(response, OrderSureVo.class);
                if (orderSureVo.getStatus().equals("1")) {
                    // A null or empty address id means the user has no default address, so the add
                    // prompt shows instead of the address card.
                    if (orderSureVo.getOrderDetail().getUserAddress().getId() == null || orderSureVo.getOrderDetail().getUserAddress().getId().equals("")) {
                        add_receiver_address_rela.setVisibility(View.VISIBLE);
                        choose_address_rela.setVisibility(View.GONE);
                        default_text.setVisibility(View.GONE);
                    } else {
                        add_receiver_address_rela.setVisibility(View.GONE);
                        choose_address_rela.setVisibility(View.VISIBLE);
                        default_text.setVisibility(View.VISIBLE);
                        address_id = orderSureVo.getOrderDetail().getUserAddress().getId();
                        receiver_name.setText(orderSureVo.getOrderDetail().getUserAddress().getAccept_name());
                        receiver_phone.setText(orderSureVo.getOrderDetail().getUserAddress().getTelphone());
                        receiver_address.setText(orderSureVo.getOrderDetail().getUserAddress().getFull_address());
                    }

                    // Resets the payable amount to the server total, dropping any earlier discount
                    // kept in settlementPrice.
                    settlementPrice = orderSureVo.getOrderDetail().getTotalPrice();
                    total_price.setText("￥" + orderSureVo.getOrderDetail().getTotalPrice());
                    // use_code_text shows the server's discountByScore value as text. The amount
                    // actually subtracted comes from discountMoney in the score toggle.
                    use_code_text.setText(orderSureVo.getOrderDetail().getDiscountByScore());
                    // The free option row appears only when isfree is "1".
                    if (orderSureVo.getOrderDetail().getIsfree().equals("1")) {
                        no_order_rela.setVisibility(View.VISIBLE);
                    } else {
                        no_order_rela.setVisibility(View.GONE);
                    }
                } else {
                    new CheckUntil().showError(this, orderSureVo.getStatus(), orderSureVo.getDesc());
                }
            }

            // Save response. The order is created here, and payment starts from this branch.
            if (action.equals("order_saveOrderByApp.action")) {
                orderMsg = new Gson().fromJson(response, OrderMsgVo.class);
                if (orderMsg.getStatus().equals("1")) {
                    orderMsg.getOrderInfo().getPayPrice();
                    // order_id is what the WeChat prepay request needs, while Alipay uses
                    // pay_bill_num instead.
                    String order_id = orderMsg.getOrderInfo().getOrder_id();

                    if (payWay.equals("weixin")) {
                        String sessionid = (String) AppsLocalConfig.readConfig(OrderSureActivity.this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
                        String GetWeixinUrl = Constans.baseUrl + Constans.getWeixinMsgUrl;

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("order_id", order_id);
                        params.put("sessionid", sessionid);

                        // The anonymous listener below handles this response, so the activity's
                        // own handler never sees this action value.
                        action = "payRecord_buildWxPrePay.action";
                        loadDialog.show();
                        // A separate listener keeps the prepay response out of the shared handler.
                        // It shows and dismisses the same dialog.
                        request.post(new AppHttpRequest.AppsHttpRequestListener() {
                            @Override
                            public void httpRequestDidFinish(String response) {
                                loadDialog.dismiss();
                                if (response != null && !response.equals("")) {
                                    WeixinVo weixinVo = new Gson().fromJson(response, WeixinVo.class);
                                    if (weixinVo.getStatus().equals("1")) {
                                        String prepayid = weixinVo.getInfos().getPrepayid();
                                        WXPayController wxPayController = new WXPayController(OrderSureActivity.this);
                                        // The prepay id is wrapped by createPayReq and handed to
                                        // WXPayController.pay. The outcome comes back later
                                        // through WECHAT_PAY_RESULT, which onResume reads.
                                        wxPayController.pay(wxPayController.createPayReq(prepayid));
                                    } else {
                                        new CheckUntil().showError(OrderSureActivity.this, weixinVo.getStatus(), weixinVo.getDesc());
                                    }
                                }
                            }

                            @Override
                            public void httpRequestDidFail(String response) {
                                loadDialog.dismiss();
                                showToast(response);
                            }
                        }, GetWeixinUrl, params);
                    }

                    if (payWay.equals("zhifubao")) {
                        // The Alipay order number is pay_bill_num, and the title is a fixed text
                        // chosen by info, with no title put for other modes.
                        Map<String, String> orderInfo = new HashMap<>();
                        orderInfo.put("orderNo", orderMsg.getOrderInfo().getPay_bill_num());
                        if (info.equals("1")) {
                            orderInfo.put("orderTitle", "普通定制");
                        } else if (info.equals("2")) {
                            orderInfo.put("orderTitle", "混合商品");
                        } else if (info.equals("3")) {
                            orderInfo.put("orderTitle", "设计师推荐");
                        }
                        orderInfo.put("orderDesc", "orderDesc");
                        // settlementPrice here is either the server total or the score-discounted
                        // value formatted by the score toggle.
                        orderInfo.put("orderPrice", settlementPrice);
                        orderInfo.put("notifyURL", AppsAlipayKit.NOTIFY_URL);
                        // The listener is set on the shared default client before payOrder so that
                        // both callbacks reach this screen. Success stores 0 and failure stores
                        // -1, and each then clears all activities and opens the result page.
                        AppsAlipayClient.defaultClient(OrderSureActivity.this).setAlipayClientListener(new AppsAlipayClient.AppsAlipayClientListener() {

                            @Override
                            public void alipayClientDidPaySuccess(AppsAlipayClient client, String result) {
                                BaseActivityManager.getInstance().finishAllActivity();
                                WhatInput.WECHAT_PAY_RESULT = 0;
                                Intent intent = new Intent(OrderSureActivity.this, PayResultActivity.class);
                                intent.putExtra("what", String.valueOf(WhatInput.WECHAT_PAY_RESULT));
                                intent.putExtra("order_code", orderMsg.getOrderInfo().getOrder_no());
                                startActivity(intent);
                            }

                            @Override
                            public void alipayClientDidPayFail(AppsAlipayClient client, String result) {
                                BaseActivityManager.getInstance().finishAllActivity();
                                WhatInput.WECHAT_PAY_RESULT = -1;
                                Intent intent = new Intent(OrderSureActivity.this, PayResultActivity.class);
                                intent.putExtra("what", String.valueOf(WhatInput.WECHAT_PAY_RESULT));
                                intent.putExtra("order_code", orderMsg.getOrderInfo().getOrder_no());
                                startActivity(intent);
                            }
                        });
                        AppsAlipayClient.defaultClient(OrderSureActivity.this).payOrder(orderInfo);
                    }
                } else if (orderMsg.getStatus().equals("2")) {
                    BaseActivityManager.getInstance().finishAllActivity();
                    Intent intent = new Intent(OrderSureActivity.this, PayResultActivity.class);
                    WhatInput.WECHAT_PAY_RESULT = 0;
                    intent.putExtra("what", String.valueOf(WhatInput.WECHAT_PAY_RESULT));
                    intent.putExtra("order_code", orderMsg.getOrderInfo().getOrder_no());
                    startActivity(intent);
                } else {
                    new CheckUntil().showError(OrderSureActivity.this, orderMsg.getStatus(), orderMsg.getDesc());
                }
            }
        }
    }

    @Override
    public void httpRequestDidFail(String response) {
        // A failed request shows the failure text as a toast.
        loadDialog.dismiss();
        showToast(response);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both address rows open MyAddressActivity with type "1" and request code 5, and
            // onActivityResult picks up the choice.
            case R.id.add_receiver_address_rela:
                Intent aintent = new Intent(OrderSureActivity.this, MyAddressActivity.class);
                aintent.putExtra("type", "1");
                startActivityForResult(aintent, 5);
                break;
            case R.id.choose_address_rela:
                Intent cintent = new Intent(OrderSureActivity.this, MyAddressActivity.class);
                cintent.putExtra("type", "1");
                startActivityForResult(cintent, 5);
                break;
            // Picking a payment method marks its point and clears the others. On a single-item
            // order it also drops the free option. The shown price returns to settlementPrice,
            // which still includes any score discount.
            case R.id.zhifubao_rela:
                payWay = "zhifubao";
                zhifubao_point.setBackgroundResource(R.drawable.choose_yes);
                weixin_point.setBackgroundResource(R.drawable.choose_no);
                yinlian_point.setBackgroundResource(R.drawable.choose_no);
                if (orderProductVo.getOrderlist().size() == 1) {
                    miandan_image.setBackgroundResource(R.drawable.choose_no);
                    is_free = "0";
                }
                total_price.setText("￥" + settlementPrice);
                use_code_rela.setEnabled(true);
                break;
            case R.id.weixin_rela:
                payWay = "weixin";
                zhifubao_point.setBackgroundResource(R.drawable.choose_no);
                weixin_point.setBackgroundResource(R.drawable.choose_yes);
                yinlian_point.setBackgroundResource(R.drawable.choose_no);
                if (orderProductVo.getOrderlist().size() == 1) {
                    miandan_image.setBackgroundResource(R.drawable.choose_no);
                    is_free = "0";
                }
                total_price.setText("￥" + settlementPrice);
                use_code_rela.setEnabled(true);
                break;
            // Unlike the other two methods, this branch leaves the price text and the score row's
            // enabled state unchanged.
            case R.id.yinlian_rela:
                payWay = "yinlian";
                zhifubao_point.setBackgroundResource(R.drawable.choose_no);
                weixin_point.setBackgroundResource(R.drawable.choose_no);
                yinlian_point.setBackgroundResource(R.drawable.choose_yes);
                if (orderProductVo.getOrderlist().size() == 1) {
                    miandan_image.setBackgroundResource(R.drawable.choose_no);
                    is_free = "0";
                }
                break;
            case R.id.no_order_rela:
                // Taps before the summary arrives are ignored, because the free, score and submit
                // paths all read orderSureVo.
                if (orderSureVo == null || orderSureVo.getOrderDetail() == null) {
                    break;// the order info has not come
                }
                // The free option turns off the score discount, shows a zero price, restores
                // settlementPrice to the server total and disables the score row until a payment
                // method is tapped.
                payWay = "miandan";
                is_use_score = "0";
                zhifubao_point.setBackgroundResource(R.drawable.choose_no);
                weixin_point.setBackgroundResource(R.drawable.choose_no);
                yinlian_point.setBackgroundResource(R.drawable.choose_no);
                user_code_text.setBackgroundResource(R.drawable.choose_jinbi_gray);
                miandan_image.setBackgroundResource(R.drawable.choose_yes);
                total_price.setText("￥0.00");
                settlementPrice = orderSureVo.getOrderDetail().getTotalPrice();
                is_free = "1";
                use_code_rela.setEnabled(false);
                break;
            case R.id.use_code_rela:
                if (orderSureVo == null || orderSureVo.getOrderDetail() == null) {
                    break;// the order info has not come
                }
                // Toggles the score discount. For example, a total of "120.00" with discountMoney
                // "20" gives 100.0, formatted "100.00". If the discount reaches or exceeds the
                // total, the price shows 0.0, payWay becomes "miandan" and settlementPrice keeps
                // its old value.
                if (is_use_score.equals("0")) {
                    user_code_text.setBackgroundResource(R.drawable.choose_jinbi_green);
                    double totalPrice = Double.valueOf(orderSureVo.getOrderDetail().getTotalPrice()) - Double.parseDouble(orderSureVo.getOrderDetail().getDiscountMoney());
                    if (totalPrice <= 0) {
                        total_price.setText("￥" + "0.0");
                        payWay = "miandan";
                        zhifubao_point.setBackgroundResource(R.drawable.choose_no);
                        weixin_point.setBackgroundResource(R.drawable.choose_no);
                        yinlian_point.setBackgroundResource(R.drawable.choose_no);
                    } else {
                        DecimalFormat df = new DecimalFormat("0.00");
                        settlementPrice = df.format(totalPrice);
                        total_price.setText("￥" + settlementPrice);
                    }
                    is_use_score = "1";
                } else {
                    user_code_text.setBackgroundResource(R.drawable.choose_jinbi_gray);
                    // Turning the score off shows the server total again and stores it, formatted
                    // to two decimals, as settlementPrice.
                    double totalPrice = Double.valueOf(orderSureVo.getOrderDetail().getTotalPrice());
                    if (totalPrice <= 0) {
                        total_price.setText("￥" + "0.0");
                        payWay = "miandan";
                    } else {
                        DecimalFormat df = new DecimalFormat("0.00");
                        settlementPrice = df.format(totalPrice);
                        total_price.setText("￥" + settlementPrice);
                    }
                    is_use_score = "0";
                }
                break;
            case R.id.go_total_text:
                if (orderSureVo == null || orderSureVo.getOrderDetail() == null) {
                    break;// the order info has not come
                }
                // The save request is sent only when address_id is non-empty. Every other path
                // ends in the add-address toast.
                if (orderSureVo.getOrderDetail().getUserAddress() != null || (!address_id.equals("") && address_id != null)) {
                    if (!address_id.equals("") && address_id != null) {
                        if (payWay.equals("")) {
                            showToast("选择支付方式");
                            break;
                        }

                        // For WeChat, the app must be installed and support the API before the
                        // order is saved. Otherwise the user gets a toast and no request is sent.
                        if (payWay.equals("weixin")) {
                            if (!new WXPayController(OrderSureActivity.this).msgApi.isWXAppInstalled() || !new WXPayController(OrderSureActivity.this).msgApi.isWXAppSupportAPI()) {
                                showToast("未安装微信客户端");
                                break;
                            }
                        }

                        String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
                        String createOrderUrl = Constans.baseUrl + Constans.createOrderUrl;

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("sessionid", sessionid);
                        params.put("user_id", user_id);
                        params.put("address_id", address_id);
                        // The remark is trimmed before it is sent as buyer_msg.
                        params.put("buyer_msg", remark.getText().toString().trim());
                        // Mode "1" reuses the color list built for the summary request and sends
                        // the pattern as select_pic, with an empty picture.
                        if (info.equals("1")) {
                            params.put("cloth_id", orderProductVo.getOrderlist().get(0).getCloth_id());
                            params.put("color_ids", stringBuffer.toString());
                            params.put("is_cart", "0");
                            params.put("is_free", is_free);
                            params.put("is_use_score", is_use_score);
                            params.put("mater_id", orderProductVo.getOrderlist().get(0).getMater_id());
                            params.put("nums", orderProductVo.getOrderlist().get(0).getNums());
                            params.put("size_id", orderProductVo.getOrderlist().get(0).getSize_id());
                            params.put("picture", "");
                            params.put("select_pic", orderProductVo.getOrderlist().get(0).getPattern());
                            params.put("bag_pattern", orderProductVo.getOrderlist().get(0).getBag_pattern());
                            params.put("btn_pattern", orderProductVo.getOrderlist().get(0).getBtn_pattern());
                            params.put("person_tip", orderProductVo.getOrderlist().get(0).getPerson_tip());
                        } else if (info.equals("2")) {
                            params.put("is_cart", "1");
                            params.put("is_free", is_free);
                            params.put("is_use_score", is_use_score);
                        } else {
                            // Mode "3", and any other info value, sends a direct, non-cart order
                            // with cloth, size and count.
                            params.put("is_cart", "0");
                            params.put("cloth_id", orderProductVo.getOrderlist().get(0).getCloth_id());
                            params.put("size_id", orderProductVo.getOrderlist().get(0).getSize_id());
                            params.put("nums", orderProductVo.getOrderlist().get(0).getNums());
                            params.put("is_free", is_free);
                            params.put("is_use_score", is_use_score);
                        }

                        loadDialog.show();
                        // Set before posting so that the shared handler takes the save branch.
                        action = "order_saveOrderByApp.action";
                        request.post(this, createOrderUrl, params);
                    } else {
                        showToast("请添加收货地址");
                    }
                } else {
                    showToast("请添加收货地址");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the shared result to 1, a value onResume ignores, so the next instance of this
        // screen does not jump straight to the result page.
        WhatInput.WECHAT_PAY_RESULT = 1;
        unregisterReceiver(deleteAddressReceiver);
        super.onDestroy();
    }

    /**
     * Clears the selected address when the "delete_address" broadcast names it, and shows the add
     * prompt again.
     */
    class DeleteAddressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String addressId = intent.getStringExtra("address_id");
            // The clear happens only when the deleted id matches the current selection. Deleting
            // any other address changes nothing here.
            if (address_id.equals(addressId)) {
                address_id = "";
                add_receiver_address_rela.setVisibility(View.VISIBLE);
                choose_address_rela.setVisibility(View.GONE);
                receiver_name.setText("");
                receiver_phone.setText("");
                receiver_address.setText("");
            }
        }
    }

}
