/*
 * Edits the user name. The current name arrives as the "userName" extra and fills the input, and
 * the confirm button posts the trimmed text to the same user-update endpoint used for the sex
 * setting. A status "1" reply closes the screen; other statuses go to CheckUntil, and network
 * failures show a toast.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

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

public class UserNameActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener {
    private TextView sure;
    private EditText user_name;
    private LoadDialog loadDialog;
    private String userName;
    private AppHttpRequest request;
    @Override
    protected void initTitle(CustomTitleBar mCustomTitleBar) {
        TextView centertitle_tv = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        centertitle_tv.setText(getResources().getString(R.string.user_name));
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
        setMyContentView(R.layout.activity_user_name_layout);
        request = new AppHttpRequest(this);
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        user_name = (EditText) findViewById(R.id.user_name);
        sure = (TextView) findViewById(R.id.sure);
        userName = getIntent().getStringExtra("userName");
        user_name.setText(userName);
        // Whitespace-only input counts as empty and is rejected with a toast before any request is
        // made.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user_name.getText().toString().trim().equals("")){
                    showToast("请输入用户名");
                }else{
                    postData();
                }
            }
        });

    }

    /**
     * Sends the trimmed name, so leading and trailing spaces never reach the server, along with
     * the stored session id and user id (empty strings when absent). The load dialog stays up
     * until one of this activity's callbacks dismisses it.
     */
    private void postData() {
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String changeUserMessageUrl = Constans.baseUrl + Constans.changeUserMessageUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user_name.getText().toString().trim());
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        loadDialog.show();
        request.post(this, changeUserMessageUrl, params);
    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // A null or empty body just hides the dialog and leaves the edit screen open.
        if (response != null && !response.equals("")) {
            CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
            if (commentVo.getStatus().equals("1")) {
                finish();
            } else {
                new CheckUntil().showError(UserNameActivity.this, commentVo.getStatus(),
                        commentVo.getDesc());
            }
        }
    }

    /**
     * On failure the typed name stays in place so the user can retry.
     */
    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        showToast(response);
    }
}
