/*
 * Shows a centered two-button confirmation dialog. A constructor records the context, screen width
 * and an optional position, and initView wires both buttons. showTitle_LeftBtn_RightBtn sets the
 * message and button labels and then shows the dialog. Each tap calls both the position-taking and
 * the plain listener method, and the dialog never dismisses itself.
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
 * 弹出对话
 * <p/>
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private CommonDialogListener mCommonDialogListener;
    private Context context;
    private TextView common_sure;
    private TextView common_cancel;
    private TextView content;
    private int width;
    /**
     * Only the four-argument constructor sets this; otherwise it stays 0. It is passed back to the
     * listener on each tap.
     */
    private int position;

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

    public CommonDialog(Context context, int theme, CommonDialogListener mCommonDialogListener, int position) {
        super(context, theme);
        this.context = context;
        this.position = position;
        this.mCommonDialogListener = mCommonDialogListener;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_dialog, null);
        // The sure view is the right-hand button and the cancel view the left-hand one, matching
        // the label order in showTitle_LeftBtn_RightBtn.
        common_sure = (TextView) view.findViewById(R.id.sure);
        common_cancel = (TextView) view.findViewById(R.id.cancel);
        content = (TextView) view.findViewById(R.id.content);
        common_sure.setOnClickListener(this);
        common_cancel.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The explicit pixel width replaces FILL_PARENT, so the content spans the display width.
        layout.width = width;
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        addContentView(view, layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // A null listener makes taps do nothing. Otherwise both overloads run for each
                // tap, the position variant first, so an implementation receives two calls.
                if(mCommonDialogListener != null){
                    mCommonDialogListener.commonSure(position);
                    mCommonDialogListener.commonSure();
                }
                break;
            case R.id.cancel:
                if(mCommonDialogListener != null){
                    mCommonDialogListener.commonCancel(position);
                    mCommonDialogListener.commonCancel();
                }
                break;
            default:
                break;
        }
    }

    public void showTitle_LeftBtn_RightBtn(String title,String leftStr,String RightStr) {
        content.setText(title);
        // leftStr labels the cancel button and RightStr labels sure, so the callbacks follow the
        // view ids, not the text.
        common_cancel.setText(leftStr);
        common_sure.setText(RightStr);
        show();
    }

    public interface CommonDialogListener {
        void commonSure(int position);

        void commonCancel(int position);

        void commonSure();

        void commonCancel();
    }
}
