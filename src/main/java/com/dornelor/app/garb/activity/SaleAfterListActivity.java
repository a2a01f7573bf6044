/*
 * Shows a paged list of after-sale requests, ten rows per request, and lets the user open an
 * entry, cancel it or confirm receipt. postData posts the current page with the stored session
 * values. httpRequestDidFinish replaces the list on page 1 or appends to it on later pages, then
 * hands it to the adapter. The adapter's row buttons call onSaleBtn or onCancelBtn, which record
 * the row index in position and the pending action in info; the dialog's confirm reads both to
 * choose which request to send. A receiver registered in initView reloads from page 1 whenever a
 * "refresh_sale" broadcast arrives.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.SaleAfterListAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.CommonDialog;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.SaleAfterVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for list-page replies, the adapter's row buttons and the confirm dialog, so all three
 * route back through this one instance and its shared fields.
 */
public class SaleAfterListActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener, SaleAfterListAdapter.AppsSaleAfterListener, CommonDialog.CommonDialogListener {
    private LoadDialog loadDialog;
    private AppHttpRequest request;
    private RefreshSaleAfterListReceiver refreshSaleAfterListReceiver;
    private IntentFilter intentFilter;
    private PullToRefreshListView sale_after_listview;
    private SaleAfterListAdapter saleAfterListAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * built in initView keeps the same reference.
     */
    private List<SaleAfterVo.RowsBean> list = new ArrayList<>();
    /**
     * Holds only the rows of the latest successful reply, which are then appended to list.
     */
    private List<SaleAfterVo.RowsBean> simplelist = new ArrayList<>();
    /**
     * One-based page sent to the server; pull-down and the broadcast reset it to 1, and pull-up
     * increments it before posting.
     */
    private int page = 1;
    private CommonDialog commonDialog;
    /**
     * Set by onSaleBtn or onCancelBtn before the dialog opens and read later by postSureReceiver
     * or postCancelSale, so it must still index the same row when the user confirms.
     */
    private int position; //要处理的条目
    private String info; //1：确认收货，2：取消申请售后

    @Override
    protected void initTitle(CustomTitleBar mCustomTitleBar) {
        TextView centertitle_tv = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        centertitle_tv.setText("退款售后");
        mCustomTitleBar.setCenterView(centertitle_tv);
        View titleLeft = LayoutInflater.from(this).inflate(R.layout.title_back, null);
        mCustomTitleBar.setLeftView(titleLeft);
        mCustomTitleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
    }

