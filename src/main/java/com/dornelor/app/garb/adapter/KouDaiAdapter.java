/*
 * Feeds a list of bag pattern entries to an AdapterView, one row per entry showing the pattern
 * picture and a check mark when the entry's use_pic value is "true". The list and context come
 * from the constructor and can be swapped later through setCount, which asks for a redraw. getView
 * builds each row from adapter_koudai_layout, keeps the found child views in a ViewHolder set as
 * the row's tag, and then loads the picture through Glide.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.ClothesDetailVo;

import java.util.HashMap;
import java.util.List;

public class KouDaiAdapter extends BaseAdapter{
    /**
     * Rows cached by adapter position, but getView clears the map at the start of every call, so a
     * lookup never finds an entry and every row is inflated fresh.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private List<ClothesDetailVo.ProdDetailBean.BagPatternsListBean> list;
    private Context context;


    public KouDaiAdapter(Context context, List<ClothesDetailVo.ProdDetailBean.BagPatternsListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces both the data and the context, then notifyDataSetChanged makes the AdapterView call
     * getCount and getView again.
     */
    public void setCount(Context context, List<ClothesDetailVo.ProdDetailBean.BagPatternsListBean> list) {
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown until setCount supplies one.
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
        View view;
        ViewHolder mViewHolder;
        lmap.clear();
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_koudai_layout, null);
            mViewHolder.niukou_imageview = (ImageView)view.findViewById(R.id.niukou_imageview);
            mViewHolder.chooser_image = (ImageView)view.findViewById(R.id.chooser_image);
            lmap.put(position, view);
            view.setTag(mViewHolder);
        }
        else {
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }

        // The flag is a string: only exactly "true" shows the check mark, and any other text, such
        // as "TRUE" or "1", hides it with GONE so it takes no space.
        if(list.get(position).getUse_pic().equals("true")){
            mViewHolder.chooser_image.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.chooser_image.setVisibility(View.GONE);
        }
        // centerCrop fills the ImageView and trims the overflow, and DiskCacheStrategy.ALL keeps
        // both the downloaded and the resized picture on disk.
        Glide.with(context).load(list.get(position).getPic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into( mViewHolder.niukou_imageview);
        return view;
    }

    class ViewHolder {
        public ImageView niukou_imageview;
        public ImageView chooser_image;
    }
}
