/*
 * Shows a centered confirm/cancel dialog with one message line and two buttons. Every constructor
 * stores the listener, reads the screen width and then builds the view. The third constructor also
 * stores a position. showTitle_LeftBtn_RightBtn sets the three texts and shows the dialog. A click
 * on either button calls both overloads of the matching listener method, the positional one first.
 */
package com.ui.common.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.common.mylibrary.R;

/**
 * 一个通用的dialog  可以设置标题 左边按钮文字
 *
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
	/**
	 * Read once in the constructor and copied into the content's layout width.
	 */
	private int width;// 屏幕宽度
	private Context context;

	private TextView common_sure, common_cancel, content;
	private CommonDialogListener mCommonDialogListener;
	/**
	 * Stays 0 unless the four-argument constructor sets it; it is passed back to the listener
	 * unchanged.
	 */
	private int position; //点击位置

	public CommonDialog(Context context, CommonDialogListener mCommonDialogListener) {
		super(context);
		this.mCommonDialogListener = mCommonDialogListener;
		this.context = context;
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		initView();
	}

	public CommonDialog(Context context, int theme, CommonDialogListener mCommonDialogListener) {
		super(context, theme);
		this.context = context;
		this.mCommonDialogListener = mCommonDialogListener;
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		initView();
	}

	public CommonDialog(Context context, int theme, CommonDialogListener mCommonDialogListener,int position) {
		super(context, theme);
		this.context = context;
		this.position = position;
		this.mCommonDialogListener = mCommonDialogListener;
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		initView();
	}

	/**
	 * Called last in each constructor because params.width copies width, which must already be
	 * set; a tap outside the dialog does not close it.
	 */
	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_common_dialog, null);
		common_sure = (TextView) view.findViewById(R.id.sure);
		common_cancel = (TextView) view.findViewById(R.id.cancel);
		content = (TextView) view.findViewById(R.id.content);
		common_sure.setOnClickListener(this);
		common_cancel.setOnClickListener(this);
		this.setCanceledOnTouchOutside(false);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = width;
		this.getWindow().setGravity(Gravity.CENTER);
		this.addContentView(view, params);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Neither branch dismisses the dialog, so the listener must call dismiss if it should
		// close; with a null listener a click does nothing.
		if (id == R.id.sure) {
			if (mCommonDialogListener != null) {
				mCommonDialogListener.commonSure(position);
				mCommonDialogListener.commonSure();
			}
		} else if (id == R.id.cancel) {
			if (mCommonDialogListener != null){
				mCommonDialogListener.commonCancel(position);
				mCommonDialogListener.commonCancel();
			}
		}
	}

	/**
	 * @param title   标题
	 * @param leftStr 左边文字
	 */
	public void showTitle_LeftBtn_RightBtn(String title, String leftStr, String RightStr) {
		// The title goes into the content view; the left text labels the cancel button and the
		// right text labels the confirm button.
		content.setText(title);
		common_cancel.setText(leftStr);
		common_sure.setText(RightStr);
		show();
	}

	public interface CommonDialogListener {
		void commonSure();

		void commonCancel();

		void commonSure(int position);

		void commonCancel(int position);
	}
}
