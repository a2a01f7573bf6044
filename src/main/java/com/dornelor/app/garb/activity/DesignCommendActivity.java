/*
 * Lists recommended products for one of two categories in two side-by-side columns, loaded page by
 * page. A category tab or a pull gesture sets top_cate_id and page, and postData sends them with
 * the session id. httpRequestDidFinish appends the returned rows to AllList, clearing it first on
 * page 1, and then rebuilds List1 and List2 from the whole of AllList; these two lists back the
 * two adapters. Item taps open RecommendProductDetailActivity with the id from the matching column
 * list, so those lists must stay in step with what each adapter shows.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.DeSignReCommProductAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.DesignReCommVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设计师推荐列表页面
 *
 */
public class DesignCommendActivity extends BaseActivity implements
		View.OnClickListener, AppHttpRequest.AppsHttpRequestListener {

	private LinearLayout man_line;
	private LinearLayout women_line;
	private TextView man_text;
	private TextView women_text;
	private TextView classifi_title;
	private ListView product_listview1;
	private ListView product_listview2;
	private PullToRefreshScrollView product_scrollview;
	/**
	 * Category sent to the server: "1" for the man tab and "2" for the women tab. It starts at "1"
	 * to match the first request.
	 */
	private String top_cate_id = "1";
	private AppHttpRequest request;
	private LoadDialog loadDialog;
	/**
	 * Page number to request, counting from 1. It is reset to 1 on a tab switch or pull-down and
	 * incremented on pull-up.
	 */
	private int page = 1;
	/**
	 * Page size sent with every request.
	 */
	private int rows = 5;
	/**
	 * Every row loaded so far for the current category, and the source from which both column
	 * lists are rebuilt.
	 */
	private List<DesignReCommVo.RowsBean> AllList = new ArrayList<DesignReCommVo.RowsBean>();
	private List<DesignReCommVo.RowsBean> simpleList = new ArrayList<DesignReCommVo.RowsBean>();
	/**
	 * List1 and List2 are the column lists given to productAdapter1 and productAdapter2; they are
	 * cleared and refilled in place on each successful response.
	 */
	private List<DesignReCommVo.RowsBean> List1 = new ArrayList<DesignReCommVo.RowsBean>();
	private List<DesignReCommVo.RowsBean> List2 = new ArrayList<DesignReCommVo.RowsBean>();
	private DeSignReCommProductAdapter productAdapter1;
	private DeSignReCommProductAdapter productAdapter2;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View centerView = LayoutInflater.from(this).inflate(
				R.layout.title_c_textview, null);
		TextView title_text = (TextView) centerView;
		title_text.setText("设计师平台");
		titleBar.setCenterView(title_text);

		View leftView = LayoutInflater.from(this)
				.inflate(R.layout.title_back, null);
		titleBar.setLeftView(leftView);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				DesignCommendActivity.super.onBackPressed();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_design_recommend_list_layout);

		initUI();

		initListener();

		// Loads the first page right away; initUI must run first because postData uses request and
		// loadDialog.
		postData();
	}

	private void postData() {
		String sessionid = (String) AppsLocalConfig.readConfig(
				DesignCommendActivity.this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);

		String reCommendProductListUrl = Constans.baseUrl + Constans.reCommendProductListUrl;

		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("top_cate_id", top_cate_id);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));

		loadDialog.show();
		request.post(DesignCommendActivity.this, reCommendProductListUrl,
				params);
	}

	private void initUI() {
		request = new AppHttpRequest(this);
		loadDialog = new LoadDialog(this, R.style.DialogTheme);

		man_line = (LinearLayout) findViewById(R.id.man_line);
		women_line = (LinearLayout) findViewById(R.id.women_line);
		man_text = (TextView) findViewById(R.id.man_text);
		women_text = (TextView) findViewById(R.id.women_text);
		classifi_title = (TextView) findViewById(R.id.classifi_title);
		product_listview1 = (ListView) findViewById(R.id.product_listview1);
		product_listview2 = (ListView) findViewById(R.id.product_listview2);

		// The adapters receive the column lists here and are refreshed later with setCount after
		// each response.
		productAdapter1 = new DeSignReCommProductAdapter(List1, this);
		productAdapter2 = new DeSignReCommProductAdapter(List2, this);
		product_listview1.setAdapter(productAdapter1);
		product_listview2.setAdapter(productAdapter2);

		product_scrollview = (PullToRefreshScrollView) findViewById(R.id.product_scrollview);

	}

	private void initListener() {
		man_line.setOnClickListener(this);
		women_line.setOnClickListener(this);

		product_scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down starts again at page 1, so the response replaces AllList
						// instead of being appended to it.
						page = 1;
						postData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-up asks for the next page, whose rows are appended to AllList.
						page++;
						postData();
					}
				});

		product_listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent rIntent = new Intent(DesignCommendActivity.this,
						RecommendProductDetailActivity.class);
				// position indexes the column list of the tapped ListView, so List1 is used here
				// and List2 in the other listener.
				rIntent.putExtra("id", List1.get(position).getId());
				startActivity(rIntent);
			}
		});

		product_listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent rIntent = new Intent(DesignCommendActivity.this,
						RecommendProductDetailActivity.class);
				rIntent.putExtra("id", List2.get(position).getId());
				startActivity(rIntent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.man_line:
			// A tab switch resets page to 1, so the previous category's rows are discarded when
			// the response arrives.
			top_cate_id = "1";
			classifi_title.setText(getResources().getString(
					R.string.man_recommend));
			man_text.setVisibility(View.VISIBLE);
			women_text.setVisibility(View.GONE);
			page = 1;
			postData();
			break;

		case R.id.women_line:
			top_cate_id = "2";
			classifi_title.setText(getResources().getString(
					R.string.women_recommend));
			man_text.setVisibility(View.GONE);
			women_text.setVisibility(View.VISIBLE);
			page = 1;
			postData();
			break;
		}
	}

	@Override
	public void httpRequestDidFinish(String response) {
		// Ends the pull-to-refresh animation before parsing, so it stops even for an empty body or
		// an error status.
		product_scrollview.onRefreshComplete();
		loadDialog.dismiss();

		if (response != null && !response.equals("")) {
			DesignReCommVo designReCommVo = new Gson().fromJson(response,
					DesignReCommVo.class);
			if (designReCommVo.getStatus().equals("1")) {
				simpleList = designReCommVo.getRows();

				// Only page 1 clears the rows gathered so far; later pages are added after the
				// existing ones.
				if (page == 1) {
					AllList.clear();
				}
				AllList.addAll(simpleList);

				List1.clear();
				List2.clear();

				// split the items over the two columns
				for (int i = 0; i < AllList.size(); i++) {
					// Even indexes go to List2 and odd ones to List1. With five rows, indexes 0, 2
					// and 4 land in List2 and 1 and 3 in List1, so List2 holds the first, third
					// and fifth items and is never shorter than List1.
					if (i % 2 == 0) {
						List2.add(AllList.get(i));
					} else {
						List1.add(AllList.get(i));
					}
				}

				// Both adapters are refreshed from the rebuilt lists even when the new page added
				// no rows.
				productAdapter1.setCount(List1, this);
				productAdapter2.setCount(List2, this);
			} else {
				new CheckUntil().showError(this, designReCommVo.getStatus(),
						designReCommVo.getDesc());
			}
		}
	}

	@Override
	public void httpRequestDidFail(String response) {
		loadDialog.dismiss();
		showToast(response);
		product_scrollview.onRefreshComplete();
	}
}
