/*
 * Renders the cart's product rows and sends each add, subtract and select tap to one listener by
 * row position; the listener owns the data change. setCount swaps the list, context and status
 * together and redraws. The status picks between the editable quantity stepper ("finish") and a
 * read-only "x" count (any other value). Rows reuse a ViewHolder kept as the view's tag, so every
 * value and click listener is reset on each getView.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.ShopCarVo;

import java.util.List;

/**
 * 购物车的商品。status 为 "finish" 时可增减数量，为 "edit"（选择删除）时只显示数量；
 * 选中的商品打勾。
 */
public class ShopCarAdapter extends BaseAdapter {

    /**
     * The caller's list reference is kept and read on every getView, so positions index whatever
     * list was passed last.
     */
    private List<ShopCarVo.CartDetailBean.ProdListBean> list;
    private Context mContext;
    /**
     * Receives all three row taps. It must be set before rows are clicked, because the handlers
     * call it directly.
     */
    private AppsShopListAddReleaseListener appsShopListAddReleaseListener;
    /**
     * Compared with "finish" in getView, so it must not be null.
     */
    private String status;

    public ShopCarAdapter(List<ShopCarVo.CartDetailBean.ProdListBean> list, Context mContext, String status) {
        this.list = list;
        this.mContext = mContext;
        this.status = status;
    }

    /**
     * Replaces list, context and status together and calls notifyDataSetChanged, so visible rows
     * are rebuilt in the new mode.
     */
    public void setCount(List<ShopCarVo.CartDetailBean.ProdListBean> list, Context mContext, String status) {
        this.list = list;
        this.mContext = mContext;
        this.status = status;
        this.notifyDataSetChanged();
    }

    public void setAppsShopListAddReleaseListener(AppsShopListAddReleaseListener appsShopListAddReleaseListener) {
        this.appsShopListAddReleaseListener = appsShopListAddReleaseListener;
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // First use of a row view: every child is looked up once and kept in a ViewHolder tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_layout, null);
            mViewHolder.choose_line = (LinearLayout) convertView.findViewById(R.id.choose_line);
            mViewHolder.choose_image = (ImageView) convertView.findViewById(R.id.choose_image);
            mViewHolder.shop_image = (ImageView) convertView.findViewById(R.id.shop_image);
            mViewHolder.name = (TextView) convertView.findViewById(R.id.name);
            mViewHolder.product_name = (TextView) convertView.findViewById(R.id.product_name);
            mViewHolder.rule = (TextView) convertView.findViewById(R.id.rule);
            mViewHolder.product_price = (TextView) convertView.findViewById(R.id.product_price);
            mViewHolder.release_text = (TextView) convertView.findViewById(R.id.release_text);
            mViewHolder.add_text = (TextView) convertView.findViewById(R.id.add_text);
            mViewHolder.num_edit = (EditText) convertView.findViewById(R.id.num_edit);
            mViewHolder.nums_text = (TextView) convertView.findViewById(R.id.nums_text);
            mViewHolder.change_nums_line = (LinearLayout) convertView.findViewById(R.id.change_nums_line);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ShopCarVo.CartDetailBean.ProdListBean item = list.get(position);
        // Loads the cover URL, cropped to fill the image, and caches both the source and the
        // resized image on disk.
        Glide.with(mContext).load(item.getCover()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.shop_image);
        // Status "finish" hides nums_text and shows change_nums_line; status "edit" does the
        // reverse. A row never shows both quantity controls.
        if (status.equals("finish")) {
            mViewHolder.nums_text.setVisibility(View.GONE);
            mViewHolder.change_nums_line.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.nums_text.setVisibility(View.VISIBLE);
            mViewHolder.change_nums_line.setVisibility(View.GONE);
        }
        // Only the exact string "1" counts as checked; null or any other value draws the unchecked
        // box.
        mViewHolder.choose_image.setBackgroundResource("1".equals(item.getIs_check()) ? R.drawable.choose_yes : R.drawable.choose_no);
        mViewHolder.name.setText(item.getCloth_type_tip());
        mViewHolder.product_name.setText(item.getCloth_name());
        // Both the editable field and the read-only label get the quantity, so switching status
        // needs no reload. For example, nums 3 shows 3 in the field and x3 in the label.
        mViewHolder.num_edit.setText(item.getNums());
        mViewHolder.nums_text.setText("x" + item.getNums());
        mViewHolder.rule.setText("尺寸：" + item.getSize());
        mViewHolder.product_price.setText("￥" + item.getCloth_total_price());
        // Listeners are set again on every bind; otherwise a recycled view would report the
        // position of the row it showed last.
        mViewHolder.add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appsShopListAddReleaseListener.onAdd(position);
            }
        });
        mViewHolder.release_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appsShopListAddReleaseListener.onRelease(position);
            }
        });
        mViewHolder.choose_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appsShopListAddReleaseListener.onChoose(position);
            }
        });
        return convertView;
    }

    /**
     * Callbacks carry only the row position, which indexes the list last given to this adapter.
     */
    public interface AppsShopListAddReleaseListener {
        void onAdd(int position);

        void onRelease(int position);

        void onChoose(int position);
    }

    /**
     * Holds one row's child views. It is created once per inflated view and kept as that view's
     * tag.
     */
    class ViewHolder {
        public LinearLayout choose_line;
        public ImageView choose_image;
        public ImageView shop_image;
        public TextView name;
        public TextView product_name;
        public TextView rule;
        public TextView product_price;
        public TextView release_text;
        public TextView add_text;
        public EditText num_edit;
        public TextView nums_text;
        public LinearLayout change_nums_line;
    }
}
