/*
 * Shows a feedback form whose submit button checks for non-empty text and a stored user_id, and
 * sends the user to LoginActivity when none is stored. postData reads sessionid and user_id from
 * AppsLocalConfig and posts them with the trimmed text through AppHttpRequest. LoadDialog stays up
 * until a callback arrives. A status of "1" shows the server's desc and closes the screen; other
 * statuses go to CheckUntil.showError.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CommentVo;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the post result through the AppsHttpRequestListener callbacks.
 */
public class FeekBackActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener{

    private EditText feed_back_content ;
    private TextView commit ;
    private AppHttpRequest request ;
    private LoadDialog loadDialog ;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        title.setText(getResources().getString(R.string.feed_back));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);

        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                FeekBackActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_feek_back_layout);

        // request and loadDialog must exist before the commit listener can call postData.
        request = new AppHttpRequest(this) ;
        loadDialog = new LoadDialog(this,R.style.DialogTheme) ;
        feed_back_content = (EditText) findViewById(R.id.feed_back_content);
        commit = (TextView) findViewById(R.id.commit);

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Text is checked before login, so an empty form never leads to LoginActivity.
               if(feed_back_content.getText().toString().trim().equals("")){
                   showToast("请输入内容");
               }else{
                   String user_id = (String) AppsLocalConfig.readConfig(FeekBackActivity.this,"user_id","user_id","",AppsLocalConfig.TYPE_STRING) ;
                   if(user_id.equals("")){
                       showToast("请先登录");
                       Intent lIntent = new Intent(FeekBackActivity.this,LoginActivity.class) ;
                       startActivity(lIntent) ;
                   }else{
                       postData() ;
                   }
               }
            }
        });
    }
    /**
     * Both values are reread at send time; only user_id was checked, so sessionid is sent as
     * stored, even if empty.
     */
    private void postData(){
        String sessionid = (String) AppsLocalConfig.readConfig(FeekBackActivity.this,"sessionid","sessionid","",
                AppsLocalConfig.TYPE_STRING) ;
        String user_id = (String) AppsLocalConfig.readConfig(FeekBackActivity.this,"user_id","user_id","",
                AppsLocalConfig.TYPE_STRING) ;
        String feekBackUrl = Constans.baseUrl + Constans.feekBackUrl ;
        Map<String,String> params = new HashMap<>() ;
        params.put("content",feed_back_content.getText().toString().trim()) ;
        params.put("sessionid",sessionid) ;
        params.put("user_id",user_id) ;
        loadDialog.show() ;
        request.post(this,feekBackUrl,params);
    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // A null or empty body only dismisses the dialog, leaving the form as it was for another
        // try.
        if(response != null && !response.equals("")){
            Gson gson = new Gson() ;
            CommentVo commentVo = gson.fromJson(response,CommentVo.class) ;
            if(commentVo.getStatus().equals("1")){
                showToast(commentVo.getDesc());
                finish() ;
            }else{
                // Non-success statuses pass both status and desc to CheckUntil, which decides how
                // they are presented.
                CheckUntil checkUntil = new CheckUntil() ;
                checkUntil.showError(FeekBackActivity.this,commentVo.getStatus(),commentVo.getDesc());
            }
        }
    }

    @Override
    public void httpRequestDidFail(String response) {
        // On failure, the failure text is shown and the form stays open with its content.
        loadDialog.dismiss();
        showToast(response);
    }
}
