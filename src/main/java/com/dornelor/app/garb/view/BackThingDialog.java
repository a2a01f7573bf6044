/*
 * Shows a dialog for returning an item. The user picks one of two reasons from a drop-down list,
 * types a note, sets a count between 1 and a bound, and taps three image slots, and each outcome
 * is passed to a listener. The constructor inflates and wires the layout through initView.
 * showDialog sets the count bound and shows the dialog, and setImageViews fills the image slots.
 * The info flag records whether the reason list is open; the toggle button and the list's item
 * handler both read and reset it, so they stay in step. No tap dismisses the dialog itself, so the
 * listener has to close it.
 */
package com.dornelor.app.garb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.ReasonAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class BackThingDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * onClick calls this listener without a null check, so every constructor caller must pass a
     * non-null one.
     */
    private BackThingDialogListener mBackThingDialogListener;
    /**
     * Display width in pixels, read once at construction and used as the content width.
     */
    private int width;
    private View view;
    private ImageView reason_btn,cancel,image1,image2,image3;
    private ListView reason_listview,listview;
    private ArrayList<String> list;
    private ReasonAdapter adapter;
    private Context mContext;
    private boolean info;
    private TextView reason_text, commit, release, add,num_text;
    private EditText content;
    /**
     * Reason code sent on commit: "" until a reason is picked, then "1" or "2".
     */
    private String type;
    /**
     * num is the current count, which starts at 1 and survives between showings; allNums is the
     * upper bound, and it stays 0 until showDialog sets it.
     */
    private int num,allNums;
    private Bitmap [] bitmaps;
    private SoftReference<Bitmap>[] abcSoftRef;

    public BackThingDialog(Context context, int theme, BackThingDialogListener mBackThingDialogListener) {
        super(context, theme);
        list = new ArrayList<>();
        info = false;
        type = "";
        num = 1;
        this.mContext = context;
        this.mBackThingDialogListener = mBackThingDialogListener;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        bitmaps = new Bitmap[3];
        abcSoftRef = new SoftReference[3];
        initView();
    }

    public BackThingDialog(Context context, BackThingDialogListener mBackThingDialogListener) {
        super(context);
        list = new ArrayList<>();
        info = false;
        type = "";
        num = 1;
        this.mContext = context;
        this.mBackThingDialogListener = mBackThingDialogListener;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        bitmaps = new Bitmap[3];
        abcSoftRef = new SoftReference[3];
        initView();
    }

    private void initView() {
        // The order of these two strings matters, because the item handler maps position 0 to code
        // "1" and position 1 to code "2".
        list.add(mContext.getResources().getString(R.string.reasone1));
        list.add(mContext.getResources().getString(R.string.reasone2));
        view = LayoutInflater.from(mContext).inflate(R.layout.view_back_thing_dialog, null);
        reason_text = (TextView) view.findViewById(R.id.reason_text);
        commit = (TextView) view.findViewById(R.id.commit);
        reason_btn = (ImageView) view.findViewById(R.id.reason_btn);
        image1 = (ImageView) view.findViewById(R.id.image1);
        image2 = (ImageView) view.findViewById(R.id.image2);
        image3 = (ImageView) view.findViewById(R.id.image3);
        reason_listview = (ListView) view.findViewById(R.id.reason_listview);
        release = (TextView) view.findViewById(R.id.release);
        num_text = (TextView) view.findViewById(R.id.num_text);
        add = (TextView) view.findViewById(R.id.add);
        cancel = (ImageView) view.findViewById(R.id.cancel);
        content = (EditText) view.findViewById(R.id.content);
        commit.setOnClickListener(this);
        reason_btn.setOnClickListener(this);
        release.setOnClickListener(this);
        add.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Touching outside does not close the dialog, so it leaves only through the listener's
        // handling of commit or cancel.
        setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The explicit pixel width replaces FILL_PARENT, so the content spans the full display
        // width.
        layout.width = width;
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        addContentView(view, layout);
        adapter = new ReasonAdapter(mContext, list);
        reason_listview.setAdapter(adapter);
        reason_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Only positions 0 and 1 set a code. Any other position would leave type and the
                // label unchanged but still close the list.
                if (position == 0) {
                    type = "1";
                    reason_text.setText(list.get(position));
                } else if (position == 1) {
                    reason_text.setText(list.get(position));
                    type = "2";
                }
                // Closing the list and clearing info together lets the next reason_btn tap open it
                // again, not close it.
                reason_listview.setVisibility(View.GONE);
                info = false;
            }
        });
    }

    /**
     * 显示对话框
     */
    public void showDialog(int nums) {
        // nums is the upper bound used by the add button. num is not reset here, so the count from
        // an earlier showing is displayed again, cut down to a smaller new bound.
        allNums = nums;
        // For example, if num was left at 5 from an earlier showing and nums is 3, the label shows
        // 3. If nums is 0, num becomes 0.
        if (num > allNums) {
            num = allNums;
        }
        num_text.setText(String.valueOf(num));
        show();
    }

    /**
     * The array must have at least three entries: index 0 to 2 go to image1 to image3, and a null
     * entry shows the default image.
     */
    public void setImageViews(BitmapDrawable [] bitmaps){
        if(bitmaps[0] == null){
            image1.setBackgroundResource(R.drawable.update_default_image);
        }else{
            image1.setBackground(bitmaps[0]);
        }
        if(bitmaps[1] == null){
            image2.setBackgroundResource(R.drawable.update_default_image);
        }else{
            image2.setBackground(bitmaps[1]);
        }
        if(bitmaps[2] == null){
            image3.setBackgroundResource(R.drawable.update_default_image);
        }else{
            image3.setBackground(bitmaps[2]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                // The note is trimmed. If no reason was chosen, type is still "". Commit does not
                // validate anything or dismiss the dialog.
                mBackThingDialogListener.onCommit(type,content.getText().toString().trim(),num);
                break;
            case R.id.cancel:
                mBackThingDialogListener.onCancel();
                break;
            case R.id.reason_btn:
                // The same button opens and closes the reason list, and info mirrors its
                // visibility.
                if (info == false) {
                    reason_listview.setVisibility(View.VISIBLE);
                    info = true;
                } else {
                    reason_listview.setVisibility(View.GONE);
                    info = false;
                }
                break;
            case R.id.release:
                // The count is decremented and then restored if it drops below 1. For example, 1
                // becomes 0 and then 1 again, so the label keeps showing 1.
                num -- ;
                if(num < 1){
                    num ++ ;
                }
                num_text.setText(String.valueOf(num));
                break;
            case R.id.add:
                // The count is incremented and then undone if it passes allNums. With allNums 3, 3
                // becomes 4 and then 3 again. Before showDialog sets allNums, it is 0, so the
                // count never rises.
                num ++ ;
                if(num > allNums){
                    num -- ;
                }
                num_text.setText(String.valueOf(num));
                break;
            case R.id.image1:
                mBackThingDialogListener.onImageView1();
                break;
            case R.id.image2:
                mBackThingDialogListener.onImageView2();
                break;
            case R.id.image3:
                mBackThingDialogListener.onImageView3();
                break;
            default:
                break;
        }

    }


    /**
     * Callbacks for the dialog's taps. onCommit receives the reason code, the trimmed note and the
     * current count.
     */
    public interface BackThingDialogListener {
        void onCommit(String type, String content,int setNum);

        void onCancel();

        void onImageView1();

        void onImageView2();

        void onImageView3();
    }

}
