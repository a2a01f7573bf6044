/*
 * Runs a product screen for a customizable garment. It loads the product from the server and draws
 * a layered front and back preview. The user picks a material, part colors, patterns, buttons,
 * pockets or an uploaded cropped photo, and each change asks the server for a new price. The user
 * can then save the design, add it to the cart or go on to order confirmation. At startup, the
 * content view is set, views and listeners are wired, and the detail request is posted; its
 * response fills the option lists, builds the image layers in allList and fires the first price
 * request. Selection state lives in the server beans as "true"/"false" strings (is_design,
 * use_pic), which the click handlers change in place. The price response is handled according to
 * the shared action field. Every handler that reads productDetailVo only works after the detail
 * response has arrived.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.common.ui.cannotscroll.GridViewCannotScroll;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.ColorAdapter;
import com.dornelor.app.garb.adapter.KouDaiAdapter;
import com.dornelor.app.garb.adapter.MasterAdapter;
import com.dornelor.app.garb.adapter.NiuKouAdapter;
import com.dornelor.app.garb.adapter.PicsAdapter;
import com.dornelor.app.garb.adapter.PositionAdapter;
import com.dornelor.app.garb.adapter.ProCommentAdapter;
import com.dornelor.app.garb.app.Save;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.CommentShopDialog;
import com.dornelor.app.garb.view.CommonDialog;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.ClothesDetailVo;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.OrderProductVo;
import com.dornelor.app.garb.vo.OrderSureInfo;
import com.dornelor.app.garb.vo.ProCommentVo;
import com.dornelor.app.garb.vo.ProductDetailVo;
import com.dornelor.app.garb.vo.StockVo;
import com.ui.common.mylibrary.dialog.UpdateImageDialog;
import com.ui.common.mylibrary.view.HorizontalListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity acts as the listener for several things: its own clicks, the detail HTTP request,
 * the quantity/size dialog, the photo source dialog, the confirm dialog and comment image taps.
 * The callbacks that matter for a purchase run in this order: onClick (add or buy) →
 * calculateTotalmoney with action "first" → shopDialog → onSizeClick / onNumOnclick → sure →
 * addShopData or postStockData.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, AppHttpRequest.AppsHttpRequestListener, CommentShopDialog.AppShopDialogListener, UpdateImageDialog.AppUpdatePicDialogListener, CommonDialog.CommonDialogListener, ProCommentAdapter.AppCommentListener {

    private LinearLayout back_line;
    private LinearLayout right_btn,top_line;
    private LinearLayout meta_line;
    private TextView meta_name, up_or_down;
    private TextView btn;
    private TextView kufu_text;


    //商品图片
    private LinearLayout left_btn,kufu_line,save_design_line;
    private TextView enlarge, narrow;

    /**
     * Horizontal strip of garment parts. Tapping a part makes that part's color children the list
     * shown in colorGridView.
     */
    private HorizontalListView ToolPosition;
    /**
     * Bound to positionList. After positionList is replaced or changed, it has to be refreshed
     * through setCount.
     */
    private PositionAdapter positionAdapter;

    private TextView pic_text, update_pic_text;

    /**
     * Free-text note from the user. It is pre-filled from the server's diy_sign and sent as
     * person_tip with save, cart and order requests.
     */
    private EditText person_tip;

    private TextView orange_line1,orange_line2,orange_line3;
    /**
     * Four option grids share one panel, and the tab handlers show only one of them at a time.
     * colorGridView holds part colors, picGridView holds patterns (style 1), btnGridView holds
     * buttons and koudaiGridView holds pockets (both style 2).
     */
    private GridViewCannotScroll colorGridView,picGridView,koudaiGridView,btnGridView;
    private ColorAdapter colorAdapter;
    private PicsAdapter picsAdapter;
    private NiuKouAdapter niuKouAdapter;
    private KouDaiAdapter kouDaiAdapter;

    //评论列表
    private PullToRefreshListView commend_listview;
    private ProCommentAdapter proCommentAdapter;
    /**
     * Holds one page of comments. postCommentData replaces it on every load, so a new page takes
     * the place of the previous rows.
     */
    private List<ProCommentVo.RowsBean> proCommentlist = new ArrayList<>();
    /**
     * Scratch list of designed parts. postSaveDesignData and postStockData clear it before each
     * rebuild, because both attach it to a new OrderSureInfo.
     */
    private List<OrderProductVo.OrderlistBean.PositionInfoBean> postInfoList = new ArrayList<>();

    /**
     * Screen width in pixels. The preview area is sized from it, and button, pocket and pattern
     * overlays are placed by scaling server coordinates with it.
     */
    private int screenWidth;
    /**
     * Full preview height, two thirds of the width. For example, a 1080 px wide screen gives 720.
     */
    private int positionHeight;

    private LinearLayout product_line, detail_line, commen_line;//产品，工艺，评论
    private TextView white_line1, white_line2, white_line3;//分割线的橘色
    private LinearLayout product_content_line, detail_content_line, commend_content_line;
    private TextView reset;//重置
    private TextView index;//第几张图片
    private RelativeLayout Images_Rela1,Images_Rela2,Images_Rela3,Images_Rela4,Images_Rela5;

    /**
     * Bottom bar with the save, chat, cart and buy actions. It is hidden on the comment tab.
     */
    private RelativeLayout product_bottom_rela;

    //产品
    private TextView product_name, product_price;

    private WebView product_webview;//工艺

    private TextView add_shopcar, quit_buy;//加入购物车,直接购买（提交订单）

    /**
     * Starts empty so the adapters have a list at creation. httpRequestDidFinish replaces it with
     * the server's material list, and the popup grid handler then toggles is_design on those same
     * objects.
     */
    private List<ClothesDetailVo.ProdDetailBean.BaseMasterAttrBean> masterList = new ArrayList<ClothesDetailVo.ProdDetailBean.BaseMasterAttrBean>();
    /**
     * Parts of the garment, each with color children. Part is_design is "true" when one of its
     * colors is chosen. postSaveDesignData, postStockData and addShopData only use parts whose
     * is_design is "true".
     */
    private List<ClothesDetailVo.ProdDetailBean.PositionAttrBean> positionList = new ArrayList<ClothesDetailVo.ProdDetailBean.PositionAttrBean>();
    /**
     * Always points at the children list of one part, at first part 0. Toggling an entry here
     * changes the same bean held inside positionList.
     */
    private List<ClothesDetailVo.ProdDetailBean.PositionAttrBean.ChildrenBean> colorlist = new ArrayList<ClothesDetailVo.ProdDetailBean.PositionAttrBean.ChildrenBean>();
    /**
     * Pattern choices for style 1. At most one entry has use_pic "true" after a tap, and that
     * entry's pic becomes patternUrl.
     */
    private List<ClothesDetailVo.ProdDetailBean.PatternsListBean> picsist = new ArrayList<ClothesDetailVo.ProdDetailBean.PatternsListBean>();
    private List<ClothesDetailVo.ProdDetailBean.BtnPatternsListBean> btnlist = new ArrayList<>();
    private List<ClothesDetailVo.ProdDetailBean.BagPatternsListBean> baglist = new ArrayList<>();
    /**
     * Nothing in this activity ever adds to this list, so the loop in addShopData over it does
     * nothing.
     */
    private List<String> updatePicList = new ArrayList<>();
    /**
     * Always holds at most one OrderSureInfo. postStockData serializes it to JSON for
     * OrderSureActivity under the key orderlist.
     */
    private List<OrderSureInfo> orderSureList = new ArrayList<>();

    /**
     * Dropdown that hosts the material grid. meta_line toggles it, and picking a material
     * dismisses it.
     */
    private PopupWindow popupWindow;
    private CommentShopDialog shopDialog;
    private UpdateImageDialog updateImageDialog;
    private LoadDialog loadDialog;//加载弹出框
    private CommonDialog commonDialog;
    /**
     * Shared HTTP helper. A call with `this` as listener sends the answer to this activity's own
     * httpRequestDidFinish/Fail; the other requests pass anonymous listeners.
     */
    private AppHttpRequest request;
    /**
     * Stays null until the detail response is parsed. Almost every click handler reads it, so taps
     * that arrive before the first response cannot work.
     */
    private ClothesDetailVo productDetailVo;

    /**
     * Read from the launching intent in initUI and sent to the server unchanged. When an extra is
     * missing, the field is null.
     */
    private String id,type,cart_id;

    private LinearLayout choose_color_line,choose_pic_line,update_pic_line;//颜色，图案，上传图片


    public Calendar calendar;
    private boolean info = false;


    private GridView masteGridview;
    private LinearLayout maste_line;
    private MasterAdapter masterAdapter;

    private File file1;
    /**
     * Directory where cropped photos are written before upload. It is computed once, when the
     * class loads.
     */
    public static final String MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xinpu_soft";//裁剪的圖片上傳路徑
    /**
     * Rebuilt by postSaveDesignData and postStockData each time they run.
     */
    private OrderSureInfo orderSureInfo;//提交的订单

    //评论
    private TextView commend_all, commend_pic, commend_good, commend_middle, commend_dis;
    private int imageIndex = 1;
    /**
     * Selected material id. It starts empty, is filled from the detail response (the first
     * material when none is marked), and changes when the user picks another material.
     * calculateTotalmoney always sends this field, whatever mater_id argument it receives.
     */
    private String masterId = "";


    private ProductDetailVo.ProdDetailBean.PositionAttrBean positionAttrBean;

    /**
     * Scratch bean. It is re-created for each designed part while the order or save payload is
     * built.
     */
    OrderProductVo.OrderlistBean.PositionInfoBean positionInfoBean;
    private String color_code;//当前的颜色id
    private String position_code;//部件id
    private String size, size_id;//当前的尺寸
    /**
     * URL of the original uploaded or preset picture. It starts from the server's pics value,
     * becomes "" when a preset pattern is tapped, and becomes the upload URL after a photo upload.
     */
    private String select_pic;

    private String shopWay;//购物车===》addShop,直接购买===》quitBuy

    //评论筛选：1好评，2中评，3差评
    private String rank = "";
    /**
     * Picture filter for comments. The all tab sets "0" and the picture tab sets "1"; the rank
     * tabs leave it as it is.
     */
    private String is_pic = "";
    /**
     * Comment page number. Tab switches reset it to 1 before the request is sent.
     */
    int page = 1;

    /**
     * Preview size when narrowed, three quarters of the full size. With a 1080 px width that is
     * 810 × 540.
     */
    private int smallwidth,smallheight;

    /**
     * Set from the server's cate_type in the detail response. "2" means layers and tabs for
     * buttons and pockets; otherwise a single pattern/upload layer is used. It also sets how many
     * layers each side has: 4 or 3.
     */
    private String cate_style = "1";

    /**
     * Outer index 0 is the front (Images_Rela1) and 1 is the back (Images_Rela2). The inner list
     * is the stacked layers: 0 is "default", 1 maps part attr_code to its image, 2 is "niukou"
     * (style 2) or "updatePic" (style 1), and 3 is "koudai" in style 2 only.
     */
    private List<List<Map<String, ImageView>>> allList = new ArrayList<List<Map<String, ImageView>>>();
    /**
     * Scratch holder for one side's layer list while allList is being built.
     */
    private List<Map<String, ImageView>> list = new ArrayList<Map<String, ImageView>>();

   /**
    * Request code that onChoosePic uses for the gallery pick. onActivityResult sends its result to
    * imageCut.
    */
   public static final int  PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOGET= 2;


    /**
     * Puts a custom header into the title bar. The header holds back, the three tabs (product,
     * craft, comments) with their underline markers, and a reset action.
     */
    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // 初始化头部
        View view = LayoutInflater.from(this).inflate(R.layout.activity_product_detail_head_layout, null);
        // These views belong to the inflated header, not the content layout, so they must be
        // looked up on `view` rather than through findViewById.
        back_line = (LinearLayout) view.findViewById(R.id.back_line);
        product_line = (LinearLayout) view.findViewById(R.id.product_line);
        detail_line = (LinearLayout) view.findViewById(R.id.detail_line);
        commen_line = (LinearLayout) view.findViewById(R.id.commen_line);
        white_line1 = (TextView) view.findViewById(R.id.white_line1);
        white_line2 = (TextView) view.findViewById(R.id.white_line2);
        white_line3 = (TextView) view.findViewById(R.id.white_line3);
        reset = (TextView) view.findViewById(R.id.reset);
        // Reset starts hidden. When it is shown and tapped, it opens the confirm dialog, whose
        // confirm button lands in commonSure.
        reset.setVisibility(View.GONE);
        back_line.setOnClickListener(this);
        product_line.setOnClickListener(this);
        detail_line.setOnClickListener(this);
        commen_line.setOnClickListener(this);
        reset.setOnClickListener(this);
        titleBar.setContentView(view);

    }

    /**
     * The order matters. The layout must be set before initUI looks up views; initUI creates
     * request and loadDialog, which postProdcutData uses; and listeners are attached before any
     * data arrives.
     */
    @Override
    protected void initView(RelativeLayout mContentView) {

        List<OrderProductVo.OrderlistBean.PositionInfoBean> postInfoList = new ArrayList<OrderProductVo.OrderlistBean.PositionInfoBean>();

        Map<String, String> map = new HashMap<String, String>();
        // setMyContentView comes from BaseActivity. It has to run before initUI, or every
        // findViewById there would find nothing.
        setMyContentView(R.layout.activity_product_detail_layout);
        //初始化ui
        initUI();
        //设置监听事件
        initListener();
        //post
        postProdcutData();
    }

    /**
     * Requests the product detail. The answer goes to this activity's own httpRequestDidFinish,
     * which builds the whole screen from it.
     */
    private void postProdcutData() {
        // readConfig returns the default "" when nothing is stored, so an empty user_id means no
        // one is logged in.
        String user_id = (String) AppsLocalConfig.readConfig(ProductDetailActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String sessionid = (String) AppsLocalConfig.readConfig(ProductDetailActivity.this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String productDetailUrl = Constans.baseUrl + Constans.productDetailUrl;
        Map<String, String> params = new HashMap<String, String>();
        // cart_id, id and type come straight from the intent. A missing extra puts a null value
        // into the map.
        params.put("cart_id", cart_id);
        params.put("id", id);
        // Session fields are added only for a logged-in user, so guests still get the product
        // data.
        if (!user_id.equals("")) {
            params.put("sessionid", sessionid);
            params.put("user_id", user_id);
        }
        params.put("type", type);
        // The load dialog stays up until httpRequestDidFinish or httpRequestDidFail dismisses it.
        loadDialog.show();
        request.post(this, productDetailUrl, params);
    }

    /**
     * All option grids follow one pattern. They check login, change the selection flags in the
     * server beans, update the preview layers and adapters, then ask for a new price with action
     * "four".
     */
    private void initListener() {
        left_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        enlarge.setOnClickListener(this);
        narrow.setOnClickListener(this);
        meta_line.setOnClickListener(this);
        update_pic_line.setOnClickListener(this);
        choose_color_line.setOnClickListener(this);
        choose_pic_line.setOnClickListener(this);
        add_shopcar.setOnClickListener(this);
        quit_buy.setOnClickListener(this);
        kufu_line.setOnClickListener(this);
        save_design_line.setOnClickListener(this);
        back_line.setOnClickListener(this);
        commend_all.setOnClickListener(this);
        commend_pic.setOnClickListener(this);
        commend_good.setOnClickListener(this);
        commend_middle.setOnClickListener(this);
        commend_dis.setOnClickListener(this);
        // Material picker inside the popup. Exactly one material ends up with is_design "true",
        // and its id becomes masterId.
        masteGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an option needs a logged-in user. Without one, the handler shows a
                // toast and opens LoginActivity without changing anything.
                String user_id = (String) AppsLocalConfig.readConfig(ProductDetailActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                if (user_id.equals("")) {
                    showToast("请先登录");
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Sets the tapped material to "true" and every other one to "false". For
                    // example, with three materials and position 1, the flags become false, true,
                    // false.
                    for (int i = 0; i < masterList.size(); i++) {
                        if (i == position) {
                            masterList.get(i).setIs_design("true");
                            masterId = masterList.get(i).getId();//材质id
                        } else {
                            masterList.get(i).setIs_design("false");
                        }
                    }
                    //选择材质
                    meta_name.setText(masterList.get(position).getAttr_name());

                    // Closing the popup before the rebind means the grid refresh is not seen while
                    // the window is open.
                    popupWindow.dismiss();
                    // setCount hands the adapter the current masterList and refreshes the grid, so
                    // the new check marks appear.
                    masterAdapter.setCount(ProductDetailActivity.this, masterList);
                    //这里要重新获取一次价格
                    List<String> colorIds = new ArrayList<String>();
                    // Collects the id of every color marked "true", across all parts in part
                    // order, to describe the current design to the price service.
                    for (int i = 0; i < positionList.size(); i++) {
                        for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                            if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                                colorIds.add(positionList.get(i).getChildren().get(j).getId());
                            }
                        }
                    }
                    // Joins the ids with commas and no trailing comma: ["12","15"] gives "12,15",
                    // one id gives "12", and no ids give "".
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < colorIds.size(); i++) {
                        if (i == colorIds.size() - 1) {
                            stringBuffer.append(colorIds.get(i));
                        } else {
                            stringBuffer.append(colorIds.get(i)).append(",");
                        }
                    }
                    // action must be set before the request, because the shared response handler
                    // reads it when the answer comes back. "four" only updates the price label.
                    action = "four";
                    // The class field id has to be named with ProductDetailActivity.this, because
                    // inside onItemClick the name id is the long row-id parameter.
                    calculateTotalmoney(ProductDetailActivity.this, btn_patternUrl, bag_patternUrl, ProductDetailActivity.this.id, "1", "", masterId, stringBuffer.toString());
                }
            }
        });
        // Part selection. It switches to the color grid, remembers the part index for later color
        // taps and highlights the part through setInfo.
        ToolPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a part always shows the color panel, even when another tab was open.
                colorGridView.setVisibility(View.VISIBLE);
                picGridView.setVisibility(View.GONE);
                btnGridView.setVisibility(View.GONE);
                koudaiGridView.setVisibility(View.GONE);
                // Color taps check this index. Until a part is tapped, it keeps its starting value
                // 100000 and color taps only show a hint.
                selectedPosition = position;
                // setInfo marks which part is highlighted in the strip. It is separate from
                // is_design, which records whether the part has a chosen color.
                for (int i = 0; i < positionList.size(); i++) {
                    if (i == position) {
                        positionList.get(i).setInfo(true);
                    } else {
                        positionList.get(i).setInfo(false);
                    }
                }
                // A part with no children list keeps the previous colorlist and skips the adapter
                // refresh, so the color grid still shows the earlier part.
                if (positionList.get(position).getChildren() != null) {
                    // Shares the part's own children list, so toggles in the color grid write
                    // straight into positionList.
                    colorlist = positionList.get(position).getChildren();
                    colorAdapter.setCount(ProductDetailActivity.this, colorlist);
                    positionAdapter.setCount(ProductDetailActivity.this, positionList);
                }

            }
        });
        // Color choice for the selected part. It toggles the color, updates that part's layer on
        // both sides and asks for a new price.
        colorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same login gate as the other option grids: a guest is sent to LoginActivity.
                String user_id = (String) AppsLocalConfig.readConfig(ProductDetailActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                if (user_id.equals("")) {
                    showToast("请先登录");
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    //先选择部件才能选颜色
                    if (selectedPosition != 100000) {
                        // Single-choice toggle. Tapping the chosen color clears it and marks the
                        // part undesigned. Tapping another color selects it, clears its siblings
                        // and marks the part designed. For example, A=true, B=false and a tap on B
                        // give A=false, B=true, part=true.
                        for (int i = 0; i < colorlist.size(); i++) {
                            if (i == position) {
                                // The part's is_design follows the tapped color, so a part with a
                                // chosen color always reads "true" when the save and order
                                // payloads are built.
                                if (colorlist.get(i).getIs_design().equals("false")) {
                                    colorlist.get(i).setIs_design("true");
                                    positionList.get(selectedPosition).setIs_design("true");
                                } else {
                                    colorlist.get(i).setIs_design("false");
                                    positionList.get(selectedPosition).setIs_design("false");
                                }
                            } else {
                                colorlist.get(i).setIs_design("false");
                            }
                        }
                        // Style 2 sides have four layers and style 1 sides have three. The inner
                        // loop must match the layer count or get(j) would go out of range.
                        if (cate_style.equals("2")) {
                            for (int i = 0; i < 2; i++) {
                                // Image URL pattern: basePicUrl + cloth code / part code / color
                                // code _ side + ".png". For example, side index 0 gives the suffix
                                // "_1.png" (front) and index 1 gives "_2.png" (back).
                                String pic = Constans.basePicUrl + productDetailVo.getProdDetail().getCloth_code() + "/" + positionList.get(selectedPosition).getAttr_code()
                                        + "/" + positionList.get(selectedPosition).getChildren().get(position).getAttr_code() + "_" + (i + 1) + ".png";
                                // Only layer 1 holds part codes as keys. The containsKey check
                                // skips the default, button and pocket layers.
                                for (int j = 0; j < 4; j++) {
                                    // A key matches only for the selected part, so just that
                                    // part's overlay changes on each side.
                                    if (allList.get(i).get(j).containsKey(positionList.get(selectedPosition).getAttr_code())) {
                                        if (colorlist.get(position).getIs_design().equals("true")) {
                                            Glide.with(ProductDetailActivity.this).load(pic).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(allList.get(i).get(j).get(positionList.get(selectedPosition).getAttr_code()));
                                        } else {
                                            // Loading "" clears the part overlay when the color
                                            // was just deselected.
                                            Glide.with(ProductDetailActivity.this).load("").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(allList.get(i).get(j).get(positionList.get(selectedPosition).getAttr_code()));
                                        }
                                    }
                                }
                            }
                        } else {
                            // Same update as above for style 1, which has three layers per side.
                            for (int i = 0; i < 2; i++) {
                                String pic = Constans.basePicUrl + productDetailVo.getProdDetail().getCloth_code() + "/" + positionList.get(selectedPosition).getAttr_code()
                                        + "/" + positionList.get(selectedPosition).getChildren().get(position).getAttr_code() + "_" + (i + 1) + ".png";
                                for (int j = 0; j < 3; j++) {
                                    if (allList.get(i).get(j).containsKey(positionList.get(selectedPosition).getAttr_code())) {
                                        if (colorlist.get(position).getIs_design().equals("true")) {
                                            Glide.with(ProductDetailActivity.this).load(pic).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(allList.get(i).get(j).get(positionList.get(selectedPosition).getAttr_code()));
                                        } else {
                                            Glide.with(ProductDetailActivity.this).load("").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(allList.get(i).get(j).get(positionList.get(selectedPosition).getAttr_code()));
                                        }
                                    }
                                }
                            }
                        }

                        // Both adapters are refreshed so the part strip and the color check marks
                        // match the new flags.
                        positionAdapter.setCount(ProductDetailActivity.this, positionList);
                        colorAdapter.setCount(ProductDetailActivity.this, colorlist);

                        //重新算钱
                        List<String> colorIds = new ArrayList<String>();
                        // Recomputes the chosen color ids over all parts after the toggle, so a
                        // deselected color drops out of the price request.
                        for (int i = 0; i < positionList.size(); i++) {
                            for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                                if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                                    colorIds.add(positionList.get(i).getChildren().get(j).getId());
                                }
                            }
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < colorIds.size(); i++) {
                            if (i == colorIds.size() - 1) {
                                stringBuffer.append(colorIds.get(i));
                            } else {
                                stringBuffer.append(colorIds.get(i)).append(",");
                            }
                        }
                        // Price response will only refresh product_price.
                        action = "four";
                        // The "1" and "" arguments stand for quantity and size_id at this stage.
                        // calculateTotalmoney sends nums "1" in every case.
                        calculateTotalmoney(ProductDetailActivity.this, btn_patternUrl, bag_patternUrl, ProductDetailActivity.this.id, "1", "", masterId, stringBuffer.toString());
                    } else {
                        showToast("请选择部件");
                    }
                }
            }
        });
        // Pattern choice for style 1. It toggles one preset pattern, shows it on the front overlay
        // and sets patternUrl for the price, save and order requests.
        picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String user_id = (String) AppsLocalConfig.readConfig(ProductDetailActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                if (user_id.equals("")) {
                    showToast("请先登录");
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Single-choice toggle like the colors. A second tap on the chosen pattern
                    // clears it and sets patternUrl to "".
                    for (int i = 0; i < picsist.size(); i++) {
                        if (i == position) {
                            // use_pic holds "true"/"false" as a string. Any other value counts as
                            // unselected here, and the tap turns it "true".
                            if (picsist.get(i).getUse_pic().equals("true")) {
                                picsist.get(i).setUse_pic("false");
                                patternUrl = "";
                            } else {
                                picsist.get(i).setUse_pic("true");
                                patternUrl = picsist.get(i).getPic();
                            }
                        } else {
                            picsist.get(i).setUse_pic("false");
                        }
                    }

                    // The pattern group's is_design follows the tapped entry, so it is "true" only
                    // while a preset pattern is selected.
                    if (picsist.get(position).getUse_pic().equals("true")) {
                        productDetailVo.getProdDetail().getPatternInfo().setIs_design("true");
                    } else {
                        productDetailVo.getProdDetail().getPatternInfo().setIs_design("false");
                    }


                    // Only side 0 (the front) is updated, so patterns never appear on the back
                    // preview.
                    for (int i = 0; i < 1; i++) {
                        for (int j = 0; j < 3; j++) {
                            // The "updatePic" layer is the pattern slot in style 1. It sits at
                            // layer 2 of the front.
                            if (allList.get(i).get(j).containsKey("updatePic")) {
                                if (picsist.get(position).getUse_pic().equals("true")) {
                                    Glide.with(ProductDetailActivity.this).load(picsist.get(position).getPic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(allList.get(i).get(j).get("updatePic"));
                                } else {
                                    Glide.with(ProductDetailActivity.this).load("").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(allList.get(i).get(j).get("updatePic"));
                                }
                            }
                        }
                    }
                    // Refreshes the pattern grid so only the tapped entry shows as selected.
                    picsAdapter.setCount(ProductDetailActivity.this, picsist);

                    //重新获取一次价格
                    List<String> colorIds = new ArrayList<String>();
                    for (int i = 0; i < positionList.size(); i++) {
                        for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                            if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                                colorIds.add(positionList.get(i).getChildren().get(j).getId());
                            }
                        }
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < colorIds.size(); i++) {
                        if (i == colorIds.size() - 1) {
                            stringBuffer.append(colorIds.get(i));
                        } else {
                            stringBuffer.append(colorIds.get(i)).append(",");
                        }
                    }
                    action = "four";
                    // Clearing select_pic means the price, save and order requests that follow no
                    // longer carry a photo uploaded earlier.
                    select_pic = "";

                    // btn_patternUrl and bag_patternUrl go along unchanged, and patternUrl is read
                    // from the field inside calculateTotalmoney.
                    calculateTotalmoney(ProductDetailActivity.this, btn_patternUrl, bag_patternUrl, ProductDetailActivity.this.id, "1", "", masterId, stringBuffer.toString());
                }

            }
        });

        // Button choice for style 2. It toggles one entry of btnlist, stores its picture in
        // btn_patternUrl and draws it on the front "niukou" layer.
        btnGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String user_id = (String) AppsLocalConfig.readConfig(ProductDetailActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                if (user_id.equals("")) {
                    showToast("请先登录");
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Single-choice toggle: the tapped entry flips and all the others become
                    // "false". btn_patternUrl becomes "" when the tapped entry is turned off.
                    for (int i = 0; i < btnlist.size(); i++) {
                        if (i == position) {
                            if (btnlist.get(i).getUse_pic().equals("true")) {
                                btnlist.get(i).setUse_pic("false");
                                btn_patternUrl = "";
                            } else {
                                btnlist.get(i).setUse_pic("true");
                                btn_patternUrl = btnlist.get(i).getPic();
                            }
                        } else {
                            btnlist.get(i).setUse_pic("false");
                        }
                    }

                    if (btnlist.get(position).getUse_pic().equals("true")) {
                        productDetailVo.getProdDetail().getBtnInfo().setIs_design("false");
                    } else {
                        productDetailVo.getProdDetail().getBtnInfo().setIs_design("true");
                    }


                    // Front only (i < 1). The loop runs over all four layers, and only layer 2
                    // holds the "niukou" key.
                    for (int i = 0; i < 1; i++) {
                        for (int j = 0; j < 4; j++) {
                            // containsKey also guards style 1 layers, which have no "niukou" key.
                            if (allList.get(i).get(j).containsKey("niukou")) {
                                if (btnlist.get(position).getUse_pic().equals("true")) {
                                    Glide.with(ProductDetailActivity.this).load(btnlist.get(position).getPic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(allList.get(i).get(j).get("niukou"));
                                } else {
                                    Glide.with(ProductDetailActivity.this).load("").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(allList.get(i).get(j).get("niukou"));
                                }
                            }
                        }
                    }


                    // Rebinding the grid shows the new single selection.
                    niuKouAdapter.setCount(ProductDetailActivity.this, btnlist);

                    //重新获取一次价格
                    List<String> colorIds = new ArrayList<String>();
                    for (int i = 0; i < positionList.size(); i++) {
                        for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                            if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                                colorIds.add(positionList.get(i).getChildren().get(j).getId());
                            }
                        }
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < colorIds.size(); i++) {
                        if (i == colorIds.size() - 1) {
                            stringBuffer.append(colorIds.get(i));
                        } else {
                            stringBuffer.append(colorIds.get(i)).append(",");
                        }
                    }
                    // Price refresh with action "four". The request reads btn_patternUrl, which
                    // was changed just above.
                    action = "four";

                    calculateTotalmoney(ProductDetailActivity.this, btn_patternUrl, bag_patternUrl, ProductDetailActivity.this.id, "1", "", masterId, stringBuffer.toString());
                }

            }
        });

        // Pocket choice for style 2. It mirrors the button handler but works on baglist,
        // bag_patternUrl and the "koudai" layer.
        koudaiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String user_id = (String) AppsLocalConfig.readConfig(ProductDetailActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                if (user_id.equals("")) {
                    showToast("请先登录");
                } else {

                    // Single-choice toggle. bag_patternUrl is the tapped pocket's pic, or "" when
                    // the pocket is turned off.
                    for (int i = 0; i < baglist.size(); i++) {
                        if (i == position) {
                            if (baglist.get(i).getUse_pic().equals("true")) {
                                baglist.get(i).setUse_pic("false");
                                bag_patternUrl = "";
                            } else {
                                baglist.get(i).setUse_pic("true");
                                bag_patternUrl = baglist.get(i).getPic();
                            }
                        } else {
                            baglist.get(i).setUse_pic("false");
                        }
                    }
                    if (baglist.get(position).getUse_pic().equals("true")) {
                        productDetailVo.getProdDetail().getBtnInfo().setIs_design("false");
                    } else {
                        productDetailVo.getProdDetail().getBtnInfo().setIs_design("true");
                    }

                    // Front only; layer 3 is the pocket overlay in style 2.
                    for (int i = 0; i < 1; i++) {
                        for (int j = 0; j < 4; j++) {
                            if (allList.get(i).get(j).containsKey("koudai")) {
                                if (baglist.get(position).getUse_pic().equals("true")) {
                                    Glide.with(ProductDetailActivity.this).load(baglist.get(position).getPic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(allList.get(i).get(j).get("koudai"));
                                } else {
                                    Glide.with(ProductDetailActivity.this).load("").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(allList.get(i).get(j).get("koudai"));
                                }
                            }
                        }
                    }
                    // Refreshes the pocket grid so its check marks match baglist.
                    kouDaiAdapter.setCount(ProductDetailActivity.this, baglist);

                    //重新获取一次价格
                    List<String> colorIds = new ArrayList<String>();
                    for (int i = 0; i < positionList.size(); i++) {
                        for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                            if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                                colorIds.add(positionList.get(i).getChildren().get(j).getId());
                            }
                        }
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < colorIds.size(); i++) {
                        if (i == colorIds.size() - 1) {
                            stringBuffer.append(colorIds.get(i));
                        } else {
                            stringBuffer.append(colorIds.get(i)).append(",");
                        }
                    }
                    // Price refresh with action "four", which carries the new bag_patternUrl.
                    action = "four";

                    calculateTotalmoney(ProductDetailActivity.this, btn_patternUrl, bag_patternUrl, ProductDetailActivity.this.id, "1", "", masterId, stringBuffer.toString());
                }

            }
        });
    }


    /**
     * Quantity as a string. sure() overwrites it with the count chosen in the shop dialog, and the
     * save request sends it.
     */
    private String nums = "1";

    //四种方式调用算价格，first进入第一次弹出框，second尺寸调用，three数量调用，four页面进来或修改设计时调用


    private void initUI() {
        // These extras identify the product, the cart line and a type flag. All three are posted
        // to the detail service.
        id = getIntent().getStringExtra("id");
        cart_id = getIntent().getStringExtra("cart_id");
        type = getIntent().getStringExtra("type");
        // Every dialog gets `this` as its listener, which is why the class implements their
        // callback interfaces.
        shopDialog = new CommentShopDialog(this, R.style.DialogTheme, this);//加入购物车和提交订单弹出框
        updateImageDialog = new UpdateImageDialog(this, R.style.DialogTheme, this);//上传图片和选择照片弹出框
        loadDialog = new LoadDialog(this, R.style.DialogTheme);
        commonDialog = new CommonDialog(this, R.style.DialogTheme, this);
        // A single request object serves the detail call and all later posts. Each post names its
        // own listener.
        request = new AppHttpRequest(this);
        top_line = (LinearLayout) findViewById(R.id.top_line);
        Images_Rela1 = (RelativeLayout) findViewById(R.id.Images_Rela1);
        Images_Rela2 = (RelativeLayout) findViewById(R.id.Images_Rela2);
        left_btn = (LinearLayout) findViewById(R.id.left_btn);
        right_btn = (LinearLayout) findViewById(R.id.right_btn);
        enlarge = (TextView) findViewById(R.id.enlarge);
        narrow = (TextView) findViewById(R.id.narrow);
        product_name = (TextView) findViewById(R.id.product_name);
        product_price = (TextView) findViewById(R.id.product_price);
        meta_line = (LinearLayout) findViewById(R.id.meta_line);
        meta_name = (TextView) findViewById(R.id.meta_name);
        up_or_down = (TextView) findViewById(R.id.up_or_down);
        product_webview = (WebView) findViewById(R.id.product_webview);
        // JavaScript is turned on because the product intro is server HTML shown in this WebView.
        product_webview.getSettings().setJavaScriptEnabled(true);
        add_shopcar = (TextView) findViewById(R.id.add_shopcar);
        quit_buy = (TextView) findViewById(R.id.quit_buy);
        kufu_line = (LinearLayout) findViewById(R.id.kufu_line);
        save_design_line = (LinearLayout) findViewById(R.id.save_design_line);
        index = (TextView) findViewById(R.id.index);
        product_bottom_rela = (RelativeLayout) findViewById(R.id.product_bottom_rela);

        //点击事件
        product_content_line = (LinearLayout) findViewById(R.id.product_content_line);
        detail_content_line = (LinearLayout) findViewById(R.id.detail_content_line);
        commend_content_line = (LinearLayout) findViewById(R.id.commend_content_line);
        commend_all = (TextView) findViewById(R.id.commend_all);
        commend_pic = (TextView) findViewById(R.id.commend_pic);
        commend_good = (TextView) findViewById(R.id.commend_good);
        commend_middle = (TextView) findViewById(R.id.commend_middle);
        commend_dis = (TextView) findViewById(R.id.commend_dis);

        // The adapter is created on the empty masterList. After the response replaces masterList,
        // setCount hands over the new list.
        masterAdapter = new MasterAdapter(this, masterList);
        // The material grid lives in its own inflated layout, because it is shown inside
        // popupWindow and not in the page.
        maste_line = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.line_maste_layout, null);
        masteGridview = (GridView) maste_line.findViewById(R.id.masteGridview);
        //实例化一个PopupWindow

        popupWindow = new PopupWindow(maste_line, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        // Animation for the popup that opens below meta_line.
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // The grid's item clicks go to the material handler in initListener.
        masteGridview.setAdapter(masterAdapter);

        // The part strip is a horizontal list. Its clicks choose which part the color grid edits.
        ToolPosition = (HorizontalListView) findViewById(R.id.ToolPosition);
        positionAdapter = new PositionAdapter(this, positionList);
        ToolPosition.setAdapter(positionAdapter);

        pic_text = (TextView) findViewById(R.id.pic_text);
        update_pic_text = (TextView) findViewById(R.id.update_pic_text);

        update_pic_line = (LinearLayout) findViewById(R.id.update_pic_line);
        choose_color_line = (LinearLayout) findViewById(R.id.choose_color_line);
        choose_pic_line = (LinearLayout) findViewById(R.id.choose_pic_line);
        orange_line1 = (TextView) findViewById(R.id.orange_line1);
        orange_line2 = (TextView) findViewById(R.id.orange_line2);
        orange_line3 = (TextView) findViewById(R.id.orange_line3);

        // These grids do not scroll themselves, so they can sit inside the page's scrolling
        // content.
        colorGridView = (GridViewCannotScroll) findViewById(R.id.colorGridView);
        picGridView = (GridViewCannotScroll) findViewById(R.id.picGridView);
        btnGridView = (GridViewCannotScroll) findViewById(R.id.btnGridView);
        koudaiGridView = (GridViewCannotScroll) findViewById(R.id.koudaiGridView);
        // Each adapter starts with an empty list. httpRequestDidFinish later replaces the list
        // fields and passes the new lists through setCount.
        colorAdapter = new ColorAdapter(this, colorlist);
        picsAdapter = new PicsAdapter(this, picsist);
        niuKouAdapter = new NiuKouAdapter(this, btnlist);
        kouDaiAdapter = new KouDaiAdapter(this, baglist);

        // Binding happens once. Later changes only go through each adapter's setCount.
        colorGridView.setAdapter(colorAdapter);
        picGridView.setAdapter(picsAdapter);
        btnGridView.setAdapter(niuKouAdapter);
        koudaiGridView.setAdapter(kouDaiAdapter);

        // Note field whose text is trimmed when it is sent.
        person_tip = (EditText) findViewById(R.id.person_tip);

        //评论列表
        commend_listview = (PullToRefreshListView) findViewById(R.id.commend_listview);
        proCommentAdapter = new ProCommentAdapter(this, proCommentlist);
        commend_listview.setAdapter(proCommentAdapter);
        proCommentAdapter.setAppCommentListener(this);

        //设定图片的高
        screenWidth = CheckUntil.getScreenWidth(this);
        // 2:3 preview box. For example, a width of 1080 gives a height of 720.
        positionHeight = screenWidth * 2 / 3;

        //算出小的宽高
        smallwidth = screenWidth * 3/4;
        // Small preview is 3/4 of the full size on each axis. For example, 1080 × 720 gives 810 ×
        // 540.
        smallheight = positionHeight * 3/4;

        // Both sides start in the small size. This is why overlays built in httpRequestDidFinish
        // are scaled by 3/4 at first.
        LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(smallwidth, smallheight);
        Images_Rela1.setLayoutParams(imageparams);
        Images_Rela2.setLayoutParams(imageparams);

        // The outer box always stays at full size, so enlarge and narrow only change the two inner
        // containers.
        RelativeLayout.LayoutParams topparams = new RelativeLayout.LayoutParams(screenWidth, positionHeight);
        top_line.setLayoutParams(topparams);
    }

    /**
     * Handles every plain click on the page: tabs, front/back switching, zoom, the material popup,
     * design tabs, comment filters, chat, save, add to cart and buy.
     */
    @Override
    public void onClick(View v) {
        // Each case matches a view id that initTitle or initListener registered.
        switch (v.getId()) {
            case R.id.back_line://返回键
                finish();
                break;
            case R.id.product_line://产品
                product_content_line.setVisibility(View.VISIBLE);
                detail_content_line.setVisibility(View.GONE);
                commend_content_line.setVisibility(View.GONE);
                white_line1.setVisibility(View.VISIBLE);
                white_line2.setVisibility(View.GONE);
                white_line3.setVisibility(View.GONE);
                product_bottom_rela.setVisibility(View.VISIBLE);
                break;
            case R.id.detail_line://工艺
                product_content_line.setVisibility(View.GONE);
                detail_content_line.setVisibility(View.VISIBLE);
                commend_content_line.setVisibility(View.GONE);
                white_line1.setVisibility(View.GONE);
                white_line2.setVisibility(View.VISIBLE);
                white_line3.setVisibility(View.GONE);
                product_bottom_rela.setVisibility(View.VISIBLE);
                break;
            case R.id.commen_line://评论
                product_content_line.setVisibility(View.GONE);
                detail_content_line.setVisibility(View.GONE);
                commend_content_line.setVisibility(View.VISIBLE);
                white_line1.setVisibility(View.GONE);
                white_line2.setVisibility(View.GONE);
                white_line3.setVisibility(View.VISIBLE);
                // The action bar is hidden only on the comment tab; the product and craft tabs
                // show it again.
                product_bottom_rela.setVisibility(View.GONE);
                // Opening the comment tab always reloads page 1 with the current rank and is_pic
                // filters.
                page = 1;
                postCommentData(page);
                break;
            case R.id.reset://重置
                // Only shows the confirm dialog. The confirm callback is commonSure.
                commonDialog.showTitle_LeftBtn_RightBtn("返回即将删除之前的设计？", "取消", "确定");
                break;


            // Flips to the front container. The left arrow hides and the right arrow appears,
            // since there are exactly two sides.
            case R.id.left_btn:
                Images_Rela1.setVisibility(View.VISIBLE);
                Images_Rela2.setVisibility(View.GONE);
                left_btn.setVisibility(View.GONE);
                right_btn.setVisibility(View.VISIBLE);
                index.setText("1");
                break;
            // Flips to the back container and shows "2" as the side index.
            case R.id.right_btn:
                Images_Rela1.setVisibility(View.GONE);
                Images_Rela2.setVisibility(View.VISIBLE);
                left_btn.setVisibility(View.VISIBLE);
                right_btn.setVisibility(View.GONE);
                index.setText("2");
                break;
            // Full-size preview. The containers take the whole top box, and the button, pocket or
            // pattern overlays are rescaled to the same full scale.
            case R.id.enlarge:
                // The same params object is shared by both containers. Both become screenWidth ×
                // positionHeight.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth, positionHeight);
                Images_Rela1.setLayoutParams(params1);
                Images_Rela2.setLayoutParams(params1);
                // Style 2 moves the button and pocket layers; style 1 moves the pattern layer.
                // Part color layers fill their parent, so they resize on their own.
                if (cate_style.equals("2")) {
                    for (int i = 0; i < 2; i++) {
                        for (int j = 0; j < 4; j++) {
                            if (allList.get(i).get(j).containsKey("niukou")) {
                                ImageView imageview = allList.get(i).get(j).get("niukou");
                                // Server sizes and offsets come as strings. Integer.valueOf throws
                                // NumberFormatException when one is not a plain integer.
                                int pic_height = Integer.valueOf(productDetailVo.getProdDetail().getBtnInfo().getBtn_height());
                                int pic_width = Integer.valueOf(productDetailVo.getProdDetail().getBtnInfo().getBtn_width());
                                int pic_x = Integer.valueOf(productDetailVo.getProdDetail().getBtnInfo().getBtn_x());
                                int pic_y = Integer.valueOf(productDetailVo.getProdDetail().getBtnInfo().getBtn_y());

                                // This local value comes from the same helper as the field
                                // screenWidth, so it matches the field.
                                int screenWidth = CheckUntil.getScreenWidth(ProductDetailActivity.this);
                                int topHeight = screenWidth * 2 / 3;

                                //手机上的宽高
                                int sureWidth = pic_width * screenWidth / 750;
                                // Server coordinates are scaled by screenWidth/750 across and
                                // topHeight/500 down. For example, width 1080 (topHeight 720) with
                                // btn 150×100 at (300,200) gives 216×144 at (432,288). Integer
                                // division truncates each result.
                                int sureHeight = pic_height * topHeight / 500;
                                int surePic_x = pic_x * screenWidth / 750;
                                int surePic_y = pic_y * topHeight / 500;

                                // Margins inside a RelativeLayout place the overlay's top-left
                                // corner; the right and bottom margins stay 0.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sureWidth, sureHeight);
                                params.setMargins(surePic_x, surePic_y, 0, 0);
                                imageview.setLayoutParams(params);
                            }
                            // The pocket overlay is scaled the same way from the bag fields. It
                            // sits in layer 3 of each side.
                            if (allList.get(i).get(j).containsKey("koudai")) {
                                ImageView imageview = allList.get(i).get(j).get("koudai");
                                int pic_height = Integer.valueOf(productDetailVo.getProdDetail().getBagInfo().getBag_height());
                                int pic_width = Integer.valueOf(productDetailVo.getProdDetail().getBagInfo().getBag_width());
                                int pic_x = Integer.valueOf(productDetailVo.getProdDetail().getBagInfo().getBag_x());
                                int pic_y = Integer.valueOf(productDetailVo.getProdDetail().getBagInfo().getBag_y());

                                int screenWidth = CheckUntil.getScreenWidth(ProductDetailActivity.this);
                                int topHeight = screenWidth * 2 / 3;

                                //手机上的宽高
                                int sureWidth = pic_width * screenWidth / 750;
                                int sureHeight = pic_height * topHeight / 500;
                                int surePic_x = pic_x * screenWidth / 750;
                                int surePic_y = pic_y * topHeight / 500;

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sureWidth, sureHeight);
                                params.setMargins(surePic_x, surePic_y, 0, 0);
                                imageview.setLayoutParams(params);
                            }
                        }
                    }
                } else {
                    // Style 1 has three layers per side, and only the "updatePic" layer is moved.
                    for (int i = 0; i < 2; i++) {
                        for (int j = 0; j < 3; j++) {
                            if (allList.get(i).get(j).containsKey("updatePic")) {
                                ImageView imageview = allList.get(i).get(j).get("updatePic");
                                int pic_height = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_height());
                                int pic_width = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_width());
                                int pic_x = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_x());
                                int pic_y = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_y());

                                int screenWidth = CheckUntil.getScreenWidth(ProductDetailActivity.this);
                                int topHeight = screenWidth * 2 / 3;

                                //手机上的宽高
                                int sureWidth = pic_width * screenWidth / 750;
                                int sureHeight = pic_height * topHeight / 500;
                                int surePic_x = pic_x * screenWidth / 750;
                                int surePic_y = pic_y * topHeight / 500;

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sureWidth, sureHeight);
                                params.setMargins(surePic_x, surePic_y, 0, 0);
                                imageview.setLayoutParams(params);
                            }
                        }
                    }
                }

                break;
            // Shrinks both containers back to 3/4 size and scales every overlay by the same 3/4.
            case R.id.narrow:
                // Uses the smallwidth × smallheight values computed in initUI.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(smallwidth, smallheight);
                Images_Rela1.setLayoutParams(params2);
                Images_Rela2.setLayoutParams(params2);
                // Same branching as enlarge, with a 3/4 factor added.
                if (cate_style.equals("2")) {
                    for (int i = 0; i < 2; i++) {
                        for (int j = 0; j < 4; j++) {
                            if (allList.get(i).get(j).containsKey("niukou")) {
                                ImageView imageview = allList.get(i).get(j).get("niukou");
                                int pic_height = Integer.valueOf(productDetailVo.getProdDetail().getBtnInfo().getBtn_height());
                                int pic_width = Integer.valueOf(productDetailVo.getProdDetail().getBtnInfo().getBtn_width());
                                int pic_x = Integer.valueOf(productDetailVo.getProdDetail().getBtnInfo().getBtn_x());
                                int pic_y = Integer.valueOf(productDetailVo.getProdDetail().getBtnInfo().getBtn_y());

                                int screenWidth = CheckUntil.getScreenWidth(ProductDetailActivity.this);
                                int topHeight = screenWidth * 2 / 3;

                                //手机上的宽高
                                int sureWidth = pic_width * screenWidth / 750;
                                int sureHeight = pic_height * topHeight / 500;
                                int surePic_x = pic_x * screenWidth / 750;
                                int surePic_y = pic_y * topHeight / 500;

                                // The 3/4 is applied after the full-scale result, with truncation
                                // each time. For example, 216×144 at (432,288) becomes 162×108 at
                                // (324,216).
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sureWidth*3/4, sureHeight*3/4);
                                params.setMargins(surePic_x*3/4, surePic_y*3/4, 0, 0);
                                imageview.setLayoutParams(params);
                            }
                            if (allList.get(i).get(j).containsKey("koudai")) {
                                ImageView imageview = allList.get(i).get(j).get("koudai");
                                int pic_height = Integer.valueOf(productDetailVo.getProdDetail().getBagInfo().getBag_height());
                                int pic_width = Integer.valueOf(productDetailVo.getProdDetail().getBagInfo().getBag_width());
                                int pic_x = Integer.valueOf(productDetailVo.getProdDetail().getBagInfo().getBag_x());
                                int pic_y = Integer.valueOf(productDetailVo.getProdDetail().getBagInfo().getBag_y());

                                int screenWidth = CheckUntil.getScreenWidth(ProductDetailActivity.this);
                                int topHeight = screenWidth * 2 / 3;

                                //手机上的宽高
                                int sureWidth = pic_width * screenWidth / 750;
                                int sureHeight = pic_height * topHeight / 500;
                                int surePic_x = pic_x * screenWidth / 750;
                                int surePic_y = pic_y * topHeight / 500;

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sureWidth*3/4, sureHeight*3/4);
                                params.setMargins(surePic_x*3/4, surePic_y*3/4, 0, 0);
                                imageview.setLayoutParams(params);
                            }
                        }
                    }

                } else {
                    for (int i = 0; i < 2; i++) {
                        for (int j = 0; j < 3; j++) {
                            if (allList.get(i).get(j).containsKey("updatePic")) {
                                ImageView imageview = allList.get(i).get(j).get("updatePic");
                                int pic_height = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_height());
                                int pic_width = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_width());
                                int pic_x = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_x());
                                int pic_y = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_y());

                                int screenWidth = CheckUntil.getScreenWidth(ProductDetailActivity.this);
                                int topHeight = screenWidth * 2 / 3;

                                //手机上的宽高
                                int sureWidth = pic_width * screenWidth / 750;
                                int sureHeight = pic_height * topHeight / 500;
                                int surePic_x = pic_x * screenWidth / 750;
                                int surePic_y = pic_y * topHeight / 500;

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sureWidth*3/4, sureHeight*3/4);
                                params.setMargins(surePic_x*3/4, surePic_y*3/4, 0, 0);
                                imageview.setLayoutParams(params);
                            }
                        }
                    }
                }
                break;
            // Toggles the material popup. A second tap on the material row closes it.
            case R.id.meta_line://点击材质出来的
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // A background drawable with color 0 (transparent) is set before showing,
                    // because PopupWindow relies on a background for outside-touch dismissal on
                    // older platform versions.
                    ColorDrawable cd = new ColorDrawable(0);
                    popupWindow.setBackgroundDrawable(cd);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.update();
                    // Shows the popup right below the tapped material row.
                    popupWindow.showAsDropDown(v);
                }

                break;
            // Color tab: only colorGridView is shown and the first orange underline is marked.
            case R.id.choose_color_line:
                orange_line1.setVisibility(View.VISIBLE);
                orange_line2.setVisibility(View.GONE);
                orange_line3.setVisibility(View.GONE);
                colorGridView.setVisibility(View.VISIBLE);
                picGridView.setVisibility(View.GONE);
                btnGridView.setVisibility(View.GONE);
                koudaiGridView.setVisibility(View.GONE);
                break;
            // Second design tab. Style 2 shows the button grid and style 1 shows the pattern grid.
            case R.id.choose_pic_line:
                orange_line1.setVisibility(View.GONE);
                orange_line2.setVisibility(View.VISIBLE);
                orange_line3.setVisibility(View.GONE);
                // The tab labels were set to match in httpRequestDidFinish (button name or "图案").
                if (cate_style.equals("2")) {
                    colorGridView.setVisibility(View.GONE);
                    picGridView.setVisibility(View.GONE);
                    btnGridView.setVisibility(View.VISIBLE);
                    koudaiGridView.setVisibility(View.GONE);
                } else {
                    colorGridView.setVisibility(View.GONE);
                    picGridView.setVisibility(View.VISIBLE);
                    btnGridView.setVisibility(View.GONE);
                    koudaiGridView.setVisibility(View.GONE);
                }
                break;
            // Third design tab. Style 2 shows the pocket grid. Style 1 opens the photo source
            // dialog and leaves the current grid visible.
            case R.id.update_pic_line:
                orange_line1.setVisibility(View.GONE);
                orange_line2.setVisibility(View.GONE);
                orange_line3.setVisibility(View.VISIBLE);
                if (cate_style.equals("2")) {
                    colorGridView.setVisibility(View.GONE);
                    picGridView.setVisibility(View.GONE);
                    btnGridView.setVisibility(View.GONE);
                    koudaiGridView.setVisibility(View.VISIBLE);
                } else {
                    btnGridView.setVisibility(View.GONE);
                    koudaiGridView.setVisibility(View.GONE);
                    // The dialog calls back onTakePhoto, onChoosePic or onCancelUpdate.
                    updateImageDialog.show();
                }
                break;
            // Comment filter tabs. Each highlights its own chip, sets rank/is_pic and reloads.
            // rank "" with is_pic "0" means all comments.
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
                // An empty rank means no rank filter. "1", "2" and "3" are set by the good, middle
                // and bad tabs.
                rank = "";
                // is_pic is set only by the all and picture tabs. A rank tab chosen after the
                // picture tab still sends is_pic "1".
                is_pic = "0";
                page = 1;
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
                // The page resets to 1 because postCommentData replaces the list and does not
                // append to it.
                page = 1;
                rank = "";
                is_pic = "1";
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
                // Good-rated comments. This case sends the current page value as it is.
                rank = "1";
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
                page = 1;
                rank = "2";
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
                page = 1;
                rank = "3";
                postCommentData(page);
                break;
            // Opens a chat with the support account whose code is stored in local config under
            // admin_user_code. Guests are sent to login first.
            case R.id.kufu_line:
                String user_id = (String) AppsLocalConfig.readConfig(ProductDetailActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                if (user_id.equals("")) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // When that key has never been stored, readConfig returns "" and ChatActivity
                    // gets an empty userId.
                    String admin_user_code = (String) AppsLocalConfig.readConfig(ProductDetailActivity.this, "admin_user_code", "admin_user_code", "", AppsLocalConfig.TYPE_STRING);
                    Intent chatIntent = new Intent(ProductDetailActivity.this, ChatActivity.class);
                    chatIntent.putExtra("userId", admin_user_code);
                    startActivity(chatIntent);
                }

                break;
            // Saving a design needs a session, because postSaveDesignData sends user_id and
            // sessionid.
            case R.id.save_design_line:
                String user_id3 = (String) AppsLocalConfig.readConfig(ProductDetailActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                if (user_id3.equals("")) {
                    showToast("请先登录");
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    postSaveDesignData();
                }
                break;
            // Add to cart does not post right away. It asks for a price with action "first", and
            // that response opens shopDialog, whose sure() then calls addShopData.
            case R.id.add_shopcar:
                String user_id1 = (String) AppsLocalConfig.readConfig(ProductDetailActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                if (user_id1.equals("")) {
                    showToast("请先登录");
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // shopWay decides what sure() does after the user confirms size and quantity
                    // in the dialog.
                    shopWay = "addShop";
                    //算所有部件加上材质的价格===》material,position,price
                    String mater_id1 = "";
                    // Takes the id of the last material marked "true". It stays "" when none is
                    // marked.
                    for (int i = 0; i < masterList.size(); i++) {
                        if (masterList.get(i).getIs_design().equals("true")) {
                            mater_id1 = masterList.get(i).getId();
                        }
                    }
                    // Color ids of all chosen colors, comma-joined below, the same way as in the
                    // grid handlers.
                    List<String> colorIds1 = new ArrayList<String>();
                    for (int i = 0; i < positionList.size(); i++) {
                        for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                            if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                                colorIds1.add(positionList.get(i).getChildren().get(j).getId());
                            }
                        }
                    }
                    StringBuffer stringBuffer1 = new StringBuffer();
                    for (int i = 0; i < colorIds1.size(); i++) {
                        if (i == colorIds1.size() - 1) {
                            stringBuffer1.append(colorIds1.get(i));
                        } else {
                            stringBuffer1.append(colorIds1.get(i)).append(",");
                        }
                    }

                    // "first" tells the price response to open shopDialog with the total, cover
                    // image, sizes and stock.
                    action = "first";
                    // size_id here is the field, which no code in this activity assigns. The real
                    // size comes later through the dialog callbacks.
                    calculateTotalmoney(ProductDetailActivity.this, btn_patternUrl, bag_patternUrl, id, "1", size_id, mater_id1, stringBuffer1.toString());
                }

                break;
            // Buy now follows the same price → dialog → sure() path as add to cart, but shopWay
            // "quitBuy" sends sure() to postStockData.
            case R.id.quit_buy:
                String user_id2 = (String) AppsLocalConfig.readConfig(ProductDetailActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                if (user_id2.equals("")) {
                    showToast("请先登录");
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Any value other than "addShop" makes sure() call postStockData.
                    shopWay = "quitBuy";


                    // Last material flagged "true", or "" when none is flagged.
                    String mater_id2 = "";
                    for (int i = 0; i < masterList.size(); i++) {
                        if (masterList.get(i).getIs_design().equals("true")) {
                            mater_id2 = masterList.get(i).getId();
                        }
                    }
                    List<String> colorIds2 = new ArrayList<String>();
                    for (int i = 0; i < positionList.size(); i++) {
                        for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                            if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                                colorIds2.add(positionList.get(i).getChildren().get(j).getId());
                            }
                        }
                    }
                    StringBuffer stringBuffer2 = new StringBuffer();
                    for (int i = 0; i < colorIds2.size(); i++) {
                        if (i == colorIds2.size() - 1) {
                            stringBuffer2.append(colorIds2.get(i));
                        } else {
                            stringBuffer2.append(colorIds2.get(i)).append(",");
                        }
                    }

                    // "first" opens shopDialog when the price response arrives.
                    action = "first";
                    // nums is passed here, but calculateTotalmoney always sends nums "1".
                    calculateTotalmoney(ProductDetailActivity.this, btn_patternUrl, bag_patternUrl, id, String.valueOf(nums), size_id, mater_id2, stringBuffer2.toString());
                }

                break;
        }
    }


    /**
     * Loads one page of product comments with the active rank and picture filters and shows them
     * in the list, replacing the rows that were there.
     */
    private void postCommentData(int page) {
        String commentListUrl = Constans.baseUrl + Constans.commentListUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("cloth_id", id);
        params.put("rank", rank);
        params.put("is_pic", is_pic);
        // Ten comments per page.
        params.put("rows", "10");
        params.put("page", String.valueOf(page));
        // The dialog blocks the screen until the listener below dismisses it, on success or on
        // failure.
        loadDialog.show();

        // Anonymous listener, so comment answers do not go into the activity's own detail handler.
        request.post(new AppHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(String response) {
                loadDialog.dismiss();
                // An empty or null body only closes the dialog and leaves the list unchanged.
                if (response != null && !response.equals("")) {
                    Gson gson = new Gson();
                    ProCommentVo proCommentVo = gson.fromJson(response, ProCommentVo.class);
                    // Status "1" means success. Any other status goes to CheckUntil.showError with
                    // the server's desc.
                    if (proCommentVo.getStatus().equals("1")) {//1：成功
                        // The list field now points at the server's rows, and setCount passes it
                        // on so onCheckImage indexes the same rows the user sees.
                        proCommentlist = proCommentVo.getRows();
                        proCommentAdapter.setCount(ProductDetailActivity.this, proCommentlist);
                    } else {
                        new CheckUntil().showError(ProductDetailActivity.this, proCommentVo.getStatus(), proCommentVo.getDesc());
                    }
                }
            }

            // Network failure shows the message passed back by AppHttpRequest as a toast.
            @Override
            public void httpRequestDidFail(String response) {
                loadDialog.dismiss();
                showToast(response);
            }
        }, commentListUrl, params);
    }

    /**
     * Saves the current design to the server without buying. It posts the material, chosen part
     * colors, the note, pattern URLs and the original photo URL.
     */
    private void postSaveDesignData() {
        // Both lists are cleared first so repeated saves do not pile up parts from earlier taps.
        postInfoList.clear();
        orderSureList.clear();
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String saveDesignUrl = Constans.baseUrl + Constans.saveDesignUrl;
        Map<String, String> params = new HashMap<String, String>();


        //整理要提交的设计信息
        orderSureInfo = new OrderSureInfo();

        // Only parts whose is_design is "true" go into the payload, one bean per part.
        for (int i = 0; i < positionList.size(); i++) {
            if (positionList.get(i).getIs_design().equals("true")) {
                positionInfoBean = new OrderProductVo.OrderlistBean.PositionInfoBean();
                // When more than one child were "true", the last one would win. Single-choice
                // toggling keeps it to one.
                for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                    if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                        positionInfoBean.setColor_id(positionList.get(i).getChildren().get(j).getId());
                        positionInfoBean.setColor_code(positionList.get(i).getChildren().get(j).getAttr_code());
                    }
                }
                // The part id and code come from the part itself. Price is the part's ext_price.
                positionInfoBean.setId(positionList.get(i).getId());
                positionInfoBean.setPosition_code(positionList.get(i).getAttr_code());
                positionInfoBean.setItem_type(productDetailVo.getProdDetail().getItem_type());
                positionInfoBean.setFull_code("");
                positionInfoBean.setPrice(positionList.get(i).getExt_price());
                positionInfoBean.setPicture("");
                positionInfoBean.setSelect_pic("");
                postInfoList.add(positionInfoBean);
            }
        }

        // The total is left empty here; the save request only sends parts, ids and URLs.
        orderSureInfo.setCloth_total_price("");//订单总价
        orderSureInfo.setNormal_price(productDetailVo.getProdDetail().getNormal_price());//定制单件商品价格
        orderSureInfo.setPerson_tip(person_tip.getText().toString().trim());
        orderSureInfo.setBag_pattern(bag_patternUrl);
        orderSureInfo.setBtn_pattern(btn_patternUrl);
        orderSureInfo.setPattern(patternUrl);
        orderSureInfo.setPositionInfo(postInfoList);

        // orderSureList ends with exactly one entry, so get(0) below is always present.
        orderSureList.add(orderSureInfo);
        // Color ids of the designed parts are joined with ";" here, unlike the comma-joined
        // color_ids of the price request. For example, parts with colors 12 and 15 give "12;15".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < orderSureList.get(0).getPositionInfo().size(); i++) {
            if (i == orderSureList.get(0).getPositionInfo().size() - 1) {
                stringBuffer.append(orderSureList.get(0).getPositionInfo().get(i).getColor_id());
            } else {
                stringBuffer.append(orderSureList.get(0).getPositionInfo().get(i).getColor_id()).append(";");
            }
        }

        // The cloth id comes from the server's detail, not from the intent extra.
        params.put("cloth_id", productDetailVo.getProdDetail().getId() );
        // masterId is the selected material, or the first material chosen by default in
        // httpRequestDidFinish.
        params.put("mater_id", masterId);
        params.put("person_tip", person_tip.getText().toString().trim());
        // positions is the ";"-joined color list built above.
        params.put("positions", stringBuffer.toString().trim());
        params.put("user_id", user_id);
        params.put("sessionid", sessionid);
        params.put("nums", nums);
        params.put("size_id", size_id);
        // select_pic carries the original photo URL, "" after a preset pattern was tapped, or the
        // server's pics value.
        params.put("pics", select_pic);//原始图片的url
        params.put("pattern", patternUrl);//图案
        params.put("btn_pattern", btn_patternUrl);//纽扣
        params.put("bag_pattern", bag_patternUrl);//口袋

        // Failure only closes the dialog, without a message.
        loadDialog.show();
        // Success shows a toast. Other statuses go to showError.
        request.post(new AppHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(String response) {
                loadDialog.dismiss();
                if (response != null && !response.equals("")) {
                    Gson gson = new Gson();
                    CommentVo commentVo = gson.fromJson(response, CommentVo.class);
                    if (commentVo.getStatus().equals("1")) {//1：成功
                        showToast("保存成功");
                    } else {
                        new CheckUntil().showError(ProductDetailActivity.this, commentVo.getStatus(), commentVo.getDesc());
                    }
                }
            }

            @Override
            public void httpRequestDidFail(String response) {
                loadDialog.dismiss();
            }
        }, saveDesignUrl, params);


    }

    /**
     * Asks the server for the price of the current design and handles the answer according to the
     * action field. "first" opens the shop dialog, "second" updates the dialog total after a size
     * change, "three" updates the dialog button state after a quantity change, and "four" updates
     * the page price.
     */
    public void calculateTotalmoney(Context context, String btn_patternUrl, String bag_patternUrl, String cloth_id, String nums, String size_id, String mater_id, String color_ids) {
        String sessionid = (String) AppsLocalConfig.readConfig(context, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(context, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        // Uses the order-detail endpoint with from "1" as the price calculator for the design.
        String productStockUrl = Constans.baseUrl + Constans.sureOrderDetailMessageUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("btn_pattern", btn_patternUrl);
        params.put("bag_pattern", bag_patternUrl);
        // patternUrl and select_pic are read from the fields, not passed in, so the calling
        // handler must set them before this call.
        params.put("pattern", patternUrl);
        params.put("select_pic", select_pic);
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        // The same from flag is sent by postStockData, which uses the same endpoint.
        params.put("from", "1");
        params.put("cloth_id", cloth_id);
        // Quantity is always "1" here, whatever the nums argument is.
        params.put("nums", "1");
        params.put("size_id", size_id);
        // Material is always the masterId field, whatever the mater_id argument is.
        params.put("mater_id", masterId);
        params.put("color_ids", color_ids);

        loadDialog.show();
        // The response is handled by whatever action holds when it arrives. If a second price call
        // changes action before the first answer returns, the first answer is handled under the
        // new action.
        request.post(new AppHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(String response) {
                loadDialog.dismiss();
                // This handler parses the body without the null or empty check the other handlers
                // use.
                Gson gson = new Gson();
                StockVo stockvo = gson.fromJson(response, StockVo.class);
                // Each action runs its own branch. On success, "first" shows the dialog with
                // sizes, price, cover and stock, and marks the dialog button with "1".
                if (action.equals("first")) {//第一次弹出框
                    if (stockvo.getStatus().equals("1")) {//1：成功
                        // An empty size list is passed as null so the dialog is shown without size
                        // choices.
                        if (productDetailVo.getProdDetail().getBaseSizeAttr().size() == 0) {
                            shopDialog.showDialog("2", productDetailVo.getProdDetail().getCloth_name(), stockvo.getOrderDetail().getTotalPrice(), productDetailVo.getProdDetail().getCover(), null, productDetailVo.getProdDetail().getStock());
                        } else {
                            shopDialog.showDialog("2", productDetailVo.getProdDetail().getCloth_name(), stockvo.getOrderDetail().getTotalPrice(), productDetailVo.getProdDetail().getCover(), productDetailVo.getProdDetail().getBaseSizeAttr(), productDetailVo.getProdDetail().getStock());
                        }
                        // "1" is sent on success and "0" on failure. The other branches use the
                        // same convention.
                        shopDialog.setBtnGrayOrOrange("1");
                    } else {
                        shopDialog.setBtnGrayOrOrange("0");
                        new CheckUntil().showError(ProductDetailActivity.this, stockvo.getStatus(), stockvo.getDesc());
                    }
                }
                // Size change: updates the total in the dialog and keeps it for postStockData.
                if (action.equals("second")) {//尺寸修改时候算总价用
                    if (stockvo.getStatus().equals("1")) {//1：成功
                        shopDialog.settotalPrice(stockvo.getOrderDetail().getTotalPrice());
                        // totalPrice changes only here, so the order total copied in postStockData
                        // is the last size-change result.
                        totalPrice = stockvo.getOrderDetail().getTotalPrice();
                        shopDialog.setBtnGrayOrOrange("1");
                    } else {
                        new CheckUntil().showError(ProductDetailActivity.this, stockvo.getStatus(), stockvo.getDesc());
                        shopDialog.setBtnGrayOrOrange("0");
                    }
                }
                // Quantity change: only the dialog button state reflects the server's answer.
                if (action.equals("three")) {//数量修改时候用
                    if (stockvo.getStatus().equals("1")) {//1：成功
                        shopDialog.setBtnGrayOrOrange("1");
                    } else {
                        shopDialog.setBtnGrayOrOrange("0");
                        new CheckUntil().showError(ProductDetailActivity.this, stockvo.getStatus(), stockvo.getDesc());
                    }
                }
                // Design change on the page: shows the new total, prefixed with the yuan sign.
                if (action.equals("four")) {
                    if (stockvo.getStatus().equals("1")) {//1：成功
                        product_price.setText("￥" + stockvo.getOrderDetail().getTotalPrice());
                    } else {
                        new CheckUntil().showError(ProductDetailActivity.this, stockvo.getStatus(), stockvo.getDesc());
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

    //提交
    private String totalPrice;

    /**
     * Validates the chosen size, rebuilds the order entry from the design, asks the price service
     * once more and, on success, opens OrderSureActivity with the entry as JSON.
     */
    private void postStockData(String size, String size_id, int nums) {
        // An empty size id stops the flow with a hint, and the dialog stays open.
        if (size_id.equals("")) {
            showToast("请选择尺寸");
        } else {
            // The lists are cleared before the rebuild, so a repeated confirm does not duplicate
            // parts.
            postInfoList.clear();
            orderSureList.clear();
            String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
            String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
            String productStockUrl = Constans.baseUrl + Constans.sureOrderDetailMessageUrl;
            Map<String, String> params = new HashMap<String, String>();

            //整理要提交的订单信息，传给下个页面
            orderSureInfo = new OrderSureInfo();
            // Same designed-part filter as the save request. Here each part also carries the
            // pattern URL and the original photo URL.
            for (int i = 0; i < positionList.size(); i++) {
                if (positionList.get(i).getIs_design().equals("true")) {
                    positionInfoBean = new OrderProductVo.OrderlistBean.PositionInfoBean();
                    // Takes the id and code of the part's chosen color. Single-choice toggling
                    // leaves at most one.
                    for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                        if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                            positionInfoBean.setColor_id(positionList.get(i).getChildren().get(j).getId());
                            positionInfoBean.setColor_code(positionList.get(i).getChildren().get(j).getAttr_code());
                        }
                    }
                    positionInfoBean.setId(positionList.get(i).getId());
                    positionInfoBean.setPosition_code(positionList.get(i).getAttr_code());
                    positionInfoBean.setItem_type(productDetailVo.getProdDetail().getItem_type());
                    positionInfoBean.setFull_code("");
                    positionInfoBean.setPrice(positionList.get(i).getExt_price());
                    // Every designed part gets the same patternUrl and select_pic.
                    positionInfoBean.setPicture(patternUrl);//图案的图片
                    positionInfoBean.setSelect_pic(select_pic);//原始图片的url
                    postInfoList.add(positionInfoBean);
                }
            }

            // The order entry is filled from the server detail plus the current choices: material,
            // quantity, size and the three pattern URLs.
            orderSureInfo.setCloth_id(productDetailVo.getProdDetail().getId());
            orderSureInfo.setCloth_name(productDetailVo.getProdDetail().getCloth_name());
            orderSureInfo.setCloth_type(productDetailVo.getProdDetail().getItem_type());
            // Maps item_type to a label: "1", "2" and "3" each get their own text. Any other value
            // leaves the label unset.
            if (productDetailVo.getProdDetail().getItem_type().equals("1")) {
                orderSureInfo.setCloth_type_tip("普通定制");
            } else if (productDetailVo.getProdDetail().getItem_type().equals("2")) {
                orderSureInfo.setCloth_type_tip("推荐款");
            } else if (productDetailVo.getProdDetail().getItem_type().equals("3")) {
                orderSureInfo.setCloth_type_tip("自由定制");
            }

            orderSureInfo.setCover(productDetailVo.getProdDetail().getCover());
            orderSureInfo.setMater_id(masterId);
            // The total is filled in later, from totalPrice, once the server confirms.
            orderSureInfo.setCloth_total_price("");
            orderSureInfo.setNormal_price(productDetailVo.getProdDetail().getNormal_price());
            orderSureInfo.setNums(String.valueOf(nums));
            orderSureInfo.setSize(size);
            orderSureInfo.setSize_id(size_id);
            orderSureInfo.setBtn_pattern(btn_patternUrl);
            orderSureInfo.setBag_pattern(bag_patternUrl);
            orderSureInfo.setPattern(patternUrl);
            orderSureInfo.setPerson_tip(person_tip.getText().toString().trim());
            orderSureInfo.setPositionInfo(postInfoList);

            // One entry only, so the JSON sent on holds a single product.
            orderSureList.add(orderSureInfo);

            // The request mirrors calculateTotalmoney but sends the real quantity and size.
            params.put("btn_pattern", btn_patternUrl);
            params.put("bag_pattern", bag_patternUrl);
            params.put("pattern", patternUrl);
            params.put("sessionid", sessionid);
            params.put("user_id", user_id);
            params.put("from", "1");
            params.put("cloth_id", productDetailVo.getProdDetail().getId());
            // Here nums is the dialog's real quantity, unlike in calculateTotalmoney.
            params.put("nums", String.valueOf(nums));
            params.put("size_id", size_id);
            params.put("mater_id", masterId);
            params.put("select_pic", select_pic);//原始图片的url


            // Builds color_ids from the order entry's parts, comma-joined. For example, colors 12
            // and 15 give "12,15", and no designed part gives "".
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < orderSureList.get(0).getPositionInfo().size(); i++) {
                if (i == orderSureList.get(0).getPositionInfo().size() - 1) {
                    stringBuffer.append(orderSureList.get(0).getPositionInfo().get(i).getColor_id());
                } else {
                    stringBuffer.append(orderSureList.get(0).getPositionInfo().get(i).getColor_id()).append(",");
                }
            }
            params.put("color_ids", stringBuffer.toString());

            // The dialog stays until the listener below runs.
            loadDialog.show();
            request.post(new AppHttpRequest.AppsHttpRequestListener() {
                @Override
                public void httpRequestDidFinish(String response) {
                    loadDialog.dismiss();
                    if (response != null && !response.equals("")) {
                        Gson gson = new Gson();
                        StockVo stockvo = gson.fromJson(response, StockVo.class);
                        // Status "1" lets the order go ahead. Any other status goes to showError
                        // and the shop dialog stays open.
                        if (stockvo.getStatus().equals("1")) {//1：成功
                            shopDialog.dismiss();
                            // setSize_id is called on the dialog after it is dismissed;
                            // addShopData does the same on success.
                            shopDialog.setSize_id();
                            //计算好了总价
                            orderSureList.get(0).setCloth_total_price(totalPrice);
                            // Gson serializes the whole list, and the result is wrapped as
                            // {"orderlist":[...]} for the next screen.
                            Gson gson1 = new Gson();
                            String json = gson1.toJson(orderSureList);//转成json格式给下个页面
                            // Wrapping the list under the orderlist key gives the same top-level
                            // object with an orderlist array that OrderProductVo's naming suggests
                            // the next screen reads.
                            String orderJson = "{\"orderlist\":" + json + "}";
                            Intent intent = new Intent(ProductDetailActivity.this, OrderSureActivity.class);
                            // info "1" goes along to OrderSureActivity together with the order
                            // JSON.
                            intent.putExtra("info", "1");
                            intent.putExtra("orderJson", orderJson);
                            startActivity(intent);
                        } else {
                            new CheckUntil().showError(ProductDetailActivity.this, stockvo.getStatus(), stockvo.getDesc());
                        }
                    }
                }

                // Failure shows the message from the request helper and leaves the dialog open.
                @Override
                public void httpRequestDidFail(String response) {
                    loadDialog.dismiss();
                    showToast(response);
                }
            }, productStockUrl, params);
        }
    }

    //加入购物车
    private void addShopData(String size_id, int nums) {
        // Adds the current design to the cart with the chosen size and quantity. An empty size
        // only shows a hint, and the dialog stays open in that case.
        if (size_id.equals("")) {
            showToast("请选择尺寸");
        } else {
            // The dialog is closed before the request is sent, so a server error shows after it is
            // gone.
            shopDialog.dismiss();
            // Builds the positions string from designed parts. Each chosen color is followed by
            // ";" except inside the last part. For example, parts with colors 12 and 15 where the
            // second is last give "12;15".
            StringBuffer color_Ids = new StringBuffer();
            // The last part is handled apart so its color gets no trailing separator.
            for (int i = 0; i < positionList.size(); i++) {
                // This test is on the part's index, not on whether the part is designed.
                if (i == positionList.size() - 1) {
                    if (positionList.get(i).getIs_design().equals("true")) {
                        for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                            if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                                color_Ids.append(positionList.get(i).getChildren().get(j).getId());
                            }
                        }
                    }
                } else {
                    // Parts whose is_design is not "true" add nothing.
                    if (positionList.get(i).getIs_design().equals("true")) {
                        for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                            if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                                color_Ids.append(positionList.get(i).getChildren().get(j).getId()).append(";");
                            }
                        }

                    }
                }
            }


            for (int i = 0; i < updatePicList.size(); i++) {
            }
            // Session values are needed because the cart belongs to the logged-in user.
            String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
            String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
            String addShopUrl = Constans.baseUrl + Constans.addShopCarUrl;
            Map<String, String> params = new HashMap<String, String>();

            params.put("btn_pattern", btn_patternUrl);
            params.put("bag_pattern", bag_patternUrl);
            params.put("pattern", patternUrl);
            // pics carries the URL of the last uploaded photo, set in the handler. It is null when
            // nothing was uploaded.
            params.put("pics", updatePicUrl);
            params.put("cloth_id", productDetailVo.getProdDetail().getId());
            // This request always sends cloth_type "1".
            params.put("cloth_type", "1");
            params.put("mater_id", masterId);
            params.put("person_tip", person_tip.getText().toString().trim());
            params.put("size_id", size_id);
            params.put("nums", String.valueOf(nums));
            params.put("sessionid", sessionid);
            params.put("user_id", user_id);
            // trim only removes whitespace and leaves any ";" in place.
            params.put("positions", color_Ids.toString().trim());

            loadDialog.show();
            request.post(new AppHttpRequest.AppsHttpRequestListener() {
                @Override
                public void httpRequestDidFinish(String response) {
                    loadDialog.dismiss();
                    // An empty body just closes the load dialog.
                    if (response != null && !response.equals("")) {
                        Gson gson = new Gson();
                        CommentVo commentVo = gson.fromJson(response, CommentVo.class);
                        if (commentVo.getStatus().equals("1")) {//1：成功
                            // The dialog's size state is reset after a successful add.
                            shopDialog.setSize_id();
                            // "refresh_shop" is broadcast so any registered cart screen reloads
                            // its contents.
                            Intent intent = new Intent("refresh_shop");
                            sendBroadcast(intent);
                            // Offers to keep shopping or go to the cart. The dialog's buttons come
                            // back through commonCancel and commonSure.
                            commonDialog.showTitle_LeftBtn_RightBtn("添加购物车成功！", "继续购买", "去购物车");
                        } else {
                            new CheckUntil().showError(ProductDetailActivity.this, commentVo.getStatus(), commentVo.getDesc());
                        }
                    }
                }

                // Network failure shows the helper's message.
                @Override
                public void httpRequestDidFail(String response) {
                    loadDialog.dismiss();
                    showToast(response);
                }
            }, addShopUrl, params);
        }
    }


    //部件点击的position
    private int selectedPosition = 100000;

    /**
     * Button and pocket picture URLs start as "" and are restored from the server's use_pic flags
     * in httpRequestDidFinish.
     */
    private String bag_patternUrl = "";//口袋的图片
    private String btn_patternUrl = "";//纽扣的图片
    /**
     * Stays null until a pattern tap or a photo upload sets it. HashMap accepts the null when it
     * is put into request maps.
     */
    private String patternUrl;//图案页面的图片

    /**
     * Shared by all price calls. It must be set just before each calculateTotalmoney so the
     * response branch matches the caller.
     */
    private String action;//算价格的调用方式：first、second、three、four

    /**
     * Handles the detail response. It sets labels and price, fills all option lists, picks the
     * default material, builds and attaches the layered preview for both sides, restores earlier
     * pattern choices and, for a logged-in user, asks for the current price.
     */
    @Override
    public void httpRequestDidFinish(String response) {
        // The load dialog from postProdcutData is always dismissed, even when the body is empty.
        loadDialog.dismiss();
        if (response != null && !response.equals("")) {
            // The parsed bean is kept in productDetailVo because nearly every handler reads from
            // it later.
            productDetailVo = new Gson().fromJson(response, ClothesDetailVo.class);//转成一个bean对象
            // Any status other than "1" is ignored here, with no error shown.
            if (productDetailVo.getStatus().equals("1")) {//1：成功

                //cate_type=2时用纽扣和口袋替换图案和上传图片
                if (productDetailVo.getProdDetail().getCate_type().equals("2")) {
                    // Style 2 renames the second and third design tabs after the server's button
                    // and bag names.
                    pic_text.setText(productDetailVo.getProdDetail().getBtnInfo().getBtn_name());
                    update_pic_text.setText(productDetailVo.getProdDetail().getBagInfo().getBag_name());
                    // cate_style is set before the layers are built, because the branch below and
                    // all later handlers depend on it.
                    cate_style = "2";
                } else {
                    pic_text.setText("图案");
                    update_pic_text.setText("上传图片");
                    // Fixed labels for style 1: pattern and upload picture.
                    cate_style = "1";
                }


                //获得商品名，市场价，产品介绍
                product_name.setText(productDetailVo.getProdDetail().getCloth_name());
                // Shows the normal price at first. A logged-in user later gets the computed total
                // through action "four".
                product_price.setText("￥" + productDetailVo.getProdDetail().getNormal_price());//市场价
                // The intro is HTML text with about:blank as the base URL. Relative links inside
                // it have no server base to resolve against.
                product_webview.loadDataWithBaseURL("about:blank", productDetailVo.getProdDetail().getCloth_intro(), "text/html", "utf-8", null);//产品介绍的h5数据
                // The server's diy_sign fills the note field only when it is present.
                if (productDetailVo.getProdDetail().getDiy_sign() != null) {//客户要求的标签
                    person_tip.setText(productDetailVo.getProdDetail().getDiy_sign());
                }

                // Replaces the empty placeholder list. masterAdapter gets the new list through
                // setCount below.
                masterList = productDetailVo.getProdDetail().getBaseMasterAttr();//材质
                // Shows the first material's name as a default. A material flagged "true" in the
                // loop below replaces it.
                meta_name.setText(masterList.get(0).getAttr_name());
                // The last flagged material wins both the label and masterId.
                for (int i = 0; i < productDetailVo.getProdDetail().getBaseMasterAttr().size(); i++) {
                    if (productDetailVo.getProdDetail().getBaseMasterAttr().get(i).getIs_design().equals("true")) {
                        meta_name.setText(masterList.get(i).getAttr_name());
                        masterId = masterList.get(i).getId();
                    }
                }
                // When no material is flagged, the first one is chosen and flagged, so price
                // requests always have a material.
                if (masterId.equals("")) {//默认选中第一项
                    masterId = masterList.get(0).getId();//材质id
                    masterList.get(0).setIs_design("true");
                }

                // Refreshes the popup grid with the server list and its flags.
                masterAdapter.setCount(this, masterList);

                //部件
                positionList = productDetailVo.getProdDetail().getPositionAttr();
                // Parts appear in the strip. None is highlighted yet, and selectedPosition is
                // still 100000.
                positionAdapter.setCount(this, positionList);
                //颜色
                if (productDetailVo.getProdDetail().getPositionAttr().size() > 0) {
                    // The first part's colors fill the grid at start, but taps still need a part
                    // to be chosen first.
                    colorlist = productDetailVo.getProdDetail().getPositionAttr().get(0).getChildren();
                    colorAdapter.setCount(this, colorlist);
                }

                //图案
                if (productDetailVo.getProdDetail().getPatternInfo().getPatternsList() != null) {
                    // An empty or missing pattern list keeps the placeholder list and adapter.
                    if (productDetailVo.getProdDetail().getPatternInfo().getPatternsList().size() > 0) {
                        // picsist now shares the server beans, so the pattern handler changes them
                        // in place.
                        picsist = productDetailVo.getProdDetail().getPatternInfo().getPatternsList();
                        picsAdapter.setCount(this, picsist);
                    }
                }
                //纽扣
                if (productDetailVo.getProdDetail().getBtnInfo().getBtnPatternsList() != null) {
                    // Button choices are loaded only when the list is present and not empty.
                    if (productDetailVo.getProdDetail().getBtnInfo().getBtnPatternsList().size() > 0) {
                        btnlist = productDetailVo.getProdDetail().getBtnInfo().getBtnPatternsList();
                        niuKouAdapter.setCount(this, btnlist);
                    }
                }
                //口袋
                if (productDetailVo.getProdDetail().getBagInfo().getBagPatternsList() != null) {
                    // Pocket choices, under the same rule as buttons.
                    if (productDetailVo.getProdDetail().getBagInfo().getBagPatternsList().size() > 0) {
                        baglist = productDetailVo.getProdDetail().getBagInfo().getBagPatternsList();
                        kouDaiAdapter.setCount(this, baglist);
                    }
                }


                //尺寸
                if (productDetailVo.getProdDetail().getBaseSizeAttr() != null) {
                    if (productDetailVo.getProdDetail().getBaseSizeAttr().size() > 0) {
                    }
                }


                // Builds the four-layer preview for both sides in style 2: base image, part
                // colors, buttons and pockets.
                if (cate_style.equals("2")) {//带口袋、纽扣的裤子

                    // A new outer list replaces the empty placeholder, then gets one layer list
                    // per side.
                    allList = new ArrayList<List<Map<String, ImageView>>>();
                    // i = 0 is the front and i = 1 is the back. The side number i + 1 is part of
                    // every image file name.
                    for (int i = 0; i < 2; i++) {
                        list = new ArrayList<Map<String, ImageView>>();
                        // j runs over the layer slots. Each slot adds exactly one map, so layer
                        // indexes match the positions used by the click handlers.
                        for (int j = 0; j < 4; j++) {
                            // Layer 0 is the plain garment image, for example basePicUrl +
                            // code/code_1.png for the front.
                            if (j == 0) {
                                Map<String, ImageView> map = new HashMap<String, ImageView>();
                                ImageView defaultimage = new ImageView(this);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                defaultimage.setLayoutParams(params);
                                // The base image path repeats the cloth code: the folder first,
                                // then the file name stem.
                                String defaultUrl = Constans.basePicUrl + productDetailVo.getProdDetail().getCloth_code() + "/" + productDetailVo.getProdDetail().getCloth_code() + "_" + (i + 1) + ".png";
                                Glide.with(this).load(defaultUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(defaultimage);
                                map.put("default", defaultimage);
                                // add(j, …) at the current size is the same as appending, because
                                // the slots are filled in order 0..3.
                                list.add(j, map);
                            }
                            // Layer 1 holds one full-size ImageView per part, keyed by part
                            // attr_code. Color handlers look views up by that code later.
                            if (j == 1) {//部件加颜色的
                                Map<String, ImageView> map = new HashMap<String, ImageView>();
                                // Every part gets a view, so a color picked later has a view to
                                // load into.
                                for (int z = 0; z < positionList.size(); z++) {
                                    ImageView imageview = new ImageView(this);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    imageview.setLayoutParams(params);
                                    // Only designed parts load an image now; the others stay blank
                                    // until a color is chosen.
                                    if (positionList.get(z).getIs_design().equals("true")) {
                                        String productCode = productDetailVo.getProdDetail().getCloth_code();
                                        String positionCode = productDetailVo.getProdDetail().getPositionAttr().get(z).getAttr_code();
                                        String colorCode = "";
                                        // Uses the last child flagged "true" as the color code.
                                        // When none is flagged, the code stays "".
                                        for (int q = 0; q < productDetailVo.getProdDetail().getPositionAttr().get(z).getChildren().size(); q++) {
                                            if (productDetailVo.getProdDetail().getPositionAttr().get(z).getChildren().get(q).getIs_design().equals("true")) {
                                                colorCode = productDetailVo.getProdDetail().getPositionAttr().get(z).getChildren().get(q).getAttr_code();
                                            }
                                        }
                                        // Same URL pattern as in the color handler: cloth
                                        // code/part code/color code_side.png.
                                        String postionUrl = Constans.basePicUrl + productCode + "/" + positionCode + "/" + colorCode + "_" + (i + 1) + ".png";
                                        Glide.with(this).load(postionUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageview);//根据进来的部件和choose的颜色显示
                                        map.put(productDetailVo.getProdDetail().getPositionAttr().get(z).getAttr_code(), imageview);
                                    } else {
                                        // A blank view is stored under the part code. Two parts
                                        // with the same attr_code would share one key, and only
                                        // the later view would be kept.
                                        map.put(productDetailVo.getProdDetail().getPositionAttr().get(z).getAttr_code(), imageview);
                                    }
                                }
                                list.add(j, map);
                            }
                            // Layer 2 is the button overlay, placed from the server's btn fields.
                            // It is built at 3/4 scale because the containers start small.
                            if (j == 2) {//纽扣的
                                Map<String, ImageView> niukouMap = new HashMap<String, ImageView>();
                                //纽扣图片摆放位置：获取宽、高，坐标

                                int pic_height = Integer.valueOf(productDetailVo.getProdDetail().getBtnInfo().getBtn_height());
                                // Non-numeric server values make Integer.valueOf throw here, and
                                // the whole build stops.
                                int pic_width = Integer.valueOf(productDetailVo.getProdDetail().getBtnInfo().getBtn_width());
                                int pic_x = Integer.valueOf(productDetailVo.getProdDetail().getBtnInfo().getBtn_x());
                                int pic_y = Integer.valueOf(productDetailVo.getProdDetail().getBtnInfo().getBtn_y());

                                // Full-scale geometry, as in the enlarge case. The 3/4 factor is
                                // applied when the params are created.
                                int screenWidth = CheckUntil.getScreenWidth(ProductDetailActivity.this);
                                int topHeight = screenWidth * 2 / 3;

                                //手机上的宽高
                                int sureWidth = pic_width * screenWidth / 750;
                                // Vertical values scale against topHeight, which is two thirds of
                                // the width, and the 500 unit height. For example, 100 at width
                                // 1080 gives 144.
                                int sureHeight = pic_height * topHeight / 500;
                                int surePic_x = pic_x * screenWidth / 750;
                                int surePic_y = pic_y * topHeight / 500;

                                // One button view is created per side, though only the front ever
                                // loads a picture.
                                ImageView niukouImageView = new ImageView(this);
                                // For example, 216×144 at full scale becomes 162×108 here.
                                RelativeLayout.LayoutParams niukouparams = new RelativeLayout.LayoutParams(sureWidth*3/4, sureHeight*3/4);
                                niukouparams.setMargins(surePic_x*3/4, surePic_y*3/4, 0, 0);

                                niukouImageView.setLayoutParams(niukouparams);

                                // This outer null check repeats the inner one. A null is_design
                                // leaves the view blank.
                                if (productDetailVo.getProdDetail().getBtnInfo().getIs_design() != null) {


                                    if (productDetailVo.getProdDetail().getBtnInfo().getIs_design() != null) {
                                        if (productDetailVo.getProdDetail().getBtnInfo().getIs_design().equals("true")) {
                                            // Button pictures only show on the front (i == 0); the
                                            // back view stays blank.
                                            if (i == 0) {
                                                // Loads every entry flagged use_pic "true". With
                                                // single-choice data that is one picture.
                                                for (int k = 0; k < productDetailVo.getProdDetail().getBtnInfo().getBtnPatternsList().size(); k++) {//只在正面显示
                                                    if (productDetailVo.getProdDetail().getBtnInfo().getBtnPatternsList().get(k).getUse_pic().equals("true")) {
                                                        String picurl = productDetailVo.getProdDetail().getBtnInfo().getBtnPatternsList().get(k).getPic();
                                                        Glide.with(this).load(picurl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(niukouImageView);
                                                    }
                                                }
                                            }
                                        } else {
                                            // An is_design other than "true" loads "" to keep the
                                            // view empty.
                                            Glide.with(this).load("").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(niukouImageView);
                                        }
                                    }


                                }
                                // The "niukou" key is how the button, enlarge and narrow handlers
                                // find this view.
                                niukouMap.put("niukou", niukouImageView);
                                list.add(j, niukouMap);
                            }
                            // Layer 3 is the pocket overlay, built like the button layer from the
                            // bag fields.
                            if (j == 3) {//口袋的
                                Map<String, ImageView> koudaiMap = new HashMap<String, ImageView>();

                                // Pocket geometry uses the same 750/500 scale as the buttons.
                                int pic_height = Integer.valueOf(productDetailVo.getProdDetail().getBagInfo().getBag_height());
                                int pic_width = Integer.valueOf(productDetailVo.getProdDetail().getBagInfo().getBag_width());
                                int pic_x = Integer.valueOf(productDetailVo.getProdDetail().getBagInfo().getBag_x());
                                int pic_y = Integer.valueOf(productDetailVo.getProdDetail().getBagInfo().getBag_y());


                                int screenWidth = CheckUntil.getScreenWidth(ProductDetailActivity.this);
                                int topHeight = screenWidth * 2 / 3;

                                //手机上的宽高
                                int sureWidth = pic_width * screenWidth / 750;
                                int sureHeight = pic_height * topHeight / 500;
                                int surePic_x = pic_x * screenWidth / 750;
                                int surePic_y = pic_y * topHeight / 500;

                                // One pocket view per side. Only the front is filled.
                                ImageView koudaiImageView = new ImageView(this);
                                // Built at 3/4 scale to match the small containers at startup.
                                RelativeLayout.LayoutParams bagparams = new RelativeLayout.LayoutParams(sureWidth*3/4, sureHeight*3/4);
                                bagparams.setMargins(surePic_x*3/4, surePic_y*3/4, 0, 0);

                                koudaiImageView.setLayoutParams(bagparams);

                                // The bag info and its is_design must both be present before the
                                // view can load a picture.
                                if (productDetailVo.getProdDetail().getBagInfo() !=null && productDetailVo.getProdDetail().getBagInfo().getIs_design() != null) {
                                    if (productDetailVo.getProdDetail().getBagInfo().getIs_design().equals("true")) {
                                        // Front only. For each entry flagged "true" its pic is
                                        // loaded.
                                        if (i == 0) {
                                            for (int k = 0; k < productDetailVo.getProdDetail().getBagInfo().getBagPatternsList().size(); k++) {//只在正面显示
                                                if (productDetailVo.getProdDetail().getBagInfo().getBagPatternsList().get(k).getUse_pic().equals("true")) {
                                                    String picurl = productDetailVo.getProdDetail().getBagInfo().getBagPatternsList().get(k).getPic();
                                                    Glide.with(this).load(picurl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(koudaiImageView);
                                                }
                                            }
                                        }
                                    } else {
                                        Glide.with(this).load("").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(koudaiImageView);
                                    }
                                }
                                // Stored under "koudai", which the pocket and zoom handlers look
                                // up.
                                koudaiMap.put("koudai", koudaiImageView);
                                list.add(j, koudaiMap);
                            }

                        }
                        // The finished layer list for this side goes into its slot: 0 for the
                        // front, 1 for the back.
                        allList.add(i, list);
                    }

                    // The views are only put on screen after both sides are fully built.
                    addImageViews();
                } else {//没口袋的裤子

                    // Builds the three-layer preview for style 1: base image, part colors and a
                    // single pattern/upload layer.
                    allList = new ArrayList<List<Map<String, ImageView>>>();
                    for (int i = 0; i < 2; i++) {
                        list = new ArrayList<Map<String, ImageView>>();
                        // Three slots per side. Layer 2 is the "updatePic" slot.
                        for (int j = 0; j < 3; j++) {
                            if (j == 0) {
                                Map<String, ImageView> map = new HashMap<String, ImageView>();
                                ImageView defaultimage = new ImageView(this);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                defaultimage.setLayoutParams(params);
                                String defaultUrl = Constans.basePicUrl + productDetailVo.getProdDetail().getCloth_code() + "/" + productDetailVo.getProdDetail().getCloth_code() + "_" + (i + 1) + ".png";
                                Glide.with(this).load(defaultUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(defaultimage);
                                map.put("default", defaultimage);
                                list.add(j, map);
                            }

                            if (j == 1) {//部件加颜色的
                                Map<String, ImageView> map = new HashMap<String, ImageView>();
                                for (int z = 0; z < positionList.size(); z++) {
                                    ImageView imageview = new ImageView(this);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    imageview.setLayoutParams(params);
                                    if (positionList.get(z).getIs_design().equals("true")) {
                                        String productCode = productDetailVo.getProdDetail().getCloth_code();
                                        String positionCode = productDetailVo.getProdDetail().getPositionAttr().get(z).getAttr_code();
                                        String colorCode = "";
                                        for (int q = 0; q < productDetailVo.getProdDetail().getPositionAttr().get(z).getChildren().size(); q++) {
                                            if (productDetailVo.getProdDetail().getPositionAttr().get(z).getChildren().get(q).getIs_design().equals("true")) {
                                                colorCode = productDetailVo.getProdDetail().getPositionAttr().get(z).getChildren().get(q).getAttr_code();
                                            }
                                        }
                                        String postionUrl = Constans.basePicUrl + productCode + "/" + positionCode + "/" + colorCode + "_" + (i + 1) + ".png";
                                        Glide.with(this).load(postionUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageview);//根据进来的部件和choose的颜色显示
                                        map.put(productDetailVo.getProdDetail().getPositionAttr().get(z).getAttr_code(), imageview);
                                    } else {
                                        map.put(productDetailVo.getProdDetail().getPositionAttr().get(z).getAttr_code(), imageview);
                                    }
                                }
                                list.add(j, map);
                            }

                            // Pattern overlay, placed from patternInfo geometry and scaled to the
                            // small size at first.
                            if (j == 2) {//图案的
                                Map<String, ImageView> upPicMap = new HashMap<String, ImageView>();

                                // These are the same fields imageCut reads for crop size, so the
                                // uploaded picture matches the overlay box.
                                int pic_height = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_height());
                                int pic_width = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_width());
                                int pic_x = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_x());
                                int pic_y = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_y());


                                int screenWidth = CheckUntil.getScreenWidth(ProductDetailActivity.this);
                                int topHeight = screenWidth * 2 / 3;

                                //手机上的宽高
                                int sureWidth = pic_width * screenWidth / 750;
                                int sureHeight = pic_height * topHeight / 500;
                                int surePic_x = pic_x * screenWidth / 750;
                                int surePic_y = pic_y * topHeight / 500;

                                ImageView upImageView = new ImageView(this);
                                // 3/4 of the scaled size, matching the narrow view at startup.
                                RelativeLayout.LayoutParams updateparams = new RelativeLayout.LayoutParams(sureWidth*3/4, sureHeight*3/4);
                                updateparams.setMargins(surePic_x*3/4, surePic_y*3/4, 0, 0);

                                upImageView.setLayoutParams(updateparams);

                                // A null patternInfo or null is_design leaves the overlay blank.
                                if (productDetailVo.getProdDetail().getPatternInfo() != null && productDetailVo.getProdDetail().getPatternInfo().getIs_design() != null) {

                                    if (productDetailVo.getProdDetail().getPatternInfo().getIs_design().equals("true")) {
                                        if (i == 0) {
                                            // On the front, a non-empty pics value from the server
                                            // wins over any preset pattern.
                                            if (!productDetailVo.getProdDetail().getPics().equals("")) {//直接带过来有值
                                                Glide.with(this).load(productDetailVo.getProdDetail().getPics()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(upImageView);
                                            } else {
                                                // Without pics, loads the preset patterns flagged
                                                // use_pic "true".
                                                for (int k = 0; k < productDetailVo.getProdDetail().getPatternInfo().getPatternsList().size(); k++) {//只在正面显示
                                                    if (productDetailVo.getProdDetail().getPatternInfo().getPatternsList().get(k).getUse_pic().equals("true")) {
                                                        String picurl = productDetailVo.getProdDetail().getPatternInfo().getPatternsList().get(k).getPic();
                                                        Glide.with(this).load(picurl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(upImageView);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // When no preset is designed, the front still shows pics
                                        // if it is present. Otherwise the view is cleared.
                                        if (i == 0) {
                                            if (!productDetailVo.getProdDetail().getPics().equals("")) {//直接带过来有值
                                                Glide.with(this).load(productDetailVo.getProdDetail().getPics()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(upImageView);
                                            } else {
                                                Glide.with(this).load("").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(upImageView);
                                            }
                                        } else {
                                            // The back side never shows the pattern.
                                            Glide.with(this).load("").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(upImageView);
                                        }


                                    }
                                }


                                // Stored under "updatePic", which the pattern handler, the upload
                                // handler and the zoom handlers find by this key.
                                upPicMap.put("updatePic", upImageView);
                                list.add(j, upPicMap);
                            }

                        }
                        // Each side's list goes into its own slot in allList.
                        allList.add(i, list);
                    }

                    // Attaches both sides' layers to their containers in layer order.
                    addImageViews();
                }


                //取已有设计中的图片
                select_pic = productDetailVo.getProdDetail().getPics();//原始图片的url
                //纽扣
                if (productDetailVo.getProdDetail().getBtnInfo() != null && productDetailVo.getProdDetail().getBtnInfo().getBtnPatternsList() != null) {
                    // Restores btn_patternUrl from whichever button is flagged use_pic "true". The
                    // last flagged entry wins.
                    for (int i = 0; i < productDetailVo.getProdDetail().getBtnInfo().getBtnPatternsList().size(); i++) {
                        if (productDetailVo.getProdDetail().getBtnInfo().getBtnPatternsList().get(i).getUse_pic().equals("true")) {
                            btn_patternUrl = productDetailVo.getProdDetail().getBtnInfo().getBtnPatternsList().get(i).getPic();
                        }
                    }
                }


                //口袋
                if (productDetailVo.getProdDetail().getBagInfo() != null && productDetailVo.getProdDetail().getBagInfo().getBagPatternsList() != null) {
                    // Restores bag_patternUrl the same way from the pocket list.
                    for (int i = 0; i < productDetailVo.getProdDetail().getBagInfo().getBagPatternsList().size(); i++) {
                        if (productDetailVo.getProdDetail().getBagInfo().getBagPatternsList().get(i).getUse_pic().equals("true")) {
                            bag_patternUrl = productDetailVo.getProdDetail().getBagInfo().getBagPatternsList().get(i).getPic();
                        }
                    }
                }

                //重新获取一次价格
                List<String> colorIds = new ArrayList<String>();
                // Gathers the flagged color ids across all parts, as for every price request.
                for (int i = 0; i < positionList.size(); i++) {
                    for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                        if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                            colorIds.add(positionList.get(i).getChildren().get(j).getId());
                        }
                    }
                }
                // Comma-joined, for example "12,15".
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < colorIds.size(); i++) {
                    if (i == colorIds.size() - 1) {
                        stringBuffer.append(colorIds.get(i));
                    } else {
                        stringBuffer.append(colorIds.get(i)).append(",");
                    }
                }

                // The first price uses action "four", so only the page price label is updated.
                action = "four";
                String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                // Guests never get a computed price; they keep the normal price set above.
                if (!user_id.equals("")) {
                    // The cloth id passed is the intent's id field, not the server's cloth id.
                    calculateTotalmoney(this, btn_patternUrl, bag_patternUrl, id, "1", "", masterId, stringBuffer.toString());
                }

            }

        }
    }

    /**
     * Adds every ImageView from allList to its side container. The layers go in order, so later
     * layers are drawn above earlier ones in the RelativeLayout.
     */
    private void addImageViews() {
        // The layer count per side must match how allList was built: 3 for style 1 and 4 for style
        // 2. Otherwise get(j) goes out of range.
        if (cate_style.equals("1")) {
            for (int i = 0; i < allList.size(); i++) {
                // Side 0 goes to the front container and side 1 to the back.
                if (i == 0) {
                    for (int j = 0; j < 3; j++) {
                        Map<String, ImageView> map = allList.get(i).get(j);
                        for (Map.Entry<String, ImageView> entry : map.entrySet()) {
                            // Inside one layer the order follows HashMap iteration, so the
                            // stacking between part overlays is not fixed.
                            Images_Rela1.addView(entry.getValue());
                        }
                    }
                } else if (i == 1) {
                    for (int j = 0; j < 3; j++) {
                        Map<String, ImageView> map = allList.get(i).get(j);
                        for (Map.Entry<String, ImageView> entry : map.entrySet()) {
                            Images_Rela2.addView(entry.getValue());
                        }
                    }
                }
            }
        } else {
            // Style 2 branch, with four layers per side.
            for (int i = 0; i < allList.size(); i++) {
                if (i == 0) {
                    for (int j = 0; j < 4; j++) {
                        Map<String, ImageView> map = allList.get(i).get(j);
                        for (Map.Entry<String, ImageView> entry : map.entrySet()) {
                            Images_Rela1.addView(entry.getValue());
                        }
                    }
                } else if (i == 1) {
                    for (int j = 0; j < 4; j++) {
                        Map<String, ImageView> map = allList.get(i).get(j);
                        for (Map.Entry<String, ImageView> entry : map.entrySet()) {
                            Images_Rela2.addView(entry.getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Failure of the detail request. The dialog closes and the helper's message is shown; the
     * screen keeps its empty lists.
     */
    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        showToast(response);
    }

    /**
     * The dialog also declares these two callbacks, but here all the work runs through sure().
     */
    @Override
    public void addShopCar(String size_id, int nums) {

    }

    @Override
    public void quitBuy(String size_id, int nums) {

    }

    /**
     * Confirm in the shop dialog. The quantity is saved, then the flow goes to the cart or the
     * order according to shopWay from the button that opened the dialog.
     */
    @Override
    public void sure(String size, String size_id, int nums) {
        // Stored as a string so save requests send the last confirmed quantity.
        this.nums = String.valueOf(nums);
        // shopWay is set by the add or buy case before the dialog can appear, so it is never null
        // here.
        if (shopWay.equals("addShop")) {
            addShopData(size_id, nums);
        } else {
            postStockData(size, size_id, nums);
        }
    }

    /**
     * Size chosen in the shop dialog. The price is recomputed for that size with action "second",
     * so the dialog total and totalPrice are updated.
     */
    @Override
    public void onSizeClick(int position, String size_id, int nums) {
        // The color ids are collected again at the time of the tap, so design changes made before
        // the dialog opened are included.
        List<String> colorIds = new ArrayList<String>();
        for (int i = 0; i < positionList.size(); i++) {
            for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                    colorIds.add(positionList.get(i).getChildren().get(j).getId());
                }
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < colorIds.size(); i++) {
            if (i == colorIds.size() - 1) {
                stringBuffer.append(colorIds.get(i));
            } else {
                stringBuffer.append(colorIds.get(i)).append(",");
            }
        }
        // "second" makes the response update the dialog total and totalPrice.
        action = "second";
        // The size id from the dialog is forwarded. The quantity stays "1" in the request.
        calculateTotalmoney(this, btn_patternUrl, bag_patternUrl, id, "1", size_id, masterId, stringBuffer.toString());
    }


    /**
     * Quantity change in the shop dialog. It sends a price check with action "three", which only
     * switches the dialog button between its "1" and "0" states.
     */
    @Override
    public void onNumOnclick(int nums, String size_id) {
        List<String> colorIds = new ArrayList<String>();
        for (int i = 0; i < positionList.size(); i++) {
            for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                    colorIds.add(positionList.get(i).getChildren().get(j).getId());
                }
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < colorIds.size(); i++) {
            if (i == colorIds.size() - 1) {
                stringBuffer.append(colorIds.get(i));
            } else {
                stringBuffer.append(colorIds.get(i)).append(",");
            }
        }
        // "three" changes only the dialog button state, not the shown total.
        action = "three";
        calculateTotalmoney(this, btn_patternUrl, bag_patternUrl, id, "1", size_id, masterId, stringBuffer.toString());
    }

    //上传图片
    @Override
    public void onTakePhoto() {//拍照
        // Opens the camera so the photo is written to a fixed file on external storage, which
        // onActivityResult then crops. The dialog is closed first.
        updateImageDialog.dismiss();
        // Without external storage, a toast is shown, but the camera intent is still attempted
        // below.
        if (!CheckUntil.isHasSdcard()) {
            Toast.makeText(ProductDetailActivity.this, "没有找到sdcard", Toast.LENGTH_LONG).show();
        }
        // The try block catches any exception thrown while building or starting the camera intent;
        // it is only logged.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to test.jpg at the storage root,
            // instead of returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "test.jpg")));
            // Uses PHOTOGET, which onActivityResult treats as the camera result.
            startActivityForResult(intent, PHOTOGET);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传图片
    @Override
    public void onChoosePic() {//选择已有
        // Opens the gallery for an image. The result returns with PHOTOHRAPH and is cropped.
        updateImageDialog.dismiss();
        Intent intent = new Intent(
                Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ProductDetailActivity.IMAGE_UNSPECIFIED);
        // onActivityResult passes the picked image's URI from data.getData() to imageCut.
        startActivityForResult(intent, PHOTOHRAPH);
    }

    //上传图片
    @Override
    public void onCancelUpdate() {
        updateImageDialog.dismiss();
    }

    //裁剪的名字
    private String createPhotoName() {
        // Builds a file name from the current time down to the second, each field padded to two
        // digits, plus ".jpg". Two crops within the same second get the same name.
        calendar = Calendar.getInstance();
        // MONTH is zero-based, hence the +1. The int year plus String parts concatenates, so
        // String.valueOf receives a String.
        return String.valueOf(calendar.get(Calendar.YEAR)
                + formatNum(calendar.get(Calendar.MONTH) + 1)
                + formatNum(calendar.get(Calendar.DAY_OF_MONTH))
                + formatNum(calendar.get(Calendar.HOUR_OF_DAY))
                + formatNum(calendar.get(Calendar.MINUTE))
                + formatNum(calendar.get(Calendar.SECOND))) + ".jpg";
    }

    //裁剪的名字
    private String formatNum(int num) {
        // Pads single digits, so 7 becomes "07" and 12 stays "12".
        return num < 10 ? "0" + num : String.valueOf(num);
    }


    /**
     * MIME filter for the gallery pick.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";

    private Bitmap mShowBitmap;

    /**
     * Sends the three returns to the next step: camera → crop, gallery → crop, crop (request code
     * 100) → save and upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera branch does not read resultCode. It always hands the fixed test.jpg file to
        // the cropper.
        if (requestCode == PHOTOGET) {
            // The path must match the one given to the camera in onTakePhoto.
            File temp = new File(Environment.getExternalStorageDirectory() + "/test.jpg");
            imageCut(Uri.fromFile(temp));
        }
        // The gallery result is cropped only when RESULT_OK; data holds the chosen image URI.
        if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
            imageCut(data.getData());
        }
        //裁剪返回
        if (requestCode == 100 && data != null) {
            // 100 is the request code imageCut starts the cropper with. The crop returns its
            // bitmap in the extras.
            displayImage(data);
        }
        // The base class still gets the result after handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the cropped bitmap as a JPEG into MROOT_DIR, then uploads that file on a background
     * thread. The upload's answer reaches the UI through MHander.
     */
    private void displayImage(Intent picdata) {
        // No extras means the cropper returned no bitmap, and nothing happens.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The "data" extra holds the cropped bitmap because imageCut asked for return-data.
            Bitmap photo = extras.getParcelable("data");
            try {
                // Creates the directory on first use. mkdirs also creates missing parent
                // directories.
                File dir = new File(MROOT_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Time-based name. A second crop in the same second replaces the first file.
                File file = new File(dir, createPhotoName());
                // FileOutputStream creates the file or truncates an existing one.
                FileOutputStream ostream = new FileOutputStream(file);
                // JPEG at quality 90, written into the file just opened.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, ostream);

                // The path goes through the static Save.upImagePath, which the worker thread reads
                // back below.
                Save.upImagePath = file.getAbsolutePath();
                if (!Save.upImagePath.equals("")) {
                    // Network I/O runs off the main thread. The result comes back through MHander
                    // so views are only touched on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            StringBuffer sb = new StringBuffer();
                            // Upload endpoint, fixed relative to baseUrl.
                            String url = Constans.baseUrl + "fileuplaod.up";
                            // Multipart body with the image under the form field "file". A missing
                            // file sends the body without that part.
                            MultipartEntity entity = new MultipartEntity();
                            File file = new File(Save.upImagePath);
                            // The file is checked again because the path is read from the shared
                            // static.
                            if (file.exists()) {
                                FileBody fileupload = new FileBody(file);
                                entity.addPart("file", fileupload);
                            }
                            try {
                                HttpPost post = new HttpPost(url);
                                post.setEntity(entity);
                                // A new Apache HTTP client is made for each upload, and the whole
                                // response body is read into sb.
                                DefaultHttpClient httpClient = new DefaultHttpClient();
                                HttpResponse httpResponse = httpClient.execute(post);
                                HttpEntity httpEntity = httpResponse.getEntity();
                                InputStream is = httpEntity.getContent();
                                // Reads the response line by line and joins the lines without
                                // separators.
                                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                                String line = "";
                                // readLine returns null at the end of the stream, which ends the
                                // loop.
                                while ((line = br.readLine()) != null) {
                                    sb.append(line);
                                }
                                String json = sb.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // status must arrive as the JSON string "1". A numeric 1 comes
                                    // back from get as an Integer and fails the equals test.
                                    if(jsonObject.get("status").equals("1")){//服务器上有的图片名
                                        // resultMap is read as a string and parsed again as its
                                        // own JSON object.
                                        String resultStr = jsonObject.getString("resultMap");
                                        JSONObject jsonObject1 = new JSONObject(resultStr);
                                        // The uploaded image's URL is in the message field.
                                        String imageurl = jsonObject1.getString("message");
                                        //回调
                                        Message msg = new Message();
                                        // The URL travels in msg.obj. The handler casts it back to
                                        // String.
                                        msg.obj = imageurl;
                                        msg.what = REFLEASHVIEW;
                                        // Sends the URL to the UI thread. Non-"1" statuses send no
                                        // message, and the preview stays unchanged.
                                        MHander.sendMessage(msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The raw upload response is logged at error level under the tag
                                // "json".
                                Log.e("json", json);
                            } catch (ClientProtocolException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    ).

                            start();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Message code for "upload finished". The handler only reacts to this value.
     */
    private final int REFLEASHVIEW = 1;
    private final int UPDATEPIC = 2;

    private SoftReference<Bitmap> abcSoftRef = null;

    /**
     * Created while the activity is built, on the main thread, so handleMessage runs on the UI
     * thread and can touch views.
     */
    public Handler MHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only REFLEASHVIEW is handled; any other what falls to default and does nothing.
            switch (msg.what) {
                case REFLEASHVIEW:
                    // Upload URL set by the background thread.
                    String picStr = (String)msg.obj;
                    // An empty URL counts as a failed upload and shows a toast.
                    if(picStr.equals("")){
                        showToast("上传失败");
                    }else{
                        // Kept for addShopData, which sends it as pics.
                        updatePicUrl = picStr;

                        // Only the front's "updatePic" layer shows the uploaded picture, within
                        // the first three layers.
                        for (int i = 0; i < 1; i++) {
                            for (int j = 0; j < 3; j++) {
                                // In style 2 no "updatePic" key exists, so nothing is drawn.
                                if (allList.get(i).get(j).containsKey("updatePic")) {
                                    Glide.with(ProductDetailActivity.this).load(picStr).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(allList.get(i).get(j).get("updatePic"));
                                }
                            }
                        }


                        //自由定制模式，上传图案
                        productDetailVo.getProdDetail().getPatternInfo().setIs_design("false");
                        // The uploaded picture becomes both the original picture and the pattern
                        // sent in later requests.
                        select_pic = updatePicUrl;//原始图片的url
                        patternUrl = updatePicUrl;//图案
                        // All preset patterns are cleared so the upload is the only active
                        // picture.
                        for (int i = 0; i < picsist.size(); i++) {
                            picsist.get(i).setUse_pic("false");
                        }
                        // Refreshes the pattern grid to show that no preset is selected.
                        picsAdapter.setCount(ProductDetailActivity.this, picsist);
                        //更新价格
                        List<String> colorIds = new ArrayList<String>();
                        // Flagged color ids across all parts, collected as before each price
                        // request.
                        for (int i = 0; i < positionList.size(); i++) {
                            for (int j = 0; j < positionList.get(i).getChildren().size(); j++) {
                                if (positionList.get(i).getChildren().get(j).getIs_design().equals("true")) {
                                    colorIds.add(positionList.get(i).getChildren().get(j).getId());
                                }
                            }
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < colorIds.size(); i++) {
                            if (i == colorIds.size() - 1) {
                                stringBuffer.append(colorIds.get(i));
                            } else {
                                stringBuffer.append(colorIds.get(i)).append(",");
                            }
                        }
                        // "four": only the page price label is updated.
                        action = "four";
                        // The price request now carries the upload URL as both pattern and
                        // select_pic.
                        calculateTotalmoney(ProductDetailActivity.this, btn_patternUrl,bag_patternUrl, id, "1", "", masterId, stringBuffer.toString());
                    }
                    break;
                default:
                    break;
            }
            // Passes the message to the base Handler after the local handling.
            super.handleMessage(msg);
        }

    };


    /**
     * Last uploaded image URL. It stays null until an upload succeeds.
     */
    private String updatePicUrl;

    /**
     * Starts the system crop activity on the given image. Aspect ratio and output size are taken
     * from the pattern box in patternInfo, so the crop fits the overlay.
     */
    public void imageCut(Uri uri) {
        // The crop action string is passed as it is; the intent is sent to any activity that
        // handles it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");


        // Pattern width and height must be numeric strings, and productDetailVo must already be
        // loaded, or this throws.
        int width = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_width());
        int height = Integer.valueOf(productDetailVo.getProdDetail().getPatternInfo().getPic_height());

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", width);
        // Aspect ratio equal to the box. For example, 300 × 200 gives a 3:2 crop.
        intent.putExtra("aspectY", height);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", width);
        // Output in pixels equal to the box. For example, 300 × 200 returns a 300 × 200 bitmap.
        intent.putExtra("outputY", height);
        // Makes the cropper put the bitmap into the result extras under "data", which displayImage
        // reads.
        intent.putExtra("return-data", true);
        // Request code 100 ties this crop to the crop branch of onActivityResult.
        startActivityForResult(intent, 100);
    }

    /**
     * Confirm button of commonDialog, which is shown both for the reset prompt and after a
     * successful cart add.
     */
    @Override
    public void commonSure() {
        // The dialog is dismissed before activities are finished.
        commonDialog.dismiss();
        // Closes every activity the manager tracks, including this one.
        BaseActivityManager.getInstance().finishAllActivity();
        // Broadcasts "qiehuan" so a registered receiver can react once the stack is cleared.
        Intent intent = new Intent("qiehuan");
        sendBroadcast(intent);

    }

    //重置设计
    private void postResetData() {
        // Posts the cloth id with session fields to the reset endpoint. Status "1" finishes this
        // activity; any other status goes to showError.
        String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String resetUrl = Constans.baseUrl + Constans.reSetUrl;
        Map<String, String> params = new HashMap<String, String>();
        // Uses the intent's id as the cloth id.
        params.put("cloth_id", id);
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        loadDialog.show();
        // The response is parsed without an empty check, as in calculateTotalmoney.
        request.post(new AppHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(String response) {
                loadDialog.dismiss();
                CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
                // Success closes only this activity.
                if (commentVo.getStatus().equals("1")) {
                    finish();
                } else {
                    new CheckUntil().showError(ProductDetailActivity.this, commentVo.getStatus(), commentVo.getDesc());
                }
            }

            @Override
            public void httpRequestDidFail(String response) {
                loadDialog.dismiss();
                showToast(response);
            }
        }, resetUrl, params);
    }

    /**
     * The cancel button only closes the dialog.
     */
    @Override
    public void commonCancel() {
        commonDialog.dismiss();
    }

    /**
     * These position-based dialog callbacks are part of the interface; this screen does nothing in
     * them.
     */
    @Override
    public void commonSure(int position) {

    }

    @Override
    public void commonCancel(int postion) {

    }

    /**
     * Opens the image viewer for one comment's pictures. position indexes the current comment page
     * and child_position is the tapped picture.
     */
    @Override
    public void onCheckImage(int position, int child_position) {
        Intent intent = new Intent(this, ImageShower.class);
        // The position must be a row of the currently loaded page, because proCommentlist holds
        // only that page.
        List<ProCommentVo.PicturesBean> list = proCommentlist.get(position).getPictures();
        List<String> picList = new ArrayList<String>();
        // Copies only the picture URLs, keeping their order, so child_position still points at the
        // same picture.
        for (int i = 0; i < list.size(); i++) {
            picList.add(i, list.get(i).getPic());
        }
        // The cast works because picList was created as an ArrayList.
        intent.putStringArrayListExtra("picList", (ArrayList<String>) picList);
        // The index is sent as a string, so the viewer has to parse it.
        intent.putExtra("child_position", String.valueOf(child_position));
        startActivity(intent);
    }
}
