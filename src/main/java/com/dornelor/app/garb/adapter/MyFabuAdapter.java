/*
 * Lists posts, each row showing an avatar, a name, text, like and comment counts, a time, a like
 * icon and a grid of the post's pictures. getView inflates a new row on every call, builds a
 * MyFabuGridAdapter for that post's picture list, and binds all the values. Taps on share, like,
 * delete, the row itself and a grid picture go to an AppsMyFabuListener with the row position,
 * plus the picture index for grid taps. setCount swaps the list and context and asks for a redraw.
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
import com.dornelor.app.garb.vo.MyFabuVo;

import java.util.HashMap;
import java.util.List;

public class MyFabuAdapter extends BaseAdapter {

    private List<MyFabuVo.MyArticleBean.ArticleListBean> list;
    private Context mContext;
    /**
     * Holds the grid adapter built in the most recent getView; binding reads it right after it is
     * created, so each row gets the adapter for its own pictures.
     */
    private MyFabuGridAdapter myFabuGridAdapter;

    /**
     * Cleared at the start of every getView, so it holds at most the row built by the latest call.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public MyFabuAdapter(List<MyFabuVo.MyArticleBean.ArticleListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setCount(List<MyFabuVo.MyArticleBean.ArticleListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        notifyDataSetChanged();
    }

    /**
     * Must be set before any tap on a row; every handler calls it with no null check. It is set
     * through setAppsMyFabuListener.
     */
    private AppsMyFabuListener mAppsMyFabuListener;

    public void setAppsMyFabuListener(AppsMyFabuListener appsMyFabuListener) {
        this.mAppsMyFabuListener = appsMyFabuListener;
    }

    @Override
    public int getCount() {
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
        // With the map emptied here, the lookup below always misses, so each call takes the
        // inflate branch and builds a new grid adapter for this position.
        lmap.clear();
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_fabu_layout, null);
            mViewHolder.name = (TextView) view.findViewById(R.id.name);
            mViewHolder.delete = (TextView) view.findViewById(R.id.delete);
            mViewHolder.community_headImage = (ImageView) view.findViewById(R.id.community_headImage);
            mViewHolder.content = (TextView) view.findViewById(R.id.content);
            mViewHolder.community_share_line = (LinearLayout) view.findViewById(R.id.community_share_line);
            mViewHolder.so_good_line = (LinearLayout) view.findViewById(R.id.so_good_line);
            mViewHolder.community_comment = (LinearLayout) view.findViewById(R.id.community_comment);
            mViewHolder.community_gridview = (GridViewCannotScroll) view.findViewById(R.id.community_gridview);
            mViewHolder.good_icon = (TextView) view.findViewById(R.id.good_icon);
            mViewHolder.good_num = (TextView) view.findViewById(R.id.good_num);
            mViewHolder.commen_num = (TextView) view.findViewById(R.id.commen_num);
            mViewHolder.community_time = (TextView) view.findViewById(R.id.community_time);
            // Created only in this branch; it wraps this post's getPicList so the grid shows that
            // post's pictures.
            myFabuGridAdapter = new MyFabuGridAdapter(list.get(position).getPicList(), mContext);
            lmap.put(position, view);
            view.setTag(mViewHolder);
        } else {
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Setting the adapter on each call replaces the grid's contents with those of the post now
        // bound.
        mViewHolder.community_gridview.setAdapter(myFabuGridAdapter);
        Glide.with(mContext).load(list.get(position).getUser_avatar()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.community_headImage);
        mViewHolder.name.setText(list.get(position).getUser_name());
        mViewHolder.content.setText(list.get(position).getContext());
        mViewHolder.good_num.setText(list.get(position).getGood_count());
        mViewHolder.commen_num.setText(list.get(position).getCmt_count());
        mViewHolder.community_time.setText(list.get(position).getCreate_time());
        // A good_status of "1" shows the orange like icon; any other value shows the gray one.
        if (list.get(position).getGood_status().equals("1")) {
            mViewHolder.good_icon.setBackgroundResource(R.drawable.good_orange);
        } else {
            mViewHolder.good_icon.setBackgroundResource(R.drawable.good_gray);
        }
        // Each handler captures the final position parameter, so it reports the row it was bound
        // with.
        mViewHolder.community_share_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsMyFabuListener.shareTiezi(position);
            }
        });
        mViewHolder.so_good_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsMyFabuListener.soGood(position);
            }
        });
        // The whole row forwards taps as onclickView, apart from the share, like and delete areas
        // inside it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsMyFabuListener.onclickView(position);
            }
        });
        mViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsMyFabuListener.delete(position);
            }
        });
        // A grid tap reports the post position captured here and the index from the grid; for
        // example, the third picture of post 5 gives onCheckImage(5, 2).
        mViewHolder.community_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int child_position, long id) {
                mAppsMyFabuListener.onCheckImage(position, child_position);
            }
        });
        return view;
    }

    /**
     * Holds the child views that are looked up once when the row is inflated; it is stored as the
     * row's tag.
     */
    class ViewHolder {

        public TextView name;
        public TextView delete;
        public ImageView community_headImage;
        public TextView content;
        public TextView good_icon;
        public LinearLayout community_share_line;
        public LinearLayout so_good_line;
        public LinearLayout community_comment;
        public TextView good_num;
        public TextView commen_num;
        public TextView community_time;
        public GridViewCannotScroll community_gridview;
    }

    /**
     * Every position here is an adapter position in the list last set. child_position in onCheckImage
     * is the picture index within that post.
     */
    public interface AppsMyFabuListener {
        void shareTiezi(int position);

        void soGood(int position);

        void onCheckImage(int position, int child_position);

        void onclickView(int position);

        void delete(int position);
    }
}
