/*
 * Splash screen that shows a start image and a countdown, then opens either the guide pages or the
 * main screen. A handler message with what = 2 fires once a second, and each one shows time and
 * then decrements it until it reaches zero.
 */
package com.dornelor.app.garb.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppsLocalConfig;

public class StartActivity extends BaseActivity {
    private ImageView start_image;
    private TextView min;
    private MMHandler mmHandler;
    private int time = 3; //倒计时

    @Override
    protected void initTitle(CustomTitleBar mCustomTitleBar) {

    }

    @Override
    protected void initView(RelativeLayout mRelativeLayout) {
        setContentView(R.layout.activity_start_layout);
        start_image = (ImageView) findViewById(R.id.start_image);
        min = (TextView) findViewById(R.id.min);
        Glide.with(this).load(R.drawable.start_one).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(start_image);
        mmHandler = new MMHandler();
        // The first tick comes after one second; handleMessage re-posts itself until time reaches
        // zero.
        mmHandler.sendEmptyMessageDelayed(2, 1000);
    }

    class MMHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    min.setText(time + "s");
                    time--;
                    // Trace from time = 3: the ticks show "3s", "2s" and "1s", and the third tick
                    // drops time to 0. Navigation therefore happens about three seconds after
                    // start, without ever showing "0s".
                    if (time > 0) {
                        mmHandler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        String yindao = (String) AppsLocalConfig.readConfig(StartActivity.this, "yindao",
                                "yindao", "", AppsLocalConfig.TYPE_STRING);
                        Intent intent;
                        // An empty "yindao" value in local config sends the user to the guide
                        // pages; any stored value goes to the main screen.
                        if (yindao.equals("")) {
                            intent = new Intent(StartActivity.this, GuidePageActivity.class);
                        } else {
                            intent = new Intent(StartActivity.this, MainActivity.class);
                        }
                        // Finishes every activity tracked by the manager before starting the next
                        // screen.
                        BaseActivityManager.getInstance().finishAllActivity();
                        startActivity(intent);
                    }
                    break;
            }
        }
    }
}
