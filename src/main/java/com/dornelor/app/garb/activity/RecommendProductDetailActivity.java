/*
 * Shows one recommended product. A detail request fills the swipe banner, the name and the price,
 * and three header tabs switch between that panel, an HTML description in a WebView, and a paged,
 * filterable comment list. The activity itself is the listener for the detail post and the
 * add-to-cart post, so the shared field action tells httpRequestDidFinish which reply arrived; the
 * description, comment and price posts each use their own anonymous listener. The cart, buy and
 * spec buttons open ShopDialog, whose callbacks come back through sure, onSizeClick and
 * onNumOnclick, with way and type choosing what happens next. A price quote stores total_price,
 * and the buy path later packs it with the product into an order JSON for OrderSureActivity.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.slip.SwipeViewPager;
import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.CustomViewPageAdapter;
import com.dornelor.app.garb.adapter.ProCommentAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.view.ShopDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.DetailH5Vo;
import com.dornelor.app.garb.vo.OrderSureInfo;
import com.dornelor.app.garb.vo.ProCommentVo;
import com.dornelor.app.garb.vo.ReProductDetailVo;
import com.dornelor.app.garb.vo.StockVo;
import com.ui.common.mylibrary.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All callbacks (clicks, the shared AppHttpRequest, banner pages, the shop dialog, the confirm
 * dialog and comment image taps) arrive on this one instance and share its fields.
 */
