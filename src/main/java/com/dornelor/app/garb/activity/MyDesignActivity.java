/*
 * Lists the user's saved designs in a grid and lets them open, edit or delete one. The list is
 * fetched in onResume, so the grid reloads each time the screen comes back to the foreground. A
 * single AppHttpRequest serves both the list fetch and the delete. The action field records which
 * one was sent, so httpRequestDidFinish knows which response type to parse. A delete goes through
 * a confirmation dialog: the adapter reports the row, its index is kept in position, and
 * confirming posts the delete, whose success triggers a fresh list fetch.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.MyDesignAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.CommonDialog;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.MyDesignVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as listener for three sources: HTTP results, the adapter's per-row edit and delete buttons,
 * and the confirmation dialog's buttons.
 */
public class MyDesignActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener, MyDesignAdapter.AppsMyDesignListener, CommonDialog.CommonDialogListener {
    private LoadDialog loadDialog;
    private AppHttpRequest request;
    private GridView mydesign_gridview;
    private TextView i_want_design;
    private LinearLayout no_null_line;
    private LinearLayout null_line;
    private MyDesignAdapter myDesignAdapter;
    /**
     * Current rows, replaced wholesale by each list response, so item taps, edits and deletes
     * index the latest server data rather than the instance first passed to the adapter.
     */
    private List<MyDesignVo.RowsBean> list = new ArrayList<>();
    /**
     * Name of the request in flight; it must be set before request.post and must match, character
     * for character, the strings compared in httpRequestDidFinish.
     */
    private String action;
    /**
     * Row index picked for deletion, saved by onDelLine and read later in commonSure.
     */
    private int position;
    private CommonDialog commonDialog;
    @Override
    protected void initTitle(CustomTitleBar mTitlebar) {
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview,
                null);
        textView.setText("我的作品");
        mTitlebar.setCenterView(textView);

        View backView = LayoutInflater.from(MyDesignActivity.this).inflate(R.layout.title_back, null);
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
        setMyContentView(R.layout.activity_my_design_layout);
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        commonDialog = new CommonDialog(this,R.style.DialogTheme,this);
        request = new AppHttpRequest(MyDesignActivity.this);
        // no_null_line wraps the grid content and null_line is the empty-state view; exactly one
        // of them is made visible after each list response.
        no_null_line = (LinearLayout) findViewById(R.id.no_null_line);
        null_line = (LinearLayout) findViewById(R.id.null_line);
        mydesign_gridview = (GridView) findViewById(R.id.mydesign_gridview);
        i_want_design = (TextView) findViewById(R.id.i_want_design);
        myDesignAdapter = new MyDesignAdapter(MyDesignActivity.this,list);
        myDesignAdapter.setAppsMyDesignListener(this);
        mydesign_gridview.setAdapter(myDesignAdapter);

