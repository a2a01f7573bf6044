/*
 * Shows a notice dialog at the top of the screen, with a title, a description and a close control.
 * A constructor records the context and screen width, then builds the view in initView.
 * showContent fills and styles the text and then shows the dialog. Tapping close only notifies the
 * optional listener and does not dismiss the dialog, so the listener is expected to do that.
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
public class CodeRemindDialog extends Dialog implements View.OnClickListener {

    private CodeDialogListener mCodeDialogListener;
    private Context context;
    private TextView close;
    private TextView code_title,code_discript;
    /**
     * Display width in pixels, read once in each constructor and applied as the content width.
     */
    private int width;
    private TextView content;
    private TextView common_cancel;
    private TextView common_sure;
    private int position;

    public CodeRemindDialog(Context context, CodeDialogListener mCodeDialogListener) {
        super(context);
        this.mCodeDialogListener = mCodeDialogListener;
        this.context = context;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        initView();
    }

    public CodeRemindDialog(Context context, int theme, CodeDialogListener mCodeDialogListener) {
        super(context, theme);
        this.context = context;
        this.mCodeDialogListener = mCodeDialogListener;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        initView();
    }

    public CodeRemindDialog(Context context, int theme, CodeDialogListener mCodeDialogListener, int position) {
        super(context, theme);
        this.context = context;
        this.position = position;
        this.mCodeDialogListener = mCodeDialogListener;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_code_remind_layout, null);
        close = (TextView) view.findViewById(R.id.close);
        code_title = (TextView) view.findViewById(R.id.code_title);
        code_discript = (TextView) view.findViewById(R.id.code_discript);
        close.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The explicit pixel width replaces FILL_PARENT in the layout parameters.
        layout.width = width;
        Window dialogWindow = getWindow();
        // With top gravity and the AnimTop window animation, the dialog enters and leaves at the
        // top edge.
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setWindowAnimations(R.style.AnimTop);
        addContentView(view, layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // The listener can be null, and then a tap on close does nothing.
                if(mCodeDialogListener != null){
                    mCodeDialogListener.onClose();
                }
                break;
            default:
                break;
        }
    }

    /**
     * style must not be null. "1" sets the description to black_two; "2" sets orange and text size
     * 15; any other value keeps the current styling. Nothing resets the size, so after a "2" call
     * a later "1" call changes the color but leaves the size at 15.
     */
    public void showContent(String style,String title,String discript){
        if(style.equals("1")){
            code_discript.setTextColor(context.getResources().getColor(R.color.black_two));
        }else if(style.equals("2")){
            code_discript.setTextColor(context.getResources().getColor(R.color.orange));
            code_discript.setTextSize(15);
        }
        code_title.setText(title);
        code_discript.setText(discript);
        show();
    }

    public interface CodeDialogListener {
        void onClose();
    }
}
