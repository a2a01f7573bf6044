/*
 * Shows product comments: avatar, user name, date, rank label and text, a rank icon, and a
 * non-scrolling grid of the comment's pictures backed by a CommentPicAdapter. A tap on a picture
 * reports both the comment's position and the picture's index to an AppCommentListener. getView
 * clears its view cache before each lookup, so every call inflates a new row and builds a new
 * picture adapter.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.ui.cannotscroll.GridViewCannotScroll;
import com.common.ui.customimageview.CircleImageView;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.ProCommentVo;

import java.util.HashMap;
import java.util.List;

public class ProCommentAdapter extends BaseAdapter {

    private List<ProCommentVo.RowsBean> list;
    private Context context;
    /**
     * Must be set before any picture is tapped; the grid's item handler calls it with no null
     * check.
     */
    private AppCommentListener mAppCommentListener;
    /**
     * Position-to-view cache; cleared at the start of each getView, so it holds at most the row
     * just built.
     */
    private HashMap<Integer, View> lmap=new HashMap<Integer, View>();
    /**
     * Holds the picture adapter of the most recently built row and is replaced on every getView.
     */
    private CommentPicAdapter commentPicAdapter;

    public ProCommentAdapter(Context context, List<ProCommentVo.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps context and list and redraws; since rows are rebuilt on each getView, every visible
     * row gets fresh views.
     */
    public void setCount(Context context,List<ProCommentVo.RowsBean> list) {
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
    }

    public void setAppCommentListener(AppCommentListener mAppCommentListener) {
        this.mAppCommentListener = mAppCommentListener;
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
        // Clearing first means the lookup below never finds a view, so the inflate branch always
        // runs and convertView is not used.
        lmap.clear();
        if (lmap.get(position)==null){
            mViewHolder = new ViewHolder();
            View mView = LayoutInflater.from(context).inflate(R.layout.adapter_procomment_layout, null);
            mViewHolder.comment_imageview= (CircleImageView) mView.findViewById(R.id.comment_imageview);
            mViewHolder.comment_name= (TextView) mView.findViewById(R.id.comment_name);
            mViewHolder.comment_date= (TextView) mView.findViewById(R.id.comment_date);
            mViewHolder.comment_icon= (ImageView) mView.findViewById(R.id.comment_icon);
            mViewHolder.comment_text= (TextView) mView.findViewById(R.id.comment_text);
            mViewHolder.comment_content= (TextView) mView.findViewById(R.id.comment_content);
            mViewHolder.comment_listview=(GridViewCannotScroll)mView.findViewById(R.id.comment_listview);
            // Each row's grid gets its own adapter over that comment's pictures.
            commentPicAdapter=new CommentPicAdapter(context,list.get(position).getPictures());
            mViewHolder.comment_listview.setAdapter(commentPicAdapter);
            lmap.put(position,mView);
            mView.setTag(mViewHolder);
            convertView = mView;
        }else{
            convertView = lmap.get(position);
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide crops the avatar to fill the circular view and caches source and transformed
        // images on disk.
        Glide.with(context).load(list.get(position).getUser_avatar()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.comment_imageview);
        mViewHolder.comment_name.setText(list.get(position).getUser_name());
        mViewHolder.comment_date.setText(list.get(position).getCreate_date());
        mViewHolder.comment_text.setText(list.get(position).getRank_tip());
        mViewHolder.comment_content.setText(list.get(position).getContext());
        // Ranks "1", "2" and "3" pick the good, middle and dis icons; any other value sets no
        // icon, so the fresh row keeps the layout's default, and a null rank throws
        // NullPointerException.
        if (list.get(position).getRank().equals("1")){
            mViewHolder.comment_icon.setBackgroundResource(R.drawable.good_com);
        }else if (list.get(position).getRank().equals("2")){
            mViewHolder.comment_icon.setBackgroundResource(R.drawable.middle_com);
        }else if (list.get(position).getRank().equals("3")){
            mViewHolder.comment_icon.setBackgroundResource(R.drawable.dis_com);
        }
        // The handler captures the comment's position and passes the grid's child_position with
        // it, e.g. the third picture of comment 5 reports (5, 2).
        mViewHolder.comment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int child_position, long id) {
                mAppCommentListener.onCheckImage(position,child_position);
            }
        });
        return convertView;
    }
    class ViewHolder{
        public CircleImageView comment_imageview;
        public TextView comment_name;
        public TextView comment_date;
        public ImageView comment_icon;
        public TextView comment_text;
        public TextView comment_content;
        public GridViewCannotScroll comment_listview;
    }
    /**
     * Called with the comment's index in the list and the tapped picture's index in that comment's
     * pictures.
     */
    public interface AppCommentListener{
        void onCheckImage(int position,int child_position);
    }
}