public class RecommendProductDetailActivity extends BaseActivity implements View.OnClickListener,AppHttpRequest.AppsHttpRequestListener,CustomViewPageAdapter.AppsViewpagerListener,ShopDialog.AppShopDialogListener, CommonDialog.CommonDialogListener,ProCommentAdapter.AppCommentListener{
	//开始-标题控件
	private LinearLayout back_line;
	private LinearLayout product_line;
	private LinearLayout detail_line;
	private LinearLayout commen_line;
	private TextView white_line1;
	private TextView white_line2;
	private TextView white_line3;
	/**
	 * Hidden in initTitle and never shown on this screen.
	 */
	private TextView reset;
	//结束
	//商品详情信息
	private SwipeViewPager swip_viewpage;//轮展
	private TextView product_name;//商品名字
	private TextView product_price;//商品价格
	private RelativeLayout choose_rule_rela;//选择规格
	private RelativeLayout product_detail_rela;//详情菜单
	private RelativeLayout product_commend_rela;//评价菜单
	private TextView add_shopcar;//加入购物车
	private TextView quit_buy;//立即购买
	private RelativeLayout product_bottom_rela;//底部菜单
	private LinearLayout intent_kefu_line;//联系客服
	//商品评价&商品详细页面
	private CustomViewPageAdapter adapter;
	// 用于存放viewpage的图片
	private List<String> imageList = new ArrayList<String>();
	// 用于存放viewpage的集合
	private List<ReProductDetailVo.ProdDetailBean.CyclePicsBean> bannerPic = new ArrayList<ReProductDetailVo.ProdDetailBean.CyclePicsBean>();
	//联网请求工具
	private AppHttpRequest request;
	private LoadDialog loadDialog;//状态框
	/**
	 * Set just before each request.post(this, ...), because httpRequestDidFinish compares it with
	 * the action names to choose how to parse the reply.
	 */
	private String action;//联网类型
	private String id;
	private LinearLayout product_detail_line;
	private WebView  product_webview;//商品详情 H5
	private LinearLayout webview_line;//商品详情 H5midview
	private LinearLayout commend_line;//商品评价midview
	private TextView commend_all;
	private TextView commend_pic;
	private TextView commend_good;
	private TextView commend_middle;
	private TextView commend_dis;
	private PullToRefreshListView commend_listview;
	private ProCommentAdapter proCommentAdapter;
	private CommonDialog commonDialog;
	//获取的数据
	private List<ProCommentVo.RowsBean> proCommentlist=new ArrayList<ProCommentVo.RowsBean>();
	private String rank="";//评价好中差的rank 1为好 2为中 3为差  空为全部
	private String is_pic="";//评价图片
	/**
	 * Page number sent with each comment request; every tab or filter click resets it to 1.
	 */
	private int page;
	//弹出购物车dialog 可选数据
	private ShopDialog shopDialog;
	private String size_id="";
	/**
	 * Records which button opened the shop dialog, "add_shopcar" or "quit_buy"; sure() reads it to
	 * choose between adding to the cart and buying now.
	 */
	private String way;
	/**
	 * Null until the detail request succeeds; while it or its ProdDetail is null, the cart, buy
	 * and spec buttons do nothing.
	 */
	private ReProductDetailVo reProductDetailVo;
	//加入购物车 带到订单生成的信息
	private List<OrderSureInfo> orderSureList=new ArrayList<OrderSureInfo>();//订单
	private OrderSureInfo orderSureInfo;
	/**
	 * "1" means a price quote that only refreshes the dialog total; "2" means a confirmed buy-now
	 * that opens the order screen. It is set right before each calculateTotalmoney call and read
	 * in that call's callback.
	 */
	private String type;
	/**
	 * Holds the last total returned by a successful type "1" quote; the buy-now order copies it.
	 * It stays null until such a quote has come back.
	 */
	private String total_price;//计算出的总价
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// The custom header with back, product, detail and comment tabs replaces the title bar
		// content; the white_line views underline the active tab.
		View view=LayoutInflater.from(this).inflate(R.layout.activity_product_detail_head_layout, null);
		back_line=(LinearLayout) view.findViewById(R.id.back_line);
		product_line=(LinearLayout) view.findViewById(R.id.product_line);
		detail_line=(LinearLayout) view.findViewById(R.id.detail_line);
		commen_line=(LinearLayout) view.findViewById(R.id.commen_line);
		white_line1=(TextView) view.findViewById(R.id.white_line1);
		white_line2=(TextView) view.findViewById(R.id.white_line2);
		white_line3=(TextView) view.findViewById(R.id.white_line3);
		reset=(TextView) view.findViewById(R.id.reset);
		reset.setVisibility(View.GONE);
		back_line.setOnClickListener(this);
		product_line.setOnClickListener(this);
		detail_line.setOnClickListener(this);
		commen_line.setOnClickListener(this);
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// Order matters: initUI creates request and loadDialog and reads id before postData uses
		// them, and initListener needs the views that initUI finds.
		setMyContentView(R.layout.activity_recommend_product_detail_layout);
		initUI();
		initListener();
		postData();
	}
	private void postData() {
		// Gives an empty string when no session is stored, and that value is sent unchanged.
		String sessionid=(String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String reCommendProductDetailUrl = Constans.baseUrl + Constans.getReCommendProductDetailUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("sessionid", sessionid);
		// Shown here and dismissed in httpRequestDidFinish or httpRequestDidFail.
		loadDialog.show();
		// Must be set before the post so the shared reply handler parses the response as product
		// detail.
		action = "cloth_getRecommendProdDetailByApp.action";
		request.post(this, reCommendProductDetailUrl, params);
	}
	// 初始化组件实例
	private void initUI() {
		request=new AppHttpRequest(this);
		loadDialog = new LoadDialog(this, R.style.DialogTheme);
		shopDialog=new ShopDialog(this, R.style.DialogTheme,this);
		commonDialog=new CommonDialog(this, R.style.DialogTheme, this);
		// Product id taken from the launching intent; it is sent as id or cloth_id in every
		// request this screen makes.
		id=getIntent().getStringExtra("id");
		product_detail_line=(LinearLayout) findViewById(R.id.product_detail_line);
		swip_viewpage=(SwipeViewPager) findViewById(R.id.swip_viewpage);
		product_name=(TextView) findViewById(R.id.product_name);	
		product_price=(TextView) findViewById(R.id.product_price);
		choose_rule_rela=(RelativeLayout) findViewById(R.id.choose_rule_rela);
		product_detail_rela=(RelativeLayout) findViewById(R.id.product_detail_rela);
		product_commend_rela=(RelativeLayout) findViewById(R.id.product_commend_rela);
		proCommentAdapter=new ProCommentAdapter(this, proCommentlist);
		commend_listview=(PullToRefreshListView) findViewById(R.id.commend_listview);
		add_shopcar=(TextView) findViewById(R.id.add_shopcar);
		quit_buy=(TextView) findViewById(R.id.quit_buy);
		product_bottom_rela=(RelativeLayout) findViewById(R.id.product_bottom_rela);
		intent_kefu_line=(LinearLayout) findViewById(R.id.intent_kefu_line);
		// Keeps the banner at a 3:2 ratio using integer math; a 1080 px wide screen gives 1080*2/3
		// = 720 px of height.
		int width=CheckUntil.getScreenWidth(this);
		int height=width*2/3;
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width, height);
		swip_viewpage.setLayoutParams(lp);
		// Scrolling starts before any images exist; the adapter and the indicator are attached
		// later, when the detail reply arrives.
		swip_viewpage.startScorll();
		webview_line=(LinearLayout) findViewById(R.id.webview_line);
		product_webview=(WebView) findViewById(R.id.product_webview);//商品详情 H5
		// JavaScript is enabled for the HTML description that postH5Data loads.
		product_webview.getSettings().setJavaScriptEnabled(true);
		commend_line=(LinearLayout) findViewById(R.id.commend_line);
		commend_all=(TextView) findViewById(R.id.commend_all);
		commend_pic=(TextView) findViewById(R.id.commend_pic);
		commend_good=(TextView) findViewById(R.id.commend_good);
		commend_middle=(TextView) findViewById(R.id.commend_middle);
		commend_dis=(TextView) findViewById(R.id.commend_dis);
		// The adapter starts on the empty list; later comment replies hand it a new list through
		// setCount.
		commend_listview.setAdapter(proCommentAdapter);
	}
	/**
	 *设置监听器
	 */
	private void initListener() {
		choose_rule_rela.setOnClickListener(this);
		add_shopcar.setOnClickListener(this);
		quit_buy.setOnClickListener(this);
		product_detail_rela.setOnClickListener(this);
		product_commend_rela.setOnClickListener(this);
		commend_all.setOnClickListener(this);
		commend_pic.setOnClickListener(this);
		commend_good.setOnClickListener(this);
		commend_middle.setOnClickListener(this);
		commend_dis.setOnClickListener(this);
		intent_kefu_line.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_line:
			finish();
			break;
		// Each header tab shows one of the three panels and its matching underline; the bottom buy
		// bar is hidden only on the comment tab.
		case R.id.product_line:
			//点击左端
			product_detail_line.setVisibility(View.VISIBLE);
			webview_line.setVisibility(View.GONE);
			commend_line.setVisibility(View.GONE);
			white_line1.setVisibility(View.VISIBLE);
			white_line2.setVisibility(View.GONE);
			white_line3.setVisibility(View.GONE);
			product_bottom_rela.setVisibility(View.VISIBLE);
			break;
		case R.id.detail_line:
			//点击中间
			product_detail_line.setVisibility(View.GONE);
			webview_line.setVisibility(View.VISIBLE);
			commend_line.setVisibility(View.GONE);
			white_line1.setVisibility(View.GONE);
			white_line2.setVisibility(View.VISIBLE);
			white_line3.setVisibility(View.GONE);
			product_bottom_rela.setVisibility(View.VISIBLE);
			// The description is fetched again every time this tab is opened.
			postH5Data();
			break;
		case R.id.commen_line:
			//点击评价
			product_detail_line.setVisibility(View.GONE);
			webview_line.setVisibility(View.GONE);
			commend_line.setVisibility(View.VISIBLE);
			white_line1.setVisibility(View.GONE);
			white_line2.setVisibility(View.GONE);
			white_line3.setVisibility(View.VISIBLE);
			product_bottom_rela.setVisibility(View.GONE);
			// Opening the comment tab keeps the current rank and is_pic filters and starts again
			// at page 1.
			page=1;
			postCommentData(page);
			break;
		// All five filter chips follow one pattern: the chosen chip turns orange with white text,
		// the rest turn gray, then rank and is_pic are set and page 1 is requested. Here rank ""
		// with is_pic "0" selects all comments.
		case R.id.commend_all:
			commend_all.setBackgroundResource(R.drawable.commend_orange);
			commend_pic.setBackgroundResource(R.drawable.commend_gray);
			commend_good.setBackgroundResource(R.drawable.commend_gray);
			commend_middle.setBackgroundResource(R.drawable.commend_gray);
			commend_dis.setBackgroundResource(R.drawable.commend_gray);
			commend_all.setTextColor(getResources().getColor(R.color.white));
			commend_pic.setTextColor(getResources().getColor(R.color.text_gray));
			commend_good.setTextColor(getResources().getColor(R.color.text_gray));
			commend_middle.setTextColor(getResources().getColor(R.color.text_gray));
			commend_dis.setTextColor(getResources().getColor(R.color.text_gray));
			rank="";
			// After any chip click is_pic is sent as "0" or "1", never the initial empty string.
			is_pic="0";
			page=1;
			postCommentData(page);
			break;
		case R.id.commend_pic:
			commend_all.setBackgroundResource(R.drawable.commend_gray);
			commend_pic.setBackgroundResource(R.drawable.commend_orange);
			commend_good.setBackgroundResource(R.drawable.commend_gray);
			commend_middle.setBackgroundResource(R.drawable.commend_gray);
			commend_dis.setBackgroundResource(R.drawable.commend_gray);
			commend_all.setTextColor(getResources().getColor(R.color.text_gray));
			commend_pic.setTextColor(getResources().getColor(R.color.white));
			commend_good.setTextColor(getResources().getColor(R.color.text_gray));
			commend_middle.setTextColor(getResources().getColor(R.color.text_gray));
			commend_dis.setTextColor(getResources().getColor(R.color.text_gray));
			page=1;
			rank="";
			// Picture filter: rank is cleared and is_pic becomes "1".
			is_pic="1";
			postCommentData(page);
			break;
		case R.id.commend_good:
			commend_all.setBackgroundResource(R.drawable.commend_gray);
			commend_pic.setBackgroundResource(R.drawable.commend_gray);
			commend_good.setBackgroundResource(R.drawable.commend_orange);
			commend_middle.setBackgroundResource(R.drawable.commend_gray);
			commend_dis.setBackgroundResource(R.drawable.commend_gray);
			commend_all.setTextColor(getResources().getColor(R.color.text_gray));
			commend_pic.setTextColor(getResources().getColor(R.color.text_gray));
			commend_good.setTextColor(getResources().getColor(R.color.white));
			commend_middle.setTextColor(getResources().getColor(R.color.text_gray));
			commend_dis.setTextColor(getResources().getColor(R.color.text_gray));
			page=1;
			rank="1";
			is_pic="0";
			postCommentData(page);
			break;
		case R.id.commend_middle:
			commend_all.setBackgroundResource(R.drawable.commend_gray);
			commend_pic.setBackgroundResource(R.drawable.commend_gray);
			commend_good.setBackgroundResource(R.drawable.commend_gray);
			commend_middle.setBackgroundResource(R.drawable.commend_orange);
			commend_dis.setBackgroundResource(R.drawable.commend_gray);
			commend_all.setTextColor(getResources().getColor(R.color.text_gray));
			commend_pic.setTextColor(getResources().getColor(R.color.text_gray));
			commend_good.setTextColor(getResources().getColor(R.color.text_gray));
			commend_middle.setTextColor(getResources().getColor(R.color.white));
			commend_dis.setTextColor(getResources().getColor(R.color.text_gray));
			page=1;
			rank="2";
			is_pic="0";
			postCommentData(page);
			break;
		case R.id.commend_dis:
			commend_all.setBackgroundResource(R.drawable.commend_gray);
			commend_pic.setBackgroundResource(R.drawable.commend_gray);
			commend_good.setBackgroundResource(R.drawable.commend_gray);
			commend_middle.setBackgroundResource(R.drawable.commend_gray);
			commend_dis.setBackgroundResource(R.drawable.commend_orange);
			commend_all.setTextColor(getResources().getColor(R.color.text_gray));
			commend_pic.setTextColor(getResources().getColor(R.color.text_gray));
			commend_good.setTextColor(getResources().getColor(R.color.text_gray));
			commend_middle.setTextColor(getResources().getColor(R.color.text_gray));
			commend_dis.setTextColor(getResources().getColor(R.color.white));
			page=1;
			rank="3";
			is_pic="0";
			postCommentData(page);
			break;
		case R.id.add_shopcar:
			// With no loaded product there is nothing to put in the dialog, so the click is
			// ignored.
			if(reProductDetailVo==null||reProductDetailVo.getProdDetail()==null){
				break;
			}
			way="add_shopcar";
			// The cover is passed only when the banner list holds images; otherwise null is
			// passed. Cart and buy open the dialog in mode "2", while the spec row uses "1".
			if(imageList.size()==0){
				shopDialog.showDialog("2",reProductDetailVo.getProdDetail().getCloth_name(), reProductDetailVo.getProdDetail().getNormal_price(),null,reProductDetailVo.getProdDetail().getRecommendProdAttr(),reProductDetailVo.getProdDetail().getStock());
			}else{
				shopDialog.showDialog("2",reProductDetailVo.getProdDetail().getCloth_name(), reProductDetailVo.getProdDetail().getNormal_price(),reProductDetailVo.getProdDetail().getCover(),reProductDetailVo.getProdDetail().getRecommendProdAttr(),reProductDetailVo.getProdDetail().getStock());					
			}
			break;
		case R.id.quit_buy:
			if(reProductDetailVo==null||reProductDetailVo.getProdDetail()==null){
				break;
			}
			way="quit_buy";
			if(imageList.size()==0){
				shopDialog.showDialog("2",reProductDetailVo.getProdDetail().getCloth_name(), reProductDetailVo.getProdDetail().getNormal_price(),null,reProductDetailVo.getProdDetail().getRecommendProdAttr(),reProductDetailVo.getProdDetail().getStock());
			}else{
				shopDialog.showDialog("2",reProductDetailVo.getProdDetail().getCloth_name(), reProductDetailVo.getProdDetail().getNormal_price(),reProductDetailVo.getProdDetail().getCover(),reProductDetailVo.getProdDetail().getRecommendProdAttr(),reProductDetailVo.getProdDetail().getStock());					
			}
			break;
		case R.id.choose_rule_rela:
			if(reProductDetailVo==null||reProductDetailVo.getProdDetail()==null){
				break;
			}
			// The spec row also sets way to "quit_buy", so confirming from this dialog follows the
			// buy-now path, not the cart path.
			way="quit_buy";
			if(imageList.size()==0){
				shopDialog.showDialog("1",reProductDetailVo.getProdDetail().getCloth_name(), reProductDetailVo.getProdDetail().getNormal_price(),null,reProductDetailVo.getProdDetail().getRecommendProdAttr(),reProductDetailVo.getProdDetail().getStock());
			}else{
				shopDialog.showDialog("1",reProductDetailVo.getProdDetail().getCloth_name(), reProductDetailVo.getProdDetail().getNormal_price(),reProductDetailVo.getProdDetail().getCover(),reProductDetailVo.getProdDetail().getRecommendProdAttr(),reProductDetailVo.getProdDetail().getStock());					
			}
			break;
		// Does the same as the header detail tab: shows the WebView panel and fetches the
		// description.
		case R.id.product_detail_rela:
			//点击详情
			product_detail_line.setVisibility(View.GONE);
			webview_line.setVisibility(View.VISIBLE);
			commend_line.setVisibility(View.GONE);
			white_line1.setVisibility(View.GONE);
			white_line2.setVisibility(View.VISIBLE);
			white_line3.setVisibility(View.GONE);
			product_bottom_rela.setVisibility(View.VISIBLE);
			postH5Data();
			break;
		case R.id.product_commend_rela:
			//点击评价
			product_detail_line.setVisibility(View.GONE);
			webview_line.setVisibility(View.GONE);
			commend_line.setVisibility(View.VISIBLE);
			white_line1.setVisibility(View.GONE);
			white_line2.setVisibility(View.GONE);
			white_line3.setVisibility(View.VISIBLE);
			product_bottom_rela.setVisibility(View.GONE);
			page=1;
			postCommentData(page);
			break;
		case R.id.intent_kefu_line:
			// An empty user_id means no login, so the user is sent to LoginActivity instead of the
			// chat.
			String user_id=(String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
			if(user_id.equals("")){
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else {
				// The stored admin_user_code is passed to ChatActivity as userId.
				String admin_user_code=(String) AppsLocalConfig.readConfig(this, "admin_user_code", "admin_user_code", "", AppsLocalConfig.TYPE_STRING);
				Intent chatIntent = new Intent(this,ChatActivity.class);
				chatIntent.putExtra("userId", admin_user_code);
				startActivity(chatIntent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Requests one page of ten comments filtered by rank and is_pic. It uses its own listener, so
	 * the shared action field is left untouched. A successful reply replaces proCommentlist
	 * entirely, so only the latest page is shown, and onCheckImage indexes into that same list.
	 */
	private void postCommentData(int page) {
		String commentListUrl = Constans.baseUrl + Constans.commentListUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("cloth_id", id);
		params.put("rank", rank);
		params.put("is_pic", is_pic);
		params.put("rows", "10");
		params.put("page", String.valueOf(page));
		loadDialog.show();
		request.post(new AppHttpRequest.AppsHttpRequestListener() {
			
			@Override
			public void httpRequestDidFinish(String response) {
				loadDialog.dismiss();
				if(response != null && !response.equals("")){
					ProCommentVo commentListBean=new Gson().fromJson(response, ProCommentVo.class);
					// Status "1" marks success in all these replies; any other status goes to
					// CheckUntil.showError together with the server's desc.
					if(commentListBean.getStatus().equals("1")){
						proCommentlist=commentListBean.getRows();
		        		//条目传入
		        		proCommentAdapter.setCount(RecommendProductDetailActivity.this,proCommentlist);
					}else{
						new CheckUntil().showError(RecommendProductDetailActivity.this, commentListBean.getStatus(),commentListBean.getDesc());
					}
				}
			}
			
			@Override
			public void httpRequestDidFail(String response) {
				loadDialog.dismiss();
				showToast(response);
			}
		}, commentListUrl, params);
	}
	/**
	 * Fetches the HTML description and renders it in the WebView; like the comment request it uses
	 * its own listener instead of action.
	 */
	private void postH5Data() {
		String sessionid=(String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String h5ProductDetailUrl = Constans.baseUrl + Constans.h5ProductDetailUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("sessionid", sessionid);
		request.post(new AppHttpRequest.AppsHttpRequestListener() {
			
			@Override
			public void httpRequestDidFinish(String response) {
				loadDialog.dismiss();
				if(response != null && !response.equals("")){
					DetailH5Vo detailH5 = new Gson().fromJson(response, DetailH5Vo.class);
		    		if(detailH5.getStatus().equals("1")){
		    			// The HTML string is loaded directly as UTF-8 text/html with about:blank
		    			// as its base URL.
		    			product_webview.loadDataWithBaseURL("about:blank", detailH5.getProdInfo().getCloth_intro(), "text/html", "utf-8", null);
		    		}else{
		    			new CheckUntil().showError(RecommendProductDetailActivity.this, detailH5.getStatus(), detailH5.getDesc());
		    		}
				}
			}
			
			@Override
			public void httpRequestDidFail(String response) {
				loadDialog.dismiss();
				showToast(response);
			}
		}, h5ProductDetailUrl, params);
	}

	/**
	 * Handles replies to the posts that passed this activity as listener, the detail request and
	 * the add-to-cart request, choosing the parser by action. A null or empty response only
	 * dismisses the dialog.
	 */
	@Override
	public void httpRequestDidFinish(String response) {
		loadDialog.dismiss();
		if(response != null && !response.equals("")){
			if(action.equals("cloth_getRecommendProdDetailByApp.action")){
				reProductDetailVo=new Gson().fromJson(response, ReProductDetailVo.class);
				if(reProductDetailVo.getStatus().equals("1")){
		    		//商品图片轮展初始化
					bannerPic=reProductDetailVo.getProdDetail().getCyclePics();
					for (int i = 0; i < bannerPic.size(); i++) {
		        		imageList.add(i, bannerPic.get(i).getPic());
		        	}
					adapter=new CustomViewPageAdapter(this, imageList, this);
					// The indicator is sized to the image count before the adapter is attached.
					swip_viewpage.updateIndicatorView(imageList.size());
					swip_viewpage.setAdapter(adapter); // 用于加载viewpage画面的适配器
					//商品名字,价格初始化
					product_name.setText(reProductDetailVo.getProdDetail().getCloth_name());
					// The price is shown as the raw normal_price string after the yuan sign.
					product_price.setText("￥"+reProductDetailVo.getProdDetail().getNormal_price());					
				}else{
					new CheckUntil().showError(this, reProductDetailVo.getStatus(), reProductDetailVo.getDesc());
				}
			}
			// A separate if rather than else, so every reply is checked against both action names.
			if(action.equals("cart_addProdToCartByApp.action")){
				CommentVo commentVo=new Gson().fromJson(response, CommentVo.class);
				if(commentVo.getStatus().equals("1")){
					//发送广播
					Intent intent=new Intent("refresh_shop");
					sendBroadcast(intent);
					commonDialog.showTitle_LeftBtn_RightBtn("添加购物车成功！", "继续购买", "去购物车");
				}else{
					new CheckUntil().showError(this, commentVo.getStatus(), commentVo.getDesc());
				}
			}
		}	
	}

	/**
	 * Shared failure path for the detail and cart posts: it closes the loading dialog and shows
	 * the response text as a toast.
	 */
	@Override
	public void httpRequestDidFail(String response) {
		loadDialog.dismiss();
		showToast(response);
	}
	@Override
	public void vewPageOnclick(int position) {
		//图片轮展无点击事件，空方法 不做任何处理
	}
	/**
	 * ShopDialog's own cart and buy callbacks only close the dialog; the real actions run through
	 * sure().
	 */
	@Override
	public void addShopCar(String size_id, int nums) {
		shopDialog.dismiss();
	}

	@Override
	public void quitBuy(String size_id, int nums) {
		shopDialog.dismiss();
	}

	/**
	 * Called when the dialog is confirmed. For way "add_shopcar", postAddShop checks the size. For
	 * "quit_buy", an empty size_id shows a toast; otherwise a type "2" quote is requested with the
	 * chosen size label.
	 */
	@Override
	public void sure(String size,String size_id, int nums) {
		if(way.equals("add_shopcar")){
			postAddShop(size_id,nums);
		}else if(way.equals("quit_buy")){
			if(size_id.equals("")){
				showToast("请选择尺寸");
			}else{
				type="2";
				calculateTotalmoney(this, id, String.valueOf(nums), size_id,size);
			}
		}
	}

	/**
	 * Any size change asks for a fresh type "1" quote, so the dialog total and its button follow
	 * the server price; no size label is needed here, so "" is sent.
	 */
	@Override
	public void onSizeClick(int position, String size_id,int num) {
		//点尺寸计算价格
		type="1";
		calculateTotalmoney(this, id, String.valueOf(num), size_id,"");
	}
	@Override
	public void onNumOnclick(int num,String size_id) {
		//点加减按钮计算价格
		type="1";
		calculateTotalmoney(this, id, String.valueOf(num), size_id, "");
	}
	/**
	 * When no size is chosen the dialog stays open. Otherwise the dialog closes first, and a
	 * missing user_id sends the user to login instead of posting. cloth_type is always "2".
	 */
	private void postAddShop(String size_id, int nums) {
		if(size_id.equals("")){
			showToast("请选择尺寸");
		}else{
			shopDialog.dismiss();
			String user_id=(String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
			if(user_id.equals("")){
					Intent lIntent=new Intent(this, LoginActivity.class);
					startActivity(lIntent);
			}else{
				String sessionid=(String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
				String addShopCarUrl = Constans.baseUrl + Constans.addShopCarUrl;
				Map<String, String> params = new HashMap<String, String>();
				params.put("cloth_id", id);
				params.put("cloth_type", "2");
				params.put("nums", String.valueOf(nums));
				params.put("sessionid", sessionid);
				params.put("size_id", size_id);
				params.put("user_id",user_id );
				loadDialog.show();
				// Set before the post so that httpRequestDidFinish treats the reply as the cart
				// result.
				action = "cart_addProdToCartByApp.action";
				request.post(this, addShopCarUrl, params);
			}
		} 
	}
	/**
	 * Confirm button of the add-to-cart success dialog: it broadcasts "qiehuan", then closes every
	 * activity tracked by BaseActivityManager.
	 */
	@Override
	public void commonSure() {
		//去购物车
		commonDialog.dismiss();
		Intent intent=new Intent("qiehuan");
		sendBroadcast(intent);
		BaseActivityManager.getInstance().finishAllActivity();
	}
	@Override
	public void commonCancel() {
		commonDialog.dismiss();
	}
	@Override
	public void commonSure(int position) {
		
	}
	@Override
	public void commonCancel(int postion) {
		
	}
	/**
	 * Posts the product, quantity and size to the order detail URL to get a price, with from "1"
	 * and every pattern, material and color field empty. Its listener branches on the type field:
	 * "1" updates the dialog total and stores total_price, while "2" builds a one-item order and
	 * opens OrderSureActivity. The size argument is used only in the type "2" order entry.
	 */
	public void calculateTotalmoney(Context context,String cloth_id,final String nums,final String size_id,final String size){
		String sessionid=(String) AppsLocalConfig.readConfig(context, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String user_id=(String) AppsLocalConfig.readConfig(context, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
    	String productStockUrl = Constans.baseUrl + Constans.sureOrderDetailMessageUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("btn_pattern", "");
		params.put("bag_pattern", "");
		params.put("pattern", "");
		params.put("select_pic", "");
		params.put("sessionid", sessionid);
		params.put("user_id", user_id);
		params.put("from", "1");
		params.put("cloth_id", cloth_id);
		params.put("nums", nums);
		params.put("size_id",size_id);
		params.put("mater_id", "");
		params.put("color_ids", "");
		loadDialog.show();
		request.post(new AppHttpRequest.AppsHttpRequestListener() {
			
			@Override
			public void httpRequestDidFinish(String response) {
				loadDialog.dismiss();
				final StockVo stockvo = new Gson().fromJson(response, StockVo.class);
				// type is read from the field when the reply arrives, so it reflects the most
				// recent assignment.
				if(type.equals("1")){
					if(stockvo.getStatus().equals("1")){
						//本地存贮值
						shopDialog.settotalPrice(stockvo.getOrderDetail().getTotalPrice());
						// The dialog button state gets "1" after a good quote and "0" after a
						// failed one.
						shopDialog.setBtnGrayOrOrange("1");
						total_price=stockvo.getOrderDetail().getTotalPrice();
					}else{
						shopDialog.setBtnGrayOrOrange("0");
						new CheckUntil().showError(RecommendProductDetailActivity.this, stockvo.getStatus(), stockvo.getDesc());
					}
				}
				if(type.equals("2")){
					if(stockvo.getStatus().equals("1")){
						shopDialog.dismiss();
						orderSureList.clear();
						// A single OrderSureInfo is built from the loaded product and the dialog
						// choices; the cover is the first banner image when one exists.
						orderSureInfo=new OrderSureInfo();
						orderSureInfo.setCloth_id(reProductDetailVo.getProdDetail().getId());
						orderSureInfo.setCloth_name(reProductDetailVo.getProdDetail().getCloth_name());
						orderSureInfo.setCloth_type_tip("推荐款");
						orderSureInfo.setNormal_price(reProductDetailVo.getProdDetail().getNormal_price());
						if(reProductDetailVo.getProdDetail().getCyclePics()!=null&&reProductDetailVo.getProdDetail().getCyclePics().size()>0){
							orderSureInfo.setCover(reProductDetailVo.getProdDetail().getCyclePics().get(0).getPic());
						}
						// Uses the total stored by the last type "1" quote, not a value from this
						// reply.
						orderSureInfo.setCloth_total_price(total_price);
						orderSureInfo.setPerson_tip("");
						orderSureInfo.setNums(String.valueOf(nums));
						orderSureInfo.setSize(size);
						orderSureInfo.setSize_id(size_id);
						orderSureInfo.setCloth_id(reProductDetailVo.getProdDetail().getId());
						orderSureList.add(orderSureInfo);
						String json = new Gson().toJson(orderSureList);
						// Wraps the array so the extra reads {"orderlist":[{...}]}; it is sent to
						// OrderSureActivity along with info "3".
						String orderJson = "{\"orderlist\":" + json + "}";
						Intent intent = new Intent(RecommendProductDetailActivity.this, OrderSureActivity.class);
						intent.putExtra("info", "3");
						intent.putExtra("orderJson", orderJson);
						startActivity(intent);
					}else{
						new CheckUntil().showError(RecommendProductDetailActivity.this, stockvo.getStatus(), stockvo.getDesc());
					}
				}
			}
			
			@Override
			public void httpRequestDidFail(String response) {
				loadDialog.dismiss();
				showToast(response);
			}
		}, productStockUrl, params);
	}
	/**
	 * Opens ImageShower for the comment at position in proCommentlist. It copies that comment's
	 * picture URLs into an ArrayList and passes the tapped index child_position as a string.
	 */
	@Override
	public void onCheckImage(int position,int child_position) {
		Intent intent=new Intent(RecommendProductDetailActivity.this, ImageShower.class);
		List<ProCommentVo.PicturesBean> list=proCommentlist.get(position).getPictures();
		List<String> picList=new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			picList.add(i, list.get(i).getPic());
		}
		intent.putStringArrayListExtra("picList", (ArrayList<String>) picList);
		intent.putExtra("child_position",String.valueOf(child_position));
		startActivity(intent);
	}
}
