/*
 * Lets the user pick a birthday from a wheel date dialog and sends it to the server as a profile
 * change. The field is prefilled from the "birthday" extra, and selectDate writes the chosen date
 * into it as year-month-day. The confirm button posts that text together with the stored sessionid
 * and user_id. A reply with status "1" closes the screen; other statuses go to
 * CheckUntil.showError.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.common.ui.customdialog.WheelDateTimeDialog;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CommentVo;

import java.util.HashMap;
import java.util.Map;

public class BirthDayActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener,
        WheelDateTimeDialog.OnDateSelectDoneListener {

    private WheelDateTimeDialog wheelDateTimeDialog;
    private TextView birthday_edit, sure;
    private LoadDialog loadDialog;
    private AppHttpRequest request;
    private String birthday;

    @Override
    protected void initTitle(CustomTitleBar mTitleBar) {
        TextView title = (TextView) LayoutInflater.from(this).inflate(
                R.layout.title_c_textview, null);
        title.setText(getResources().getString(R.string.birthday));
        mTitleBar.setCenterView(title);
        View back = LayoutInflater.from(this).inflate(R.layout.title_back,
                null);
        mTitleBar.setLeftView(back);
        mTitleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                BirthDayActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_birthday_layout);
        // This first dialog only receives the listener; each tap on the field builds and shows a
        // fresh one.
        wheelDateTimeDialog = new WheelDateTimeDialog(this);
        wheelDateTimeDialog.setOnDateSelectDoneListener(this);

        request = new AppHttpRequest(this);
        loadDialog = new LoadDialog(this, R.style.DialogTheme);

        birthday_edit = (TextView) findViewById(R.id.birthday_edit);
        sure = (TextView) findViewById(R.id.sure);

        birthday = getIntent().getStringExtra("birthday");
        birthday_edit.setText(birthday);

        birthday_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelDateTimeDialog = new WheelDateTimeDialog(BirthDayActivity.this);
                wheelDateTimeDialog.setOnDateSelectDoneListener(BirthDayActivity.this);
                wheelDateTimeDialog.show();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field holds either the intent value or a date from selectDate; only an empty
                // value blocks the request.
                if (birthday_edit.getText().toString().trim().equals("")){
                    showToast("请选择生日日期");
                }else {
                    postData();
                }
            }
        });
    }

    private void postData(){
        // These are session values saved at login; a missing entry reads as an empty string and is
        // sent as one.
        String sessionid = (String) AppsLocalConfig.readConfig(BirthDayActivity.this, "sessionid",
                "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(BirthDayActivity.this,"user_id", "user_id",
                "", AppsLocalConfig.TYPE_STRING);

        String changeUserMessageUrl = Constans.baseUrl + Constans.changeUserMessageUrl;
        Map<String, String> params = new HashMap<>();
        params.put("birth_day", birthday_edit.getText().toString().trim());
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);

        loadDialog.show();
        request.post(this, changeUserMessageUrl, params);

    }

    @Override
    public void httpRequestDidFinish(String s) {

        loadDialog.dismiss();
        // Failure paths leave the screen open; a null or empty reply is ignored once the dialog is
        // closed.
        if (s != null && !s.equals("")){
            CommentVo commentVo = new Gson().fromJson(s, CommentVo.class);
            if (commentVo.getStatus().equals("1")){
                finish();
            }else {
                new CheckUntil().showError(BirthDayActivity.this, commentVo.getStatus(),
                        commentVo.getDesc());
            }
        }

    }

    @Override
    public void httpRequestDidFail(String s) {
        loadDialog.dismiss();
        showToast(s);
    }

    @Override
    public void selectDate(String year, String month, String day) {

        // Pads a single-digit month and day to two digits: year "1990", month "3" and day "7" give
        // "1990-03-07", while values of 10 and up pass unchanged.
        if (Integer.valueOf(month) < 10){
            month = "0" + month;
        }
        if (Integer.valueOf(day) < 10){
            day = "0" + day;
        }
        birthday_edit.setText(year + "-" + month + "-" + day);
    }
}
