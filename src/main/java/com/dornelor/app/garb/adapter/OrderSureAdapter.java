/*
 * Binds ordered clothing items to rows showing cover image, type name, item name, size, price and
 * quantity, and reports taps on the add, release and choose controls to an
 * AppsShopListAddReleaseListener by position. One status string shared by all rows switches
 * between a fixed quantity label and an editable quantity bar. Row views are cached by position in
 * lmap and reused on later calls for the same position, with every field rebound from the current
 * list each time.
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
import com.dornelor.app.garb.vo.OrderProductVo;

import java.util.HashMap;
import java.util.List;

public class OrderSureAdapter extends BaseAdapter {

    private List<OrderProductVo.OrderlistBean> list;
    private Context mContext;
    /**
     * Row views keyed by position, filled on first use and never cleared, not even by setCount; a
     * position keeps its first view and only its contents change.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private AppsShopListAddReleaseListener appsShopListAddReleaseListener;
    /**
     * Shared by every row: "finish" shows the fixed quantity label, "edit" the editable bar. It
     * must not be null, since getView calls equals on it.
     */
    private String status;

    public OrderSureAdapter(List<OrderProductVo.OrderlistBean> list, Context mContext, String status) {
        this.status = status;
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Replaces list and status together and redraws; the views cached in lmap are kept and
     * rebound, not rebuilt.
     */
    public void setCount(List<OrderProductVo.OrderlistBean> list, Context mContext, String status) {
        this.list = list;
        this.status = status;
        this.mContext = mContext;
        this.notifyDataSetChanged();
    }

    /**
     * Must be set before any add, release or choose tap, as the handlers call it with no null
     * check.
     */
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

    /**
     * Returns the cached view for this position or inflates and caches one, then rebinds image,
     * texts, mode and handlers from the current item, so a reused view shows the current values
     * for every field set below.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // The passed convertView is ignored and reuse comes only from lmap. Example: the first
        // call for position 3 inflates and stores a view; later calls for 3 return that same view.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            View mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_layout, null);
            mViewHolder.choose_line = (LinearLayout) mView.findViewById(R.id.choose_line);
            mViewHolder.choose_image = (ImageView) mView.findViewById(R.id.choose_image);
            mViewHolder.shop_image = (ImageView) mView.findViewById(R.id.shop_image);
            mViewHolder.product_name = (TextView) mView.findViewById(R.id.product_name);
            mViewHolder.rule = (TextView) mView.findViewById(R.id.rule);
            mViewHolder.product_price = (TextView) mView.findViewById(R.id.product_price);
            mViewHolder.release_text = (TextView) mView.findViewById(R.id.release_text);
            mViewHolder.add_text = (TextView) mView.findViewById(R.id.add_text);
            mViewHolder.num_edit = (EditText) mView.findViewById(R.id.num_edit);
            mViewHolder.nums_text = (TextView) mView.findViewById(R.id.nums_text);
            mViewHolder.change_nums_line = (LinearLayout) mView.findViewById(R.id.change_nums_line);
            mViewHolder.name = (TextView) mView.findViewById(R.id.name);
            lmap.put(position, mView);
            mView.setTag(mViewHolder);
            convertView = mView;
        } else {
            convertView = lmap.get(position);
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide loads the cover cropped to fill the view, caching both the source and the
        // transformed image on disk.
        Glide.with(mContext).load(list.get(position).getCover()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.shop_image);
        // status为edit可编辑数量
        if (status.equals("finish")) {
            // Any status other than "finish" or "edit" touches neither view, leaving whatever an
            // earlier bind or the layout set.
            mViewHolder.nums_text.setVisibility(View.VISIBLE);
            mViewHolder.change_nums_line.setVisibility(View.GONE);
        } else if (status.equals("edit")) {
            mViewHolder.nums_text.setVisibility(View.GONE);
            mViewHolder.change_nums_line.setVisibility(View.VISIBLE);
        }
        mViewHolder.name.setText(list.get(position).getCloth_type_tip());
        mViewHolder.product_name.setText(list.get(position).getCloth_name());
        mViewHolder.num_edit.setText(list.get(position).getNums());
        // The label prefixes the count with "x", e.g. nums "2" shows "x2", while the edit box gets
        // the bare value.
        mViewHolder.nums_text.setText("x" + list.get(position).getNums());
        mViewHolder.rule.setText("尺寸：" + list.get(position).getSize());
        mViewHolder.product_price.setText("￥" + list.get(position).getCloth_total_price());
        // The adapter changes no quantity itself; new values show only after the caller updates
        // the list and calls setCount or notifyDataSetChanged.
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
     * onAdd and onRelease come from the quantity controls, onChoose from choose_line; each gets
     * the row position.
     */
    public interface AppsShopListAddReleaseListener {
        void onAdd(int position);

        void onRelease(int position);

        void onChoose(int position);
    }

    class ViewHolder {
        public LinearLayout choose_line;
        public ImageView choose_image;
        public ImageView shop_image;
        public TextView product_name;
        public TextView rule;
        public TextView product_price;
        public TextView release_text;
        public TextView add_text;
        public EditText num_edit;
        public TextView nums_text;
        public LinearLayout change_nums_line;
        public TextView name;
    }
}
