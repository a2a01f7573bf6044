/*
 * Builds the picture list once, in initView, from a MediaStore query sorted newest-modified first;
 * the grid then toggles paths in the static MyAdapter.mSelectedImage collection. Because that
 * selection is static and is not cleared here, earlier picks still count toward the limit.
 * showCount keeps the right title slot in step with it after every change.
 */
package com.dornelor.app.garb.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.dornelor.app.garb.R;
import com.ui.common.mylibrary.update_pic.MyAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择图片：MyAdapter 列出设备图库（MediaStore）里的图片，点选加入或移出 MyAdapter.mSelectedImage，
 * 最多 3 张（style 为 "3"，自由定制）或 9 张（发帖）。点“完成”把所有已选图片的路径放在 extra "list"
 * 里返回；返回键不带数据返回。
 */
public class UpdatePicActivity extends BaseActivity {
    private GridView update_pic_gridview;
    private TextView finish_text;
    private List<String> pics = new ArrayList<String>();
    private int max;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title_text = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        title_text.setText(getResources().getString(R.string.choose_pic));
        titleBar.setCenterView(title_text);
        titleBar.setLeftView(LayoutInflater.from(this).inflate(R.layout.title_back, null));
        // The right slot inflates the back layout as a TextView, and showCount writes the counter
        // into it.
        finish_text = (TextView) LayoutInflater.from(this).inflate(R.layout.title_back, null);
        titleBar.setRightView(finish_text);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onRightClick(View v) {
                Intent data = new Intent();
                // Copied into a new ArrayList because the extra takes an ArrayList; the static
                // selection itself is left as it is.
                data.putStringArrayListExtra("list", new ArrayList<String>(MyAdapter.mSelectedImage));
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_update_pic_layout);
        // Any style other than "3", including a missing extra, gives the limit 9.
        max = "3".equals(getIntent().getStringExtra("style")) ? 3 : 9;
        update_pic_gridview = (GridView) findViewById(R.id.update_pic_gridview);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is missing or is not a regular file are skipped, so each grid
                // position maps to an existing file.
                if (path != null && new File(path).isFile()) {
                    pics.add(path);
                }
            }
            cursor.close();
        }
        final MyAdapter adapter = new MyAdapter(this, pics);
        update_pic_gridview.setAdapter(adapter);
        update_pic_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = pics.get(position);
                // Tapping a selected picture always deselects it; a new pick is refused with a
                // toast once the limit is reached, for example the fourth pick with limit 3.
                if (MyAdapter.mSelectedImage.contains(path)) {
                    MyAdapter.mSelectedImage.remove(path);
                } else if (MyAdapter.mSelectedImage.size() >= max) {
                    showToast("最多选择" + max + "张图片");
                    return;
                } else {
                    MyAdapter.mSelectedImage.add(path);
                }
                // A refused pick returns before this point, so the grid and counter refresh only
                // after a real change.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        // The first counter may already be nonzero from an earlier selection.
        showCount();
    }

    private void showCount() {
        finish_text.setText("完成(" + MyAdapter.mSelectedImage.size() + "/" + max + ")");
    }
}
