/*
 * Lets the user enter shipping details for one record, identified by the "id" intent extra, and
 * submit them to the server. The carrier is chosen on WuliuListActivity, which is started for
 * result with request code 2. Its returned name fills the carrier field and its id is kept in
 * kuaidiId, while the tracking number and phone are typed in. The commit button checks the three
 * fields in order, then postData sends them with the stored session id while a loading dialog
 * shows. The outcome arrives in httpRequestDidFinish or httpRequestDidFail, and both dismiss the
 * dialog.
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

public class WriteWuliuActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener {
    private RelativeLayout kuaidi_line;
    private TextView kuaidiName;
    private EditText kuaidiCode;
    private EditText conntPhone;
    private TextView commitKuaidi;
    /**
     * Carrier id returned by the picker, sent as deliver_id; it stays null until a carrier has
     * been chosen.
     */
    private String kuaidiId;
    /**
     * Record id taken from the launching intent's "id" extra and sent as the id parameter.
     */
    private String id;
    /*加载框*/
    private LoadDialog loadDialog;
    private AppHttpRequest request;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        title.setText("填写物流信息");
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // 点击返回
                WriteWuliuActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_write_wuliu_layout);
        id = this.getIntent().getStringExtra("id");
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        request = new AppHttpRequest(this);

        kuaidi_line = (RelativeLayout) findViewById(R.id.kuaidi_line);
        kuaidiName = (TextView) findViewById(R.id.kuaidi_name);
        kuaidiCode = (EditText) findViewById(R.id.kuaidi_code);
        conntPhone = (EditText) findViewById(R.id.connt_phone);
        commitKuaidi = (TextView) findViewById(R.id.commit_kuaidi);

        kuaidi_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent wIntent = new Intent(WriteWuliuActivity.this, WuliuListActivity.class);
                // Request code 2 is the value onActivityResult checks to recognise the picker's
                // reply.
                startActivityForResult(wIntent, 2);
            }
        });

        commitKuaidi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field is reported, so with all three blank the user sees
                // just the carrier prompt; trim() makes whitespace-only input count as empty.
                if (kuaidiName.getText().toString().trim().equals("")) {
                    showToast("请选择物流公司");
                } else if (kuaidiCode.getText().toString().trim().equals("")) {
                    showToast("请输入快递单号");
                } else if (conntPhone.getText().toString().trim().equals("")) {
                    showToast("请输入联系电话");
                } else {
                    postData();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode and a non-null data intent are checked, not resultCode; leaving the
        // picker with back returns no data, so an earlier choice is kept.
        if (requestCode == 2 && data != null) {
            String kuaidi_name = data.getStringExtra("kuaidi_name");
            String kuaidi_id = data.getStringExtra("kuaidi_id");
            kuaidiName.setText(kuaidi_name);
            kuaidiId = kuaidi_id;
        }
    }

    private void postData() {
        // Session id from local config, defaulting to an empty string when none is stored.
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String commitWuliuUrl = Constans.baseUrl + Constans.commitWuliuUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", sessionid);
        params.put("id", id);
        params.put("tel", conntPhone.getText().toString().trim());
        params.put("deliver_no", kuaidiCode.getText().toString().trim());
        params.put("deliver_id", kuaidiId);
        // The dialog is shown before the request so that whichever callback runs can dismiss it.
        loadDialog.show();
        request.post(this, commitWuliuUrl, params);
    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // A null or empty body is ignored apart from closing the dialog, which leaves the user on
        // the filled form.
        if (response != null && !response.equals("")) {
            Gson gson = new Gson();
            CommentVo commentVo = gson.fromJson(response, CommentVo.class);
            if (commentVo.getStatus().equals("1")) {
                showToast("提交成功");
                finish();
                // The "refresh_sale" broadcast tells registered receivers the shipping data
                // changed; it still goes out after finish(), which only marks the activity to
                // close.
                Intent intent = new Intent("refresh_sale");
                sendBroadcast(intent);
            } else {
                CheckUntil checkUntil = new CheckUntil();
                // Any status other than "1" is handed, with its description, to
                // CheckUntil.showError.
                checkUntil.showError(WriteWuliuActivity.this, commentVo.getStatus(), commentVo.getDesc());
            }
        }
    }

    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        // The failure text from the request is shown to the user unchanged.
        showToast(response);
    }
}
