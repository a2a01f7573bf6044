/*
 * Resets a forgotten login password in two server round trips: once the phone number passes
 * validation it asks the server to send a verification code, and then it submits the phone number,
 * the code and the new password together. Both requests go through one AppHttpRequest, and both
 * replies arrive in httpRequestDidFinish, so the action field is set before each post to tell that
 * callback which reply type to parse. A successful code request starts a one-second countdown on
 * MinHandler, which keeps the resend button disabled. A successful reset closes the screen.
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

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CodeVo;
import com.dornelor.app.garb.vo.CommentVo;

import java.util.HashMap;
import java.util.Map;

public class ForgetPassActivity extends BaseActivity implements
		View.OnClickListener, AppHttpRequest.AppsHttpRequestListener {
	private EditText phone_numEdit, codeEdit, new_passEdit, sure_passEdit;
	private TextView getCode, register_sure;
	private MinHandler minHandler;
	private AppHttpRequest request;

	/**
	 * Countdown remaining in milliseconds, starting at one minute. MinHandler shows it in seconds
	 * and subtracts 1000 on each tick.
	 */
	private int TIME = 1 * 60 * 1000;

	private LoadDialog loadDialog;
	/**
	 * Name of the last request posted. httpRequestDidFinish reads it to choose between CodeVo and
	 * CommentVo parsing.
	 */
	private String action;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(this).inflate(
				R.layout.title_c_textview, null);
		title.setText(getResources().getString(R.string.forget_pass));
		titleBar.setCenterView(title);

		View view = LayoutInflater.from(this).inflate(R.layout.title_back, null);
		titleBar.setLeftView(view);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				ForgetPassActivity.super.onBackPressed();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_forget_pass_layout);
		initUI();
		initListener();
	}

	private void initUI() {
		request = new AppHttpRequest(this);
		loadDialog = new LoadDialog(this, R.style.DialogTheme);
		phone_numEdit = (EditText) findViewById(R.id.phone_numEdit);
		codeEdit = (EditText) findViewById(R.id.codeEdit);
		new_passEdit = (EditText) findViewById(R.id.new_passEdit);
		sure_passEdit = (EditText) findViewById(R.id.sure_passEdit);
		getCode = (TextView) findViewById(R.id.getCode);
		register_sure = (TextView) findViewById(R.id.register_sure);

		minHandler = new MinHandler();
	}

	private void initListener() {
		getCode.setOnClickListener(this);
		register_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getCode:
			// The empty check comes first, so the format validator only ever sees a non-empty
			// number.
			if(phone_numEdit.getText().toString().trim().equals("")){
				showToast("请输入手机号码");
				return;
			}
			if(!CheckUntil.isMobileNO(phone_numEdit.getText().toString().trim())){
				showToast("手机号码格式不正确");
				return;
			}
			postCodeData();
			break;
		case R.id.register_sure:
			// Checks run in this order: each field is non-empty, then the phone format, then the
			// confirmation matches, then password strength. The first failure shows its toast and
			// returns, so nothing is posted.
			if(phone_numEdit.getText().toString().trim().equals("")){
				showToast("手机号码不能为空");
				return;
			}
			if(codeEdit.getText().toString().trim().equals("")){
				showToast("验证码不能为空");
				return;
			}
			if(new_passEdit.getText().toString().trim().equals("")){
				showToast("新密码不能为空");
				return;
			}
			if(sure_passEdit.getText().toString().trim().equals("")){
				showToast("确认密码不能为空");
				return;
			}
			if(!CheckUntil.isMobileNO(phone_numEdit.getText().toString().trim())){
				showToast("手机号码格式不正确");
				return;
			}
			if(!new_passEdit.getText().toString().trim().equals(sure_passEdit.getText().toString().trim())){
				showToast("两次输入密码不一致");
				return;
			}
			if(!CheckUntil.isPassWordNo(new_passEdit.getText().toString().trim())){
				showToast("请输入至少8位字符的密码");
				return;
			}
			postFindPassData();
			break;
		}
	}
	
	private void postFindPassData(){
		String findpassUrl = Constans.baseUrl + Constans.findPassUrl;
		Map<String,String> params = new HashMap<String,String>();
		
		// Every value is trimmed, so leading or trailing spaces in the password are never sent.
		params.put("user_login_name", phone_numEdit.getText().toString().trim());
		params.put("user_login_pwd", new_passEdit.getText().toString().trim());
		params.put("verific_code", codeEdit.getText().toString().trim());
		loadDialog.show();
		// Recorded before the post so that httpRequestDidFinish parses the reply as a CommentVo.
		action = "login_forgetLoginPwd.action";
		request.post(this, findpassUrl, params);
	}

	private void postCodeData() {
		String getCodeUrl = Constans.baseUrl + Constans.getCodeUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "2");
		params.put("user_login_name", phone_numEdit.getText().toString().trim());
		action = "login_getPhoneCheckCodeByOrdinaryUser.action";
		loadDialog.show();
		request.post(this, getCodeUrl, params);
	}

	class MinHandler extends Handler {
		// 当有消息发送出来的时候就执行Handler的这个方法
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Shows the seconds left minus one: with TIME at 60000 the first tick reads "59s",
				// and each later tick drops another 1000 ms.
				getCode.setText((TIME / 1000 - 1) + "s");
				// TIME is always a multiple of 1000 here, so this holds until TIME reaches 0. At
				// 1000 the text reads "0s" and one more tick is scheduled. That tick takes the
				// else branch, which replaces the text and re-enables the button.
				if (TIME > 1) {
					// Each tick posts a fresh message after 1000 ms on a new handler. Because
					// handleMessage runs on the main thread, the new handler binds to the main
					// looper.
					new MinHandler().sendEmptyMessageDelayed(1, 1000);
					getCode.setEnabled(false);
				} else {
					getCode.setText("重新获取验证码");
					TIME = 60 * 1000;
					getCode.setEnabled(true);
				}
				TIME = TIME - 1000;

				break;

			}

		}
	}

	@Override
	public void httpRequestDidFinish(String content) {
		loadDialog.dismiss();
		// A null or empty reply only dismisses the dialog and shows nothing.
		if(content != null && !content.equals("")){
			if(action.equals("login_getPhoneCheckCodeByOrdinaryUser.action")){
				CodeVo codevo = new Gson().fromJson(content, CodeVo.class);
				if(codevo.getStatus().equals("1")){
					showToast(getResources().getString(R.string.send_code_success));
					// The countdown starts only after status "1", so a failed send leaves the
					// button enabled.
					minHandler.sendEmptyMessage(1);
				}else{
					showToast(codevo.getDesc());
				}
			}
			if(action.equals("login_forgetLoginPwd.action")){
				CommentVo commentVo = new Gson().fromJson(content, CommentVo.class);
				if(commentVo.getStatus().equals("1")){
					showToast("设置成功");
					 finish();
				}else{
					showToast(commentVo.getDesc());
				}
				
			}
		}
	}

	/**
	 * A transport failure dismisses the loading dialog and shows the error text, and action is
	 * left unchanged.
	 */
	@Override
	public void httpRequestDidFail(String error) {
		loadDialog.dismiss();
		showToast(error);
	}
}
