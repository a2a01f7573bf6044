/*
 * Shows the products of one clothing category, with a horizontal strip of categories above them.
 * Setup reads banner_type and a preselected category id from the launching intent, then requests
 * the category list. That response, handled by the activity's own listener, marks the selected
 * category and then starts the product request. Product responses go to a separate anonymous
 * listener, which merges pages into AllList and rebuilds the two column lists from it. Category
 * taps and pull-to-refresh reset or advance page and request again, and tapping a product opens
 * its detail screen.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.common.ui.cannotscroll.ListViewCannotScroll;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.ProductAdapter;
import com.dornelor.app.garb.adapter.ProductClassifiAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.ProductClassifiVo;
import com.dornelor.app.garb.vo.ProductVo;
import com.ui.common.mylibrary.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManWoMenListActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener {

    /**
     * Created in initTitle. initUI overwrites its text, so it must already exist when initUI runs.
     */
    private TextView title;
    private PullToRefreshScrollView product_scrollview;
    private HorizontalListView manwomen_classifi;
    private TextView classifi_title;
    private ListViewCannotScroll product_listview1;
    private ListViewCannotScroll product_listview2;
    private ProductClassifiAdapter productClassifiAdapter;
    private ProductAdapter productAdapter1;
    private ProductAdapter productAdapter2;
    private AppHttpRequest request;
    private LoadDialog loadDialog;

    /**
     * Category rows from the last category response; the whole list is replaced in
     * httpRequestDidFinish. Each row's info flag marks the highlighted category.
     */
    private List<ProductClassifiVo.RowsBean> classifiList = new ArrayList<>();
    /**
     * Sent as banner_type in the category request. initUI replaces the "1" default with the intent
     * extra; "1" selects the men's heading and any other value the women's.
     */
    private String banner_type = "1";


    /**
     * Every product loaded so far for the current category, across pages. simpleList holds only
     * the rows of the latest response.
     */
    private List<ProductVo.RowsBean> AllList = new ArrayList<>();
    private List<ProductVo.RowsBean> simpleList = new ArrayList<>();

    /**
     * Display lists for the two columns, rebuilt from AllList on each product response. The
     * adapters were built around these same list objects.
     */
    private List<ProductVo.RowsBean> List1 = new ArrayList<>();
    private List<ProductVo.RowsBean> List2 = new ArrayList<>();

    /**
     * 1-based page number. When a page 1 response arrives it clears AllList, and later pages
     * append to it. The page size is rows, 5 items.
     */
    private int page=1;
    private int rows=5;
    /**
     * Category whose products are requested. An empty string from the intent means none was
     * preselected, so the first category from the server is used.
     */
    private String cat_id;
    private  String name;
    /**
     * no_null_line holds the product columns and null_line the empty-state view; after each
     * successful product response exactly one of them is visible.
     */
    private LinearLayout no_null_line;
    private LinearLayout null_line;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        // Placeholder text; initUI replaces it with the men's or women's heading.
        title.setText(getResources().getString(R.string.fashion_man));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                ManWoMenListActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }


    @Override
    protected void initView(RelativeLayout mContentView) {
        // Order matters: initUI creates loadDialog and request, which the listeners and
        // postClassifiData use. The category request comes last so its response finds the views
        // and adapters ready.
        setMyContentView(R.layout.activity_manwomen_list_layout);
        initUI();
        initListener();
        postClassifiData();

    }

    /**
     * Requests the categories for banner_type with the stored session id. The response arrives in
     * this activity's own httpRequestDidFinish or httpRequestDidFail, each of which dismisses the
     * dialog.
     */
    private void postClassifiData() {
        String sessionid =(String)AppsLocalConfig.readConfig(this,"sessionid","sessionid","",AppsLocalConfig.TYPE_STRING);
        String clothesClassifiListUrl=Constans.baseUrl + Constans.clothesClassifiListUrl;
        Map<String,String> params=new HashMap<>();
        params.put("banner_type",banner_type);
        params.put("sessionid",sessionid);
        loadDialog.show();
        request.post(this,clothesClassifiListUrl,params);
    }

    private void initUI() {
        loadDialog=new LoadDialog(this,R.style.DialogTheme);
        request=new AppHttpRequest(this);
        // banner_type chooses the men's or women's set. id is the preselected category and may be
        // empty.
        banner_type=getIntent().getStringExtra("banner_type");
        cat_id=getIntent().getStringExtra("id");

        product_scrollview=(PullToRefreshScrollView)findViewById(R.id.product_scrollview);
        classifi_title=(TextView)findViewById(R.id.classifi_title);

        // The adapters wrap the field lists; later code pushes updated lists to them through
        // setCount.
        productClassifiAdapter=new ProductClassifiAdapter(classifiList,this);
        productAdapter1=new ProductAdapter(List1,this);
        productAdapter2=new ProductAdapter(List2,this);
        manwomen_classifi=(HorizontalListView)findViewById(R.id.manwomen_classifi);
        manwomen_classifi.setAdapter(productClassifiAdapter);

        product_listview1=(ListViewCannotScroll)findViewById(R.id.product_listview1);
        product_listview2=(ListViewCannotScroll)findViewById(R.id.product_listview2);
        product_listview1.setAdapter(productAdapter1);
        product_listview2.setAdapter(productAdapter2);
        no_null_line=(LinearLayout)findViewById(R.id.no_null_line);
        null_line=(LinearLayout)findViewById(R.id.null_line);

        // With a preselected category, the caller's name is shown at once. Otherwise the heading
        // is filled when the category response picks the first category.
        if (!cat_id.equals("")){
            name=getIntent().getStringExtra("name");
            classifi_title.setText(name);
        }

        if (banner_type.equals("1")){
            title.setText(" 男装定制");
        }else {
            title.setText(" 女装定制");
        }

    }

    private void initListener() {
        manwomen_classifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the tapped row keeps info true, so exactly one category is highlighted.
                for (int j = 0; j <classifiList.size() ; j++) {
                    if (j==i){
                        classifiList.get(j).setInfo(true);
                    }else {
                        classifiList.get(j).setInfo(false);
                    }
                }
                classifi_title.setText(classifiList.get(i).getCate_name());
                productClassifiAdapter.setCount(classifiList,ManWoMenListActivity.this);
                // Resetting page and clearing all three lists before the request stops the old
                // category's products from being shown or merged with the new ones.
                page=1;
                List1.clear();
                List2.clear();
                AllList.clear();
                cat_id=classifiList.get(i).getId();
                postProductData();
            }
        });

        product_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Pull down reloads from the first page, so the response clears AllList.
                page=1;
                postProductData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Pull up asks for the next page. With rows 5, page 3 brings items 11 to 15, and
                // they are appended.
                page++;
                postProductData();
            }
        });

        product_listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Both columns open the same detail screen with empty cart_id and type. Only the
                // product id differs, taken by row index from that column's own list.
                Intent pIntent=new Intent();
                pIntent.setClass(ManWoMenListActivity.this,ProductDetailActivity.class);
                pIntent.putExtra("cart_id","");
                pIntent.putExtra("type","");
                pIntent.putExtra("id",List1.get(i).getId());
                startActivity(pIntent);

            }
        });
        product_listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent pIntent=new Intent();
                pIntent.setClass(ManWoMenListActivity.this,ProductDetailActivity.class);
                pIntent.putExtra("type","");
                pIntent.putExtra("cart_id","");
                pIntent.putExtra("id",List2.get(i).getId());
                startActivity(pIntent);
            }
        });
    }

    @Override
    public void httpRequestDidFinish(String content) {
        loadDialog.dismiss();
        if (content != null&&!content.equals("")){
            ProductClassifiVo productClassifiVo = new Gson().fromJson(content, ProductClassifiVo.class);
            if (productClassifiVo.getStatus().equals("1")){
                classifiList=productClassifiVo.getRows();
                // With no preselected category, the first row is highlighted and its id and name
                // are adopted. This needs at least one row.
                if (cat_id.equals("")){
                    classifiList.get(0).setInfo(true);
                    cat_id=classifiList.get(0).getId();
                    classifi_title.setText(classifiList.get(0).getCate_name());
                }else {
                    // Otherwise the row whose id equals cat_id is highlighted. If none matches, no
                    // row is highlighted, but products for cat_id are still requested.
                    for (int i = 0; i <classifiList.size() ; i++) {
                        if (cat_id.equals(classifiList.get(i).getId())){
                            classifiList.get(i).setInfo(true);
                        }else {
                            classifiList.get(i).setInfo(false);
                        }
                    }
                }

                productClassifiAdapter.setCount(classifiList,this);
                // Products load only after the categories arrive, so cat_id is settled by then.
                postProductData();
            }else {
                CheckUntil checkUntil=new CheckUntil();
                checkUntil.showError(this,productClassifiVo.getStatus(),productClassifiVo.getDesc());
            }
        }
    }



    /**
     * Requests one page for cat_id. Its listener ends the pull-to-refresh animation on both
     * success and failure, so the scroll view never stays in its refreshing state.
     */
    private void postProductData() {
        String sessionid =(String)AppsLocalConfig.readConfig(this,"sessionid","sessionid","",AppsLocalConfig.TYPE_STRING);
        String productListUrl=Constans.baseUrl + Constans.productListUrl;
        Map<String,String> params=new HashMap<>();
        params.put("sessionid",sessionid);
        params.put("id",cat_id);
        params.put("page",String.valueOf(page));
        params.put("rows",String.valueOf(rows));
        loadDialog.show();
        request.post(new AppHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(String content) {
                product_scrollview.onRefreshComplete();
                loadDialog.dismiss();
                if (content != null&&!content.equals("")){
                    ProductVo productVo = new Gson().fromJson(content, ProductVo.class);
                    if (productVo.getStatus().equals("1")){
                        simpleList=productVo.getRows();
                        if (page==1){
                            AllList.clear();
                        }
                        AllList.addAll(simpleList);
                        // The empty state shows only when nothing at all is loaded for this
                        // category. An empty later page leaves the existing items on screen.
                        if (AllList.size()==0){
                            no_null_line.setVisibility(View.GONE);
                            null_line.setVisibility(View.VISIBLE);
                        }else {
                            no_null_line.setVisibility(View.VISIBLE);
                            null_line.setVisibility(View.GONE);

                            // Split the products over two columns: even indexes go to the second list
                            List1.clear();
                            List2.clear();
                            // With 7 items, indexes 0, 2, 4 and 6 go to List2 and 1, 3 and 5 to
                            // List1, so List2 holds 4 items and List1 holds 3.
                            for (int i = 0; i < AllList.size(); i++) {
                                if (i%2==0){
                                    List2.add(AllList.get(i));
                                }else {
                                    List1.add(AllList.get(i));
                                }
                            }
                            // setCount hands the rebuilt lists to the adapters so both columns
                            // redraw.
                            productAdapter1.setCount(List1,ManWoMenListActivity.this);
                            productAdapter2.setCount(List2,ManWoMenListActivity.this);
                        }

                    }else {
                        CheckUntil checkUntil=new CheckUntil();
                        checkUntil.showError(ManWoMenListActivity.this,productVo.getStatus(),productVo.getDesc());
                    }
                }
            }

            @Override
            public void httpRequestDidFail(String content) {
                product_scrollview.onRefreshComplete();
                loadDialog.dismiss();
                showToast(content);
            }
        },productListUrl,params);
    }

    @Override
    public void httpRequestDidFail(String content) {
        loadDialog.dismiss();
        showToast(content);
    }
}
