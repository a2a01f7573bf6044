/*
 * Shows the referral screen. On entry postDataMsg requests the user's referral info; its inline
 * listener fills the WebView, the referral code, the people count and the score, and keeps the
 * parsed ReCommendVo for the face-to-face QR dialog. The share buttons build a UMImage from the
 * app icon plus a share URL ending in the displayed referral code. They send it through a
 * ShareAction to WeChat, WeChat Moments, QQ or Sina, and results come back through
 * umShareListener. Replies to requests posted with the activity itself as listener are parsed as
 * reward rules, and each one is followed by a fresh referral request. onActivityResult forwards
 * results to UMShareAPI.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.view.ShareDialog;
import com.dornelor.app.garb.view.ShareQrCodeDialog;
import com.dornelor.app.garb.vo.ReCommendVo;
import com.dornelor.app.garb.vo.ReWardVo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐有礼
 * 
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener, AppHttpRequest.AppsHttpRequestListener, ShareDialog.ShareDialogListener, ShareQrCodeDialog.ShareQRDialogListener {
	
	//礼品规则布局
	private LinearLayout reward_relu_line; 
	//推荐内容
	private WebView recommend_webview;
	//邀请码
	private TextView code;
	//更多推荐方式
	private TextView more_introduce_way;
	//微信朋友圈
	private LinearLayout weixin_friend_line;
	//面对面
	private LinearLayout face_to_face_line;
	//微信好友
	private LinearLayout weixin_line;
	
	/**
	 * Shows the people count from the referral info, and money_num shows the total score; both are
	 * set only after a postDataMsg response with status "1".
	 */
	private TextView personal_num;
	private TextView money_num;
	
	//网络请求
	private AppHttpRequest request;
	
	//LoadDialog
	private LoadDialog loadDialog;
	
	//ShareDialog
	private ShareDialog shareDialog;
	
	//Share二维码
	private ShareQrCodeDialog shareQrCodeDialog;
	//财富
	private TextView userPrize;
	
	UMShareAPI mShareAPI;
	
	/**
	 * Stays null until the first postDataMsg response is parsed. It is replaced on every response,
	 * even when the status is not "1", and the face-to-face button checks it before reading the QR
	 * image URL.
	 */
	private ReCommendVo reCommendVo;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
		title.setText(getResources().getString(R.string.recommend));
		titleBar.setCenterView(title);
		View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			
			@Override
			public void onRightClick(View v) {
				
			}
			
			@Override
			public void onLeftClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_recommend_layout);
		mShareAPI = UMShareAPI.get(this);
		
		// initUI has to run before initListener and postDataMsg, because they use the views, the
		// request object and the loadDialog it creates.
		initUI();
		initListener();
		postDataMsg();
	}
	
	/**
	 * Posts only the session id to the reward-rule URL with this activity as listener, so the
	 * answer arrives in the activity's own httpRequestDidFinish.
	 */
	private void postData() {
		final String sessionid = (String) AppsLocalConfig.readConfig(RecommendActivity.this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		final String rewardRuleUrl = Constans.baseUrl + Constans.rewardRuleUrl;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		loadDialog.show();
		request.post(this, rewardRuleUrl, params);
	}
	
	private void initListener() {
		reward_relu_line.setOnClickListener(this);
		more_introduce_way.setOnClickListener(this);
		weixin_line.setOnClickListener(this);
		weixin_friend_line.setOnClickListener(this);
		face_to_face_line.setOnClickListener(this);
	}
	
	private void initUI() {
		loadDialog = new LoadDialog(RecommendActivity.this, R.style.DialogTheme);
		shareDialog = new ShareDialog(this, R.style.DialogTheme, this);
		shareQrCodeDialog = new ShareQrCodeDialog(this, R.style.DialogTheme, this);
		request = new AppHttpRequest(this);
		reward_relu_line = (LinearLayout) findViewById(R.id.reward_relu_line);
		recommend_webview = (WebView) findViewById(R.id.recommend_webview);
		code = (TextView) findViewById(R.id.code);
		more_introduce_way = (TextView) findViewById(R.id.more_introduce_way);
		weixin_line = (LinearLayout) findViewById(R.id.weixin_line);
		weixin_friend_line = (LinearLayout) findViewById(R.id.weixin_friend_line);
		face_to_face_line = (LinearLayout) findViewById(R.id.face_to_face_line);
		personal_num = (TextView) findViewById(R.id.personal_num);
		money_num = (TextView) findViewById(R.id.money_num);
	}
	
	/**
	 * One listener shared by every ShareAction here; each toast puts the SHARE_MEDIA platform name
	 * in front of a success, failure or cancel message.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(RecommendActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(RecommendActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(RecommendActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Dispatches by view id. Each of the two WeChat rows builds a fresh image and ShareAction on
	 * every click, and the face-to-face row does nothing until the referral info has loaded.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reward_relu_line:
			Intent rIntent = new Intent(RecommendActivity.this, RewardRuleActivity.class);
			startActivity(rIntent);
			break;
		case R.id.more_introduce_way:
			shareDialog.show();
			break;
		case R.id.weixin_line:
			
			// Assumes the app_icon drawable is a BitmapDrawable so a Bitmap can be taken from it
			// for the share image.
			BitmapDrawable bd = (BitmapDrawable)getResources().getDrawable(R.drawable.app_icon);
			Bitmap bitmap = bd.getBitmap();
			UMImage image = new UMImage(RecommendActivity.this, bitmap);
			// The referral code is read from the code TextView, so before postDataMsg succeeds the
			// URL carries whatever text the layout gave that view.
			image.setTargetUrl("http://203.0.113.20:8080/2DzySite/wx/share2.html?referralCode=" + code.getText().toString().trim());
			
			new ShareAction(RecommendActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).withTitle("云裳定制新人礼").withText("首次注册即送超值抵扣积分，更多惊喜等你来").withTargetUrl("http://203.0.113.20:8080/2DzySite/wx/share2.html?referralCode=" + code.getText().toString().trim()).share();
			break;
		// Same as the WeChat row but posts to WeChat Moments, and only the ShareAction's target
		// URL is set; the image gets none of its own.
		case R.id.weixin_friend_line:
			BitmapDrawable bd1 = (BitmapDrawable)getResources().getDrawable(R.drawable.app_icon);
			Bitmap bitmap1 = bd1.getBitmap();
			UMImage image1 = new UMImage(RecommendActivity.this, bitmap1);
			
			new ShareAction(RecommendActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(image1).withTitle("云裳定制新人礼").withText("首次注册即送超值抵扣积分，更多惊喜等你来").withTargetUrl("http://203.0.113.20:8080/2DzySite/wx/share2.html?referralCode=" + code.getText().toString().trim()).share();
			break;
		case R.id.face_to_face_line:
			// 推荐信息尚未加载或未取到时不弹出二维码
			if (reCommendVo != null && reCommendVo.getPrizeInfo() != null) {
				// Passes getAndroidLoadUrlPic() from the stored prize info to the QR dialog.
				shareQrCodeDialog.showShareQrDialog(reCommendVo.getPrizeInfo().getAndroidLoadUrlPic());
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void httpRequestDidFinish(String response) {
		loadDialog.dismiss();
		
		if (response != null && !response.equals("")) {
			Gson gson = new Gson();
			ReWardVo reWardVo = gson.fromJson(response, ReWardVo.class);
			
			if (reWardVo.getStatus().equals("1")) {
				// With "about:blank" as base URL and no history URL, the HTML string is rendered
				// directly as UTF-8, and relative links in it have no server base.
				recommend_webview.loadDataWithBaseURL("about:blank", reWardVo.getResult().getContext(), "text/html", "utf-8", null);
			}else {
				new CheckUntil().showError(RecommendActivity.this, reWardVo.getStatus(), reWardVo.getDesc());
			}
			
			// After any non-empty response, success or not, the referral info is requested again,
			// and a successful reply then replaces the WebView content loaded just above.
			postDataMsg();
		}
	}
	
	//分享数据请求
	private void postDataMsg() {
		// Uses its own anonymous listener instead of the activity, so this reply is parsed as
		// ReCommendVo and never reaches the activity's reward-rule handler.
		final String recommentUrl = Constans.baseUrl + Constans.reCommentUrl;
		final String sessionid = (String) AppsLocalConfig.readConfig(RecommendActivity.this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		final String user_id = (String)AppsLocalConfig.readConfig(RecommendActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("user_id", user_id);
		
		request.post(new AppHttpRequest.AppsHttpRequestListener() {
			
			@Override
			public void httpRequestDidFinish(String response) {
				loadDialog.dismiss();
				
				if (response != null && !response.equals("")) {
					Gson gson = new Gson();
					// Assigned to the field before the status check, so the face-to-face button
					// can see an error response too; it still needs getPrizeInfo to be non-null
					// before it acts.
					reCommendVo = gson.fromJson(response, ReCommendVo.class);
					
					if (reCommendVo.getStatus().equals("1")) {
						recommend_webview.loadDataWithBaseURL("about:blank", reCommendVo.getPrizeInfo().getContext(), "text/html", "utf-8", null);
						code.setText(reCommendVo.getPrizeInfo().getUserCode());
						personal_num.setText(reCommendVo.getPrizeInfo().getCount_people());
						money_num.setText(reCommendVo.getPrizeInfo().getTotal_score());
					}else {
						new CheckUntil().showError(RecommendActivity.this, reCommendVo.getStatus(), reCommendVo.getDesc());
					}
				}
			}
			
			@Override
			public void httpRequestDidFail(String response) {
				loadDialog.dismiss();
				showToast(response);
			}
		}, recommentUrl, params);
	}

	@Override
	public void httpRequestDidFail(String response) {
		loadDialog.dismiss();
		showToast(response);
	}

	/**
	 * Cancel callback from ShareDialog; it only closes the dialog.
	 */
	@Override
	public void onCance() {
		shareDialog.dismiss();
	}

	/**
	 * The dialog's WeChat option closes the share dialog first. It then shares the same title and
	 * text, setting the referral URL on both the image and the ShareAction.
	 */
	@Override
	public void onWeixin() {
		shareDialog.dismiss();
		BitmapDrawable bd = (BitmapDrawable)getResources().getDrawable(R.drawable.app_icon);
		Bitmap bitmap = bd.getBitmap();
		UMImage image = new UMImage(RecommendActivity.this, bitmap);
		image.setTargetUrl("http://www.shop-service.example/2DzySite/wx/share2.html?referralCode=" + code.getText().toString().trim());
		
		new ShareAction(RecommendActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).withTitle("云裳定制新人礼").withText("首次注册即送超值抵扣积分，更多惊喜等你来").withTargetUrl("http://www.shop-service.example/2DzySite/wx/share2.html?referralCode=" + code.getText().toString().trim()).share();
	}

	/**
	 * The dialog's Moments option works like onWeixin, except that the image gets no target URL of
	 * its own.
	 */
	@Override
	public void onWeixinFriendship() {
		shareDialog.dismiss();
		BitmapDrawable bd1 = (BitmapDrawable)getResources().getDrawable(R.drawable.app_icon);
		Bitmap bitmap1 = bd1.getBitmap();
		UMImage image1 = new UMImage(RecommendActivity.this, bitmap1);
		
		new ShareAction(RecommendActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(image1).withTitle("云裳定制新人礼").withText("首次注册即送超值抵扣积分，更多惊喜等你来").withTargetUrl("http://www.shop-service.example/2DzySite/wx/share2.html?referralCode=" + code.getText().toString().trim()).share();
	}

	/**
	 * The QQ path here and the Sina path below follow onWeixinFriendship step for step and differ
	 * only in the SHARE_MEDIA value.
	 */
	@Override
	public void onQq() {
		shareDialog.dismiss();
		BitmapDrawable bd= (BitmapDrawable)getResources().getDrawable(R.drawable.app_icon);
		Bitmap bitmap = bd.getBitmap();
		UMImage image = new UMImage(RecommendActivity.this, bitmap);
		
		new ShareAction(RecommendActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(image).withTitle("云裳定制新人礼").withText("首次注册即送超值抵扣积分，更多惊喜等你来").withTargetUrl("http://www.shop-service.example/2DzySite/wx/share2.html?referralCode=" + code.getText().toString().trim()).share();
	}

	@Override
	public void onSina() {
		shareDialog.dismiss();
		BitmapDrawable bd = (BitmapDrawable)getResources().getDrawable(R.drawable.app_icon);
		Bitmap bitmap = bd.getBitmap();
		UMImage image = new UMImage(RecommendActivity.this, bitmap);
		
		new ShareAction(RecommendActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withMedia(image).withTitle("云裳定制新人礼").withText("首次注册即送超值抵扣积分，更多惊喜等你来").withTargetUrl("http://www.shop-service.example/2DzySite/wx/share2.html?referralCode=" + code.getText().toString().trim()).share();
	}
	
	/**
	 * The share SDK comes back to this activity through activity results from the target app.
	 * Forwarding them to UMShareAPI lets umShareListener receive its result, error or cancel call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Cancel from the QR dialog only closes it; reCommendVo stays for the next press.
	 */
	@Override
	public void onQrCance() {
		shareQrCodeDialog.dismiss();
	}
	
}
