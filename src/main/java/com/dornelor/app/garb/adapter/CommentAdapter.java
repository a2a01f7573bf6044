/*
 * Lists the comments under a post, each row showing the commenter's avatar, name, date and text.
 * Rows are inflated once per list position and cached in a map, ignoring convertView, and each
 * getView call rebinds the cached row from the current list. setCount replaces the list and
 * context and triggers a redraw.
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
import com.dornelor.app.garb.vo.TieZiDetailVo;

import java.util.HashMap;
import java.util.List;

/**
 * 贴子详情的comment
 */
public class CommentAdapter extends BaseAdapter {

    private List<TieZiDetailVo.ResultBean.CommentListBean> list;
    private Context mContext;
    /**
     * Cache of inflated rows keyed by position; setCount leaves it intact, so a position keeps its
     * view across data changes.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    public CommentAdapter(List<TieZiDetailVo.ResultBean.CommentListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }
    public void setCount(List<TieZiDetailVo.ResultBean.CommentListBean> list, Context mContext ) {
        this.list = list;
        this.mContext = mContext;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        View v;
        ViewHolder mViewHolder;
        // A miss inflates the row and keeps its holder in the view's tag; a hit recovers the
        // holder from that tag.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_comment_layout, null);
            mViewHolder.comment_name = (TextView) v.findViewById(R.id.comment_name);
            mViewHolder.comment_time = (TextView) v.findViewById(R.id.comment_time);
            mViewHolder.content_comment = (TextView) v.findViewById(R.id.content_comment);
            mViewHolder.comment_image = (ImageView) v.findViewById(R.id.comment_image);
            lmap.put(position, v);
            v.setTag(mViewHolder);
        } else {
            v = lmap.get(position);
            mViewHolder = (ViewHolder) v.getTag();
        }
        // A non-empty avatar URL is loaded center-cropped with full disk caching; a null or empty
        // one falls back to the bundled head_member image, which also replaces any avatar a cached
        // row showed before.
        if(list.get(position).getUser_avatar()!=null && !list.get(position).getUser_avatar().equals("")) {
            Glide.with(mContext).load(list.get(position).getUser_avatar()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.comment_image);
        }else {
            mViewHolder.comment_image.setImageResource(R.drawable.head_member);
        }
        // Name, date and text are set unconditionally, overwriting the cached row's previous
        // values.
        mViewHolder.comment_name.setText(list.get(position).getUser_name());
        mViewHolder.comment_time.setText(list.get(position).getComment_date());
        mViewHolder.content_comment.setText(list.get(position).getCmt_context());
        return v;
    }
    class ViewHolder {
        public TextView comment_name;
        public TextView comment_time;
        public TextView content_comment;
        public ImageView comment_image;
    }

}
