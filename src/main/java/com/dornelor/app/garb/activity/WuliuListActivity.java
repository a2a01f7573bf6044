/*
 * Lists carrier companies fetched from the server and returns the tapped one to the caller.
 * initView builds the list with an empty adapter and calls postData, which posts the stored
 * session id to the carrier-list URL. A response with status "1" replaces the list contents. A tap
 * puts the carrier's name and id into the result extras "kuaidi_name" and "kuaidi_id", sets result
 * code 2 and closes the screen. WriteWuliuActivity then reads those extras in its
 * onActivityResult.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.WuliuListAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.WuliuVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WuliuListActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener {

    private ListView wuliu_listview;
    private WuliuListAdapter wuliuListAdapter;
    /**
     * Rows shown by the adapter; onItemClick indexes this field, so it must be the same list the
     * adapter was last given.
     */
    private List<WuliuVo.RowsBean> list = new ArrayList<>();
    private LoadDialog loadDialog;
    private AppHttpRequest request;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        title.setText("物流公司");
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // 点击返回
                WuliuListActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_wuliu_list_layout);
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        request = new AppHttpRequest(this);
        wuliu_listview = (ListView) findViewById(R.id.wuliu_listview);
        wuliuListAdapter = new WuliuListAdapter(this, list);
        wuliu_listview.setAdapter(wuliuListAdapter);
        wuliu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position comes from the adapter, so it is valid for list only while list and the
                // adapter's data match.
                intent.putExtra("kuaidi_name", list.get(position).getDeliver_name());
                intent.putExtra("kuaidi_id", list.get(position).getId());
                // Result code 2 is set here, although the caller checks only the request code and
                // that data is non-null.
                setResult(2, intent);
                finish();
            }
        });
        postData();

    }

    private void postData() {
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String wuLiuListUrl = Constans.baseUrl + Constans.wuLiuListUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", sessionid);
        request.post(this, wuLiuListUrl, params);
    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // A null or empty body leaves the list empty and shows no message.
        if (response != null && !response.equals("")) {
            Gson gson = new Gson();
            WuliuVo wuliuVo = gson.fromJson(response, WuliuVo.class);
            if (wuliuVo.getStatus().equals("1")) {
                // Reassigning the field before setCount keeps item clicks indexing the same rows
                // the adapter displays.
                list = wuliuVo.getRows();
                wuliuListAdapter.setCount(this, list);
            } else {
                CheckUntil checkUntil = new CheckUntil();
                checkUntil.showError(WuliuListActivity.this, wuliuVo.getStatus(), wuliuVo.getDesc());
            }
        }
    }

    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        showToast(response);
    }
}
