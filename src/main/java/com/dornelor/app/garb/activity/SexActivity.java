/*
 * Lets the user pick one of two sex codes and saves it to the user profile on the server. The
 * incoming "sex" extra preselects an option, and tapping either row switches the stored code and
 * its check mark. The confirm button posts the code; a status "1" reply closes the screen, and any
 * other status goes to CheckUntil.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.view.LayoutInflater;
import android.view.View;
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

public class SexActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener {
    private RelativeLayout sex_choose1_rela, sex_choose2_rela;
    private TextView sex_choose_boy, sex_choose_girl;
    private TextView sure;
    /**
     * Holds the code that postData sends; initView overwrites the "0" default before any click can
     * happen.
     */
    private String sex = "0";      //1:男,2：女
    private AppHttpRequest request;
    private LoadDialog loadDialog;
    private String sexStr;

    @Override
    protected void initTitle(CustomTitleBar mCustomTitleBar) {
        TextView centertitle_tv = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        centertitle_tv.setText("性别");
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
        setMyContentView(R.layout.activity_sex_layout);
        request = new AppHttpRequest(this);
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        sex_choose1_rela = (RelativeLayout) findViewById(R.id.sex_choose1_rela);
        sex_choose2_rela = (RelativeLayout) findViewById(R.id.sex_choose2_rela);
        sex_choose_boy = (TextView) findViewById(R.id.sex_choose_boy);
        sex_choose_girl = (TextView) findViewById(R.id.sex_choose_girl);
        sure = (TextView) findViewById(R.id.sure);
        // Only an extra equal to "1" preselects option 1; any other value, including "2", selects
        // option 2.
        sexStr = getIntent().getStringExtra("sex");
        if(sexStr.equals("1")){
            sex = "1";
            sex_choose_boy.setVisibility(View.VISIBLE);
            sex_choose_girl.setVisibility(View.GONE);
        }else{
            sex = "2";
            sex_choose_boy.setVisibility(View.GONE);
            sex_choose_girl.setVisibility(View.VISIBLE);
        }
        // Each row sets sex and shows only its own marker, so exactly one marker is visible at a
        // time.
        sex_choose1_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = "1";
                sex_choose_boy.setVisibility(View.VISIBLE);
                sex_choose_girl.setVisibility(View.GONE);
            }
        });
        sex_choose2_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = "2";
                sex_choose_boy.setVisibility(View.GONE);
                sex_choose_girl.setVisibility(View.VISIBLE);
            }
        });
        // "0" stands for no choice; only a set code is posted.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sex.equals("0")) {
                    showToast("请选择性别");
                } else {
                    postData();
                }
            }
        });
    }

    /**
     * Sends the chosen code with the stored session id and user id to the shared user-update
     * endpoint, with empty strings for missing stored values. The load dialog stays up until one
     * of this activity's callbacks dismisses it.
     */
    private void postData() {
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String changeUserMessageUrl = Constans.baseUrl + Constans.changeUserMessageUrl;
        Map<String, String> params = new HashMap<>();
        params.put("sex", sex);
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        loadDialog.show();
        request.post(this, changeUserMessageUrl, params);
    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // A null or empty body only hides the dialog and keeps the screen open.
        if (response != null && !response.equals("")) {
            CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
            if (commentVo.getStatus().equals("1")) {
                finish();
            } else {
                new CheckUntil().showError(SexActivity.this, commentVo.getStatus(),
                        commentVo.getDesc());
            }
        }
    }

    /**
     * On a failed request the screen stays open and the message appears as a toast, so the user
     * can tap confirm again.
     */
    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        showToast(response);
    }
}
