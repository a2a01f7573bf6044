/*
 * Loads one page of community posts of the given type and shows them through CommunityAdapter. It
 * turns the adapter's taps into like, unlike, share, detail and image-viewer actions. All server
 * calls share one AppHttpRequest with this fragment as listener, so the action field records the
 * latest request and httpRequestDidFinish picks the parser by it. A successful like or unlike
 * reloads the whole list, while a successful share only shows the server's message. The list also
 * reloads on a refresh_communit broadcast, registered in onCreateView and unregistered in
 * onDestroy.
 */
package com.dornelor.app.garb.fragment;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.activity.CommunityDetailActivity;
import com.dornelor.app.garb.activity.ImageShower;
import com.dornelor.app.garb.activity.LoginActivity;
import com.dornelor.app.garb.adapter.CommunityAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.view.ShareDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.CommunityVo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des 社区：达人秀的帖子列表（点赞、分享得红码、看大图、进详情），收到 refresh_communit 时刷新
 */
public class CommunityFragment extends Fragment implements AppHttpRequest.AppsHttpRequestListener,
        CommunityAdapter.AppsCommunityListener, ShareDialog.ShareDialogListener {
    /**
     * Subclasses set this in their constructor, before onCreateView, because postData reads it
     * when the first request is sent.
     */
    protected String type = "1";// 帖子类型：1 达人秀，2 资讯
    private ListView community_listview;
    private CommunityAdapter communityAdapter;
    private List<CommunityVo.RowsBean> list = new ArrayList<>();
    private LoadDialog loadDialog;
    private ShareDialog shareDialog;
    private AppHttpRequest request;
    private RefreshReceiver refreshReceiver;
    /**
     * Name of the last request sent; every reply is parsed according to this value.
     */
    private String action;
    /**
     * The row chosen for sharing. It is kept until the share callback fires, so the reward request
     * goes to that row.
     */
    private int position;
    /**
     * Always page 1 with 100 rows, since nothing here changes them. At most the first 100 posts
     * are shown.
     */
    private int page = 1;
    private int rows = 100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_community_layout, null);
        community_listview = (ListView) view.findViewById(R.id.community_listview);
        loadDialog = new LoadDialog(getActivity(), R.style.DialogTheme);
        shareDialog = new ShareDialog(getActivity(), R.style.DialogTheme, this);
        request = new AppHttpRequest(getActivity());
        communityAdapter = new CommunityAdapter(list, getActivity());
        communityAdapter.setAppsCommunityListener(this);
        community_listview.setAdapter(communityAdapter);
        refreshReceiver = new RefreshReceiver();
        // Registered on the activity. Each broadcast reruns postData, and onDestroy unregisters
        // this same receiver.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("refresh_communit"));
        postData();
        return view;
    }

    private void postData() {
        // Session and user id default to empty strings, so a logged-out user still sends the list
        // request, with empty values.
        String sessionid = (String) AppsLocalConfig.readConfig(getActivity(), "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(getActivity(), "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String tieziListUrl = Constans.baseUrl + Constans.tieziListUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(rows));
        // Set before posting, so the reply is parsed as a CommunityVo list.
        action = "article_getListByApp.action";
        loadDialog.show();
        request.post(this, tieziListUrl, params);
    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // A null or empty reply ends the request quietly once the dialog is dismissed.
        if (response == null || response.equals("")) {
            return;
        }
        if (action.equals("article_getListByApp.action")) {
            CommunityVo communityVo = new Gson().fromJson(response, CommunityVo.class);
            if (communityVo.getStatus().equals("1")) {
                // The field is replaced by the server's list, so later position lookups in
                // postArticle and checkImage index the same rows the adapter shows.
                list = communityVo.getRows();
                communityAdapter.setCount(list, getActivity());
            } else {
                new CheckUntil().showError(getActivity(), communityVo.getStatus(), communityVo.getDesc());
            }
        } else {
            // Every other action (like, unlike, share reward) replies with a CommentVo status and
            // desc.
            CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
            if (commentVo.getStatus().equals("1")) {
                if (action.equals("article_shareByApp.action")) {
                    Toast.makeText(getActivity(), commentVo.getDesc(), Toast.LENGTH_SHORT).show();
                } else {
                    // After a like or unlike the list is fetched again, so the row's good_status
                    // comes from the server.
                    postData();
                }
            } else {
                new CheckUntil().showError(getActivity(), commentVo.getStatus(), commentVo.getDesc());
            }
        }
    }

    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
    }

    /** 未登录时去登录，返回 false */
    private boolean checkLogin() {
        // An empty stored user_id means not logged in. The toast and LoginActivity take the place
        // of the requested action, which is not retried afterwards.
        if (((String) AppsLocalConfig.readConfig(getActivity(), "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING)).equals("")) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        }
        return true;
    }

    /** 点赞、取消点赞、分享得红码：帖子 article_id 的请求 */
    private void postArticle(String url, String action, int position) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", list.get(position).getArticle_id());
        params.put("sessionid", (String) AppsLocalConfig.readConfig(getActivity(), "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING));
        params.put("user_id", (String) AppsLocalConfig.readConfig(getActivity(), "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING));
        // Overwrites the field that httpRequestDidFinish checks, so this request's reply is read
        // as a CommentVo.
        this.action = action;
        loadDialog.show();
        request.post(this, Constans.baseUrl + url, params);
    }

    @Override
    public void shareTiezi(int position) {
        // The row is remembered before the dialog shows, because the platform buttons and the
        // share callback only know the platform.
        if (checkLogin()) {
            this.position = position;
            shareDialog.show();
        }
    }

    @Override
    public void soGood(int position) {
        if (checkLogin()) {
            // good_status "1" sends the cancel request; any other value sends a like.
            if (list.get(position).getGood_status().equals("1")) {
                postArticle(Constans.cancelSoGoodUrl, "commentNote_cancleGiveGoodByApp.action", position);
            } else {
                postArticle(Constans.soGoodUrl, "commentNote_userGiveGoodByApp.action", position);
            }
        }
    }

    @Override
    public void intentDetail(int position) {
        Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
        intent.putExtra("id", list.get(position).getArticle_id());
        startActivity(intent);
    }

    @Override
    public void checkImage(int position, int imagePosition) {
        ArrayList<String> picList = new ArrayList<>();
        // Collects every picture URL of the post, so the viewer can page through all of them. It
        // opens at imagePosition, which is passed as a string.
        for (CommunityVo.RowsBean.PicListBean pic : list.get(position).getPicList()) {
            picList.add(pic.getPic());
        }
        Intent intent = new Intent(getActivity(), ImageShower.class);
        intent.putStringArrayListExtra("picList", picList);
        intent.putExtra("child_position", String.valueOf(imagePosition));
        startActivity(intent);
    }

    private void share(SHARE_MEDIA platform) {
        // The dialog closes first. The share then sends the app icon, the remembered row's text
        // and a link carrying the user id.
        shareDialog.dismiss();
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.app_icon);
        UMImage image = new UMImage(getActivity(), bd.getBitmap());
        String user_id = (String) AppsLocalConfig.readConfig(getActivity(), "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        image.setTargetUrl("http://203.0.113.10:8080/2DzySite/wx/share1.html?id=" + user_id);
        new ShareAction(getActivity()).setPlatform(platform).setCallback(umShareListener).withMedia(image)
                .withTitle("格朴定制").withText(list.get(position).getContext())
                .withTargetUrl("http://203.0.113.10:8080/2DzySite/wx/share1.html?id=" + user_id).share();
    }

    @Override
    public void onWeixin() {
        share(SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void onWeixinFriendship() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @Override
    public void onQq() {
        share(SHARE_MEDIA.QQ);
    }

    @Override
    public void onSina() {
        share(SHARE_MEDIA.SINA);
    }

    @Override
    public void onCance() {
        shareDialog.dismiss();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a share the SDK reports as finished asks the server for the share reward code;
            // errors and cancels only show a toast.
            postArticle(Constans.shareGetCodeUrl, "article_shareByApp.action", position);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Any broadcast with this action reloads the list with the same type and page.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            postData();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, while getActivity still returns the host that
        // registered it.
        getActivity().unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
}
