/*
 * Shows the shipping trace for one order, whose id arrives as the "id" intent extra. initView
 * inflates the layout, then initUI reads the extra and creates the dialog, the request helper and
 * the list adapter. postData then immediately asks the server for the order's delivery info,
 * sending the stored session id. When a response with status "1" arrives, the order number and
 * creation time are shown and the delivery entries replace the adapter's data. Other statuses go
 * to CheckUntil.showError, and the list stays empty until a successful response fills it.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.common.ui.cannotscroll.ListViewCannotScroll;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.OrderDetailWuLiuBaseAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.WuLiuListVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WuLiuActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener {

    private TextView title;
    private String orderDetailJson;
    private TextView order_code;
    private TextView order_time;
    private ListViewCannotScroll wuliu_listview;
    private OrderDetailWuLiuBaseAdapter orderDetailWuLiuBaseAdapter;

    /*加载框*/
    private LoadDialog loadDialog;
    private AppHttpRequest request;
    private String id;
    private String order_id;
    /**
     * Backing list given to the adapter at creation; it starts empty, so the list shows no rows
     * until the response arrives.
     */
    private List<WuLiuListVo.OrderDetailBean.DeliveryInfosBean> list = new ArrayList<>();
    private TextView order_yuncode;
    private TextView wuliu_company;
    private TextView wuliu_phone;
    private LinearLayout wuliu_gongsi_line;
    private ScrollView scroll_scrollview;
    private LinearLayout wuliu_phone_line;
    private TextView text_null;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        title.setText("物流跟踪");
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // 点击返回
                WuLiuActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // The layout must be set before initUI, whose findViewById calls need it, and initUI must
        // run before postData, which uses the dialog and request helper it creates.
        setMyContentView(R.layout.activity_wuliu_layout);
        initUI();
        initListener();
        postData();
    }

    private void initUI() {
        id = this.getIntent().getStringExtra("id");
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        request = new AppHttpRequest(this);
        order_code = (TextView) findViewById(R.id.order_code);
        order_time = (TextView) findViewById(R.id.order_time);
        wuliu_listview = (ListViewCannotScroll) findViewById(R.id.wuliu_listview);
        orderDetailWuLiuBaseAdapter = new OrderDetailWuLiuBaseAdapter(this, list);
        wuliu_listview.setAdapter(orderDetailWuLiuBaseAdapter);

    }

    private void initListener() {

    }

    private void postData() {
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        // The endpoint name is appended directly to baseUrl instead of being read from Constans
        // like the other screens' URLs.
        String CheckLogiUrl = Constans.baseUrl + "order_getOrderDeliveryInfoByApp.action";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("sessionid", sessionid);
        loadDialog.show();
        request.post(this, CheckLogiUrl, params);
    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // A null or empty body only closes the dialog and leaves the order fields and list blank.
        if (response != null && !response.equals("")) {
            Gson gson = new Gson();
            WuLiuListVo wuLiuListVo = gson.fromJson(response, WuLiuListVo.class);
            if (wuLiuListVo.getStatus().equals("1")) {
                //获取成功
                order_code.setText(wuLiuListVo.getOrderDetail().getOrder_no());
                order_time.setText(wuLiuListVo.getOrderDetail().getCreate_time());
                // The field is repointed at the parsed list and then passed to setCount, so the
                // adapter and this field refer to the same entries.
                list = wuLiuListVo.getOrderDetail().getDeliveryInfos();
                orderDetailWuLiuBaseAdapter.setCount(this, list);
            } else {
                CheckUntil checkUntil = new CheckUntil();
                checkUntil.showError(WuLiuActivity.this, wuLiuListVo.getStatus(), wuLiuListVo.getDesc());
            }
        }
    }

    @Override
    public void httpRequestDidFail(String response) {
        // On failure the message is toasted and the screen keeps what it already shows, which
        // before any success is nothing.
        loadDialog.dismiss();
        showToast(response);
    }
}