        i_want_design.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the "intent_index" broadcast, then finishes every activity tracked by
                // BaseActivityManager, including this one.
                Intent intent = new Intent("intent_index");
                sendBroadcast(intent);
                BaseActivityManager.getInstance().finishAllActivity();
            }
        });

        mydesign_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到详情页面
                Intent dIntent = new Intent(MyDesignActivity.this,ProductDetailActivity.class);
                // A tap passes an empty type plus the row's id as cart_id and its cloth id as id;
                // the edit path sends the same ids without any type extra.
                dIntent.putExtra("type","");
                dIntent.putExtra("cart_id",list.get(position).getId());
                dIntent.putExtra("id",list.get(position).getCloth_id());
                startActivity(dIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in initView means changes made in ProductDetailActivity appear
        // when the user comes back.
        postData();
    }
    //我的作品界面数据请求
    private void postData(){
        //sessionid
        String sessionid = (String) AppsLocalConfig.readConfig(MyDesignActivity.this, "sessionid",
                "sessionid", "", AppsLocalConfig.TYPE_STRING);
        //user_id
        String user_id = (String) AppsLocalConfig.readConfig(MyDesignActivity.this, "user_id",
                "user_id", "", AppsLocalConfig.TYPE_STRING);
        String mydesignUrl = Constans.baseUrl + Constans.myDesignUrl;
        //请求参数
        Map<String ,String>params =  new HashMap<String, String>();
        params.put("sessionid",sessionid);
        params.put("user_id",user_id);
        // Marks the response as a list response before the post goes out.
        action = "cart_myDesignListByApp.action";
        loadDialog.show();
        request.post(MyDesignActivity.this,mydesignUrl,params);
    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        if (response == null || response.equals("")) {
            return;
        }
        // The two action checks are separate ifs, not else-if, but action holds only one value, so
        // at most one branch runs.
        if (action.equals("cart_myDesignListByApp.action")){
            MyDesignVo myDesignVo = new Gson().fromJson(response,MyDesignVo.class);
            if (myDesignVo.getStatus().equals("1")){
                // The field is reassigned to the server's rows and the new list is handed to the
                // adapter below.
                list = myDesignVo.getRows();
                // Null or empty rows hide the grid content and show the empty-state layout.
                if (list == null || list.size() == 0){
                    no_null_line.setVisibility(View.GONE);
                    null_line.setVisibility(View.VISIBLE);
                }else{
                    no_null_line.setVisibility(View.VISIBLE);
                    null_line.setVisibility(View.GONE);
                }
                myDesignAdapter.setCount(MyDesignActivity.this,list);
            }else{
                CheckUntil checkUntil = new CheckUntil();
                checkUntil.showError(MyDesignActivity.this,myDesignVo.getStatus(),myDesignVo.getDesc());
            }
        }
        if (action.equals("cart_deleteById.action")){
            CommentVo commentVo = new Gson().fromJson(response,CommentVo.class);
            if (commentVo.getStatus().equals("1")){
                // A successful delete refetches the list; postData resets action, so that response
                // is parsed as a list again.
                postData();
            }else{
                CheckUntil checkUntil = new CheckUntil();
                checkUntil.showError(MyDesignActivity.this,commentVo.getStatus(),commentVo.getDesc());
            }
        }

    }

    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        showToast(response);
    }

    @Override
    public void onEditLine(int position) {
        //编辑作品
        Intent dIntent = new Intent(MyDesignActivity.this,ProductDetailActivity.class);
        // Edit opens the same detail screen with the row's id and cloth id.
        dIntent.putExtra("cart_id",list.get(position).getId());
        dIntent.putExtra("id",list.get(position).getCloth_id());
        startActivity(dIntent);
    }
    //删除作品
    @Override
    public void onDelLine(int position) {
        // Keeps the index, because the no-argument commonSure callback receives no position.
        this.position = position;
        commonDialog.showTitle_LeftBtn_RightBtn("是否确定删除?","否","是");

    }

    //删除作品数据请求
    @Override
    public void commonSure() {
        commonDialog.dismiss();
        String deleteMyDesignUrl = Constans.baseUrl + Constans.deleteMyDesignUrl;
        //sessionid
        String sessionid = (String) AppsLocalConfig.readConfig(MyDesignActivity.this, "sessionid",
                "sessionid", "", AppsLocalConfig.TYPE_STRING);
        Map<String ,String> params = new HashMap<String,String>();
        params.put("sessionid",sessionid);
        // Uses the row saved by onDelLine, so list must still hold that row when the user
        // confirms.
        params.put("id",list.get(position).getId());
        loadDialog.show();
        // Set before the post so the response is parsed as a CommentVo.
        action = "cart_deleteById.action";
        request.post(MyDesignActivity.this,deleteMyDesignUrl,params);
    }

    @Override
    public void commonCancel() {
        // Cancelling only closes the dialog; no request is sent and position keeps its last value.
        commonDialog.dismiss();
    }

    /**
     * The position-taking dialog callbacks do nothing here; this screen keeps the index in the
     * position field instead.
     */
    @Override
    public void commonSure(int position) {

    }

    @Override
    public void commonCancel(int postion) {

    }
}
