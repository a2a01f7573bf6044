/*
 * Shows a dialog anchored to the bottom of the screen with three rows, and passes each row's tap
 * to a PayWayDialogListener given at construction. Either constructor reads the display width and
 * inflates the layout at that width. It then makes this dialog the click handler of the rows, and
 * onClick maps the tapped view's id to one listener method. No method here closes the dialog, so
 * closing it is up to the listener.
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

import com.dornelor.app.garb.R;

/**
 * 支付方式选择设置
 *
 */
public class PayWayDialog extends Dialog implements View.OnClickListener {
    /**
     * Display width in pixels, read once in the constructor and used as the content width so the
     * sheet spans the screen.
     */
    private int width;

    Context mContext;
    private LinearLayout back_line;
    private LinearLayout zhifubao_line;//支付宝支付
    private LinearLayout weixin_line;//微信支付
    PayWayDialogListener mPayWayDialogListener;

    /**
     * The fields must be set before initView, which inflates with mContext. initView must run
     * before initListener, which attaches clicks to the rows that initView finds.
     */
    public PayWayDialog(Context mContext, PayWayDialogListener mPayWayDialogListener) {
        super(mContext);
        this.mContext = mContext;
        this.mPayWayDialogListener = mPayWayDialogListener;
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
    public PayWayDialog(Context mContext, int themeResId,
                        PayWayDialogListener mPayWayDialogListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.mPayWayDialogListener = mPayWayDialogListener;
        // 获取屏幕宽度
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.activity_pay_way_layout, null);
        back_line = (LinearLayout) view.findViewById(R.id.back_line);
        zhifubao_line = (LinearLayout) view.findViewById(R.id.zhifubao_line);
        weixin_line = (LinearLayout) view.findViewById(R.id.weixin_line);
        this.setCanceledOnTouchOutside(false);// 是不是点击空白关闭
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The MATCH_PARENT width is replaced by the measured display width, so the content gets an
        // explicit pixel width.
        params.width = width;
        Window window = PayWayDialog.this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        this.addContentView(view, params);
    }

    private void initListener() {
        back_line.setOnClickListener(this);
        zhifubao_line.setOnClickListener(this);
        weixin_line.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id has its own case, and any other id does nothing. The listener is called
        // without a null check, so both constructors need a non-null one.
        switch (v.getId()) {
            case R.id.zhifubao_line:
                mPayWayDialogListener.onZhifubao();
                break;

            case R.id.weixin_line:
                mPayWayDialogListener.onWeixin();
                break;

            case R.id.back_line:
                mPayWayDialogListener.onBackLine();
                break;

            default:
                break;
        }
    }

    public interface PayWayDialogListener {
        public void onBackLine();

        public void onZhifubao();

        public void onWeixin();
    }

}
