/*
 * Shows a side menu of clothing categories. Each onCreateView inflates a new layout, binds the
 * adapter to list and requests the categories with type "0". The reply replaces list and is given
 * to the adapter, so taps index the same rows. A tap opens ManWoMenListActivity with the row's id,
 * its pid under the banner_type key, and its cate_name.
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
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.activity.ManWoMenListActivity;
import com.dornelor.app.garb.adapter.LeftFragmentAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.ClothesListVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des 左侧多侧栏
 *
 */
public class LeftFragment extends Fragment implements AppHttpRequest.AppsHttpRequestListener {

    private LeftFragmentAdapter leftFragmentAdapter;
    /**
     * Starts empty and is replaced by the reply's rows, which the adapter and the click listener
     * then share.
     */
    private List<ClothesListVo.RowsBean> list = new ArrayList<>();
    private ListView left_listview;


    private LoadDialog loadDialog;
    private AppHttpRequest request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated on every call, so each new view also sends the category request
        // again.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_left_layout, null);
        left_listview = (ListView) view.findViewById(R.id.left_listview);
        request = new AppHttpRequest(getActivity());
        loadDialog = new LoadDialog(getActivity(),R.style.DialogTheme);

        leftFragmentAdapter = new LeftFragmentAdapter(list, getActivity());
        left_listview.setAdapter(leftFragmentAdapter);


        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent wIntent = new Intent(getActivity(), ManWoMenListActivity.class);
                wIntent.putExtra("id", list.get(position).getId());
                // The category's pid is sent under the banner_type key that ManWoMenListActivity
                // also receives from the home screen.
                wIntent.putExtra("banner_type", list.get(position).getPid());
                wIntent.putExtra("name", list.get(position).getCate_name());
                startActivity(wIntent);
            }
        });
        postData();
        return view;
    }

    private void postData() {
        String sessionid = (String) AppsLocalConfig.readConfig(getActivity(), "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String checkClothesClassifiUrl = Constans.baseUrl + Constans.checkClothesClassifiUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", sessionid);
        // Category type "0" is fixed for this menu.
        params.put("type", "0");

        loadDialog.dismiss();
        request.post(this, checkClothesClassifiUrl, params);

    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // No status check is made here; any non-empty reply is parsed, and its rows become the
        // list.
        if (response != null && !response.equals("")) {
            ClothesListVo clothesListVo = new Gson().fromJson(response, ClothesListVo.class);
            list = clothesListVo.getRows();
            leftFragmentAdapter.setCount(list, getActivity());
        }
    }

    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        // The toast is skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
        }
    }
}
