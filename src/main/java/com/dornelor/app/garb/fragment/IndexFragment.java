/*
 * Builds the home screen: a banner carousel, a list of top-level categories and a paged product
 * grid, all inside a pull-to-refresh scroll view. The requests run as a chain. postData asks for
 * banners and categories, and a successful reply fills the carousel and category list and then
 * calls postProductData for the current page. When a user_id is stored, a successful product reply
 * also triggers postCodeRemindData, which may open the reminder dialog. Both pull directions
 * restart the chain from the banner request.
 */
package com.dornelor.app.garb.fragment;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.slip.SwipeViewPager;
import com.common.ui.cannotscroll.GridViewCannotScroll;
import com.common.ui.cannotscroll.ListViewCannotScroll;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.activity.BannerDetailActivity;
import com.dornelor.app.garb.activity.DesignCommendActivity;
import com.dornelor.app.garb.activity.ManWoMenListActivity;
import com.dornelor.app.garb.activity.ProductDetailActivity;
import com.dornelor.app.garb.activity.RecommendProductDetailActivity;
import com.dornelor.app.garb.adapter.BigClassifiAdapter;
import com.dornelor.app.garb.adapter.CustomViewPageAdapter;
import com.dornelor.app.garb.adapter.IndexProductAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.CodeRemindDialog;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CodeGoBean;
import com.dornelor.app.garb.vo.IndexBannerVo;
import com.dornelor.app.garb.vo.IndexProductVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des 首页
 *
 */
public class IndexFragment extends Fragment implements View.OnClickListener, AppHttpRequest.AppsHttpRequestListener, CustomViewPageAdapter.AppsViewpagerListener, CodeRemindDialog.CodeDialogListener {
    /**
     * Root view, inflated once and then reused, so later onCreateView calls return the same
     * widgets and lists.
     */
    private View view;
    private GridViewCannotScroll product_listview;
    private LoadDialog loadDialog;
    private AppHttpRequest request;
    private CustomViewPageAdapter adapter;
    private IndexBannerVo indexBannerVo;
    /**
     * Holds only the rows of the latest product reply before they are merged into productlist.
     */
    private  List<IndexProductVo.RowsBean> simpleproductlist = new ArrayList<>();//本次请求的产品列表

    /**
     * This same instance is given to mIndexProductAdapter and is indexed by the grid click
     * listener, so a clicked position always matches a shown product.
     */
    private List<IndexProductVo.RowsBean> productlist = new ArrayList<>();//首页产品列表

    private CodeRemindDialog codeRemindDialog;//提醒弹框

    /**
     * Icon URLs in the same order as bannerList, so carousel position p refers to bannerList entry
     * p.
     */
    private List<String> imageList = new ArrayList<>();
    private List<IndexBannerVo.HomeBannerBean.SlideShowBean> bannerList = new ArrayList<>();
    private List<IndexBannerVo.HomeBannerBean.CatBannerBean> bigClassList = new ArrayList<>();

    private SwipeViewPager swip_viewpage;
    private ListViewCannotScroll big_classifi_listview;//一级分类列表
    private BigClassifiAdapter bigClassifiAdapter;//一级分类Adapter

    private IndexProductAdapter mIndexProductAdapter;//首页产品列表的Adapter
    private PullToRefreshScrollView index_pull_refresh_scrollview;//上下拉刷新

