/*
 * Lets the user change their login password: the title bar's left view goes back, and tapping the
 * confirm view validates three password fields before posting them to the server. postData sends
 * the old and new passwords with the stored session id and user id through AppHttpRequest, and
 * this activity receives the reply as the listener. The loading dialog is shown just before the
 * post and dismissed in both httpRequestDidFinish and httpRequestDidFail. A reply with status "1"
 * toasts and closes the screen; any other status goes to CheckUntil.showError.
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

public class ChangePassActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener{

    /**
     * Old, new and confirm password inputs; each is bound in initUI and is null until then.
     */
    private EditText early_pass, new_pass_edit, sure_pass_edit;
    private TextView sure;
    private LoadDialog loadDialog;
    private AppHttpRequest request;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {

        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        textView.setText(getResources().getString(R.string.exchange_pass));
        titleBar.setCenterView(textView);

        View leftView = LayoutInflater.from(this).inflate(R.layout.title_back, null);
        titleBar.setLeftView(leftView);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                ChangePassActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }

        });

    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // The layout must be set before initUI, or its findViewById lookups would find nothing.
        setMyContentView(R.layout.activity_change_pass_layout);
        initUI();
        initListener();
    }

    private void initUI() {

        loadDialog = new LoadDialog(ChangePassActivity.this, R.style.DialogTheme);
        request = new AppHttpRequest(ChangePassActivity.this);
        early_pass = (EditText) findViewById(R.id.early_pass_edit);
        new_pass_edit = (EditText) findViewById(R.id.new_pass_edit);
        sure_pass_edit = (EditText) findViewById(R.id.sure_pass_edit);
        sure = (TextView) findViewById(R.id.sure);
    }


    private void initListener() {
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure is toasted; trimming means a
                // field of spaces counts as empty, and "abc " matches "abc" in the comparison.
                if (early_pass.getText().toString().trim().equals("")) {
                    showToast("请输入原密码");
                } else if (new_pass_edit.getText().toString().trim().equals("")) {
                    showToast("请输入新密码");
                } else if (sure_pass_edit.getText().toString().trim().equals("")) {
                    showToast("请输入确认密码");
                } else if (!new_pass_edit.getText().toString().trim().equals(sure_pass_edit.getText().toString().trim())) {
                    showToast("两次输入密码不一致");
                } else if (!CheckUntil.isPassWordNo(new_pass_edit.getText().toString().trim())) {
                    showToast("请输入至少8位字符的密码");
                } else {

                    postData();
                }
            }
        });
    }

    private void postData() {

        // A missing stored value falls back to an empty string, which is still sent as a
        // parameter.
        String sessionid = (String) AppsLocalConfig.readConfig(ChangePassActivity.this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(ChangePassActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);

        String changePassUrl = Constans.baseUrl + Constans.changePassUrl;
        Map<String, String> params = new HashMap<>();
        // The trimmed values are sent, the same ones that were validated.
        params.put("new_login_pwd", new_pass_edit.getText().toString().trim());
        params.put("old_login_pwd", early_pass.getText().toString().trim());
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        // Shown before the post so the user cannot submit twice while waiting.
        loadDialog.show();
        request.post(ChangePassActivity.this, changePassUrl, params);
    }

    @Override
    public void httpRequestDidFinish(String result) {
        // Dismissed first so the dialog closes even when the reply is empty.
        loadDialog.dismiss();

        // A null or empty reply shows nothing and leaves the screen open.
        if (result != null && !result.equals("")) {
            Gson gson = new Gson();
            CommentVo commentVo = gson.fromJson(result, CommentVo.class);
            // Only status "1" counts as success; every other status, together with its desc, goes
            // to CheckUntil.showError.
            if (commentVo.getStatus().equals("1")) {

                showToast("修改成功！");
                finish();

            } else {

                CheckUntil checkUntil = new CheckUntil();
                checkUntil.showError(ChangePassActivity.this, commentVo.getStatus(), commentVo.getDesc());

            }
        }
    }

    @Override
    public void httpRequestDidFail(String error) {
        // The failure text is toasted as is, and the fields keep their input for a retry.
        loadDialog.dismiss();
        showToast(error);
    }

}
