/*
 * Shows a dialog at the bottom of the screen with three choices: take a photo, pick from the
 * gallery, or cancel. Each constructor stores the listener, reads the screen width, inflates the
 * layout and then attaches the click handlers. onClick maps each view id to one listener method.
 */
package com.ui.common.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.common.mylibrary.R;

/**
 * 修改个人头像dialog
 */

public class UpdateImageDialog extends Dialog implements View.OnClickListener{

	private TextView take_photo;
	private TextView from_pic;
	private TextView cancel_update;
	/**
	 * Screen width, copied into the content layout width in initView.
	 */
	private int width;
	Context mContext;
	/**
	 * Called in onClick without a null check, so callers must pass a non-null listener.
	 */
	AppUpdatePicDialogListener mAppUpdatePicDialogListener;

	public UpdateImageDialog(Context mContext, AppUpdatePicDialogListener mAppUpdatePicDialogListener) {
		super(mContext);
		this.mContext = mContext;
		this.mAppUpdatePicDialogListener = mAppUpdatePicDialogListener;
		WindowManager wm = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		initView();
		// Must run after initView, because the three TextViews are only assigned there.
		initListener();
	}

	public UpdateImageDialog(Context mContext, int theme, AppUpdatePicDialogListener mAppUpdatePicDialogListener) {
		super(mContext, theme);
		this.mContext = mContext;
		this.mAppUpdatePicDialogListener = mAppUpdatePicDialogListener;
		WindowManager wm = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		initView();
		initListener();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.update_image_dialog, null);
		take_photo = (TextView) view.findViewById(R.id.take_photo);
		from_pic = (TextView) view.findViewById(R.id.from_pic);
		cancel_update = (TextView) view.findViewById(R.id.cancel_update);
		// Tapping outside does not close the dialog; neither does any button, since onClick never
		// calls dismiss.
		this.setCanceledOnTouchOutside(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = width;
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.AnimBottom); // 添加动画
		this.addContentView(view, params);
	}

	private void initListener(){
		take_photo.setOnClickListener(this);
		from_pic.setOnClickListener(this);
		cancel_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each id calls exactly one listener method; a click from any other view is ignored.
		int id = v.getId();
		if (id == R.id.take_photo) { // 弹出拍照
			mAppUpdatePicDialogListener.onTakePhoto();
		} else if (id == R.id.from_pic) { // 弹出图库
			mAppUpdatePicDialogListener.onChoosePic();
		} else if (id == R.id.cancel_update) {
			mAppUpdatePicDialogListener.onCancelUpdate();
		}
	}

	public interface AppUpdatePicDialogListener {
		void onTakePhoto();
		void onChoosePic();
		void onCancelUpdate();
	}

}