    /**
     * One-based page number sent to the product endpoint, with rows items per page; after two
     * pull-ups page is 3, and the reply is appended after the first 16 products.
     */
    private int page = 1;
    private int rows = 8;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the layout, so initUI, initListener and the first
        // postData run once per fragment instance.
        if (view == null) {
            view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.fragment_index_layout, null);
            initUI(view);
            initListener();
        }
        return view;

    }

    private void initListener() {

        //一级分类点击监听
        big_classifi_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Categories with banner_type "3" open DesignCommendActivity; every other type
                // opens ManWoMenListActivity with that type and an empty id.
                if (bigClassList.get(position).getBanner_type().equals("3")) {
                    Intent rIntent = new Intent(getActivity(), DesignCommendActivity.class);
                    startActivity(rIntent);
                } else {
                    Intent cIntent = new Intent(getActivity(), ManWoMenListActivity.class);
                    cIntent.putExtra("banner_type", bigClassList.get(position).getBanner_type());
                    cIntent.putExtra("id", "");
                    startActivity(cIntent);
                }

            }
        });
        //产品列表的点击事件
        product_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent tIntent = new Intent(getActivity(), RecommendProductDetailActivity.class);
                // productlist is the list the adapter shows, so the position maps straight to the
                // tapped product.
                tIntent.putExtra("id", productlist.get(position).getId());
                startActivity(tIntent);
            }
        });

        index_pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reset to the first page; the product callback clears productlist when page is 1,
                // so the grid is rebuilt rather than appended to.
                page = 1;
                // Auto-scrolling stops while reloading; the banner callback restarts it with
                // startScorll.
                swip_viewpage.endScorll();
                postData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The next page is fetched by way of the banner request, which then calls
                // postProductData with the incremented page and appends its rows.
                page++;
                swip_viewpage.endScorll();
                postData();
            }
        });

    }

    @Override
    public void onResume() {
        //初始化listview不获取焦点，不然会跳到listview上
        product_listview.setFocusable(false);
        super.onResume();
    }

    private void initUI(View view) {
        loadDialog = new LoadDialog(getActivity(), R.style.DialogTheme);
        codeRemindDialog = new CodeRemindDialog(getActivity(), R.style.DialogTheme,this);

        request = new AppHttpRequest(getActivity());
        swip_viewpage = (SwipeViewPager) view.findViewById(R.id.swip_viewpage);
        index_pull_refresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.index_pull_refresh_scrollview);
        big_classifi_listview = (ListViewCannotScroll) view.findViewById(R.id.big_classifi_listview);
        product_listview = (GridViewCannotScroll) view.findViewById(R.id.product_listview);
        bigClassifiAdapter = new BigClassifiAdapter(bigClassList, getActivity());
        big_classifi_listview.setAdapter(bigClassifiAdapter);

        mIndexProductAdapter = new IndexProductAdapter(productlist, getActivity());
        product_listview.setAdapter(mIndexProductAdapter);


        // The carousel height is three fifths of the screen width, using integer math; a
        // 1080-pixel-wide screen gives 1080 * 3 / 5 = 648.
        int screenWidth = CheckUntil.getScreenWidth(getActivity());
        int screenHeight = screenWidth * 3 / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        swip_viewpage.setLayoutParams(params);

        postData();
    }

    private void postData() {
        // The stored session id defaults to an empty string and is sent even when empty.
        String sessionid = (String) AppsLocalConfig.readConfig(getActivity(), "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String indexBannerUrl = Constans.baseUrl + Constans.indexBannerUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", sessionid);
        // Both banner callbacks dismiss this dialog.
        loadDialog.show();

        request.post(this, indexBannerUrl, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // A null or empty reply only closes the dialog and leaves the current content as it is.
        if (response != null && !response.equals("")) {
            indexBannerVo = new Gson().fromJson(response, IndexBannerVo.class);
            // Status "1" means success; any other status is passed with its desc to
            // CheckUntil.showError, and no product request follows.
            if (indexBannerVo.getStatus().equals("1")) {
                bannerList.clear();
                // bannerList now points to the server's list, and null is replaced with an empty
                // list so the size() calls and carousel clicks below still work.
                bannerList = indexBannerVo.getHomeBanner().getSlideShow();
                if (bannerList == null) {
                    bannerList = new ArrayList<>();
                }

                imageList.clear();
                if (bannerList != null && bannerList.size() != 0) {
                    for (int i = 0; i < bannerList.size(); i++) {
                        imageList.add(i, bannerList.get(i).getBanner_icon());
                    }
                    swip_viewpage.setVisibility(View.VISIBLE);
                } else {
                    // With no banners, the carousel stops scrolling and is hidden.
                    swip_viewpage.endScorll();
                    swip_viewpage.setVisibility(View.GONE);
                }


                // A new adapter and indicator are built on every successful reply, so their count
                // follows the latest bannerList.
                adapter = new CustomViewPageAdapter(getActivity(), imageList, this);
                swip_viewpage.updateIndicatorView(bannerList.size());
                swip_viewpage.setAdapter(adapter);
                swip_viewpage.startScorll();


                // The field is replaced and the adapter is given the same new list, so category
                // clicks index what is shown.
                bigClassList = indexBannerVo.getHomeBanner().getCatBanner();
                bigClassifiAdapter.setCount(bigClassList, getActivity());

                // The product request is issued only after the banners succeed, using the page
                // value set by the pull handlers.
                postProductData(page);
            } else {
                new CheckUntil().showError(getActivity(), indexBannerVo.getStatus(), indexBannerVo.getDesc());
            }
        }
    }

    //首页产品列表请求数据
    private void postProductData(final int page) {
        // The page parameter hides the field and is final so the callback below can test it.
        String sessionid = (String) AppsLocalConfig.readConfig(getActivity(), "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);

        String indexProductUrl = Constans.baseUrl + Constans.indexProductUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", sessionid);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(rows));
        loadDialog.show();

        request.post(new AppHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(String response) {
                // The pull-to-refresh indicator is completed in both the success and the failure
                // callback of the product request.
                index_pull_refresh_scrollview.onRefreshComplete();
                loadDialog.dismiss();
                if (response != null) {
                    IndexProductVo indexProductVo = new Gson().fromJson(response, IndexProductVo.class);

                    if (indexProductVo.getStatus().equals("1")) {
                        simpleproductlist = indexProductVo.getRows();
                        // Page 1 replaces the grid and later pages append; a page-2 reply of 8
                        // rows after page 1 leaves 16 products.
                        if (page == 1) {
                            productlist.clear();
                        }
                        productlist.addAll(simpleproductlist);
                        mIndexProductAdapter.setCount(productlist, getActivity());

                        //判断用户是否登录如果登录判断是否需要提醒

                        if (!((String) AppsLocalConfig.readConfig(getActivity(), "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING)).equals("")){
                            postCodeRemindData();
                        }
                    } else {
                        new CheckUntil().showError(getActivity(), indexProductVo.getStatus(), indexProductVo.getDesc());
                    }

                }


            }

            @Override
            public void httpRequestDidFail(String response) {
                index_pull_refresh_scrollview.onRefreshComplete();
                loadDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                }
            }
        }, indexProductUrl, params);
    }

    /**
     * post请求用户是否需要弹出提醒
     */
    private void postCodeRemindData() {
        // Sends the stored user id and session id; each one defaults to an empty string.
        String user_id = (String) AppsLocalConfig.readConfig(getActivity(), "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String sessionid = (String) AppsLocalConfig.readConfig(getActivity(), "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);

        String codeRemindUrl = Constans.baseUrl + Constans.codeRemindUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("sessionid", sessionid);

        loadDialog.show();

        request.post(new AppHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(String response) {
                loadDialog.dismiss();
                if (response != null && !response.equals("")) {
                    CodeGoBean codeGoBean = new Gson().fromJson(response, CodeGoBean.class);
                    if (codeGoBean.getStatus().equals("1")) {
                        // The dialog opens only when is_remind is "1", using the server's
                        // remind_desc as its body; any other value or status does nothing.
                        if (codeGoBean.getRemindDetail().getIs_remind().equals("1")) {
                            //1：需要弹框
                            codeRemindDialog.showContent("1", "温馨提醒", codeGoBean.getRemindDetail().getRemind_desc());
                        }
                    }

                }

            }

            @Override
            public void httpRequestDidFail(String response) {
                loadDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                }
            }
        }, codeRemindUrl, params);
    }


    /**
     * Failure of the banner request means no product request is made, so the refresh indicator
     * must be completed here.
     */
    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        index_pull_refresh_scrollview.onRefreshComplete();
        // getActivity returns null once the fragment is detached, so the toast is skipped then.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * position indexes bannerList, which is kept parallel to the carousel images.
     */
    @Override
    public void vewPageOnclick(int position) {
        // action_type "1" opens a recommended product, "2" opens a product detail with empty type
        // and cart_id, and "3" opens banner detail text; any other value does nothing.
        if (bannerList.get(position).getAction_type().equals("1")) {
            Intent intent = new Intent(getActivity(), RecommendProductDetailActivity.class);
            intent.putExtra("id", bannerList.get(position).getBanner_target_id());
            startActivity(intent);
        } else if (bannerList.get(position).getAction_type().equals("2")) {
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            intent.putExtra("type", "");
            intent.putExtra("cart_id", "");
            intent.putExtra("id", bannerList.get(position).getBanner_target_id());
            startActivity(intent);
        } else if (bannerList.get(position).getAction_type().equals("3")) {
            Intent intent = new Intent(getActivity(), BannerDetailActivity.class);
            // After a successful reply this slide list is the one bannerList refers to, so the
            // same position picks the same banner.
            intent.putExtra("context", indexBannerVo.getHomeBanner().getSlideShow().get(position).getContext());
            intent.putExtra("title", indexBannerVo.getHomeBanner().getSlideShow().get(position).getTitle());
            startActivity(intent);
        }


    }

    /**
     * Called back by CodeRemindDialog, which was created with this fragment as its listener.
     */
    @Override
    public void onClose() {
        codeRemindDialog.dismiss();
    }
}
