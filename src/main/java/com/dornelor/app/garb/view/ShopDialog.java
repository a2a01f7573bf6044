/*
 * Shows a product sheet anchored to the bottom of the screen, where the user picks one size from a
 * grid and sets a quantity, and reports each choice to an AppShopDialogListener. Construction
 * inflates the layout at display width and attaches the handlers. showDialog must then be called
 * to fill the name, price, image and size list, reset the choice and quantity, and show the
 * dialog. A grid tap flags one size and records its id, name and stock. The plus and minus views
 * change nums only after a size is flagged. The setters let the caller push values back.
 */
package com.dornelor.app.garb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.ui.cannotscroll.GridViewCannotScroll;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.ProductDetailAdapter;
import com.dornelor.app.garb.vo.ReProductDetailVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品尺寸与数量选择对话框
 *
 */
public class ShopDialog extends Dialog {
    private int width;

    Context mContext;
    private AppShopDialogListener mAppShopDialogListener;

    private TextView sure;//确定
    private TextView add_shopcar;//加入购物车
    private TextView quit_buy;//立即购买
    private LinearLayout shop_quit_line;
    private TextView release;
    private TextView add;
    private TextView num_text;
    private TextView price;
    private TextView mk_price;
    private TextView name;
    private ImageView shop_image;
    private TextView zhekou;
    private GridViewCannotScroll shop_dialog_listview;
    private LinearLayout shop_close_line;
    /**
     * Size list shared with the adapter and the click handlers; showDialog replaces it, and each
     * entry's info flag marks the chosen size.
     */
    private List<ReProductDetailVo.ProdDetailBean.RecommendProdAttrBean> list = new ArrayList<>();
    private ProductDetailAdapter productDetailAdapter;
    /**
     * Starts at 0 until showDialog sets it to 1; the minus view keeps it at 1 or more, and plus
     * raises it by one each tap.
     */
    private int nums;//购买数量
    private String size;//尺寸
    /**
     * An empty string means no size is chosen; showDialog and setSize_id reset it to that.
     */
    private String size_id = "";//尺寸id
    /**
     * Product-wide stock from showDialog, used as store when the chosen size reports zero or less.
     */
    private String allProductStore;//店铺库存
    /**
     * Stock for the current choice: the chosen size's stock_nums if above zero, otherwise
     * allProductStore.
     */
    private String store;//店铺库存
    private double productPrice;//产品价格
    private double Allprice;

    /**
     * With no listener, every listener call is skipped by the null checks. Theme 0 lets Dialog use
     * its default theme.
     */
    public ShopDialog(Context context) {
        this(context, 0);
    }

    public ShopDialog(Context mContext, int themeResId) {
        super(mContext, themeResId);
        this.mContext = mContext;

        // 获取屏幕宽度
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        initView();
        initListener();
    }

