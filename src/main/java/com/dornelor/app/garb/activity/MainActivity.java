/*
 * Runs the app's main screen: a left sliding menu holding LeftFragment, a five-tab bottom bar, a
 * title bar whose buttons change per tab, and one container where six content fragments are
 * swapped. Tab clicks and three broadcasts ("kefu", "qiehuan", "intent_index") restyle the bottom
 * and title bars, store a tab number in index, and call setCurTab, which maps that number to a
 * fragment and hands it to tabChange. The index field and the message flag are shared state. The
 * right-hand title buttons read index to choose between posting, chatting or doing nothing, and
 * message decides whether the unread badges show. Receivers are registered in initView during
 * onCreate and released in onDestroy.
 */
package com.dornelor.app.garb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelor.app.garb.R;
import com.dornelor.app.garb.fragment.CommunityFragment;
import com.dornelor.app.garb.fragment.CustomizedFragment;
import com.dornelor.app.garb.fragment.IndexFragment;
import com.dornelor.app.garb.fragment.LeftFragment;
import com.dornelor.app.garb.fragment.MyFragment;
import com.dornelor.app.garb.fragment.ShopCarFragment;
import com.dornelor.app.garb.fragment.ZiXunFragment;
import com.dornelor.app.garb.menu.BaseSlidingFragmentActivity;
import com.dornelor.app.garb.menu.SlidingMenu;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.umeng.socialize.UMShareAPI;

/**
 * Acts as the one click listener for the menu button, the five bottom tabs and the title-bar
 * views, dispatching on the clicked view's id.
 */
