/*
 * Shows a dialog anchored to the bottom of the screen, holding an image loaded from a URL and a
 * cancel text whose tap goes to a ShareQRDialogListener. Construction reads the display width,
 * inflates the layout at that width and hooks up the cancel view. showShareQrDialog then loads the
 * image with Glide and shows the dialog. The cancel tap only calls onQrCance, so closing the
 * dialog is up to the listener.
 */
package com.dornelor.app.garb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.app.garb.R;

/**
 * 分享二维码对话框
 *
 */
public class ShareQrCodeDialog extends Dialog implements
		View.OnClickListener {
	private int width;

	Context mContext;
	private TextView cancel_share;
	ShareQRDialogListener mShareQRDialogListener;
	/**
	 * Last URL passed to showShareQrDialog; null until the first call.
	 */
	private String loadUrlPic;
	/**
	 * 二维码图片
	 */
	private ImageView qr_imageview;

	/**
	 * The fields must be set before initView inflates with mContext, and the views must exist
	 * before initListener uses them.
	 */
	public ShareQrCodeDialog(Context mContext,
			ShareQRDialogListener mShareQRDialogListener) {
		super(mContext);
		this.mContext = mContext;
		this.mShareQRDialogListener = mShareQRDialogListener;
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		initView();
		initListener();
	}

	public ShareQrCodeDialog(Context mContext, int themeResId,
			ShareQRDialogListener mShareQRDialogListener) {
		super(mContext, themeResId);
		this.mContext = mContext;
		this.mShareQRDialogListener = mShareQRDialogListener;
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		initView();
		initListener();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_qr_code_layout, null);

		cancel_share = (TextView) view.findViewById(R.id.cancel_share);
		qr_imageview = (ImageView) view.findViewById(R.id.qr_imageview);

		this.setCanceledOnTouchOutside(false);// 是不是点击空白关闭
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = width;
		Window window = ShareQrCodeDialog.this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		this.addContentView(view, params);
	}

	/**
	 * Only the cancel view gets a click handler, so the image does not react to taps.
	 */
	private void initListener() {
		cancel_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_share:
			mShareQRDialogListener.onQrCance();
			break;

		default:
			break;
		}
	}

	public interface ShareQRDialogListener {
		public void onQrCance();
	}

	/**
	 * Glide loads asynchronously, so show() runs at once and the image appears when loading
	 * finishes. centerCrop fills the view, and DiskCacheStrategy.ALL keeps both the download and
	 * the cropped result on disk, so a repeated URL can be served from cache.
	 */
	public void showShareQrDialog(String loadUrlPic) {
		this.loadUrlPic = loadUrlPic;
		Glide.with(mContext).load(this.loadUrlPic).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(qr_imageview);
		show();
	}

}
