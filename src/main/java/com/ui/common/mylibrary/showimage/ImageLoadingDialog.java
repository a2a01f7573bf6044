/*
 * A dialog whose only content is an indeterminate ProgressBar styled by R.style.DialogTheme, with
 * no text and no way to report progress.
 */
package com.ui.common.mylibrary.showimage;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.ui.common.mylibrary.R;

/**
 * 看大图时的加载中提示
 */
public class ImageLoadingDialog extends Dialog {

	public ImageLoadingDialog(Context context) {
		super(context, R.style.DialogTheme);
		setContentView(new ProgressBar(context));
	}
}
