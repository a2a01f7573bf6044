/*
 * Signs a user in, either by account and password or through WeChat, Sina or QQ authorization, and
 * then logs them into the EMClient chat service. Password login posts to the login URL, hashes the
 * kept password, and after a 5-second delay calls LoginHuanxin through MHander. Third-party login
 * gets the platform profile and posts its openid and a type code to the third-party URL. A status
 * of "1" leads to the chat login and "20000" opens BindPhoneActivity. The shared loginVo field
 * must hold the latest server reply before LoginHuanxin or MHander case 1 run, and both login
 * flows assign it first.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dornelor.app.garb.vo.LoginVo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, AppHttpRequest.AppsHttpRequestListener {

	private LinearLayout login_back_line;
	private EditText login_phone_num_edit;
	private EditText login_password_edit;
	private TextView login_btn;
	private TextView forget_pass;
	private TextView register;
	private LinearLayout weixin_line;
	private LinearLayout xinliang_line;
	private LinearLayout qq_line;
	SHARE_MEDIA platform = null;
	private UMShareAPI mShareAPI = null;
	/**
	 * Holds the last parsed server reply, whether from password or third-party login; LoginHuanxin
	 * and MHander case 1 read the user code and profile fields from it.
	 */
	private LoginVo loginVo;
	private IntentFilter intentFilter;
	private RegisterSuccessReceiver registerSuccessReceiver;
	AppHttpRequest request;
	private TextView title;
	private TextView titleRight;
	/**
	 * Keeps the plain password so httpRequestDidFinish can hash it after the asynchronous reply
	 * arrives; the register broadcast also sets it.
	 */
	private String passStr;
	/**
	 * Created in initUI without a Looper argument, so it runs messages on the thread that created
	 * it; chat callbacks send messages here to get back to that thread.
	 */
	private MHander mHander;
	LoadDialog loadDialog;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_login_head_layout, null);
		login_back_line = (LinearLayout) view.findViewById(R.id.login_back_line);
		register = (TextView) view.findViewById(R.id.register);
		login_back_line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calls the superclass back handling directly, skipping any override of
				// onBackPressed in this class.
				LoginActivity.super.onBackPressed();
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳到注册界面
				Intent registerIntent = new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(registerIntent);
			}
		});
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_login_layout);
		initUI();
		initListener();

	}

	private void initUI() {
		mShareAPI = UMShareAPI.get(this);
		request = new AppHttpRequest(this);
		loadDialog = new LoadDialog(this, R.style.DialogTheme);
		mHander = new MHander();
		login_phone_num_edit = (EditText) findViewById(R.id.login_phone_num_edit);
		login_password_edit = (EditText) findViewById(R.id.login_password_edit);
		login_btn = (TextView) findViewById(R.id.login_btn);
		forget_pass = (TextView) findViewById(R.id.forget_pass);
		weixin_line = (LinearLayout) findViewById(R.id.weixin_line);
		xinliang_line = (LinearLayout) findViewById(R.id.xinliang_line);
		qq_line = (LinearLayout) findViewById(R.id.qq_line);

		registerSuccessReceiver = new RegisterSuccessReceiver();
		intentFilter = new IntentFilter("register_success");
		// The receiver only accepts broadcasts from senders holding the package-scoped
		// REGISTER_SUCCESS permission; onDestroy unregisters it.
		registerReceiver(registerSuccessReceiver, intentFilter, getPackageName() + ".permission.REGISTER_SUCCESS", null);
	}

	private void initListener() {
		login_btn.setOnClickListener(this);
		forget_pass.setOnClickListener(this);
		weixin_line.setOnClickListener(this);
		xinliang_line.setOnClickListener(this);
		qq_line.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_pass:
			Intent fIntent = new Intent(LoginActivity.this,
					ForgetPassActivity.class);
			startActivity(fIntent);
			break;
		case R.id.login_btn:
			// Both fields are trimmed first, so input of only spaces counts as empty and stops the
			// login with a toast.
			if (login_phone_num_edit.getText().toString().trim().equals("")) {
				showToast("登录账号不能为空");
				return;
			} else if (login_password_edit.getText().toString().trim()
					.equals("")) {
				showToast("密码不能为空");
				return;
			}
			// The trimmed password is kept in the field because the HTTP callback needs it later
			// for hashing.
			passStr = login_password_edit.getText().toString().trim();
			postLoginData(login_phone_num_edit.getText().toString().trim(),
					login_password_edit.getText().toString().trim());
			break;
		case R.id.weixin_line:
			// All three platform buttons follow the same path: show the dialog, then start OAuth,
			// whose result comes back through onActivityResult and into umAuthListener.
			platform = SHARE_MEDIA.WEIXIN;
			loadDialog.showDialog("正在处理...");
			mShareAPI.doOauthVerify(this, platform, umAuthListener);
			break;
		case R.id.xinliang_line:
			platform = SHARE_MEDIA.SINA;
			loadDialog.showDialog("正在处理...");
			mShareAPI.doOauthVerify(this, platform, umAuthListener);
			break;
		case R.id.qq_line:
			platform = SHARE_MEDIA.QQ;
			loadDialog.showDialog("正在处理...");
			mShareAPI.doOauthVerify(this, platform, umAuthListener);
			break;
		default:
			break;
		}
	}

	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			// A successful authorization only starts the profile fetch; the dialog stays open
			// until the bind request or an error dismisses it.
			getUserInfo(platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			loadDialog.dismiss();
			Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			loadDialog.dismiss();
			Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT)
					.show();
		}
	};

	//获取用户的信息
	private void getUserInfo(SHARE_MEDIA platform) {
		mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA share_media, int i,
								   Map<String, String> map) {
				// This compares the method's platform parameter, which the listener captures, not
				// the activity field of the same name.
				if(platform == SHARE_MEDIA.QQ){
					String headimgurl = map.get("profile_image_url");
					String nickname = map.get("screen_name");
					String province = map.get("province");
					String city = map.get("city");
					String openid = map.get("openid");
					String sex = map.get("gender");
					postBindData("2", "", nickname, sex, province, openid, "",
							headimgurl, "", city);


				}else if(platform == SHARE_MEDIA.WEIXIN ){

					String nickname = map.get("screen_name");
					String sex = map.get("sex");
					String province = map.get("province");
					String openid = map.get("openid");
					String unionid = map.get("unionid");
					String language = map.get("language");
					String headimgurl = map.get("profile_image_url");
					String country = map.get("country");
					String city = map.get("city");
					postBindData("1", unionid, nickname, sex, province, openid, language,
							headimgurl, country, city);

				}else if(platform == SHARE_MEDIA.SINA){
					String nickname = map.get("screen_name");
					String headimageurl = map.get("profile_image_url");
					String city = map.get("location");
					String province = map.get("province");
					String openid = map.get("id");
					String sex = map.get("gender");
					postBindData("3",  "", nickname, sex, province, openid, "",
							headimageurl, "", city);

				}

			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				loadDialog.dismiss();
				Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				loadDialog.dismiss();
				Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Only the openid and type go in the request. The other values go only into the
	 * BindPhoneActivity extras when the server answers "20000".
	 */
	private void postBindData(String type, String unionid, String nickname,
			String sex, String province, String openid, String language,
			String headimgurl, String country, String city) {
		String thridLoginUrl = Constans.baseUrl + Constans.thridLoginUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("third_open_id", openid);
		params.put("type", type);
		loadDialog.showDialog("正在处理...");
		request.post(new AppHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFinish(String result) {
				loadDialog.dismiss();
				// A null or empty reply dismisses the dialog and returns silently, with no toast.
				if (result == null || result.equals("")) {
					return;
				}
				loginVo = new Gson().fromJson(result, LoginVo.class);
				if (loginVo.getStatus().equals("1")) {
					// On status "1", the chat login uses the user_login_pwd field from the server
					// reply, not a local hash.
					LoginHuanxin(loginVo.getResultInfos().getUser_login_pwd());
				} else if (loginVo.getStatus().equals("20000")) {
					
					Intent intent = new Intent(LoginActivity.this,
							BindPhoneActivity.class);
					intent.putExtra("nickname", nickname);
					intent.putExtra("sex", sex);
					intent.putExtra("province", province);
					intent.putExtra("openid", openid);
					intent.putExtra("headimgurl", headimgurl);
					intent.putExtra("country", country);
					intent.putExtra("city", city);
					intent.putExtra("type", type);
					startActivity(intent);

				}

			}

			@Override
			public void httpRequestDidFail(String error) {
				loadDialog.dismiss();
				showToast(error);
			}
		}, thridLoginUrl, params);
	}

	private void postLoginData(String loginStr, String passStr) {

		String loginUrl = Constans.baseUrl + Constans.loginUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_login_name", loginStr);
		params.put("user_login_pwd", passStr);
		// The reply comes back to this activity's httpRequestDidFinish or httpRequestDidFail,
		// because the activity passes itself as the listener.
		loadDialog.show();
		request.post(this, loginUrl, params);

	}

	@Override
	public void httpRequestDidFinish(String result) {
		loadDialog.dismiss();
		if (result != null && !result.equals("")) {
			loginVo = new Gson().fromJson(result, LoginVo.class);
			if (loginVo.getStatus().equals("1")) {
				// Hashes the saved password with CheckUntil.getEncodeByMD5. The result goes to
				// MHander as message 2 with a 5000 ms delay, and case 2 calls LoginHuanxin with
				// it. The dialog is shown again so it covers the wait.
				String pass = CheckUntil.getEncodeByMD5(passStr);
				loadDialog.show();
				Message msg = new Message();
				msg.obj = pass;
				msg.what = 2;
				mHander.sendMessageDelayed(msg,5000);
			} else {
				// A failed status shows the server's desc text. A null or empty reply only
				// dismisses the dialog.
				loadDialog.dismiss();
				showToast(loginVo.getDesc());
			}
		}
	}

	// 环信登录
	private void LoginHuanxin(String passStr) {
		EMClient.getInstance().login(loginVo.getResultInfos().getUser_code(),
				passStr, new EMCallBack() {

					@Override
					public void onSuccess() {
						mHander.sendEmptyMessage(1);
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String error) {
						LLog.d("params", error);
						// Message 0 is sent from a Runnable that runOnUiThread runs, while
						// onSuccess sends message 1 directly; either way MHander handles it on its
						// own thread.
						runOnUiThread(new Runnable() {
							public void run() {

								mHander.sendEmptyMessage(0);
							}
						});
					}
				});
	}

	@Override
	public void httpRequestDidFail(String error) {
		loadDialog.dismiss();
		showToast(error);
	}

	class RegisterSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The registration screen broadcasts the new credentials, and they go into the same
			// password login flow; passStr is updated so the later hash uses the new password.
			String loginStr = intent.getStringExtra("loginStr");
			passStr = intent.getStringExtra("passStr");
			postLoginData(loginStr, passStr);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("auth", "on activity re 2");
		// Forwards the activity result to UMShareAPI; without this, the OAuth callbacks in
		// umAuthListener would not fire for platforms that return through an activity result.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		Log.d("auth", "on activity re 3");
	}

	class MHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Case 0 is chat login failure, case 1 is chat login success, and case 2 carries the
			// hashed password for the delayed chat login.
			switch (msg.what) {
			case 0:
				loadDialog.dismiss();
				showToast("登录失败");
				break;
			case 1:
				// Saves the user id, session id, avatars, admin code and nickname from loginVo. It
				// then broadcasts "refresh_shop" so listeners can reload, and closes this screen.
				AppsLocalConfig.saveConfig(LoginActivity.this, "user_id",
						"user_id", loginVo.getResultInfos().getUser_id(), AppsLocalConfig.TYPE_STRING,
						true);
				AppsLocalConfig.saveConfig(LoginActivity.this, "sessionid",
						"sessionid", loginVo.getSessionid(), AppsLocalConfig.TYPE_STRING, true);
				AppsLocalConfig.saveConfig(LoginActivity.this, "user_avatar",
						"user_avatar", loginVo.getResultInfos()
								.getUser_avatar(), AppsLocalConfig.TYPE_STRING, true);
				AppsLocalConfig.saveConfig(LoginActivity.this,
						"admin_user_avatar", "admin_user_avatar", loginVo
								.getResultInfos().getAdmin_user_avatar(), AppsLocalConfig.TYPE_STRING,
						true);
				AppsLocalConfig.saveConfig(LoginActivity.this,
						"admin_user_code", "admin_user_code", loginVo
								.getResultInfos().getAdmin_user_code(), AppsLocalConfig.TYPE_STRING, true);
				AppsLocalConfig.saveConfig(LoginActivity.this, "user_name",
						"user_name", loginVo.getResultInfos().getUser_nick(),
						AppsLocalConfig.TYPE_STRING, true);
				showToast("登录成功");
				Intent intent = new Intent("refresh_shop");
				sendBroadcast(intent);
				finish();
				break;
			case 2:
				String pass = (String)msg.obj;
				LoginHuanxin(pass);
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播
		unregisterReceiver(registerSuccessReceiver);
	}
}
