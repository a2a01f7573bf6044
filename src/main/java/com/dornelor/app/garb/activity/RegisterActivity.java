/*
 * Runs the phone-number registration screen. Tapping the get-code button checks the number and
 * posts a code request; the confirm button runs a chain of input checks and then posts the
 * registration. Both requests share one listener callback, and the `action` field, set just before
 * each post, decides how that callback parses the reply. A successful code reply starts a
 * one-second countdown on the button through MinHandler. A successful registration broadcasts the
 * phone and password inside this app's package and closes the screen.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CodeVo;
import com.dornelor.app.garb.vo.RegisterVo;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener ,AppHttpRequest.AppsHttpRequestListener{

	/**手机号码**/
	private EditText phone_numEdit;
	/**验证码**/
	private EditText codeEdit;
	/**新密码**/
	private EditText new_passEdit;
	/**确认密码**/
	private EditText sure_passEdit;
	/**推荐码**/
	private EditText tuijian_codeEdit;
	/**确认注册*/
	private TextView register_sure;
	/**已阅读同意*/
	private ImageView read_agree;
	/**下方阅读同意区域*/
	private LinearLayout read_agree_line;
	/**获取验证码*/
	private TextView getCode;
	/**注册服务条款*/
	private TextView tiaoli;
	/**已阅读提示文字*/
	private TextView bean_read;
	/**网路请求*/
	private AppHttpRequest request;
	/**加载框*/
	private LoadDialog loadDialog;
	
	/**请求时的Url归类*/
	private String action;
	/**中间验证码计时时间*/
	private int TIME = 60 * 1000;
	/**
	 * Agreement flag, true at start. Tapping the agreement row or its text flips it, and
	 * registration is refused while it is false.
	 */
	private boolean info = true;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView titleView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.title_c_textview, null);
		titleView.setText(getResources().getString(R.string.register));
		titleBar.setCenterView(titleView);
		View leftView = LayoutInflater.from(this).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(leftView);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View view) {
				
			}

			@Override
			public void onLeftClick(View view) {
				// Calls the superclass back handling directly, so the back arrow behaves like the
				// system back key.
				RegisterActivity.super.onBackPressed();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_register_layout);
		initUI();
		initListener();
	}
	
	/**
	 * UI初始化 
	 * **/
	private void initUI(){

		request = new AppHttpRequest(this);
		loadDialog = new LoadDialog(this, R.style.DialogTheme);
		phone_numEdit =(EditText)findViewById(R.id.phone_numEdit);
		codeEdit = (EditText)findViewById(R.id.codeEdit);
		new_passEdit = (EditText)findViewById(R.id.new_passEdit);
		sure_passEdit = (EditText)findViewById(R.id.sure_passEdit);
		tuijian_codeEdit = (EditText)findViewById(R.id.tuijian_codeEdit);
		register_sure = (TextView)findViewById(R.id.register_sure);
		read_agree = (ImageView)findViewById(R.id.read_agree);
		read_agree_line = (LinearLayout)findViewById(R.id.read_agree_line);
		getCode = (TextView)findViewById(R.id.getCode);
		tiaoli = (TextView)findViewById(R.id.tiaoli);
		bean_read = (TextView)findViewById(R.id.bean_read);
	}
	/**
	 * UI监听 
	 * **/
	private void initListener(){
		register_sure.setOnClickListener(this);
		read_agree_line.setOnClickListener(this);
		getCode.setOnClickListener(this);
		tiaoli.setOnClickListener(this);
		bean_read.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.getCode:
			// The phone number must be non-empty and pass CheckUntil.isMobileNO before a code is
			// requested. A failed check only shows a toast.
			if(phone_numEdit.getText().toString().trim().equals("")){
				showToast(getResources().getString(R.string.input_phone_num));
			}else if(!CheckUntil.isMobileNO(phone_numEdit.getText().toString().trim())){
				showToast("手机格式不正确");
			}else{
				postCodeData();
			}	
			break;
		case R.id.register_sure:
			// The checks run in a fixed order: the four required fields are empty-checked, then
			// the phone format, the password match and the password rule, and last the agreement
			// flag. The first failure shows a toast and returns, so only one message appears at a
			// time.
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
			// The password rule lives in CheckUntil.isPassWordNo. The toast text speaks of at
			// least 8 characters, so it should change together with that rule.
			boolean isPassWordValid =  CheckUntil.isPassWordNo(new_passEdit.getText().toString().trim());
			if(!isPassWordValid){
				showToast("请输入至少8位字符的密码");
				return;
			}
			if(!info){
				showToast("请阅读服务条款");
				return;
			}
			postRegisterData();
			break;
		// Hiding the tick image marks the terms as not agreed, and showing it marks them agreed,
		// so the image always matches `info`.
		case R.id.read_agree_line:
			if(info){
				read_agree.setVisibility(View.GONE);
				info = false;
			}else{
				read_agree.setVisibility(View.VISIBLE);
				info = true;
			}
			break;
		// The text next to the tick toggles the same flag in the same way as the row.
		case R.id.bean_read:
			if(info){
				read_agree.setVisibility(View.GONE);
				info = false;
			}else{
				read_agree.setVisibility(View.VISIBLE);
				info = true;
			}
			break;
		case R.id.tiaoli:
			Intent intent = new Intent(this,AgreeActivity.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * 获取验证码 
	 * **/
	private void postCodeData(){
		String getCodeUrl = Constans.baseUrl + Constans.getCodeUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("user_login_name", phone_numEdit.getText().toString().trim());
		// Records which request is pending so httpRequestDidFinish can choose the reply type. Only
		// the most recent post is remembered.
		action = "login_getPhoneCheckCodeByOrdinaryUser.action";
		request.post(this, getCodeUrl, params);
	}
	
	/**
	 * 注册 
	 * **/
	private void postRegisterData(){
		String registerUrl = Constans.baseUrl + Constans.registerUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend_code", tuijian_codeEdit.getText().toString().trim());
		params.put("user_login_pwd", new_passEdit.getText().toString().trim());
		params.put("user_phone", phone_numEdit.getText().toString().trim());
		params.put("verific_code", codeEdit.getText().toString().trim());
		// Marks the reply as a registration result for httpRequestDidFinish.
		action = "login_register2OrdinaryUser.action";
		request.post(this, registerUrl, params);
	}
	@Override
	public void httpRequestDidFinish(String result) {
		loadDialog.dismiss();
		// An empty or null reply is dropped without any message.
		if (result == null || result.equals("")) {
			return;
		}
		if(action.equals("login_getPhoneCheckCodeByOrdinaryUser.action")){
			Gson gson = new Gson();
			CodeVo codeVo = gson.fromJson(result, CodeVo.class);
			// A status of "1" means success; any other status shows the server's desc text.
			if(codeVo.getStatus().equals("1")){
				showToast(getResources().getString(R.string.send_code_success));
				// Starts the countdown with a message of what 1, which is the only value
				// MinHandler handles.
				new MinHandler().sendEmptyMessage(1);
			}else{
				showToast(codeVo.getDesc());
			}
		}
		if(action.equals("login_register2OrdinaryUser.action")){
			Gson gson = new Gson();
			RegisterVo registerVo = gson.fromJson(result, RegisterVo.class);
			if(registerVo.getStatus().equals("1")){
				showToast(getResources().getString(R.string.register_success));
				Intent loginOk = new Intent("register_success");
				// Limiting the broadcast to this package keeps the phone and password it carries
				// inside the app. A receiver for "register_success" can read them as loginStr and
				// passStr.
				loginOk.setPackage(getPackageName());
				loginOk.putExtra("loginStr", phone_numEdit.getText().toString().trim());
				loginOk.putExtra("passStr", new_passEdit.getText().toString().trim());
				sendBroadcast(loginOk);
				// Closes registration only after the broadcast is sent.
				finish();
			}else{
				showToast(registerVo.getDesc());
			}
		}
		
	}

	@Override
	public void httpRequestDidFail(String error) {
		loadDialog.dismiss();
		showToast(error);		
	}
	/** 验证码倒计时 */
	class MinHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Trace: with TIME at 60000 the label shows "59s" and TIME becomes 59000. Later,
				// with TIME at 1000, it shows "0s" and TIME becomes 0. On the next tick TIME > 1
				// is false, so the label is set to the retry text, TIME returns to 60000 and the
				// button is enabled again.
				getCode.setText(TIME/1000 - 1 + "s");
				if (TIME > 1) {
					new MinHandler().sendEmptyMessageDelayed(1, 1000);
					// The button stays disabled while the countdown runs, so no new code request
					// can be sent during it.
					getCode.setEnabled(false);
					TIME -= 1000;
				}else{
					getCode.setText("重新获取验证码");
					TIME = 60 * 1000;
					getCode.setEnabled(true);
				}
				break;

			default:
				break;
			}
		}
		
	}

}
