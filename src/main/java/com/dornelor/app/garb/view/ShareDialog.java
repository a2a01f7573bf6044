/*
 * Shows a sharing sheet anchored to the bottom of the screen, with four share rows and a cancel
 * text that each report a tap to a ShareDialogListener. A constructor reads the display width,
 * inflates the layout at that width and makes this dialog the click handler of all five views.
 * onClick then routes each tap by view id. Nothing here closes the dialog; even the cancel tap
 * only calls onCance.
 */
package com.dornelor.app.garb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelor.app.garb.R;

/**
 * 自定义分享动画对话框
 *
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
	/**
	 * Display width in pixels, read once in the constructor and used as the content width so the
	 * sheet spans the screen.
	 */
	private int width;

	Context mContext;
	private TextView cancel_share;
	private LinearLayout weixin_line;
	private LinearLayout friendship_line;
	private LinearLayout sina_line;
	private LinearLayout qq_line;

	ShareDialogListener mShareDialogListener;

	/**
	 * initView must run before initListener, because the listeners are attached to the views that
	 * initView looks up.
	 */
	public ShareDialog(Context mContext,
			ShareDialogListener mShareDialogListener) {
		super(mContext);
		this.mContext = mContext;
		this.mShareDialogListener = mShareDialogListener;
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		initView();
		initListener();
	}

	/**
	 * Same setup as the other constructor, with the given theme passed to Dialog.
	 */
	public ShareDialog(Context mContext, int themeResId,
			ShareDialogListener mShareDialogListener) {
		super(mContext, themeResId);
		this.mContext = mContext;
		this.mShareDialogListener = mShareDialogListener;
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		initView();
		initListener();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_share_layout, null);
		cancel_share = (TextView) view.findViewById(R.id.cancel_share);
		weixin_line = (LinearLayout) view.findViewById(R.id.weixin_line);
		friendship_line = (LinearLayout) view
				.findViewById(R.id.friendship_line);
		sina_line = (LinearLayout) view.findViewById(R.id.sina_line);
		qq_line = (LinearLayout) view.findViewById(R.id.qq_line);

		this.setCanceledOnTouchOutside(false);// 是不是点击空白关闭
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = width;
		Window window = ShareDialog.this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		// addContentView attaches the inflated view with the width params. Before that, the window
		// is set to the bottom edge and given the AnimBottom animations.
		this.addContentView(view, params);
	}

	private void initListener() {
		weixin_line.setOnClickListener(this);
		friendship_line.setOnClickListener(this);
		qq_line.setOnClickListener(this);
		sina_line.setOnClickListener(this);
		cancel_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each of the five ids set up in initListener has its own case, and other ids fall to
		// default. The listener is used without a null check, so it must be given.
		switch (v.getId()) {
		case R.id.weixin_line:
			mShareDialogListener.onWeixin();

			break;

		case R.id.qq_line:
			mShareDialogListener.onQq();
			break;

		case R.id.cancel_share:
			mShareDialogListener.onCance();
			break;

		case R.id.friendship_line:
			mShareDialogListener.onWeixinFriendship();
			break;

		case R.id.sina_line:
			mShareDialogListener.onSina();
			break;

		default:
			break;
		}
	}

	public interface ShareDialogListener {
		public void onWeixin();

		public void onWeixinFriendship();

		public void onQq();

		public void onSina();

		public void onCance();
	}

}
