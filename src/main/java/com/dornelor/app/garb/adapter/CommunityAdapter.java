/*
 * Feeds a list of community posts into an AdapterView, building one row per post with the author's
 * avatar, name, tip line, text, time, like and comment counts, and an image grid. Each getView
 * call builds the row anew, because the position-to-view map is emptied before it is consulted and
 * convertView is not reused. Row clicks and taps on the share area, the like area and the grid
 * images go to the listener from setAppsCommunityListener, together with the row position. That
 * listener must be set before the user taps anything. setCount can replace the data list and
 * context later.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.ui.cannotscroll.GridViewCannotScroll;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.CommunityVo;

import java.util.HashMap;
import java.util.List;

public class CommunityAdapter extends BaseAdapter {
    /**
     * Maps a list position to the row view built for it; getView clears it first, so it holds at
     * most one entry at a time.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private List<CommunityVo.RowsBean> list;
    private Context mContext;
    /**
     * Grid adapter for the row built most recently; getView replaces it with one made from that
     * post's picture list before handing it to the row's grid.
     */
    private CommentListGridAdapter commentListGridAdapter;
    /**
     * Receives every tap handled by the rows; stays null until setAppsCommunityListener is called.
     */
    private AppsCommunityListener mAppsCommunityListener;

    public CommunityAdapter(List<CommunityVo.RowsBean> list, Context mContext) {
        super();
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Replaces the backing list and context and asks attached views to redraw; a null list makes
     * getCount report zero rows.
     */
    public void setCount(List<CommunityVo.RowsBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        this.notifyDataSetChanged();
    }


    public void setAppsCommunityListener(AppsCommunityListener mAppsCommunityListener) {
        this.mAppsCommunityListener = mAppsCommunityListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever items are inserted or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = null;
        ViewHolder mViewHolder = null;
        // Emptying the map here means the lookup below always misses, so each call inflates and
        // binds a brand-new row.
        lmap.clear();
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_community_layout, null);
            mViewHolder.name = (TextView) itemView.findViewById(R.id.name);
            mViewHolder.geren_qianming = (TextView) itemView.findViewById(R.id.geren_qianming);
            mViewHolder.community_time = (TextView) itemView.findViewById(R.id.community_time);
            mViewHolder.community_headImage = (ImageView) itemView.findViewById(R.id.community_headImage);
            mViewHolder.content = (TextView) itemView.findViewById(R.id.content);
            mViewHolder.community_share_line = (LinearLayout) itemView.findViewById(R.id.community_share_line);
            mViewHolder.so_good_line = (LinearLayout) itemView.findViewById(R.id.so_good_line);
            mViewHolder.community_comment = (LinearLayout) itemView.findViewById(R.id.community_comment);
            mViewHolder.community_gridview = (GridViewCannotScroll) itemView.findViewById(R.id.community_gridview);
            mViewHolder.good_icon = (TextView) itemView.findViewById(R.id.good_icon);
            mViewHolder.good_num = (TextView) itemView.findViewById(R.id.good_num);
            mViewHolder.commen_num = (TextView) itemView.findViewById(R.id.commen_num);
            // Built per row from the post's own picture list, so the grid below shows that post's
            // images.
            commentListGridAdapter = new CommentListGridAdapter(list.get(position).getPicList(), mContext);
            lmap.put(position, itemView);
            itemView.setTag(mViewHolder);
        } else {
            itemView = lmap.get(position);
            mViewHolder = (ViewHolder) itemView.getTag();
        }


        mViewHolder.community_gridview.setAdapter(commentListGridAdapter);
        mViewHolder.community_gridview.setEnabled(true);
        // An avatar that is null or empty falls back to the bundled default head image instead of
        // a Glide load.
        if (list.get(position).getUser_avatar() != null && !list.get(position).getUser_avatar().equals("")) {
            Glide.with(mContext).load(list.get(position).getUser_avatar())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mViewHolder.community_headImage);
        } else {
            mViewHolder.community_headImage.setImageResource(R.drawable.head_member);
        }


        mViewHolder.name.setText(list.get(position).getUser_name());
        mViewHolder.geren_qianming.setText(list.get(position).getPerson_tip());
        mViewHolder.content.setText(list.get(position).getContext());
        mViewHolder.community_time.setText(list.get(position).getCreate_time());
        mViewHolder.good_num.setText(list.get(position).getGood_count());
        mViewHolder.commen_num.setText(list.get(position).getCmt_count());
        // Only the exact string "1" picks the orange like icon; every other value picks the gray
        // one.
        if (list.get(position).getGood_status().equals("1")) {
            mViewHolder.good_icon.setBackgroundResource(R.drawable.good_orange);
        } else {
            mViewHolder.good_icon.setBackgroundResource(R.drawable.good_gray);
        }
        // Each listener captures the final position, so the callback receives the post's index in
        // the list at bind time.
        mViewHolder.community_share_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsCommunityListener.shareTiezi(position);
            }
        });
        mViewHolder.so_good_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsCommunityListener.soGood(position);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsCommunityListener.intentDetail(position);
            }
        });
        // Passes both the post index and the tapped image's index within that post's grid; for
        // example, the third image of row 5 gives (5, 2).
        mViewHolder.community_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int imagePosition, long id) {
                mAppsCommunityListener.checkImage(position, imagePosition);
            }
        });

        return itemView;
    }

    /**
     * Holds the row's child views in the row's tag, so the else branch can reach them without
     * another findViewById.
     */
    class ViewHolder {
        public TextView name;
        public TextView geren_qianming;
        public TextView community_time;
        public ImageView community_headImage;
        public TextView content;
        public GridViewCannotScroll community_gridview;
        public LinearLayout community_share_line;
        public LinearLayout so_good_line;
        public LinearLayout community_comment;
        public TextView good_icon;
        public TextView good_num;
        public TextView commen_num;
    }

    /**
     * Callbacks the hosting screen implements; every one receives the post's position in this
     * adapter's list.
     */
    public interface AppsCommunityListener {
        public void shareTiezi(int position);

        public void soGood(int position);

        public void intentDetail(int position);

        public void checkImage(int position, int imagePosition);
    }

}
