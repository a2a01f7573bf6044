/*
 * Supplies a grid with one image cell per picture entry, loading each entry's picture address
 * through Glide into the cell's ImageView. setCount swaps the backing list and asks the grid to
 * redraw. getView then builds or reuses a cell for each position and binds that position's picture
 * to it. Cells are kept in a per-position map instead of being taken from convertView, so a
 * position gets back the same view on later calls.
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
import com.dornelor.app.garb.vo.MyFabuVo;

import java.util.HashMap;
import java.util.List;

public class MyFabuGridAdapter extends BaseAdapter {
    private List<MyFabuVo.MyArticleBean.ArticleListBean.PicListBean> picList;
    private Context mContext;
    /**
     * Maps a position to the cell built for it; entries are never removed, not even by setCount,
     * so new data is bound into the views already made.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public MyFabuGridAdapter(List<MyFabuVo.MyArticleBean.ArticleListBean.PicListBean> picList, Context mContext){
        this.picList = picList;
        this.mContext = mContext;
    }

    public void setCount(List<MyFabuVo.MyArticleBean.ArticleListBean.PicListBean> picList,Context mContext){
        this.picList = picList;
        this.mContext = mContext;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View view;
        if(lmap.get(position) == null){
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_comment_gridview_layout,null);
            lmap.put(position,view);
            view.setTag(mViewHolder);
            mViewHolder.tie_image = (ImageView)view.findViewById(R.id.tie_image);
        }else{
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Binding runs on every call, cached cells included, so a list swapped in by setCount
        // shows its new pictures; DiskCacheStrategy.ALL keeps both the source and the cropped
        // image in Glide's disk cache.
        Glide.with(mContext).load(picList.get(position).getPic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.tie_image);
        return view;
    }

    class ViewHolder{
        public ImageView tie_image;
    }
}
