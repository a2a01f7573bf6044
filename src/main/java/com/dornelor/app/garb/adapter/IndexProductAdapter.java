/*
 * Binds product entries to rows that show the cloth name, a cover image, and the normal price
 * after a ￥ sign. Row views are inflated once per position and cached in a map for the adapter's
 * lifetime. Each getView rebinds the cached row with the current entry and ignores convertView.
 * setCount replaces the list and context and notifies the view.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.IndexProductVo;

import java.util.HashMap;
import java.util.List;

public class IndexProductAdapter extends BaseAdapter {
    /**
     * Never cleared, so a position returns the view first built for it even after the list is
     * replaced.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private List<IndexProductVo.RowsBean> list;
    private Context mContext;

    public IndexProductAdapter(List<IndexProductVo.RowsBean> list, Context mContext) {
        super();
        this.list = list;
        this.mContext = mContext;
    }

    public void setCount(List<IndexProductVo.RowsBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero products.
        return list == null ? 0 : list.size();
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
        View itemView = null;
        ViewHolder mViewHolder = null;
        // A miss inflates the row and stores its holder as the tag; a hit reuses both.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_index_product_layout, null);
            mViewHolder.product_name = (TextView) itemView.findViewById(R.id.product_name);
            mViewHolder.product_imageview = (ImageView) itemView.findViewById(R.id.product_imageview);
            mViewHolder.normal_price = (TextView) itemView.findViewById(R.id.normal_price);


            lmap.put(position, itemView);
            itemView.setTag(mViewHolder);
        } else {
            itemView = lmap.get(position);
            mViewHolder = (ViewHolder) itemView.getTag();
        }
        mViewHolder.product_name.setText(list.get(position).getCloth_name());
        // Reloaded on each bind, so the cached row always shows the current entry's cover.
        Glide.with(mContext).load(list.get(position).getCover())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mViewHolder.product_imageview);
        // Adds only the currency sign; for example, a normal price of 89 shows as ￥89.
        mViewHolder.normal_price.setText("￥" + list.get(position).getNormal_price());
        return itemView;
    }

    /**
     * Child views of one row, kept as the row's tag.
     */
    class ViewHolder {
        public TextView product_name;
        public ImageView product_imageview;
        public TextView normal_price;
    }
}
