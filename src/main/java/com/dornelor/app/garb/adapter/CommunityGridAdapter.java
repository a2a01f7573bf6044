/*
 * Shows a post's pictures as a grid, loading each picture's address into a cell with Glide. Each
 * cell is inflated once per position and kept in a map. Later calls for that position return the
 * same view and only reload its image, and convertView is ignored. setCount swaps the picture list
 * and triggers a redraw.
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
import com.dornelor.app.garb.vo.CommunityVo;

import java.util.HashMap;
import java.util.List;

public class CommunityGridAdapter extends BaseAdapter {
    /**
     * Position-to-cell cache that is never cleared, so after setCount a position reuses the cell
     * built earlier and only its image changes.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private List<CommunityVo.RowsBean.PicListBean> picList;
    private Context mContext;

    public CommunityGridAdapter(List<CommunityVo.RowsBean.PicListBean> picList, Context mContext) {
        super();
        this.picList = picList;
        this.mContext = mContext;
    }

    public void setCount(List<CommunityVo.RowsBean.PicListBean> picList, Context mContext) {
        this.picList = picList;
        this.mContext = mContext;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null picture list means an empty grid.
        return picList == null ? 0 : picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        ViewHolder mViewHolder = null;
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_comment_gridview_layout, null);
            lmap.put(position, itemView);
            itemView.setTag(mViewHolder);
            // The tag is set before this lookup but refers to the same holder object, so the field
            // filled here is still visible through getTag later.
            mViewHolder.tie_image = (ImageView) itemView.findViewById(R.id.tie_image);
        } else {
            itemView = lmap.get(position);
            mViewHolder = (ViewHolder) itemView.getTag();
        }

        // Runs on every call, cached cells included, so the image always matches the current list
        // entry.
        Glide.with(mContext).load(picList.get(position).getPic())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mViewHolder.tie_image);
        return itemView;
    }

    class ViewHolder {
        public ImageView tie_image;
    }


}