    @Override
    protected void initView(RelativeLayout mRelativeLayout) {
        setMyContentView(R.layout.activity_sale_after_layout);
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        commonDialog = new CommonDialog(this, R.style.DialogTheme, this);
        request = new AppHttpRequest(this);
        sale_after_listview = (PullToRefreshListView) findViewById(R.id.sale_after_listview);
        saleAfterListAdapter = new SaleAfterListAdapter(this, list);
        sale_after_listview.setAdapter(saleAfterListAdapter);
        saleAfterListAdapter.setAppsSaleAfterListener(this);
        refreshSaleAfterListReceiver = new RefreshSaleAfterListReceiver();
        intentFilter = new IntentFilter("refresh_sale");
        // Registered here and unregistered in onDestroy; the two calls are paired so the receiver
        // does not outlive the activity.
        registerReceiver(refreshSaleAfterListReceiver, intentFilter);
        sale_after_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count the pull-to-refresh header row, so position - 1 is the
                // index into list; rows whose status is "8" do not open.
                if (!list.get(position - 1).getStatus().equals("8")) {
                    Intent sintent = new Intent(SaleAfterListActivity.this, SaleAfterDetailActivity.class);
                    sintent.putExtra("status_tip", list.get(position - 1).getStatus_tip());
                    sintent.putExtra("type_tip", list.get(position - 1).getType_tip());
                    sintent.putExtra("type", list.get(position - 1).getType());
                    sintent.putExtra("status", list.get(position - 1).getStatus());
                    sintent.putExtra("remark", list.get(position - 1).getRemarks());
                    sintent.putExtra("return_no", list.get(position - 1).getReturn_no());
                    sintent.putExtra("return_time", list.get(position - 1).getCreate_date());
                    sintent.putExtra("return_price", list.get(position - 1).getRefund_price());
                    sintent.putExtra("refund_date", list.get(position - 1).getRefund_date());
                    sintent.putExtra("deliver_name", list.get(position - 1).getDeliver_name());
                    sintent.putExtra("deliver_no", list.get(position - 1).getDeliver_no());
                    sintent.putExtra("id",list.get(position - 1).getId());
                    startActivity(sintent);
                }
            }
        });
        // Pulling down restarts at page 1 and pulling up asks for the next page; for example,
        // after pages 1 and 2 a pull-up requests page 3.
        sale_after_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        postData();
    }

    /**
     * Sends the list request without showing the load dialog; the reply arrives in this activity's
     * httpRequestDidFinish or httpRequestDidFail, and missing stored values are sent as empty
     * strings.
     */
    private void postData() {
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String saleafterListUrl = Constans.baseUrl + Constans.saleAfterListUrl;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", "10");
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        request.post(this, saleafterListUrl, params);
    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // Ends the pull animation on both the success and the failure path so the list can be
        // pulled again.
        sale_after_listview.onRefreshComplete();
        // A null or empty body leaves the current list untouched.
        if (response != null && !response.equals("")) {
            SaleAfterVo saleAfterVo = new Gson().fromJson(response, SaleAfterVo.class);
            if (saleAfterVo.getStatus().equals("1")) {
                simplelist = saleAfterVo.getRows();
                // Page 1 replaces and later pages append: with 10 rows shown, a page 2 reply of 10
                // rows grows list to 20, while a pull-down reply of 4 rows leaves exactly 4.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(simplelist);
                saleAfterListAdapter.setCount(SaleAfterListActivity.this, list);
            } else {
                new CheckUntil().showError(SaleAfterListActivity.this, saleAfterVo.getStatus(),
                        saleAfterVo.getDesc());
            }
        }
    }

    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        sale_after_listview.onRefreshComplete();
        showToast(response);
    }

    /**
     * Dispatches a row button by the row's status: "1" opens the detail screen with the same
     * extras as a row click, "2" opens WriteWuliuActivity with the row id, and "7" asks to confirm
     * receipt. Other statuses do nothing but still overwrite position, which here is a direct
     * index into list with no header offset.
     */
    @Override
    public void onSaleBtn(int position, String status) {
        this.position = position;
        if (status.equals("1")) {
            Intent sintent = new Intent(SaleAfterListActivity.this, SaleAfterDetailActivity.class);
            sintent.putExtra("status_tip", list.get(position).getStatus_tip());
            sintent.putExtra("type_tip", list.get(position).getType_tip());
            sintent.putExtra("type", list.get(position).getType());
            sintent.putExtra("status", list.get(position).getStatus());
            sintent.putExtra("remark", list.get(position).getRemarks());
            sintent.putExtra("return_no", list.get(position).getReturn_no());
            sintent.putExtra("return_time", list.get(position).getCreate_date());
            sintent.putExtra("return_price", list.get(position).getRefund_price());
            sintent.putExtra("refund_date", list.get(position).getRefund_date());
            sintent.putExtra("deliver_name", list.get(position).getDeliver_name());
            sintent.putExtra("deliver_no", list.get(position).getDeliver_no());
            sintent.putExtra("id",list.get(position).getId());
            startActivity(sintent);
        } else if (status.equals("2")) {
            Intent intent = new Intent(SaleAfterListActivity.this,WriteWuliuActivity.class);
            intent.putExtra("id",list.get(position).getId());
            startActivity(intent);
        } else if (status.equals("7")) {
            info="1";
            commonDialog.showTitle_LeftBtn_RightBtn("确认收货？", "取消", "确定");
        }
    }

    /**
     * Stores the row and marks the pending action as a cancel before asking for confirmation.
     */
    @Override
    public void onCancelBtn(int position) {
        this.position=position;
        info = "2";
        commonDialog.showTitle_LeftBtn_RightBtn("确定取消？", "取消", "确定");
    }

    /**
     * Runs on the dialog's right button; info decides which request is sent for the row saved in
     * position.
     */
    @Override
    public void commonSure() {
        commonDialog.dismiss();
        if (info.equals("1")) {
            postSureReceiver();
        } else if (info.equals("2")) {
            postCancelSale();
        }
    }

    /**
     * Posts the confirm-receipt request for the stored row and shows the load dialog until a reply
     * arrives; status "1" finishes the activity.
     */
    private void postSureReceiver() {
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String sureGetThingUrl = Constans.baseUrl + Constans.saleAfterSureReceiverThingUrl;
        Map<String, String> params = new HashMap<>();
        params.put("id", list.get(position).getId());
        params.put("sessionid", sessionid);
        loadDialog.show();
        // Uses its own anonymous listener so this reply is not parsed as a list page by the
        // activity's httpRequestDidFinish.
        request.post(new AppHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(String response) {
                loadDialog.dismiss();
                if (response != null) {
                    CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
                    if (commentVo.getStatus().equals("1")) {
                        finish();
                    } else {
                        new CheckUntil().showError(SaleAfterListActivity.this, commentVo.getStatus(),
                                commentVo.getDesc());
                    }
                }
            }

            @Override
            public void httpRequestDidFail(String response) {
                loadDialog.dismiss();
                showToast(response);
            }
        }, sureGetThingUrl, params);
    }

    /**
     * Posts the cancel request with only the session id and the row id; on success it shows a
     * toast and leaves the screen open.
     */
    private void postCancelSale() {
        String cancelSaleAfterUrl = Constans.baseUrl + Constans.cancelApplySaleAfterUrl;
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        Map<String, String> params = new HashMap<>();
        params.put("id", list.get(position).getId());
        params.put("sessionid", sessionid);
        loadDialog.show();
        request.post(new AppHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(String response) {
                loadDialog.dismiss();
                if (response != null) {
                    CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
                    if (commentVo.getStatus().equals("1")) {
                        showToast("取消成功");
                    } else {
                        new CheckUntil().showError(SaleAfterListActivity.this, commentVo.getStatus(),
                                commentVo.getDesc());
                    }
                }
            }

            @Override
            public void httpRequestDidFail(String response) {
                loadDialog.dismiss();
                showToast(response);
            }
        }, cancelSaleAfterUrl, params);
    }

    /**
     * The left button only closes the dialog; position and info keep their values until the next
     * button press.
     */
    @Override
    public void commonCancel() {
        commonDialog.dismiss();
    }

    @Override
    public void commonSure(int postion) {

    }

    @Override
    public void commonCancel(int postion) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshSaleAfterListReceiver);
    }

    /**
     * Any broadcast with the "refresh_sale" action reloads from the first page, replacing all
     * pages loaded so far.
     */
    class RefreshSaleAfterListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            page = 1;
            postData();
        }
    }
}
