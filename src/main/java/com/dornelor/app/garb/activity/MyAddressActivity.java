/*
 * Lists the user's receiving addresses in a pull-to-refresh list, and either returns a chosen
 * address to the caller or opens it for editing. The intent extra type selects the mode: "1" picks
 * an address and finishes with its details, while "2" opens the tapped address in
 * EditAddressActivity. Every resume reloads the first page, so changes made in the edit screen
 * appear on return. Pull-up loads further pages of ten and appends them, and the adapter calls
 * editAddress for its per-row edit action.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.AddressManageAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.AddressListVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener, AddressManageAdapter.AppsEditAddressListener {

    private PullToRefreshListView my_address_listview;
    private AddressManageAdapter addressManageAdapter;
    private LoadDialog loadDialog;
    private AppHttpRequest request;
    private TextView add_address;


    /**
     * Addresses loaded so far across pages; the adapter shares this list. simplelist holds only
     * the latest page.
     */
    private List<AddressListVo.RowsBean> list=new ArrayList<>();
    private List<AddressListVo.RowsBean> simplelist=new ArrayList<>();
    /**
     * 1-based page number, with a page size of 10 in rows.
     */
    private int page=1;
    private int rows=10;
    /**
     * "1" means pick mode and "2" edit mode. With any other value, row taps do nothing.
     */
    private String type;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        title.setText(getResources().getString(R.string.my_adrress));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                MyAddressActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }


    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_my_address_layout);
        initUI();
        initListener();
    }

    @Override
    protected void onResume() {
        // initView loads nothing, so this fills the list on first display and after returning from
        // the editor.
        page = 1;
        postData(page);
        super.onResume();
    }

    /**
     * The parameter shadows the field, but httpRequestDidFinish reads the field to decide whether
     * to clear. Callers must therefore set the field first, as every caller here does.
     */
    private void postData(int page) {
        String sessionid =(String)AppsLocalConfig.readConfig(this,"sessionid","sessionid","",AppsLocalConfig.TYPE_STRING);
        // Session id and user id come from local config, with an empty string as the default.
        String user_id =(String)AppsLocalConfig.readConfig(this,"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
        String myReceiverAddressUrl=Constans.baseUrl + Constans.myReceiverAddressUrl;
        Map<String,String> params=new HashMap<>();
        params.put("sessionid",sessionid);
        params.put("user_id",user_id);
        params.put("page",String.valueOf(page));
        params.put("rows",String.valueOf(rows));
        loadDialog.show();
        request.post(this,myReceiverAddressUrl,params);

    }

    private void initUI() {
        type=getIntent().getStringExtra("type");
        loadDialog=new LoadDialog(this,R.style.DialogTheme);
        request=new AppHttpRequest(this);

        addressManageAdapter=new AddressManageAdapter(list,this);
        my_address_listview=(PullToRefreshListView)findViewById(R.id.my_address_listview);

        add_address=(TextView)findViewById(R.id.add_address);
        my_address_listview.setAdapter(addressManageAdapter);
        // Registering this activity routes the adapter's per-row edit action to editAddress.
        addressManageAdapter.setAppsEditAddressListener(this);
    }

    private void initListener() {

        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addIntent=new Intent(MyAddressActivity.this,EditAddressActivity.class);
                // Action "2" opens the editor for a new address; edits of existing addresses use
                // "1".
                addIntent.putExtra("action","2");
                startActivity(addIntent);
            }
        });

        my_address_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down reloads page 1, which replaces the list when the response arrives.
                page=1;
                postData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull up requests the next page, which is appended to the list.
                page++;
                postData(page);
            }
        });

        my_address_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The pull-to-refresh header takes position 0, so list items start at 1
                if (type.equals("1")){
                    // Pick mode reuses the launching intent to carry the chosen address back with
                    // result code 5, then closes.
                    Intent intent=getIntent();
                    intent.putExtra("id",list.get(i-1).getId());
                    intent.putExtra("name",list.get(i-1).getAccept_name());
                    intent.putExtra("phone",list.get(i-1).getTelphone());
                    intent.putExtra("address",list.get(i-1).getFull_address());
                    setResult(5,intent);
                    finish();
                }else if (type.equals("2"))
                {
                    // Edit mode opens the editor with is_info "2" and action "1", prefilled with
                    // every field of the tapped address.
                    Intent editIntent=new Intent(MyAddressActivity.this,EditAddressActivity.class);
                    editIntent.putExtra("is_info","2");
                    editIntent.putExtra("action","1");
                    editIntent.putExtra("addressId",list.get(i-1).getId());
                    editIntent.putExtra("name",list.get(i-1).getAccept_name());
                    editIntent.putExtra("phone",list.get(i-1).getTelphone());
                    editIntent.putExtra("is_default",list.get(i-1).getIs_default());
                    editIntent.putExtra("address",list.get(i-1).getAddress());
                    editIntent.putExtra("provinceName",list.get(i-1).getProvince_name());
                    editIntent.putExtra("cityName",list.get(i-1).getCity_name());
                    editIntent.putExtra("areaName",list.get(i-1).getDistinct_name());
                    editIntent.putExtra("areaId",list.get(i-1).getArea());
                    startActivity(editIntent);
                }


            }
        });

    }

    @Override
    public void httpRequestDidFinish(String content) {
        // Ends the refresh animation before parsing, so it stops even when the body is empty.
        my_address_listview.onRefreshComplete();
        loadDialog.dismiss();
        if (content != null&&!content.equals("")){
            AddressListVo addressListVo = new Gson().fromJson(content, AddressListVo.class);
            if (addressListVo.getStatus().equals("1")){
                simplelist=addressListVo.getRows();
                // Page 1 replaces the list and later pages append. After pages 1 and 2 it holds up
                // to 20 addresses.
                if (page==1){
                    list.clear();
                }
                list.addAll(simplelist);
                addressManageAdapter.setCount(list,this);
            }else {
                CheckUntil checkUntil=new CheckUntil();
                checkUntil.showError(this,addressListVo.getStatus(),addressListVo.getDesc());
            }
        }
    }

    @Override
    public void httpRequestDidFail(String content) {
        my_address_listview.onRefreshComplete();
        loadDialog.dismiss();
        showToast(content);
    }

    @Override
    public void editAddress(int position) {
        Intent editIntent=new Intent(this,EditAddressActivity.class);
        if (type.equals("1")){
            editIntent.putExtra("is_info","1");
        }else {
            editIntent.putExtra("is_info","2");
        }
        editIntent.putExtra("action","1");
        editIntent.putExtra("addressId",list.get(position).getId());
        editIntent.putExtra("name",list.get(position).getAccept_name());
        editIntent.putExtra("phone",list.get(position).getTelphone());
        editIntent.putExtra("is_default",list.get(position).getIs_default());
        editIntent.putExtra("address",list.get(position).getAddress());
        editIntent.putExtra("provinceName",list.get(position).getProvince_name());
        editIntent.putExtra("cityName",list.get(position).getCity_name());
        editIntent.putExtra("areaName",list.get(position).getDistinct_name());
        editIntent.putExtra("areaId",list.get(position).getArea());
        startActivity(editIntent);
    }
}
