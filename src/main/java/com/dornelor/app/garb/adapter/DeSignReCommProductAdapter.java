/*
 * Lists recommended products, each row showing the cloth name, the normal price after a ￥ sign,
 * and a cover image loaded through Glide. Rows are inflated once per position and cached in a map
 * for the adapter's lifetime. Each getView then rebinds the cached row from the current list, and
 * convertView is not used. setCount swaps the list and context and asks the view to redraw.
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
import com.dornelor.app.garb.vo.DesignReCommVo;

import java.util.HashMap;
import java.util.List;

public class DeSignReCommProductAdapter extends BaseAdapter {
    /**
     * Position-to-row cache that survives setCount, so a position keeps its first view while its
     * content is rebound.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private List<DesignReCommVo.RowsBean> list;
    private Context mContext;

    public DeSignReCommProductAdapter(List<DesignReCommVo.RowsBean> list, Context mContext) {
        super();
        this.list = list;
        this.mContext = mContext;
    }

    public void setCount(List<DesignReCommVo.RowsBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not values taken from the product.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = null;
        ViewHolder mViewHolder = null;
        // Only the first request for a position inflates a row; later requests take the view from
        // the map and the holder from its tag.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_design_recomm_product_layout, null);
            mViewHolder.product_name = (TextView) itemView.findViewById(R.id.product_name);
            mViewHolder.price = (TextView) itemView.findViewById(R.id.price);
            mViewHolder.product_imageview = (ImageView) itemView.findViewById(R.id.product_imageview);
            lmap.put(position, itemView);
            itemView.setTag(mViewHolder);
        } else {
            itemView = lmap.get(position);
            mViewHolder = (ViewHolder) itemView.getTag();
        }

        mViewHolder.product_name.setText(list.get(position).getCloth_name());
        // The price appears exactly as the model returns it, with only the sign added; for
        // example, a normal price of 199 displays as ￥199.
        mViewHolder.price.setText("￥"+list.get(position).getNormal_price());
        // Loaded on every bind, so a reused row always shows the current product's cover.
        Glide.with(mContext).load(list.get(position).getCover())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mViewHolder.product_imageview);
        return itemView;
    }

    class ViewHolder {
        public TextView product_name;
        public TextView price;
        public ImageView product_imageview;
    }
}
