/*
 * Shows one community post whose id arrives in the launching Intent, lets a logged-in user like or
 * unlike it and post a comment, and offers sharing through the UMShare SDK. Every request sent to
 * the shared AppHttpRequest with this activity as listener first sets the action field, and
 * httpRequestDidFinish uses that field to decide how to parse the reply. Successful like, unlike
 * and comment replies call postData again, so the screen is always redrawn from a fresh detail
 * response rather than patched locally. A successful share fires one more request that has its own
 * listener and leaves action untouched.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.ui.CustomTitleBar;
import com.common.ui.cannotscroll.GridViewCannotScroll;
import com.common.ui.cannotscroll.ListViewCannotScroll;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.CommentAdapter;
import com.dornelor.app.garb.adapter.CommentGridAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.view.ShareDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.TieZiDetailVo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the HTTP listener for the detail, like, unlike and comment requests, the click
 * listener for the like and send rows, and the listener for the share dialog's buttons.
 */
public class CommunityDetailActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener, View.OnClickListener, ShareDialog.ShareDialogListener {
    private LinearLayout login_back_line;
    private LinearLayout share_line;
    private AppHttpRequest request;
    private ImageView community_headImage;
    private TextView name,content,community_time,qianming,commont_all_num,all_good_num;
    private TextView good_icon;
    private LinearLayout good_line;
    private EditText comment_content_edit;
    private LinearLayout send_line;
    private ListViewCannotScroll list_comment;
    private CommentAdapter commentAdapter;
    private CommentGridAdapter commentGridAdapter;
    private GridViewCannotScroll comment_gridview;
    private TieZiDetailVo tieZiDetailVo;
    /**
     * The user_id and sessionid fields are filled only in onClick, and postSendData,
     * postCancelData and postGoodData read them, so those three must be reached through onClick or
     * they would send null. action holds the endpoint name of the last request sent with this
     * activity as listener.
     */
    private String sessionid,user_id,action;
    private String id;
    /**
     * page and rows never change here, so every detail request sends page=1 and rows=8.
     */
    private int page = 1;
    private int rows = 8;
    /**
     * Both lists start empty so the adapters can be built before the first reply; each successful
     * detail reply replaces both fields with the lists from the response.
     */
    private List<TieZiDetailVo.ResultBean.CommentListBean> commentList = new ArrayList<>();
    private List<TieZiDetailVo.ResultBean.PicListBean> picList = new ArrayList<>();
    private TextView title;

