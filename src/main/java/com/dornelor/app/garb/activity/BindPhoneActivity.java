/*
 * Binds a phone number and password to a third-party account (open id and profile passed in the
 * intent), then logs in with that account. The code request and the bind request share this
 * activity as listener, so the action field records which one is outstanding and decides how
 * httpRequestDidFinish parses the reply. After a successful bind, MHander waits three seconds and
 * runs the third-party login with its own listener, which stores loginVo. It then signs in to the
 * EMClient chat service and, on success, saves the session fields and closes every activity.
 * MinHandler runs the one-minute resend countdown on the code button.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.common.until.LLog;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CodeVo;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.LoginVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener,
        AppHttpRequest.AppsHttpRequestListener {

    /**
     * action holds the path of the last request sent and is compared as a string in
     * httpRequestDidFinish.
     */
    private String type, nickname, headimgurl, sex, openid, country, province, city, action;
    private TextView getcode, sure;
    private EditText edit_phone, code, setPass, sure_pass;
    private LoadDialog loadDialog;

    /**
     * Countdown state in milliseconds; MinHandler lowers it by 1000 per tick and resets it to
     * 60000 when the countdown ends.
     */
    private int TIME = 60000;
    private AppHttpRequest request;

    private MHander mHander;
    private MinHandler minHandler;
    /**
     * Filled by the third-party login reply and read later by LoginHuanxin and MHander case 1, so
     * those steps must run only after it is set.
     */
    private LoginVo loginVo;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(this).inflate(
                R.layout.title_c_textview, null);
        title.setText("绑定手机");
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(this).inflate(R.layout.title_back,
                null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                BindPhoneActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_bind_phone_layout);
        initUI();
    }

    private void initUI() {
        // A missing extra leaves its field null.
        nickname = getIntent().getStringExtra("nickname");
        sex = getIntent().getStringExtra("sex");
        province = getIntent().getStringExtra("province");
        openid = getIntent().getStringExtra("openid");
        headimgurl = getIntent().getStringExtra("headimgurl");
        country = getIntent().getStringExtra("country");
        city = getIntent().getStringExtra("city");
        type = getIntent().getStringExtra("type");

        // Both handlers are created on the UI thread, so their messages are handled there.
        mHander = new MHander();
        minHandler = new MinHandler();

        request = new AppHttpRequest(this);
        loadDialog = new LoadDialog(this, R.style.DialogTheme);

        edit_phone = (EditText) findViewById(R.id.edit_phone);
        getcode = (TextView) findViewById(R.id.getcode);
        code = (EditText) findViewById(R.id.code);
        setPass = (EditText) findViewById(R.id.setPass);
        sure_pass = (EditText) findViewById(R.id.sure_pass);
        sure = (TextView) findViewById(R.id.sure);

        getcode.setOnClickListener(this);
        sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.getcode:
                // The phone is checked first for emptiness and then for format with
                // CheckUntil.isMobileNO before a code is requested; the button is only disabled at
                // the first countdown tick.
                if (edit_phone.getText().toString().trim().equals("")){
                    showToast("请输入手机号码");
                }else if (!CheckUntil.isMobileNO(edit_phone.getText().toString().trim())){
                    showToast("手机号码格式不正确");
                }else {
                    postGetCodeData();
                }
                break;
            case R.id.sure:
                // The checks run in order and stop at the first failure, so only one toast
                // appears; the two passwords must match before CheckUntil.isPassWordNo checks
                // strength.
                if (edit_phone.getText().toString().trim().equals("")){
                    showToast("请输入手机号码");
                }else if (!CheckUntil.isMobileNO(edit_phone.getText().toString().trim())){
                    showToast("手机号码格式不正确");
                }else if (code.getText().toString().trim().equals("")){
                    showToast("请输入验证码");
                }else if (setPass.getText().toString().trim().equals("")){
                    showToast("设置密码不能为空");
                }else if (sure_pass.getText().toString().trim().equals("")){
                    showToast("确认密码不能为空");
                }else if (!setPass.getText().toString().trim()
                        .equals(sure_pass.getText().toString().trim())){
                    showToast("两次输入密码不一致");
                }else if (!CheckUntil.isPassWordNo(setPass.getText().toString().trim())){
                    showToast("请输入至少8位字符的密码");
                }else {
                    postBindPhoneData();
                }
                break;
        }
    }

    private void postBindPhoneData(){
        String bindThirdLoginUrl = Constans.baseUrl + Constans.bindThirdLoginUrl;
        Map<String, String> params = new HashMap<>();
        params.put("check_code", code.getText().toString().trim());
        params.put("phone", edit_phone.getText().toString().trim());
        params.put("password", setPass.getText().toString().trim());
        params.put("third_open_id", openid);
        params.put("type", type);
        params.put("user_avatar", headimgurl);
        params.put("user_name", nickname);

        loadDialog.show();
        // Set before posting so that httpRequestDidFinish parses the reply as a CommentVo.
        action = "login_thirdPartyLoginBindingByApp.action";

        request.post(this, bindThirdLoginUrl, params);

    }

    private void postGetCodeData(){
        String getCodeUrl = Constans.baseUrl + Constans.getCodeUrl;
        Map<String, String> params = new HashMap<>();
        // The phone is sent as user_login_name with type "3"; no loading dialog is shown for this
        // request.
        params.put("type", "3");
        params.put("user_login_name", edit_phone.getText().toString().trim());

        action = "login_getPhoneCheckCodeByOrdinaryUser.action";
        request.post(this, getCodeUrl, params);
    }

    @Override
    public void httpRequestDidFinish(String s) {

        loadDialog.dismiss();
        // Both branches compare action against the strings set in postBindPhoneData and
        // postGetCodeData; an empty reply only closes the dialog.
        if (s != null  && !s.equals("")){
            if (action.equals("login_getPhoneCheckCodeByOrdinaryUser.action")){
                CodeVo codeVo = new Gson().fromJson(s, CodeVo.class);
                if (codeVo.getStatus().equals("1")) {
                    showToast(getResources().getString(R.string.send_code_success));
                    // Starts the countdown; message 1 is the only one MinHandler handles.
                    minHandler.sendEmptyMessage(1);
                } else {
                    showToast(codeVo.getDesc());
                }
            }
            if (action.equals("login_thirdPartyLoginBindingByApp.action")){
                loadDialog.dismiss();
                CommentVo commentVo = new Gson().fromJson(s, CommentVo.class);
                if (commentVo.getStatus().equals("1")) {
                    showToast("绑定成功");
                    // The dialog is reopened to cover the three-second wait before MHander message
                    // 3 starts the third-party login, whose listener closes it again.
                    loadDialog.show();
                    mHander.sendEmptyMessageDelayed(3, 3000);
                }else {
                    new CheckUntil().showError(this, commentVo.getStatus(), commentVo.getDesc());
                }
            }
        }

    }

    @Override
    public void httpRequestDidFail(String s) {
        loadDialog.dismiss();
        showToast(s);
    }

    /**
     * Each tick shows TIME/1000 - 1 seconds and then subtracts 1000: from 60000 it shows "59s" and
     * leaves 59000, and a second later it shows "58s". While TIME is above 1, a new message is
     * queued for one second later and the button stays disabled. Otherwise the label returns to
     * its resend text, the button is re-enabled and TIME is set to 60000 before the trailing
     * subtraction.
     */
    class MinHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getcode.setText((TIME / 1000 - 1) + "s");
                    if (TIME > 1) {
                        new MinHandler().sendEmptyMessageDelayed(1, 1000);
                        getcode.setEnabled(false);
                    } else {
                        getcode.setText("重新获取验证码");
                        TIME = 60000;
                        getcode.setEnabled(true);
                    }
                    TIME = TIME - 1000;
                    break;
            }
        }
    }

    private void postThirdLoginData(){
        String thridLoginUrl = Constans.baseUrl + Constans.thridLoginUrl;
        Map<String, String> params = new HashMap<>();
        params.put("third_open_id", openid);
        params.put("type", type);
        loadDialog.show();
        // Uses its own listener instead of this activity, so the reply skips the action-based
        // parsing in httpRequestDidFinish.
        request.post(new AppHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(String s) {

                loadDialog.dismiss();
                if (s == null || s.equals("")) {
                    return;
                }
                loginVo = new Gson().fromJson(s, LoginVo.class);
                // Only a status of "1" continues to the chat login, which uses the password
                // returned by the server.
                if (loginVo.getStatus().equals("1")){
                    LoginHuanxin(loginVo.getResultInfos().getUser_login_pwd());
                }else {
                    new CheckUntil().showError(BindPhoneActivity.this, loginVo.getStatus(), loginVo.getDesc());
                }
            }

            @Override
            public void httpRequestDidFail(String s) {

                loadDialog.dismiss();
                showToast(s);
            }
        }, thridLoginUrl, params);

    }

    private void LoginHuanxin(String passStr){

        // The user code from loginVo is the chat account; the outcome is reported to MHander as
        // message 1 on success or 0 on error, and MHander handles it on the UI thread.
        EMClient.getInstance().login(loginVo.getResultInfos().getUser_code(), passStr, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                mHander.sendEmptyMessage(1);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                LLog.d("params", message);
                runOnUiThread(new Runnable() {
                    public void run() {
                        mHander.sendEmptyMessage(0);
                    }
                });
            }
        });

    }

    class MHander extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showToast("登录失败");
                    break;
                case 1:
                    // Persists the login fields that other screens read back, such as sessionid
                    // and user_id in BirthDayActivity.postData; loginVo must already hold the
                    // third-party login reply.
                    AppsLocalConfig.saveConfig(BindPhoneActivity.this, "user_id", "user_id",
                            loginVo.getResultInfos().getUser_id(), AppsLocalConfig.TYPE_STRING, true);
                    AppsLocalConfig.saveConfig(BindPhoneActivity.this, "sessionid", "sessionid",
                            loginVo.getSessionid(), AppsLocalConfig.TYPE_STRING, true);
                    AppsLocalConfig.saveConfig(BindPhoneActivity.this, "user_avatar", "user_avatar",
                            loginVo.getResultInfos().getUser_avatar(), AppsLocalConfig.TYPE_STRING, true);
                    AppsLocalConfig.saveConfig(BindPhoneActivity.this, "admin_user_avatar", "admin_user_avatar",
                            loginVo.getResultInfos().getAdmin_user_avatar(), AppsLocalConfig.TYPE_STRING, true);
                    AppsLocalConfig.saveConfig(BindPhoneActivity.this, "admin_user_code", "admin_user_code",
                            loginVo.getResultInfos().getAdmin_user_code(), AppsLocalConfig.TYPE_STRING, true);
                    showToast("登录成功");
                    // Closes all tracked activities, this one included, once the login fields are
                    // stored.
                    BaseActivityManager.getInstance().finishAllActivity();
                    break;
                // Queued three seconds after a successful bind.
                case 3:
                    postThirdLoginData();
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