public class MainActivity extends BaseSlidingFragmentActivity implements
		View.OnClickListener {
	private LinearLayout left_line;
	/**
	 * These are public static so other classes can reach them without an activity reference; each
	 * holds the view of the most recently created instance, because initView reassigns it.
	 */
	public static SlidingMenu mSlidingMenu;
	public static RelativeLayout right_line;
	
	public static TextView edit_finish;
	public static LinearLayout edit_finish_line;
	public static TextView index_title;
	private LinearLayout sub_title_line;
	/**
	 * Holds the fragment currently shown in the container; it is null until the first tabChange
	 * call, which is the only case where nothing is hidden.
	 */
	private Fragment tempFragment = null;

	// 五个fragmentlayout
	public static LinearLayout main_title_line;
	private LinearLayout index_line, comm_line, custom_line, shop_line, my_line;
	private ImageView index_image, comm_image, custom_image, shop_image,
			my_image,right_image;
	private TextView index_text, comm_text, custom_text, shop_text, my_text,personal_point;
	private TextView main_title,red_point;
	private TextView one_line,two_line;
	private RelativeLayout right_line_tow;
	/**
	 * Holds the tab number: 1 home, 2 community, 3 customized, 4 shopping cart, 5 "my", 6 ZiXun
	 * (the community sub-title). setCurTab uses the same numbers, and the right-hand title buttons
	 * test them.
	 */
	private int index = 1;
	/**
	 * Works as a string flag, "yes" or "no", marking an unread customer-service message;
	 * KefuReceiver sets it, opening the chat clears it, and the home, customized and "my" tabs
	 * read it to show or hide both badges.
	 */
	private String message = "no";
	// fragmentlayout内的fragment
	private IndexFragment indexFragment;
	private CommunityFragment communityFragment;
	private CustomizedFragment customizedFragment;
	private ShopCarFragment shopCarFragment;
	private MyFragment myFragment;
	private ZiXunFragment ziXunFragment;
	private FrameLayout fragmentContainer;
	private KefuReceiver kefuReceiver;
	private ExChangeReceiver exChangeReceiver;
	private IntentIndexReceiver intentIndexReceiver;
	/**
	 * The action strings must match what senders elsewhere broadcast; a mismatch means the
	 * receiver simply never fires.
	 */
	private IntentFilter filter,exfilter,intentFilter1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);// 各标签的fragment在initView里新建，不恢复旧的，免得重叠
		setContentView(R.layout.activity_main);
		initView();
		initListener();
	}

	private void initView() {
		// The behind view's layout supplies main_left_fragment, the container that the
		// LeftFragment transaction below fills.
		setBehindContentView(R.layout.main_left_layout);
		FragmentTransaction mFragementTransaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment mFrag = new LeftFragment();
		mFragementTransaction.replace(R.id.main_left_fragment, mFrag);
		mFragementTransaction.commit();

		left_line = (LinearLayout) findViewById(R.id.left_line);
		right_line = (RelativeLayout) findViewById(R.id.right_line);
		red_point = (TextView) findViewById(R.id.red_point);
		index_title = (TextView) findViewById(R.id.index_title);

		mSlidingMenu = getSlidingMenu();// 获去slidingmenu菜单对象
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setShadowWidth(0);
		// For a 1080-pixel-wide screen the offset is 1080 / 4 = 270, so the open menu covers 810
		// pixels and leaves 270 of the main content visible.
		mSlidingMenu.setBehindOffset(CheckUntil.getScreenWidth(this) / 4);// 设置要显示的菜单距离屏幕右侧的距离为屏幕宽度的1/4
		mSlidingMenu.setFadeDegree(0.35f);// 设置淡入淡出的比例
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);// 设置滑动的屏幕范围
		mSlidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setBehindScrollScale(0.333f);// 设置滑动View与滑出View的渐变比例

		fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContainer);
		// Each fragment is created once here and reused; tabChange adds a fragment the first time
		// it is shown and afterwards only hides or shows it, so its views and state survive tab
		// switches.
		indexFragment = new IndexFragment();
		communityFragment = new CommunityFragment();
		customizedFragment = new CustomizedFragment();
		shopCarFragment = new ShopCarFragment();
		myFragment = new MyFragment();
		ziXunFragment = new ZiXunFragment();

		index_line = (LinearLayout) findViewById(R.id.index_line);
		comm_line = (LinearLayout) findViewById(R.id.comm_line);
		custom_line = (LinearLayout) findViewById(R.id.custom_line);
		shop_line = (LinearLayout) findViewById(R.id.shop_line);
		my_line = (LinearLayout) findViewById(R.id.my_line);

		index_image = (ImageView) findViewById(R.id.index_image);
		comm_image = (ImageView) findViewById(R.id.comm_image);
		custom_image = (ImageView) findViewById(R.id.custom_image);
		shop_image = (ImageView) findViewById(R.id.shop_image);
		my_image = (ImageView) findViewById(R.id.my_image);
		
		index_text = (TextView) findViewById(R.id.index_text);
		comm_text = (TextView) findViewById(R.id.comm_text);
		custom_text = (TextView) findViewById(R.id.custom_text);
		shop_text = (TextView) findViewById(R.id.shop_text);
		my_text = (TextView) findViewById(R.id.my_text);
		edit_finish_line = (LinearLayout) findViewById(R.id.edit_finish_line);
		edit_finish = (TextView) findViewById(R.id.edit_finish);
		

		main_title_line = (LinearLayout) findViewById(R.id.main_title_line);
		sub_title_line = (LinearLayout) findViewById(R.id.sub_title_line);
		right_line_tow = (RelativeLayout) findViewById(R.id.right_line_tow);
		main_title = (TextView) findViewById(R.id.main_title);
		one_line = (TextView) findViewById(R.id.one_line);
		two_line = (TextView) findViewById(R.id.two_line);

		right_image = (ImageView) findViewById(R.id.right_image);
		personal_point = (TextView) findViewById(R.id.personal_point);

		kefuReceiver = new KefuReceiver();
		exChangeReceiver = new ExChangeReceiver();
		intentIndexReceiver = new IntentIndexReceiver();
		// Each filter matches on the action alone; no category or data is required.
		filter = new IntentFilter("kefu");
		exfilter = new IntentFilter("qiehuan");
		intentFilter1 = new IntentFilter("intent_index");
		registerReceiver(kefuReceiver, filter);
		registerReceiver(exChangeReceiver, exfilter);
		registerReceiver(intentIndexReceiver, intentFilter1);
		// Only the fragment is chosen here; the bottom bar and title keep the look set in the
		// layout until a tab is clicked or a broadcast restyles them.
		setCurTab(index);
	}

	private void initListener() {
		// The menu button, the tabs and the title views all route to onClick, so a new clickable
		// view needs a case there as well as a line here.
		left_line.setOnClickListener(this);

		index_line.setOnClickListener(this);
		comm_line.setOnClickListener(this);
		custom_line.setOnClickListener(this);
		shop_line.setOnClickListener(this);
		my_line.setOnClickListener(this);
		right_line.setOnClickListener(this);
		sub_title_line.setOnClickListener(this);
		main_title_line.setOnClickListener(this);
		right_line_tow.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 打开侧滑菜单
		case R.id.left_line:
			mSlidingMenu.showMenu();
			break;
		// What the right title button does depends on index: on the community tabs (2, 6) it opens
		// FaBuActivity; on home, customized and "my" (1, 3, 5) it opens the chat, or the login
		// screen if nobody is logged in; on tab 4 it does nothing.
		case R.id.right_line:
			if(index == 2 || index == 6){
				Intent fabuIntent = new Intent(MainActivity.this,
						FaBuActivity.class);
				startActivity(fabuIntent);
			}
			if (index == 5 || index == 3 || index == 1) {
				// An empty user_id, which is also the default when nothing is stored, counts as
				// logged out.
				if(((String)AppsLocalConfig.readConfig(MainActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING)).equals("")){
					Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
					Intent lIntent = new Intent(MainActivity.this,
							LoginActivity.class);
				startActivity(lIntent);
				}else{
					//进入聊天页面
					String admin_user_code = (String) AppsLocalConfig.readConfig(
							MainActivity.this, "admin_user_code", "admin_user_code", "", AppsLocalConfig.TYPE_STRING);
					// Opening the chat counts the message as read, so both badges are hidden and
					// message is reset before the chat starts; later tab switches will then keep
					// the badges off.
					red_point.setVisibility(View.GONE);
					personal_point.setVisibility(View.GONE);
					message = "no";
					Intent chatIntent = new Intent(MainActivity.this,
							ChatActivity.class);
					chatIntent.putExtra("userId", admin_user_code);
					startActivity(chatIntent);
				}
			}
			break;
		// 选择社区
		case R.id.main_title_line:
			// Switching from the title only changes the underline and the fragment; the bottom bar
			// and title text keep their current state.
			one_line.setVisibility(View.VISIBLE);
			two_line.setVisibility(View.GONE);
			index = 2;
			setCurTab(index);
			break;
		// Selecting the second community sub-title moves the underline and shows ZiXunFragment as
		// tab 6.
		case R.id.sub_title_line:
			one_line.setVisibility(View.GONE);
			two_line.setVisibility(View.VISIBLE);
			index = 6;
			setCurTab(index);
			break;
		// This repeats the right_line logic for the second right-hand button, which only the "my"
		// tab makes visible; here index 1 has no branch, so on home it does nothing.
		case R.id.right_line_tow:
			if(index == 2 || index == 6){
				Intent fabuIntent = new Intent(MainActivity.this,
						FaBuActivity.class);
				startActivity(fabuIntent);
			}
			if (index == 5 || index == 3) {
				if(((String)AppsLocalConfig.readConfig(MainActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING)).equals("")){
					Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
					Intent lIntent = new Intent(MainActivity.this,
							LoginActivity.class);
				startActivity(lIntent);
				}else{
					//进入聊天页面
					String admin_user_code = (String) AppsLocalConfig.readConfig(
							MainActivity.this, "admin_user_code", "admin_user_code", "", AppsLocalConfig.TYPE_STRING);
					red_point.setVisibility(View.GONE);
					personal_point.setVisibility(View.GONE);
					message = "no";
					Intent chatIntent = new Intent(MainActivity.this,
							ChatActivity.class);
					chatIntent.putExtra("userId", admin_user_code);
					startActivity(chatIntent);
				}
			}
			break;
		// 首页
		case R.id.index_line:

			// Each tab branch restyles all five tab icons and labels, not just the selected one,
			// because the previous selection is not tracked; only the chosen tab gets the orange
			// drawable and colour.
			sub_title_line.setVisibility(View.GONE);
			main_title.setText("首页");
			index_image.setBackgroundResource(R.drawable.orange_index);
			index_text.setTextColor(getResources().getColor(R.color.orange));
			comm_image.setBackgroundResource(R.drawable.gray_shequ);
			comm_text
					.setTextColor(getResources().getColor(R.color.text_color));
			custom_image.setBackgroundResource(R.drawable.gray_dingzhi);
			custom_text.setTextColor(getResources()
					.getColor(R.color.text_color));
			shop_image.setBackgroundResource(R.drawable.gray_shop);
			shop_text.setTextColor(getResources().getColor(R.color.text_color));
			my_image.setBackgroundResource(R.drawable.gray_my);
			my_text.setTextColor(getResources().getColor(R.color.text_color));
			one_line.setVisibility(View.GONE);
			right_line.setVisibility(View.VISIBLE);
			main_title_line.setVisibility(View.GONE);
			index_title.setVisibility(View.VISIBLE);
			edit_finish_line.setVisibility(View.GONE);
			right_line_tow.setVisibility(View.GONE);

			right_image.setBackgroundResource(R.drawable.message_icon);
			// Badges come back if a message arrived while another tab was showing, e.g.
			// KefuReceiver fired on tab 2, set message to "yes", and this branch now makes both
			// badges visible.
			if(message.equals("yes")){
				personal_point.setVisibility(View.VISIBLE);
				red_point.setVisibility(View.VISIBLE);
			}else{
				personal_point.setVisibility(View.GONE);
				red_point.setVisibility(View.GONE);
			}
			index = 1;
			setCurTab(index);
			break;
		// 社区
		case R.id.comm_line:
			// Only the community tab shows the sub-title row, and it always opens on the first
			// sub-title (one_line visible, index 2) regardless of which one was chosen before.
			sub_title_line.setVisibility(View.VISIBLE);
			one_line.setVisibility(View.VISIBLE);
			two_line.setVisibility(View.GONE);
			main_title.setText("达人秀");
			index_image.setBackgroundResource(R.drawable.gray_index);
			index_text
					.setTextColor(getResources().getColor(R.color.text_color));
			comm_image.setBackgroundResource(R.drawable.orange_shequ);
			comm_text.setTextColor(getResources().getColor(R.color.orange));
			custom_image.setBackgroundResource(R.drawable.gray_dingzhi);
			custom_text.setTextColor(getResources()
					.getColor(R.color.text_color));
			shop_image.setBackgroundResource(R.drawable.gray_shop);
			shop_text.setTextColor(getResources().getColor(R.color.text_color));
			my_image.setBackgroundResource(R.drawable.gray_my);
			my_text.setTextColor(getResources().getColor(R.color.text_color));
			right_line.setVisibility(View.VISIBLE);
			main_title_line.setVisibility(View.VISIBLE);
			edit_finish_line.setVisibility(View.GONE);
			index_title.setVisibility(View.GONE);
			right_line_tow.setVisibility(View.GONE);
			
			// On this tab the right button posts content, so it shows the camera icon, and the
			// message badges are hidden whatever message holds.
			right_image.setBackgroundResource(R.drawable.camera);
			personal_point.setVisibility(View.GONE);
			red_point.setVisibility(View.GONE);
			index = 2;
			setCurTab(index);
			break;
		// 自由定制
		case R.id.custom_line:
			// When logged out, the user is sent to login and index and the bars are left
			// unchanged, so the previous tab stays selected.
			if(((String)AppsLocalConfig.readConfig(MainActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING)).equals("")){
				Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}else{
				
			sub_title_line.setVisibility(View.GONE);
			main_title.setText("自由定制");
			index_image.setBackgroundResource(R.drawable.gray_index);
			index_text
					.setTextColor(getResources().getColor(R.color.text_color));
			comm_image.setBackgroundResource(R.drawable.gray_shequ);
			comm_text
					.setTextColor(getResources().getColor(R.color.text_color));
			custom_image.setBackgroundResource(R.drawable.orange_dingzhi);
			custom_text.setTextColor(getResources().getColor(R.color.orange));
			shop_image.setBackgroundResource(R.drawable.gray_shop);
			shop_text.setTextColor(getResources().getColor(R.color.text_color));
			my_image.setBackgroundResource(R.drawable.gray_my);
			my_text.setTextColor(getResources().getColor(R.color.text_color));
			one_line.setVisibility(View.GONE);
			right_line.setVisibility(View.VISIBLE);
			main_title_line.setVisibility(View.VISIBLE);
			
			index_title.setVisibility(View.GONE);
			edit_finish_line.setVisibility(View.GONE);
			right_line_tow.setVisibility(View.GONE);
			right_image.setBackgroundResource(R.drawable.message_icon);
			if(message.equals("yes")){
				personal_point.setVisibility(View.VISIBLE);
				red_point.setVisibility(View.VISIBLE);
			}else{
				personal_point.setVisibility(View.GONE);
				red_point.setVisibility(View.GONE);
			}
			index = 3;
			setCurTab(index);
			}
			break;
		// 购物车
		case R.id.shop_line:
			// Same login gate as the customized tab; the toast here is shown after the login
			// screen is started, which does not change the outcome.
			if(((String)AppsLocalConfig.readConfig(MainActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING)).equals("")){
				Intent lIntent = new Intent(MainActivity.this,
						LoginActivity.class);
			startActivity(lIntent);
				Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			}else{
				sub_title_line.setVisibility(View.GONE);
				main_title.setText("购物车");
				index_image.setBackgroundResource(R.drawable.gray_index);
				index_text.setTextColor(getResources()
						.getColor(R.color.text_color));
				comm_image.setBackgroundResource(R.drawable.gray_shequ);
				comm_text.setTextColor(getResources().getColor(R.color.text_color));
				custom_image.setBackgroundResource(R.drawable.gray_dingzhi);
				custom_text.setTextColor(getResources().getColor(R.color.text_color));

				shop_image.setBackgroundResource(R.drawable.orange_shop);
				shop_text.setTextColor(getResources().getColor(R.color.orange));
				my_image.setBackgroundResource(R.drawable.gray_my);
				my_text.setTextColor(getResources().getColor(R.color.text_color));
				one_line.setVisibility(View.GONE);
				// The cart replaces the right button with edit_finish_line, so right_line's click
				// handling is unreachable on tab 4.
				right_line.setVisibility(View.GONE);
				main_title_line.setVisibility(View.VISIBLE);
				index_title.setVisibility(View.GONE);
				edit_finish_line.setVisibility(View.VISIBLE);
				right_line_tow.setVisibility(View.GONE);
				personal_point.setVisibility(View.GONE);
				index = 4;
				setCurTab(index);
			}
			break;
		// 我的
		case R.id.my_line:
			// The "my" tab shows right_line_tow instead of right_line; that button opens the chat
			// or the login screen because index becomes 5.
			sub_title_line.setVisibility(View.GONE);
			main_title.setText("我的");
			index_image.setBackgroundResource(R.drawable.gray_index);
			index_text
					.setTextColor(getResources().getColor(R.color.text_color));
			comm_image.setBackgroundResource(R.drawable.gray_shequ);
			comm_text
					.setTextColor(getResources().getColor(R.color.text_color));
			custom_image.setBackgroundResource(R.drawable.gray_dingzhi);
			custom_text.setTextColor(getResources()
					.getColor(R.color.text_color));
			shop_image.setBackgroundResource(R.drawable.gray_shop);
			shop_text.setTextColor(getResources().getColor(R.color.text_color));
			my_image.setBackgroundResource(R.drawable.orange_my);
			my_text.setTextColor(getResources().getColor(R.color.orange));
			one_line.setVisibility(View.GONE);
			right_line.setVisibility(View.GONE);
			main_title_line.setVisibility(View.VISIBLE);
			edit_finish_line.setVisibility(View.GONE);
			index_title.setVisibility(View.GONE);
			right_line_tow.setVisibility(View.VISIBLE);
			if(message.equals("yes")){
				personal_point.setVisibility(View.VISIBLE);
				red_point.setVisibility(View.VISIBLE);
			}else{
				personal_point.setVisibility(View.GONE);
				red_point.setVisibility(View.GONE);
			}
			index = 5;
			setCurTab(index);
			break;
		default:
			break;
		}
	}

	/**
	 * Numbers outside 1 to 6 fall through to default and leave the current fragment in place.
	 */
	public void setCurTab(int position) {
		switch (position) {
		case 1:
			tabChange(R.id.fragmentContainer, indexFragment);
			break;
		case 2:
			tabChange(R.id.fragmentContainer, communityFragment);
			break;
		case 3:
			tabChange(R.id.fragmentContainer, customizedFragment);
			break;
		case 4:
			tabChange(R.id.fragmentContainer, shopCarFragment);
			break;
		case 5:
			tabChange(R.id.fragmentContainer, myFragment);
			break;
		case 6:
			tabChange(R.id.fragmentContainer, ziXunFragment);
			break;
		default:
			break;
		}
	}

	// 动态切换fragment
	private void tabChange(int fragment_container, Fragment fragment) {
		// On the first call nothing is visible yet, so the fragment is only added.
		if (tempFragment == null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// commitAllowingStateLoss lets the switch go ahead even after the activity has saved
			// its state, e.g. when a broadcast arrives in the background; the change is then
			// missing from that saved state.
			ft.add(fragment_container, fragment).commitAllowingStateLoss();
			tempFragment = fragment;
		} else if (tempFragment != fragment) {
			// A fragment that was never added is added beside the others and the old one is
			// hidden; one already added is only shown, so no fragment is added twice to the
			// container.
			if (!fragment.isAdded()) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.hide(tempFragment).add(fragment_container, fragment)
						.commitAllowingStateLoss();
			} else {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.hide(tempFragment).show(fragment).commitAllowingStateLoss();
			}
			// This must be updated after every real switch; otherwise the next call would hide the
			// wrong fragment and leave two visible.
			tempFragment = fragment;
		}
	}

	class KefuReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The flag is set even on tab 2, where the badges stay hidden because that tab's right
			// button is the camera; moving to tabs 1, 3 or 5 later shows them.
			message = "yes";
			if(index == 2){
				red_point.setVisibility(View.GONE);
				personal_point.setVisibility(View.GONE);
			}else{
				personal_point.setVisibility(View.VISIBLE);
				red_point.setVisibility(View.VISIBLE);
			}
		}
	}
	
	class ExChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Performs the same restyling as the cart tab branch in onClick, but without the login
			// check, so a broadcast switches to tab 4 whatever the login state.
			sub_title_line.setVisibility(View.GONE);
			main_title.setText("购物车");
			index_image.setBackgroundResource(R.drawable.gray_index);
			index_text.setTextColor(getResources()
					.getColor(R.color.text_color));
			comm_image.setBackgroundResource(R.drawable.gray_shequ);
			comm_text.setTextColor(getResources().getColor(R.color.text_color));
			custom_image.setBackgroundResource(R.drawable.gray_dingzhi);
			custom_text.setTextColor(getResources().getColor(R.color.text_color));

			shop_image.setBackgroundResource(R.drawable.orange_shop);
			shop_text.setTextColor(getResources().getColor(R.color.orange));
			my_image.setBackgroundResource(R.drawable.gray_my);
			my_text.setTextColor(getResources().getColor(R.color.text_color));
			one_line.setVisibility(View.GONE);
			right_line.setVisibility(View.GONE);
			main_title_line.setVisibility(View.VISIBLE);
			index_title.setVisibility(View.GONE);
			edit_finish_line.setVisibility(View.VISIBLE);
			right_line_tow.setVisibility(View.GONE);
			index = 4;
			setCurTab(index);
		}
	}
	
	class IntentIndexReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Mirrors the home tab branch in onClick, including restoring the badges from message,
			// so senders can bring the user back to tab 1.
			sub_title_line.setVisibility(View.GONE);
			main_title.setText("首页");
			index_image.setBackgroundResource(R.drawable.orange_index);
			index_text.setTextColor(getResources().getColor(R.color.orange));
			comm_image.setBackgroundResource(R.drawable.gray_shequ);
			comm_text
					.setTextColor(getResources().getColor(R.color.text_color));
			custom_image.setBackgroundResource(R.drawable.gray_dingzhi);
			custom_text.setTextColor(getResources()
					.getColor(R.color.text_color));
			shop_image.setBackgroundResource(R.drawable.gray_shop);
			shop_text.setTextColor(getResources().getColor(R.color.text_color));
			my_image.setBackgroundResource(R.drawable.gray_my);
			my_text.setTextColor(getResources().getColor(R.color.text_color));
			one_line.setVisibility(View.GONE);
			right_line.setVisibility(View.VISIBLE);
			main_title_line.setVisibility(View.GONE);
			index_title.setVisibility(View.VISIBLE);
			edit_finish_line.setVisibility(View.GONE);
			right_line_tow.setVisibility(View.GONE);
			
			right_image.setBackgroundResource(R.drawable.message_icon);
			if(message.equals("yes")){
				personal_point.setVisibility(View.VISIBLE);
				red_point.setVisibility(View.VISIBLE);
			}else{
				personal_point.setVisibility(View.GONE);
				red_point.setVisibility(View.GONE);
			}
			index = 1;
			setCurTab(index);
		}
	}

	@Override
	protected void onDestroy() {
		// Each receiver registered in initView is unregistered here, matching the registration
		// made once per onCreate.
		unregisterReceiver(kefuReceiver);
		unregisterReceiver(exChangeReceiver);
		unregisterReceiver(intentIndexReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The activity result is also passed to UMShareAPI so share or login flows started from
		// this screen receive their outcome.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
}
