/*
 * A settings hub that opens feedback, reward rules, contact, help and the update service. It
 * confirms two destructive actions, clearing Glide's image caches and logging out, through one
 * shared CommonDialog. That dialog has a single confirm callback, so deleteCacheDialog is set just
 * before the dialog is shown and read in commonSure to choose the action. Logout blanks the stored
 * session values, sends a "clean" broadcast, signs out of the Hyphenate chat client and closes the
 * screen.
 */
package com.dornelor.app.garb.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.ui.CustomTitleBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.view.CommonDialog;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener,CommonDialog.CommonDialogListener{
	private RelativeLayout feed_back_rela,reward_rule_rela,connect_us_rela,help_rela,
	quit_login_rela,version_update_rela,delete_pic_rela;
	private CommonDialog commonDialog;
	// 当前确认框是否为删除缓存
	private boolean deleteCacheDialog;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(this).inflate(
				R.layout.title_c_textview, null);
		title.setText(getResources().getString(R.string.help_center));
		titleBar.setCenterView(title);
		
		View view = LayoutInflater.from(this).inflate(R.layout.title_back, null);
		titleBar.setLeftView(view);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			
			@Override
			public void onRightClick(View v) {
				
			}
			
			@Override
			public void onLeftClick(View v) {
				HelpCenterActivity.super.onBackPressed();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_help_center_layout);
		initUI();
		initListener();
	}
	
	private void initUI(){
		// This activity is the dialog's listener, so the dialog's buttons call commonSure and
		// commonCancel below.
		commonDialog = new CommonDialog(this, R.style.DialogTheme, this);
		feed_back_rela = (RelativeLayout) findViewById(R.id.feed_back_rela);
		reward_rule_rela = (RelativeLayout) findViewById(R.id.reward_rule_rela);
		connect_us_rela = (RelativeLayout) findViewById(R.id.connect_us_rela);
		help_rela = (RelativeLayout) findViewById(R.id.help_rela);
		quit_login_rela= (RelativeLayout) findViewById(R.id.quit_login_rela);
		version_update_rela = (RelativeLayout) findViewById(R.id.version_update_rela);
		delete_pic_rela = (RelativeLayout) findViewById(R.id.delete_pic_rela);
		
		String user_id = (String) AppsLocalConfig.readConfig(this,
				"user_id", "user_id", "",
				AppsLocalConfig.TYPE_STRING);
		if(user_id.equals("")){
			quit_login_rela.setVisibility(View.VISIBLE);
		}else{
			quit_login_rela.setVisibility(View.VISIBLE);
		}
	}
	
	private void initListener(){
		feed_back_rela.setOnClickListener(this);
		reward_rule_rela.setOnClickListener(this);
		connect_us_rela.setOnClickListener(this);
		help_rela.setOnClickListener(this);
		quit_login_rela.setOnClickListener(this);
		version_update_rela.setOnClickListener(this);
		delete_pic_rela.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feed_back_rela:
			//意见反馈
			Intent fintent = new Intent(this,FeekBackActivity.class);
			startActivity(fintent);
			break;
		case R.id.reward_rule_rela:
			//奖励规则
			Intent rIntent = new Intent(this,RewardRuleActivity.class);
			startActivity(rIntent);
			break;
		case R.id.connect_us_rela:
			Intent cIntent = new Intent(this,ConnectUsActivity.class);
			startActivity(cIntent);
			//联系我们
			break;
		case R.id.help_rela:
			Intent hIntent = new Intent(this,HelpActivity.class);
			startActivity(hIntent);
			//帮助
			break;
		case R.id.version_update_rela:
			//版本更新
			Intent intent = new Intent(this,UpdateService.class); 
			// Starts UpdateService rather than another screen, and no result comes back to this
			// activity.
			startService(intent); 
			break;
		case R.id.delete_pic_rela:
			//删除缓存
			deleteCacheDialog = true;
			// The flag was set to true just before this call, so confirming will take the cache
			// branch of commonSure.
			commonDialog.showTitle_LeftBtn_RightBtn("确定删除缓存数据？", "取消", "确定");
			break;
		case R.id.quit_login_rela:
			//退出登录
			deleteCacheDialog = false;
			// The flag was cleared just before this call, so confirming runs logout even if the
			// cache dialog was shown earlier.
			commonDialog.showTitle_LeftBtn_RightBtn("确定退出登录？", "否", "是");
			break;
		}
		
		
	}

	@Override
	public void commonSure() {
		// The dialog is dismissed on both paths. Cache clearing returns early and leaves the
		// screen open, while logout finishes the activity.
		commonDialog.dismiss();
		if (deleteCacheDialog) {
			clearCache(this);
			return;
		}
		// Each value is overwritten with an empty string instead of being removed, so later reads
		// get "". HelpActivity also uses "" as its default when no session is stored.
		AppsLocalConfig.saveConfig(this, "user_id",
				"user_id", "",
				AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(this, "sessionid",
				"sessionid", "",
				AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(this, "user_avatar",
				"user_avatar", "",
				AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(this, "admin_user_avatar",
				"admin_user_avatar", "",
				AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(this, "admin_user_code",
				"admin_user_code", "",
				AppsLocalConfig.TYPE_STRING, true);
		
		
		// Sent only after all five stored values have been blanked.
		Intent intent = new Intent("clean");
		sendBroadcast(intent);
		
		// The chat logout is asynchronous and its callbacks only log. The finish() below runs
		// without waiting for them, so the screen closes whatever the outcome.
		EMClient.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				Log.d("params", "dddd");
			}

			@Override
			public void onProgress(int progress, String status) {
				
			}

			@Override
			public void onError(int i, String s) {
				Log.d("params", "ssss");
			}
		});
		finish();
	}

	@Override
	public void commonCancel() {
		commonDialog.dismiss();
	}

	/**
	 * The dialog callbacks that take a position are not needed by this screen and do nothing.
	 */
	@Override
	public void commonSure(int position) {
		
	}

	@Override
	public void commonCancel(int postion) {
		
	}

	/**
	 * Memory is cleared on the calling thread and disk on a new background thread, because Glide
	 * requires clearMemory on the main thread and clearDiskCache off it.
	 */
	public void clearCache(final Context context) {
	    //清除内存缓存
	    clearMemoryCache(context);
		    //清除硬盘缓存
	      new Thread(new Runnable() {
	           @Override
	           public void run() {
	               clearDiskCache(context);
	           }
	       }).start();
	}
	
	 //清除内存缓存
	  public void clearMemoryCache(Context context) {
	      Glide.get(context).clearMemory();

	  }

	    //清除硬盘缓存
	public void clearDiskCache(Context context) {
	        Glide.get(context).clearDiskCache();
	}
}
