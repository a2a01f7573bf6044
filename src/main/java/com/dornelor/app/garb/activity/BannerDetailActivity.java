/*
 * Shows a banner's HTML body in a WebView under a title-bar heading. BaseActivity.onCreate calls
 * initTitle first, which creates the title TextView, so initView can then set its text from the
 * "title" extra and load the "context" extra as HTML. The AppHttpRequest callbacks can later
 * replace both the page and the heading with the server's result. They also dismiss the LoadDialog
 * in both the success and failure cases.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.BannerDetailVo;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the request listener so that a banner-detail reply can update the page and heading
 * that are already shown.
 */
public class BannerDetailActivity extends BaseActivity implements
        AppHttpRequest.AppsHttpRequestListener {

    // 要加载的HTML内容
    private String context;
    private String titleStr;
    private WebView webview;
    private TextView title;

    /**
     * Holds the last parsed server reply; its result supplies the page body and title only when
     * its status is "1".
     */
    private BannerDetailVo bannerDetailVo;
    private LoadDialog loadDialog;
    private AppHttpRequest request;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        title = (TextView) LayoutInflater.from(this).inflate(
                R.layout.title_c_textview, null);
        title.setText("");
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(this).inflate(R.layout.title_back,
                null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                BannerDetailActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_banner_detail_layout);
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        request = new AppHttpRequest(this);
        // The HTML arrives ready-made in the intent, so the page is shown without any network
        // call.
        context = getIntent().getStringExtra("context");
        titleStr = getIntent().getStringExtra("title");
        // An empty title extra leaves the heading blank, as initTitle set it.
        if (!titleStr.equals("")) {
            title.setText(titleStr);
        }

        webview = (WebView) this.findViewById(R.id.webview);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // SINGLE_COLUMN together with overview mode lays the page out to the view's width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setLoadWithOverviewMode(true);
        //load总字串
        webview.loadDataWithBaseURL("about:blank", context, "text/html", "utf-8", null);
    }

    private void postData(){
        String bannerDetailUrl = Constans.baseUrl + Constans.bannerDetailUrl;
        Map<String, String> params = new HashMap<>();
        loadDialog.show();

        request.post(this, bannerDetailUrl, params);
    }

    @Override
    public void httpRequestDidFinish(String s) {
        loadDialog.dismiss();
        // A null or empty reply is ignored once the dialog is closed; a status other than "1" is
        // passed with its description to CheckUntil.showError.
        if (s != null && !s.equals("")){
            bannerDetailVo = new Gson().fromJson(s, BannerDetailVo.class);
            if (bannerDetailVo.getStatus().equals("1")){
                webview.loadDataWithBaseURL("about:blank", bannerDetailVo.getResult().getContext(), "text/html", "utf-8", null);
                title.setText(bannerDetailVo.getResult().getTitle());

            }else {
                new CheckUntil().showError(this, bannerDetailVo.getStatus(), bannerDetailVo.getDesc());
            }
        }
    }

    @Override
    public void httpRequestDidFail(String s) {
        loadDialog.dismiss();
        showToast(s);
    }
}
