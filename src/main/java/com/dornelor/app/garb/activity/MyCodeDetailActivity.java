/*
 * Shows the signed-in user's code detail records in a pull-to-refresh list, fetched from the
 * server one page at a time. initView builds the UI and asks for page 1. Pulling down resets the
 * shared page field to 1, and pulling up increments it before posting again. Every response
 * reaches httpRequestDidFinish, which reads that same page field to decide whether to replace the
 * list or append to it. It then hands the list to the adapter, so page must be set before postData
 * is called.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.MyCodeDetailAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CodeDetailVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the AppHttpRequest listener, so the success or failure of every post comes
 * back to the two callbacks on this instance.
 */
public class MyCodeDetailActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener{
    private LoadDialog loadDialog;
    private AppHttpRequest request;
    private PullToRefreshListView code_detailListview;
    private MyCodeDetailAdapter myCodeDetailAdapter;
    /**
     * The adapter's backing rows: the same object given to the adapter constructor, only ever
     * cleared and appended, never reassigned; simplelist just holds the rows of the latest page.
     */
    private List<CodeDetailVo.RowsBean> list = new ArrayList<>();
    private List<CodeDetailVo.RowsBean> simplelist = new ArrayList<>();
    /**
     * One-based number of the last requested page, shared by the refresh listener and the response
     * handler; rows is the fixed page size sent with every request.
     */
    private int page = 1;
    private int rows = 18;



    @Override
    protected void initTitle(CustomTitleBar mTitlebar) {
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview,
                null);
        textView.setText(getResources().getString(R.string.code_detail));
        mTitlebar.setCenterView(textView);

        View backView = LayoutInflater.from(MyCodeDetailActivity.this).inflate(R.layout.title_back, null);
        mTitlebar.setLeftView(backView);

        mTitlebar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_my_code_detail_layout);
        // initUI must run before postData, because postData uses loadDialog and request, which
        // initUI creates.
        initUI();
        postData(page);
    }
    //我的代码页面数据请求
    private void postData(final int page){
        //sessionid
        String sessionid = (String) AppsLocalConfig.readConfig(MyCodeDetailActivity.this, "sessionid",
                "sessionid", "", AppsLocalConfig.TYPE_STRING);
        //user_id
        String user_id = (String) AppsLocalConfig.readConfig(MyCodeDetailActivity.this, "user_id",
                "user_id", "", AppsLocalConfig.TYPE_STRING);

        // Session id and user id come from local config with an empty-string fallback, so the
        // request is still sent when either is missing.
        String codeDetailUrl = Constans.baseUrl + Constans.codeDetailUrl;
        Map<String ,String>params =  new HashMap<String, String>();
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        params.put("page",String.valueOf(page));
        params.put("rows",String.valueOf(rows));
        // The dialog shown here is dismissed in both httpRequestDidFinish and httpRequestDidFail.
        loadDialog.show();
        request.post(MyCodeDetailActivity.this, codeDetailUrl, params);
    }
    private void initUI(){
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        request = new AppHttpRequest(MyCodeDetailActivity.this);
        code_detailListview = (PullToRefreshListView) findViewById(R.id.code_detailListview);
        myCodeDetailAdapter = new MyCodeDetailAdapter(list,MyCodeDetailActivity.this);
        code_detailListview.setAdapter(myCodeDetailAdapter);
        code_detailListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the response clear the list instead of appending to
                // it.
                page = 1;
                postData(page);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before posting, because the response handler reads this
                // field to know the result is a later page.
                page++;
                postData(page);
            }
        });
    }

    @Override
    public void httpRequestDidFinish(String response) {
        // Refresh completion and dialog dismissal happen before the empty check, so the pull
        // indicator and dialog stop even when the response is empty.
        code_detailListview.onRefreshComplete();
        loadDialog.dismiss();
        if (response == null || response.equals("")) {
            return;
        }
        CodeDetailVo codeDetailVo = new Gson().fromJson(response,CodeDetailVo.class);
        // Status "1" means success; any other status only shows the server's desc as a toast.
        if (codeDetailVo.getStatus().equals("1")){
            CodeDetailVo codeDetailVo1 = new Gson().fromJson(response,CodeDetailVo.class);
            if(codeDetailVo1.getStatus().equals("1") ){
                simplelist = codeDetailVo.getRows();
                // For example, after two pages the list holds 36 rows; a pull-down fetches page 1
                // and its 18 rows replace all 36, while a pull-up fetches page 3 and appends to
                // 54.
                if (page == 1){
                    list.clear();
                }
                list.addAll(simplelist);
                // The adapter receives the same list instance it already holds, along with the
                // context.
                myCodeDetailAdapter.setCount(list,MyCodeDetailActivity.this);

            }else {
                CheckUntil chenkUntil = new CheckUntil();
                chenkUntil.showError(MyCodeDetailActivity.this,codeDetailVo.getStatus(),codeDetailVo.getDesc());
            }

        }else{
            showToast(codeDetailVo.getDesc());
        }
    }

    @Override
    public void httpRequestDidFail(String response) {
        code_detailListview.onRefreshComplete();
        loadDialog.dismiss();
        // The raw failure text from the request is shown to the user as-is.
        showToast(response);
    }
}
