/*
 * Shows the signed-in user's own posts in a list and lets them like or unlike, delete, open, view
 * pictures of and share a post, reloading the list from the server after each change. Every
 * network call goes through one AppHttpRequest whose results arrive in httpRequestDidFinish or
 * httpRequestDidFail. The action field is set just before each post so the finish handler knows
 * which response type to parse. The position field carries the tapped row from an adapter callback
 * to the later dialog or share callback that acts on it. Session id and user id are read from
 * AppsLocalConfig for each request rather than kept in fields.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.MyFabuAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.view.ShareDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.MyFabuVo;
import com.ui.common.mylibrary.dialog.CommonDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 我的发布
 * 
 */
public class MyFabuActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener, MyFabuAdapter.AppsMyFabuListener, CommonDialog.CommonDialogListener, ShareDialog.ShareDialogListener {

	private ListView community_listview;
	private MyFabuAdapter myFabuAdapter;
	private LinearLayout login_back_line;
	private RelativeLayout message_line;
	private LoadDialog loadDialog;
	private AppHttpRequest request;
	private MyFabuVo myFabuVo;
	/**
	 * Rows shown by the adapter; replaced wholesale by the server's article list on each
	 * successful load and indexed by the adapter positions passed to every row callback.
	 */
	private List<MyFabuVo.MyArticleBean.ArticleListBean> list = new ArrayList<>();
	/**
	 * page and rows are sent unchanged on every load, so each request asks for up to 100 posts
	 * starting at page 1; nothing here advances page.
	 */
	private int page = 1;
	private int rows = 100;
	/**
	 * Server action name of the request posted last; httpRequestDidFinish compares against it, so
	 * any response is read as belonging to whichever request was posted most recently.
	 */
	private String action;
	private CommonDialog commonDialog;
	private ImageView red_point;
	private ShareDialog shareDialog;
	/**
	 * Row index saved by shareTiezi or delete and read later by commonSure(int) and
	 * postgetCodeData, once the user has answered a dialog or a share has completed.
	 */
	private int position;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// The whole header is one custom layout with its own back and message areas, set as the
		// title bar content instead of separate left and center views.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_my_fabu_head_layout, null);
		login_back_line = (LinearLayout) view.findViewById(R.id.login_back_line);
		message_line = (RelativeLayout) view.findViewById(R.id.message_line);
		login_back_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The qualified super call reaches the activity's back handling from inside the
				// anonymous listener.
				MyFabuActivity.super.onBackPressed();
			}
		});
		message_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyFabuActivity.this, CommunityMessageActivity.class);
				startActivity(intent);
			}
		});
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// The layout must be in place before initUI, because initUI looks its views up with
		// findViewById.
		setMyContentView(R.layout.activity_my_fabu_layout);
		initUI();
		initListener();
	}

	private void initUI() {
		// Both dialogs get this activity as listener, so their buttons call back into
		// commonSure/commonCancel and onWeixin, onQq and the other share methods below.
		commonDialog = new CommonDialog(this, R.style.DialogTheme, this);
		loadDialog = new LoadDialog(this, R.style.DialogTheme);
		shareDialog = new ShareDialog(this, R.style.DialogTheme, this);
		request = new AppHttpRequest(this);
		community_listview = (ListView) findViewById(R.id.community_listview);
		red_point = (ImageView) findViewById(R.id.red_point);
		// The adapter starts with the empty list; its listener is attached before the first load
		// so row taps reach this activity.
		myFabuAdapter = new MyFabuAdapter(list, this);
		community_listview.setAdapter(myFabuAdapter);
		myFabuAdapter.setAppsMyFabuListener(this);
		// The first load runs during view setup only; onResume does not reload, so the list and
		// red point refresh only after an action here succeeds.
		postData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initListener() {
	}

	private void postData() {
		// readConfig falls back to an empty string, so with no saved session the request is still
		// sent with empty values.
		String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		String myfubuTieUrl = Constans.baseUrl + Constans.mytieziUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("user_id", user_id);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		// Shown before every post and dismissed in both result callbacks.
		loadDialog.show();
		action = "article_getMyArticleListByApp.action";
		request.post(this, myfubuTieUrl, params);
	}

	@Override
	public void httpRequestDidFinish(String response) {
		// Dismissed first whatever the outcome; a null or empty response then leaves the screen
		// unchanged.
		loadDialog.dismiss();
		if (response != null && !response.equals("")) {
			// Each action has its own branch and response type; a status of "1" marks success
			// throughout.
			if (action.equals("article_getMyArticleListByApp.action")) {
				myFabuVo = new Gson().fromJson(response, MyFabuVo.class);
				if (myFabuVo.getStatus().equals("1")) {
					// The list field now points at the server's list, so later row callbacks index
					// into the data just shown.
					list = myFabuVo.getMyArticle().getArticleList();
					myFabuAdapter.setCount(list, this);
					// A read_status of "1" shows the red point on the header; any other value
					// hides it.
					if (myFabuVo.getMyArticle().getRead_status().equals("1")) {
						red_point.setVisibility(View.VISIBLE);
					} else {
						red_point.setVisibility(View.GONE);
					}

				} else {
					showToast(myFabuVo.getDesc());
				}
			}
			// Like and unlike both reload the whole list on success, so the row's like state comes
			// from the server rather than being toggled locally.
			if (action.equals("commentNote_userGiveGoodByApp.action")) {
				CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
				if (commentVo.getStatus().equals("1")) {
					postData();
				} else {
					// Non-success statuses are handed with their desc to CheckUntil.showError to
					// present.
					new CheckUntil().showError(this, commentVo.getStatus(), commentVo.getDesc());
				}
			}
			if (action.equals("commentNote_cancleGiveGoodByApp.action")) {
				CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
				if (commentVo.getStatus().equals("1")) {
					postData();
				} else {
					new CheckUntil().showError(this, commentVo.getStatus(), commentVo.getDesc());
				}
			}
			// A successful delete also reloads the list, which is how the removed row disappears.
			if (action.equals("article_deleteById.action")) {
				CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
				if (commentVo.getStatus().equals("1")) {
					postData();
				} else {
					new CheckUntil().showError(this, commentVo.getStatus(), commentVo.getDesc());
				}
			}

			// The share-record response is only logged, whatever its status.
			if (action.equals("article_shareByApp.action")) {
				CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
				if (commentVo.getStatus().equals("1")) {
					Log.d("params", commentVo.getDesc());
				} else {
					Log.d("params", commentVo.getDesc());
				}
			}
		}
	}

	@Override
	public void httpRequestDidFail(String response) {
		loadDialog.dismiss();
		// Transport failures show the response text as a toast.
		showToast(response);
	}

	@Override
	public void shareTiezi(int position) {
		// Saved because the platform choice arrives later, in one of the ShareDialog callbacks.
		this.position = position;
		shareDialog.show();
	}

	@Override
	public void soGood(int position) {
		// Likes need no confirmation, so the position goes straight to the request.
		postSoGoodData(position);
	}

	@Override
	public void delete(int position) {
		this.position = position;
		// The answer returns through commonSure(int) or commonCancel(int), which use the position
		// saved above.
		commonDialog.showTitle_LeftBtn_RightBtn("是否确认删除?", "取消", "确定");
	}

	@Override
	public void onclickView(int position) {
		Intent intent = new Intent(this, CommunityDetailActivity.class);
		// The detail screen receives the article id under the key "id".
		intent.putExtra("id", list.get(position).getArticle_id());
		startActivity(intent);
	}

	@Override
	public void onCheckImage(int position, int child_position) {
		Intent intent = new Intent(this, ImageShower.class);
		List<String> picList = new ArrayList<>();
		// Picture URLs are read from the last parsed load response rather than from list, in the
		// same order as the post's picList.
		for (int i = 0; i < myFabuVo.getMyArticle().getArticleList().get(position).getPicList().size(); i++) {
			picList.add(i, myFabuVo.getMyArticle().getArticleList().get(position).getPicList().get(i).getPic());
		}
		// The cast is needed because putStringArrayListExtra takes an ArrayList; picList was built
		// as one.
		intent.putStringArrayListExtra("picList", (ArrayList) picList);
		// child_position travels as a String, so the receiving screen must read it as a string
		// extra.
		intent.putExtra("child_position", String.valueOf(child_position));
		startActivity(intent);
	}

	/**
	 * 点赞
	 * @param position
	 */
	private void postSoGoodData(int position) {
		String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		// An empty user_id, which is the readConfig default, means no login: the user is sent to
		// LoginActivity and no request is made.
		if (user_id.equals("")) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent lIntent = new Intent(this, LoginActivity.class);
			startActivity(lIntent);
		} else {
			// Any good_status other than "0" is treated as already liked; e.g. "0" posts to
			// soGoodUrl with the give-good action, while "1" posts to cancelSoGoodUrl with the
			// cancel action.
			if (list.get(position).getGood_status().equals("0")) {
				String soGoodUrl = Constans.baseUrl + Constans.soGoodUrl;
				Map<String, String> params = new HashMap<String, String>();
				params.put("article_id", list.get(position).getArticle_id());
				params.put("sessionid", sessionid);
				params.put("user_id", user_id);
				loadDialog.show();
				action = "commentNote_userGiveGoodByApp.action";
				request.post(this, soGoodUrl, params);
			} else {
				String cancelGoodUrl = Constans.baseUrl + Constans.cancelSoGoodUrl;
				Map<String, String> params = new HashMap<String, String>();
				params.put("article_id", list.get(position).getArticle_id());
				params.put("sessionid", sessionid);
				params.put("user_id", user_id);
				loadDialog.show();
				action = "commentNote_cancleGiveGoodByApp.action";
				request.post(this, cancelGoodUrl, params);
			}
		}
	}

	/**
	 * The no-argument dialog callbacks do nothing; delete confirmation is handled in the int
	 * overloads below.
	 */
	@Override
	public void commonSure() {
	}

	@Override
	public void commonCancel() {
	}

	@Override
	public void commonSure(int position) {
		commonDialog.dismiss();
		String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String deleteTieZiUrl = Constans.baseUrl + Constans.deleteTieziUrl;
		Map<String, String> params = new HashMap<String, String>();
		// The row comes from the field saved by delete, not from the position argument.
		params.put("id", list.get(this.position).getArticle_id());
		params.put("sessionid", sessionid);
		loadDialog.show();
		action = "article_deleteById.action";
		request.post(this, deleteTieZiUrl, params);
	}

	@Override
	public void commonCancel(int postion) {
		commonDialog.dismiss();
	}

	@Override
	public void onCance() {
		shareDialog.dismiss();
	}

	@Override
	public void onWeixin() {
		shareDialog.dismiss();
		// The app icon is the share image; the cast requires that drawable to be a bitmap
		// resource.
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.app_icon);
		Bitmap bitmap = bd.getBitmap();
		UMImage image = new UMImage(this, bitmap);// bitmap文件
		String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		// The share link carries the current user_id as its id parameter and is set on both the
		// image and the share action.
		image.setTargetUrl("http://203.0.113.10:8080/2DzySite/wx/share1.html?id=" + user_id);
		// The outcome is reported to umShareListener, which records the share on success.
		new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).withTitle("格朴定制").withText("让每个人成为自己的设计师").withTargetUrl("http://203.0.113.10:8080/2DzySite/wx/share1.html?id=" + user_id).share();
	}

	@Override
	public void onWeixinFriendship() {
		shareDialog.dismiss();
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.app_icon);
		Bitmap bitmap = bd.getBitmap();
		UMImage image = new UMImage(this, bitmap);// bitmap文件
		String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		image.setTargetUrl("http://203.0.113.10:8080/2DzySite/wx/share1.html?id=" + user_id);
		// Same content as onWeixin; only the SHARE_MEDIA platform differs.
		new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(image).withTitle("格朴定制").withText("让每个人成为自己的设计师").withTargetUrl("http://203.0.113.10:8080/2DzySite/wx/share1.html?id=" + user_id).share();
	}

	@Override
	public void onQq() {
		shareDialog.dismiss();
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.app_icon);
		Bitmap bitmap = bd.getBitmap();
		String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		UMImage image = new UMImage(this, bitmap);// bitmap文件
		image.setTargetUrl("http://203.0.113.10:8080/2DzySite/wx/share1.html?id=" + user_id);
		// Same content again, sent to SHARE_MEDIA.QQ.
		new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(image).withTitle("格朴定制").withText("让每个人成为自己的设计师").withTargetUrl("http://203.0.113.10:8080/2DzySite/wx/share1.html?id=" + user_id).share();
	}

	@Override
	public void onSina() {
		shareDialog.dismiss();
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.app_icon);
		String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		Bitmap bitmap = bd.getBitmap();
		UMImage image = new UMImage(this, bitmap);// bitmap文件
		image.setTargetUrl("http://203.0.113.10:8080/2DzySite/wx/share1.html?id=" + user_id);
		// Same content again, sent to SHARE_MEDIA.SINA.
		new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withMedia(image).withTitle("格朴定制").withText("让每个人成为自己的设计师").withTargetUrl("http://203.0.113.10:8080/2DzySite/wx/share1.html?id=" + user_id).share();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to UMShareAPI so the share started by ShareAction can complete after
		// the other app returns here.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * share回调
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(MyFabuActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			// Only a successful share is recorded on the server, using the row saved in
			// shareTiezi.
			postgetCodeData();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// Failure and cancel just show a toast; nothing is sent to the server.
			Toast.makeText(MyFabuActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(MyFabuActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	private void postgetCodeData() {
		String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String getCodeUrl = Constans.baseUrl + Constans.shareGetCodeUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("sessionid", sessionid);
		// Uses the row saved by shareTiezi; the response is handled by the article_shareByApp
		// branch, which only logs it.
		params.put("article_id", list.get(position).getArticle_id());
		action = "article_shareByApp.action";
		loadDialog.show();
		request.post(this, getCodeUrl, params);
	}
}
