/*
 * Shows a bottom sheet for choosing a product size and quantity and then confirming, buying or
 * adding to the cart. showDialog loads the name, price, image, size list and stock, and resets the
 * quantity to 1 with no size chosen. A grid tap marks one size as selected and records its id,
 * name and stock. The +/- buttons refuse to change the quantity until a size is marked, and they
 * report each new count. The action buttons pass size_id and nums to the optional listener, and
 * the caller can push results back through settotalPrice, setNums and setBtnGrayOrOrange.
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
import com.dornelor.app.garb.adapter.CommentProductDetailAdapter;
import com.dornelor.app.garb.vo.ClothesDetailVo;

import java.util.ArrayList;
import java.util.List;

public class CommentShopDialog extends Dialog {
    Context mContext;
    private AppShopDialogListener mAppShopDialogListener;
    private int width;
    private TextView sure, release, add, name, price, add_shopcar, quit_buy,num_text,mk_price,zhekou;
    private LinearLayout shop_quit_line, shop_close_line;
    private CommentProductDetailAdapter productDetailAdapter;
    private GridViewCannotScroll shop_dialog_listview;
    /**
     * The info flag on each entry marks the selected size, and after a grid tap exactly one entry
     * has it set.
     */
    private List<ClothesDetailVo.ProdDetailBean.BaseSizeAttrBean> list;
    /**
     * size_id is "" when no size is chosen. store is the stock string for the current choice, and
     * allProductStore is the product-wide stock used as a fallback.
     */
    private String size_id, size,allProductStore,store;
    private double productPrice;
    private ImageView shop_image;
    /**
     * Quantity passed to every callback. showDialog resets it to 1, the +/- handlers change it,
     * and setNums can overwrite it.
     */
    private int nums;

    public CommentShopDialog(Context context) {
        // Passing theme 0 leaves the choice of theme to Dialog.
        this(context, 0);
    }

    public CommentShopDialog(Context context, int theme) {
        super(context, theme);
        list = new ArrayList<>();
        size_id = "";
        this.mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        initView();
        initListener();
    }

    public CommentShopDialog(Context context, int theme, AppShopDialogListener mAppShopDialogListener) {
        super(context, theme);
        list = new ArrayList<>();
        size_id = "";
        this.mContext = context;
        this.mAppShopDialogListener = mAppShopDialogListener;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        initView();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_shop_dialog, null);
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
        productDetailAdapter = new CommentProductDetailAdapter(mContext, list);
        shop_dialog_listview.setAdapter(productDetailAdapter);
        shop_close_line = (LinearLayout) view.findViewById(R.id.shop_close_line);
        setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.width = width;
        Window dialogWindow = getWindow();
        // Bottom gravity with the AnimBottom animation makes the dialog slide in as a sheet from
        // the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        addContentView(view, layout);
    }

    /**
     * Without a listener (the one- and two-argument constructors) the taps are passed to no one.
     */
    private void initListener() {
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
        shop_dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped entry's flag is set and all others are cleared, so the selection
                // is exclusive.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setInfo(true);
                    } else {
                        list.get(i).setInfo(false);
                    }
                }
                // The adapter gets the updated list again so the grid redraws the new selection.
                productDetailAdapter.setCount(mContext, list);
                size_id = list.get(position).getId();
                size = list.get(position).getAttr_name();
                // The stock string must parse as an integer, or this throws. For example, if the
                // size's stock is "0", store falls back to allProductStore.
                if(Integer.valueOf(list.get(position).getStock_nums()) <= 0){
                    store = allProductStore;
                }else{
                    store = list.get(position).getStock_nums();
                }
                if (mAppShopDialogListener != null) {
                    // The current quantity is reported unchanged, because picking a size does not
                    // reset nums.
                    mAppShopDialogListener.onSizeClick(position, size_id, nums);
                }
            }
        });
        // The close row only dismisses the dialog and sends no callback.
        shop_close_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = "false";
                // The handler checks whether any size is selected; if none is, a toast asks the
                // user to choose a size and the count stays as it is.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isInfo() == true) {
                        info = "true";
                    }
                }
                if (info == "false") {
                    Toast.makeText(mContext, "请选择尺寸", Toast.LENGTH_SHORT).show();
                } else {
                    // The count never goes below 1. For example, at 1 a tap shows a toast asking
                    // for at least one item, and nums stays 1.
                    if (nums - 1 < 1) {
                        Toast.makeText(mContext, "至少购买一件", Toast.LENGTH_SHORT).show();
                    } else {
                        nums = nums - 1;
                        if (mAppShopDialogListener != null) {
                            mAppShopDialogListener.onNumOnclick(nums, size_id);
                        }
                        num_text.setText(String.valueOf(nums));
                    }
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = "false";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isInfo() == true) {
                        info = "true";
                    }
                }
                if (info == "false") {
                    Toast.makeText(mContext, "请选择尺寸", Toast.LENGTH_SHORT).show();
                } else {
                    // This handler applies no stock limit; the listener receives every raised
                    // count.
                    nums = nums + 1;
                    if (mAppShopDialogListener != null) {
                        mAppShopDialogListener.onNumOnclick(nums, size_id);
                    }
                    num_text.setText(String.valueOf(nums));
                }
            }
        });
    }

    /**
     * 显示对话框
     */
    public void showDialog(String type, String productName, String productPrice,
                           String picUrl, List<ClothesDetailVo.ProdDetailBean.BaseSizeAttrBean> list,String store) {
        // The caller's list replaces the field, and its selection flags are cleared so each
        // showing starts with no size chosen. A product without sizes comes as null, and then the
        // product-wide stock is used below.
        this.list = null;
        // A null list becomes an empty one, so the loops and isEmpty check below still run.
        this.list = list == null ? new ArrayList<ClothesDetailVo.ProdDetailBean.BaseSizeAttrBean>() : list;
        // productPrice must parse as a double, or this throws. The label below shows the original
        // string, not the parsed value.
        this.productPrice = Double.valueOf(productPrice);
        // Type "1" shows the buy/cart row and hides sure, and "2" does the reverse; any other
        // value keeps the visibility from the previous showing.
        if (type.equals("1")) {
            sure.setVisibility(View.GONE);
            shop_quit_line.setVisibility(View.VISIBLE);
        } else if (type.equals("2")) {
            sure.setVisibility(View.VISIBLE);
            shop_quit_line.setVisibility(View.GONE);
        }
        for (int i = 0; i < this.list.size(); i++) {
            this.list.get(i).setInfo(false);
        }
        productDetailAdapter.setCount(mContext, list);
        // The count resets to 1 and size_id to none on every showing, as no size is shown chosen.
        nums = 1;
        size_id = "";
        num_text.setText(String.valueOf(nums));
        name.setText(productName);
        price.setText("￥" + productPrice);
        // The image is center-cropped, and with DiskCacheStrategy.ALL Glide caches the downloaded
        // data on disk.
        Glide.with(mContext).load(picUrl).centerCrop()//设置图片缩放方式
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(shop_image);
        allProductStore = store;
        // The initial stock is the first size's stock if it is positive, otherwise the
        // product-wide value. For example, a first size with stock "0" makes store equal to the
        // store argument.
        if(this.list.isEmpty() || Integer.valueOf(list.get(0).getStock_nums()) <= 0)
            this.store = store;
        else
            this.store = list.get(0).getStock_nums();
        show();
    }

    /**
     * Only the label changes; productPrice keeps the value parsed in showDialog.
     */
    public void settotalPrice(String price) {
        this.price.setText("￥" + price);
    }

    /**
     * The label and the internal count change together, so the next +/- tap starts from this count.
     */
    public void setNums(int nums){
        this.nums = nums;
        num_text.setText(String.valueOf(nums));
    }

    /**
     * "1" enables sure and colors it orange. Any other value disables it and colors it gray.
     */
    public void setBtnGrayOrOrange(String yes_or_no) {
        if (yes_or_no.equals("1")) {
            sure.setEnabled(true);
            sure.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
        } else {
            sure.setEnabled(false);
            sure.setBackgroundColor(mContext.getResources().getColor(R.color.text_gray));
        }
    }

    /**
     * Only the id is cleared and the grid flags stay set, so the +/- buttons still treat a size as
     * selected.
     */
    public void setSize_id(){
        size_id = "";
    }

    /**
     * Callbacks for the sheet's actions; each one receives the current size_id and quantity.
     */
    public interface AppShopDialogListener {
        void onNumOnclick(int nums, String size_id);

        void sure(String size, String size_id, int nums);

        void quitBuy(String size_id, int nums);

        void addShopCar(String size_id, int nums);

        void onSizeClick(int position, String size_id, int nums);
    }

}
