/*
 * Lists community messages for the logged-in user and opens CommunityDetailActivity for the post
 * behind a tapped row. initView lays out the screen, builds the adapter over an empty list,
 * attaches the click handler and sends one request. The reply replaces the list and switches
 * between the list view and an empty-state text.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.CommunityMessageAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CommunityMessageVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityMessageActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener {

    private AppHttpRequest request;
    private PullToRefreshListView comm_message_listview;
    private TextView null_text;

    /**
     * Starts empty so the adapter can be attached before data arrives; each successful reply
     * reassigns it, and the click handler reads it at tap time.
     */
    private List<CommunityMessageVo.RowsBean> list = new ArrayList<>();
    CommunityMessageAdapter communityMessageAdapter;
    private LoadDialog loadDialog;
@Override
protected void initTitle(CustomTitleBar titleBar) {
    LayoutInflater inflater = LayoutInflater.from(this);
    TextView title = (TextView) inflater.inflate(R.layout.title_c_textview, null);
    title.setText("消息");
    titleBar.setCenterView(title);
    View back = inflater.inflate(R.layout.title_back, null);
    titleBar.setLeftView(back);
    titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick(View v) {
            CommunityMessageActivity.super.onBackPressed();
        }

        @Override
        public void onRightClick(View v) {

        }
    });
}
    @Override
    protected void initView(RelativeLayout mContentView) {
        // initUI must run before postData, because postData shows loadDialog and uses request, and
        // both are created there.
        setMyContentView(R.layout.activity_community_message_layout);
        initUI();
        initListener();
        postData();
    }

    private void postData() {

        // The stored sessionid and user_id are sent as they are; with nobody logged in both are
        // empty strings, and the reply's status decides what follows.
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String tieziMessageUrl = Constans.baseUrl + Constans.tieziMessageUrl;
        Map<String, String> params = new HashMap<String, String >();
        params.put("sessionid",sessionid);
        params.put("user_id",user_id);
        loadDialog.show();
        request.post(this,tieziMessageUrl,params);
    }

    private void initUI() {
        loadDialog = new LoadDialog(this,R.style.DialogTheme);
        request = new AppHttpRequest(this);
        comm_message_listview = (PullToRefreshListView) findViewById(R.id.comm_message_listview);
        null_text = (TextView) findViewById(R.id.null_textnull_text);
        communityMessageAdapter = new CommunityMessageAdapter(this,list);
        comm_message_listview.setAdapter(communityMessageAdapter);
    }

    private void initListener() {
        comm_message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row's article id under the "id" extra, the key that
                // CommunityDetailActivity reads in initUI.
                String  Article_id = list.get(position).getArticle_id();
                Intent intent = new Intent(CommunityMessageActivity.this,CommunityDetailActivity.class);
                intent.putExtra("id",Article_id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // Null or empty replies are ignored once the loader is hidden; status "1" counts as
        // success, and anything else is shown through CheckUntil.
        if (response != null && !response.equals("")){
            Gson gson = new Gson();
            CommunityMessageVo communityMessageVo = gson.fromJson(response,CommunityMessageVo.class);
            if (communityMessageVo.getStatus().equals("1")){
                list = communityMessageVo.getRows();
                communityMessageAdapter.setCount(this,list);
                // An empty row list hides the list view and shows null_text, so zero messages
                // leaves only the empty-state text visible.
                if (list.size() > 0){
                    comm_message_listview.setVisibility(View.VISIBLE);
                    null_text.setVisibility(View.GONE);
                }else {
                    comm_message_listview.setVisibility(View.GONE);
                    null_text.setVisibility(View.VISIBLE);
                }
            }else {
                CheckUntil checkUntil = new CheckUntil();
                checkUntil.showError(this,communityMessageVo.getStatus(),communityMessageVo.getDesc());
            }
        }
    }

    @Override
    public void httpRequestDidFail(String response) {
        // A failure only hides the loader and shows the message; the list keeps whatever it showed
        // before.
        loadDialog.dismiss();
        showToast(response);
    }
}