    private TextView titleRight;
    private ShareDialog shareDialog;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // Replaces the title bar content with a custom layout holding back and share rows. The
        // share handler reads shareDialog when tapped, not when attached, so it works as long as
        // initUI has run by then.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_tiezi_detail_head_layout, null);
        login_back_line = (LinearLayout) view.findViewById(R.id.login_back_line);
        share_line = (LinearLayout) view.findViewById(R.id.share_line);
        login_back_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityDetailActivity.super.onBackPressed();
            }
        });
        share_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.show();
            }
        });
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // setMyContentView must come first because initUI looks up views in that layout, and
        // initListener attaches to views that initUI found.
        setMyContentView(R.layout.activity_community_detail_layout);
        initUI();
        initListener();
    }

    private LoadDialog loadDialog;

    private void initUI() {
        // Creates the dialogs, the request helper and the adapters, and reads the post id from the
        // "id" extra. It ends with postData, which shows loadDialog, so loadDialog must be created
        // before that call.
        mShareAPI = UMShareAPI.get(this);
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        shareDialog = new ShareDialog(this, R.style.DialogTheme, this);
        request = new AppHttpRequest(this);
        id = getIntent().getStringExtra("id");
        community_headImage = (ImageView) findViewById(R.id.community_headImage);
        name = (TextView) findViewById(R.id.name);
        qianming = (TextView) findViewById(R.id.qianming);
        community_time = (TextView) findViewById(R.id.community_time);
        content = (TextView) findViewById(R.id.content);
        commont_all_num = (TextView) findViewById(R.id.commont_all_num);
        all_good_num = (TextView) findViewById(R.id.all_good_num);
        good_icon = (TextView) findViewById(R.id.good_icon);
        good_line = (LinearLayout) findViewById(R.id.good_line);
        comment_content_edit = (EditText) findViewById(R.id.comment_content_edit);
        send_line = (LinearLayout) findViewById(R.id.send_line);
        list_comment = (ListViewCannotScroll) findViewById(R.id.list_comment);
        comment_gridview = (GridViewCannotScroll) findViewById(R.id.comment_gridview);

        // The adapters wrap the still-empty lists, so the list and the grid can be attached before
        // any data arrives.
        commentAdapter = new CommentAdapter(commentList, this);
        commentGridAdapter = new CommentGridAdapter(picList, this);

        list_comment.setAdapter(commentAdapter);
        comment_gridview.setAdapter(commentGridAdapter);
        postData();

    }

    private void postData() {
        // user_id and sessionid are read fresh into locals that shadow the fields, so the first
        // load works before onClick has filled them; with nobody logged in both are sent as empty
        // strings.
        String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String tieziDetailUrl = Constans.baseUrl + Constans.tieziDetailUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(rows));
        // Set before the post so that the reply is routed to the detail branch of
        // httpRequestDidFinish.
        action = "article_getArticleDetailByApp.action";
        loadDialog.show();
        request.post(this, tieziDetailUrl, params);
    }

    private void initListener() {
        good_line.setOnClickListener(this);
        send_line.setOnClickListener(this);
        comment_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer's URL list is built from picList at tap time, so it reflects whatever
                // the latest detail reply stored; position goes as a string, so tapping the third
                // image sends "2".
                Intent intent = new Intent(CommunityDetailActivity.this,ImageShower.class);
                List<String> picLists = new ArrayList<String>();
                for (int i=0;i<picList.size();i++){
                    picLists.add(picList.get(i).getPic());
                }
                // putStringArrayListExtra needs an ArrayList, and the cast holds because picLists
                // was created as one.
                intent.putStringArrayListExtra("picList", (ArrayList<String>) picLists);
                intent.putExtra("child_position",String.valueOf(position));
                startActivity(intent);
            }
        });
    }


    @Override
    public void httpRequestDidFinish(String response) {
        // The loader is dismissed first, then null or empty replies are ignored. The branches are
        // separate ifs, but only the one matching the current action runs, because action holds a
        // single value.
        loadDialog.dismiss();
        if (response != null && !response.equals("")) {
            if (action.equals("article_getArticleDetailByApp.action")) {
                Gson gson = new Gson();
                tieZiDetailVo = gson.fromJson(response, TieZiDetailVo.class);
                // Status "1" means success; any other status goes to CheckUntil together with the
                // server's desc.
                if (tieZiDetailVo.getStatus().equals("1")) {
                    // An empty avatar string falls back to the bundled default head image instead
                    // of asking Glide to load it.
                    if (!tieZiDetailVo.getResult().getUser_avatar().equals("")) {
                        // DiskCacheStrategy.ALL keeps both the source and the centre-cropped
                        // result on disk, so a reload of the same avatar can be served from the
                        // cache.
                        Glide.with(this).load(tieZiDetailVo.getResult().getUser_avatar()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(community_headImage);
                    } else {
                        community_headImage.setImageResource(R.drawable.head_member);
                    }
                    name.setText(tieZiDetailVo.getResult().getUser_name());
                    qianming.setText(tieZiDetailVo.getResult().getPerson_tip());
                    community_time.setText(tieZiDetailVo.getResult().getCreate_time());
                    content.setText(tieZiDetailVo.getResult().getContext());
                    // The comment count gets a text label in front, while the like count is shown
                    // as the raw string from the response.
                    commont_all_num.setText("评论" + tieZiDetailVo.getResult().getCmt_count());
                    all_good_num.setText(tieZiDetailVo.getResult().getGood_count());

                    // good_status "1" marks the post as already liked by this user; onClick reads
                    // the same value to decide whether the next tap unlikes or likes.
                    if (tieZiDetailVo.getResult().getGood_status().equals("1")) {
                        good_icon.setBackgroundResource(R.drawable.good_orange);
                    } else {
                        good_icon.setBackgroundResource(R.drawable.good_gray);
                    }
                    // The new lists go to the adapters through setCount, and the fields are also
                    // reassigned, so the image click handler reads the same lists the adapters
                    // show.
                    commentList = tieZiDetailVo.getResult().getCommentList();
                    commentAdapter.setCount(commentList, this);
                    picList = tieZiDetailVo.getResult().getPicList();
                    commentGridAdapter.setCount(picList, this);

                } else {
                    CheckUntil checkUntil = new CheckUntil();
                    checkUntil.showError(this, tieZiDetailVo.getStatus(), tieZiDetailVo.getDesc());
                }
            }
            // Unlike and like replies are handled alike: on success the detail is reloaded so the
            // icon and counts change, and a broadcast with action "refresh_communit" is sent.
            if (action.equals("commentNote_cancleGiveGoodByApp.action")) {
                Gson gson = new Gson();
                CommentVo commentVo = gson.fromJson(response, CommentVo.class);
                if (commentVo.getStatus().equals("1")) {
                    // postData overwrites action with the detail endpoint, so the reply to the
                    // reload goes to the detail branch.
                    postData();
                    Intent intent = new Intent("refresh_communit");
                sendBroadcast(intent);
                } else {
                    new CheckUntil().showError(CommunityDetailActivity.this, commentVo.getStatus(), commentVo.getDesc());
                }
            }
            if (action.equals("commentNote_userGiveGoodByApp.action")) {
                Gson gson = new Gson();
                CommentVo commentVo = gson.fromJson(response, CommentVo.class);
                if (commentVo.getStatus().equals("1")) {
                    postData();
                    Intent intent = new Intent("refresh_communit");
                    sendBroadcast(intent);
                } else {
                    new CheckUntil().showError(CommunityDetailActivity.this, commentVo.getStatus(), commentVo.getDesc());
                }
            }
            if (action.equals("comment_userCommentByApp.action")) {
                Gson gson = new Gson();
                CommentVo commentVo = gson.fromJson(response, CommentVo.class);
                if (commentVo.getStatus().equals("1")) {
                    // The input is cleared only on success, so a failed send keeps the text for
                    // another try.
                    comment_content_edit.setText("");
                    postData();
                } else {
                    new CheckUntil().showError(CommunityDetailActivity.this, commentVo.getStatus(), commentVo.getDesc());
                }
            }
        }
    }

    /**
     * Every failure, whichever request it belongs to, only hides the loader and shows the message
     * as a toast.
     */
    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        showToast(response);
    }

    @Override
    public void onClick(View v) {
        // Both rows re-read user_id and sessionid into the fields on each tap, so a login made
        // after this screen opened is picked up without reloading it. An empty user_id counts as
        // logged out and opens LoginActivity instead.
        switch (v.getId()) {
            case R.id.good_line:
                user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
                if (user_id.equals("")) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent lIntent = new Intent(this, LoginActivity.class);
                    startActivity(lIntent);
                } else if (tieZiDetailVo != null && tieZiDetailVo.getResult() != null) {
                    if (tieZiDetailVo.getResult().getGood_status().equals("1")) {
                        postCancelData();
                    } else {
                        postGoodData();
                    }
                }

                break;
            case R.id.send_line:
                user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
                if (user_id.equals("")) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent lIntent = new Intent(this, LoginActivity.class);
                    startActivity(lIntent);
                } else {
                    // Whitespace-only input is rejected. postSendData trims again before sending,
                    // so "  hi " is posted as "hi".
                    if (comment_content_edit.getText().toString().trim().equals("")) {
                        showToast("请输入内容");
                    } else {
                        postSendData();
                    }
                }
                break;
        }
    }

    private void postSendData() {
        // Posts the trimmed comment for this post using the fields set by onClick; its reply lands
        // in the comment branch of httpRequestDidFinish.
        String CommentTieUrl = Constans.baseUrl + Constans.commentTieUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", id);
        params.put("context", comment_content_edit.getText().toString().trim());
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        loadDialog.show();
        action = "comment_userCommentByApp.action";
        request.post(this, CommentTieUrl, params);
    }

    private void postCancelData() {
        // Sends the unlike request with the same parameters as postGoodData; only the URL and the
        // action name differ.
        String cancelGoodUrl = Constans.baseUrl + Constans.cancelSoGoodUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", id);
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        loadDialog.show();
        action = "commentNote_cancleGiveGoodByApp.action";
        request.post(this, cancelGoodUrl, params);
    }

    private void postGoodData() {
        String soGoodUrl = Constans.baseUrl + Constans.soGoodUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", id);
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        loadDialog.show();
        action = "commentNote_userGiveGoodByApp.action";
        request.post(this, soGoodUrl, params);
    }




    @Override
    public void onCance() {
        shareDialog.dismiss();
    }

    @Override
    public void onWeixin() {
        shareDialog.dismiss();
        // The cast requires app_icon to resolve to a BitmapDrawable; any other drawable type would
        // throw ClassCastException here.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.app_icon);
        String userId = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        Bitmap bitmap = bd.getBitmap();
        UMImage image = new UMImage(CommunityDetailActivity.this, bitmap);
        image.setTargetUrl("http://www.tailor-studio.example/2DzySite/wx/share1.html?id=" + id);
        new ShareAction(CommunityDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .withMedia(image).withTitle("示例衣坊").withText("让每个人成为自己的设计师").withTargetUrl("http://www.tailor-studio.example/2DzySite/wx/share1.html?id=" + id)
                .share();
    }

    @Override
    public void onWeixinFriendship() {
        shareDialog.dismiss();
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.app_icon);
        String userId = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        Bitmap bitmap = bd.getBitmap();
        UMImage image = new UMImage(CommunityDetailActivity.this, bitmap);
        image.setTargetUrl("http://www.tailor-studio.example/2DzySite/wx/share1.html?id=" + id);
        new ShareAction(CommunityDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .withMedia(image).withTitle("示例衣坊").withText("让每个人成为自己的设计师").withTargetUrl("http://www.tailor-studio.example/2DzySite/wx/share1.html?id=" + id)
                .share();
    }

    @Override
    public void onQq() {
        shareDialog.dismiss();
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.app_icon);
        String userId = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        Bitmap bitmap = bd.getBitmap();
        UMImage image = new UMImage(CommunityDetailActivity.this, bitmap);
        image.setTargetUrl("http://www.tailor-studio.example/2DzySite/wx/share1.html?id=" + id);
        new ShareAction(CommunityDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withMedia(image).withTitle("示例衣坊").withText("让每个人成为自己的设计师").withTargetUrl("http://www.tailor-studio.example/2DzySite/wx/share1.html?id=" + id)
                .share();
    }

    @Override
    public void onSina() {
        shareDialog.dismiss();
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.app_icon);
        String userId = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        Bitmap bitmap = bd.getBitmap();
        UMImage image = new UMImage(CommunityDetailActivity.this, bitmap);
        image.setTargetUrl("http://www.tailor-studio.example/2DzySite/wx/share1.html?id=" + id);
        new ShareAction(CommunityDetailActivity.this).setPlatform(SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .withMedia(image).withTitle("示例衣坊").withText("让每个人成为自己的设计师").withTargetUrl("http://www.tailor-studio.example/2DzySite/wx/share1.html?id=" + id)
                .share();
    }

    /**
     * 友盟分享
     */
    private UMShareAPI mShareAPI;
    /**
     * Only a successful share leads to postgetCodeData; failure and cancel just show a toast with
     * the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         *
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CommunityDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            postgetCodeData();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CommunityDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台名称
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CommunityDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed on to UMShareAPI, which needs it to finish shares that
        // return through another activity.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports a completed share of this post. It uses its own anonymous listener instead of this
     * activity, so it never changes action and its reply is never parsed by httpRequestDidFinish.
     */
    private void postgetCodeData() {

        String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String getCodeUrl = Constans.baseUrl + Constans.shareGetCodeUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("sessionid", sessionid);
        params.put("article_id", id);
        loadDialog.show();
        request.post(new AppHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(String response) {
                loadDialog.dismiss();
                // Unlike the main handler, only a null reply is skipped here. The desc is logged
                // under the "params" tag whatever the status, and nothing on screen changes.
                if (response != null) {
                    Gson gson = new Gson();
                    CommentVo commentVo = gson.fromJson(response, CommentVo.class);
                    if (commentVo.getStatus().equals("1")) {
                        Log.d("params", commentVo.getDesc());
                    } else {
                        Log.d("params", commentVo.getDesc());
                    }
                }
            }

            @Override
            public void httpRequestDidFail(String response) {
                loadDialog.dismiss();
                showToast(response);
            }
        }, getCodeUrl, params);
    }

}
