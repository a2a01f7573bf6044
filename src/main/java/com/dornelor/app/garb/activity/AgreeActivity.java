/*
 * Shows the service terms. The title bar gets a caption and a back button. initView then builds
 * the request helper and the loading dialog and posts the stored session id to the terms endpoint
 * straight away. The reply comes back through this activity's listener callbacks, which close the
 * dialog and then either render the returned HTML in the WebView or report the status error.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.AgreeVo;

import java.util.HashMap;
import java.util.Map;

/**
 *  服务条款
 */
public class AgreeActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener{

    private WebView server_webview;
    private LoadDialog loadDialog;
    private AppHttpRequest request;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        title.setText(getResources().getString(R.string.server_agree));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(this).inflate(R.layout.title_back,null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Qualified super call from inside the anonymous listener, so the base class's
                // onBackPressed handles the title-bar back button.
                AgreeActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_server_agree_layout);
        // Must be created before postData runs at the end of initView, because the post uses it at
        // once.
        request = new AppHttpRequest(this);
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        server_webview = (WebView) findViewById(R.id.server_webview);
        // JavaScript is enabled so scripts inside the returned terms HTML can run.
        server_webview.getSettings().setJavaScriptEnabled(true);
        postData();
    }

    private void postData(){
        // Falls back to an empty string when no session id has been saved.
        String sessionid = (String) AppsLocalConfig.readConfig(this,"sessionid","sessionid","",AppsLocalConfig.TYPE_STRING);
        String serverUrl = Constans.baseUrl + Constans.serverCaseUrl;
        Map<String,String> params = new HashMap<String,String>();
        params.put("sessionid",sessionid);
        loadDialog.show();
        request.post(this,serverUrl,params);
    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // An empty reply only closes the dialog and leaves the WebView blank.
        if(!response.equals("")){
            AgreeVo agreeVo = new Gson().fromJson(response,AgreeVo.class);
            // Status "1" is success. Any other status goes to CheckUntil with the server's
            // description.
            if(agreeVo.getStatus().equals("1")){
                // With an about:blank base URL, relative links in the HTML have no host to resolve
                // against.
                server_webview.loadDataWithBaseURL("about:blank", agreeVo.getResult().getContext(),"text/html", "utf-8", null);
            }else{
                new CheckUntil().showError(this,agreeVo.getStatus(),agreeVo.getDesc());
            }
        }
    }

    @Override
    public void httpRequestDidFail(String error) {
        loadDialog.dismiss();
        showToast(error);
    }

}