    /**
     * Only this constructor sets the listener. initView must run before initListener because the
     * handlers use the views it finds.
     */
    public ShopDialog(Context mContext, int themeResId, AppShopDialogListener mAppShopDialogListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.mAppShopDialogListener = mAppShopDialogListener;

        // 获取屏幕宽度
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.view_shop_dialog, null);
        sure = (TextView) view.findViewById(R.id.sure);
        add_shopcar = (TextView) view.findViewById(R.id.add_shopcar);
        quit_buy = (TextView) view.findViewById(R.id.quit_buy);
        shop_quit_line = (LinearLayout) view.findViewById(R.id.shop_quit_line);
        release = (TextView) view.findViewById(R.id.release);
        add = (TextView) view.findViewById(R.id.add);
        num_text = (TextView) view.findViewById(R.id.num_text);
        price = (TextView) view.findViewById(R.id.price);
        name = (TextView) view.findViewById(R.id.name);
        shop_image = (ImageView) view.findViewById(R.id.shop_image);
        shop_dialog_listview = (GridViewCannotScroll) view.findViewById(R.id.shop_dialog_listview);
        // The adapter starts with the empty list created with the field; later lists reach it
        // through setCount.
        productDetailAdapter = new ProductDetailAdapter(mContext, list);
        shop_dialog_listview.setAdapter(productDetailAdapter);
        shop_close_line = (LinearLayout) view.findViewById(R.id.shop_close_line);
        this.setCanceledOnTouchOutside(false);// 是不是点击空白关闭
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = width;
        Window window = ShopDialog.this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        this.addContentView(view, params);
    }

    private void initListener() {
        // The three buttons send size_id and nums as they stand, even an empty size_id; only sure
        // also sends the size name.
        quit_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppShopDialogListener != null) {
                    mAppShopDialogListener.quitBuy(size_id, nums);
                }
            }
        });
        add_shopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppShopDialogListener != null) {
                    mAppShopDialogListener.addShopCar(size_id, nums);
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppShopDialogListener != null) {
                    mAppShopDialogListener.sure(size, size_id, nums);
                }
            }
        });
        //尺寸点击事件
        shop_dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one entry ends up flagged, the tapped one, which clears any earlier
                // choice. Example: with three sizes and a tap on position 1, the flags become
                // false, true, false.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {//position为 gridView 的项
                        list.get(i).setInfo(true);
                    } else {
                        list.get(i).setInfo(false);
                    }
                }
                // The adapter is handed the list again after the flags change so the grid can show
                // the new choice.
                productDetailAdapter.setCount(mContext, list);
                size_id = list.get(position).getId();
                size = list.get(position).getAttr_name();
                // 该尺寸无库存时使用商品总库存
                if (Integer.valueOf(list.get(position).getStock_nums()) <= 0) {
                    // Reached when the tapped size's stock parses to zero or less, so
                    // getStock_nums must hold a decimal integer or Integer.valueOf throws
                    // NumberFormatException. Example: "0" sets store to allProductStore, while "5"
                    // sets it to "5".
                    store = allProductStore;
                } else {
                    store = list.get(position).getStock_nums();
                }
                // The listener gets the current nums unchanged, because choosing a size does not
                // reset the quantity.
                if (mAppShopDialogListener != null) {
                    mAppShopDialogListener.onSizeClick(position, size_id, nums);
                }
            }
        });
        shop_close_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; no listener method is called.
                dismiss();
            }
        });
        //减
        release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info becomes "true" if any size is flagged, so the quantity can change only
                // after a size tap.
                String info = "false";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isInfo()) {
                        info = "true";
                    }
                }
                if (info == "false") {
                    Toast.makeText(mContext, "请选择尺寸", Toast.LENGTH_SHORT).show();
                } else {
                    // Keeps nums at least 1. At nums 1 the check is 0 < 1, so a toast shows and
                    // nothing changes; at nums 3 it drops to 2.
                    if (nums - 1 < 1) {
                        Toast.makeText(mContext, "至少购买一件", Toast.LENGTH_SHORT).show();
                    } else {
                        nums--;
                        // The listener is told before num_text changes. If it calls setNums, the
                        // field and the text both take its value, since the next line reads nums
                        // again.
                        if (mAppShopDialogListener != null) {
                            mAppShopDialogListener.onNumOnclick(nums, size_id);
                        }
                        num_text.setText(String.valueOf(nums));
                    }
                }
            }
        });
        //加
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = "false";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isInfo()) {
                        info = "true";
                    }
                }
                if (info == "false") {
                    Toast.makeText(mContext, "请选择尺寸", Toast.LENGTH_SHORT).show();
                } else {
                    // Each tap adds one, for example 1 becomes 2, and the listener and text then
                    // follow as in the minus handler.
                    nums++;
                    if (mAppShopDialogListener != null) {
                        mAppShopDialogListener.onNumOnclick(nums, size_id);
                    }
                    num_text.setText(String.valueOf(nums));
                }
            }
        });
    }

    /**
     * 填弹出框
     *
     */
    public void showDialog(String type, String productName,
                           String productPrice, String picUrl,
                           List<ReProductDetailVo.ProdDetailBean.RecommendProdAttrBean> list,
                           String store) {
        // The field now refers to the caller's list, so the flag reset below and later taps change
        // the caller's entries.
        this.list = null;
        this.list = list;//尺寸
        // productPrice must parse as a double, or Double.valueOf throws NumberFormatException.
        this.productPrice = Double.valueOf(productPrice);//产品价格
        // Types "1" and "2" both show sure and hide the cart and buy row; any other type leaves
        // both visibilities as they were. type must be non-null.
        if (type.equals("1")) {
            sure.setVisibility(View.VISIBLE);//确定
            shop_quit_line.setVisibility(View.GONE);//加入购物车、立即购买
        } else if (type.equals("2")) {
            sure.setVisibility(View.VISIBLE);//确定
            shop_quit_line.setVisibility(View.GONE);//加入购物车、立即购买
        }
        // Each opening starts with no size flagged and no size_id, so a size chosen before the
        // dialog was closed is not sent unseen.
        for (int i = 0; i < this.list.size(); i++) {
            this.list.get(i).setInfo(false);
        }
        size_id = "";
        // Passing the new list argument keeps the adapter in step with the field.
        productDetailAdapter.setCount(mContext, list);
        // The quantity restarts at 1 on every opening.
        nums = 1;
        num_text.setText(String.valueOf(nums));
        name.setText(productName);
        // Shows the parsed double, so a price of "99" is displayed as ￥99.0.
        price.setText("￥" + this.productPrice);
        Glide.with(mContext).load(picUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(shop_image);
        allProductStore = store;
        // A product without sizes keeps the product-wide stock. The initial store is the first
        // size's stock, even though no size is flagged yet.
        if (this.list.isEmpty() || Integer.valueOf(this.list.get(0).getStock_nums()) <= 0) {
            // isEmpty is checked first, so an empty list never reaches get(0). The first size's
            // stock_nums must be an integer string.
            this.store = store;
        } else {
            this.store = this.list.get(0).getStock_nums();
        }
        show();
    }

    /**
     * 总价形式
     *
     */
    public void settotalPrice(String priceStr) {
        // Replaces the unit price text with a total supplied by the caller; productPrice is not
        // changed.
        price.setText("￥" + priceStr);
    }

    /**
     * 设置数量
     *
     */
    public void setNums(int nums) {
        // The nums field changes with the text, so the next plus or minus and the buttons use it.
        this.nums = nums;
        num_text.setText(String.valueOf(nums));
    }

    /**
     * 设置按钮颜色是否灰色或橙色
     *
     */
    public void setBtnGrayOrOrange(String yes_or_no) {
        // Only "1" enables sure and colours it orange; any other value disables and greys it, and
        // a null argument throws.
        if (yes_or_no.equals("1")) {
            sure.setEnabled(true);
            sure.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
        } else {
            sure.setEnabled(false);
            sure.setBackgroundColor(mContext.getResources().getColor(R.color.text_gray));
        }
    }

    /**
     * 清空尺寸id
     */
    public void setSize_id() {
        // Clears the chosen id but not the size flags, so plus and minus still count a size as
        // chosen.
        size_id = "";
    }

    public interface AppShopDialogListener {
        public void onSizeClick(int sizePosition, String size_id, int nums);

        public void onNumOnclick(int nums, String size_id);

        public void sure(String size, String size_id, int nums);//确定

        public void addShopCar(String size_id, int nums);//加入购物车

        public void quitBuy(String size_id, int nums);//立即购买
    }
}
