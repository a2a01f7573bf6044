/*
 * Renders the goods of one order: picture, name, type label, size, price and quantity, plus
 * after-sale and review buttons whose visibility depends on the order's status code and each
 * item's flags. The host calls setCount with the items and the status string, and must do so
 * before any row is drawn, because getView reads that status without a null check. Button taps go
 * back through AppsOrderDetailListener with the row position, so the listener must be set before
 * taps occur.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.OrderDetailVo;

import java.util.HashMap;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderDetailVo.OrderDetailBean.OrderGoodVecBean> list;
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    /**
     * Status code string, set only through setCount and compared against "0" to "6" in getView.
     */
    private String order_status;
    private AppsOrderDetailListener mAppsOrderDetailListener;
    public OrderDetailAdapter(Context mContext, List<OrderDetailVo.OrderDetailBean.OrderGoodVecBean> list){
        this.mContext = mContext;
        this.list = list;
    }
    /**
     * Unlike the constructor, this also stores the order status that getView needs.
     */
    public void setCount(Context mContext,List<OrderDetailVo.OrderDetailBean.OrderGoodVecBean> list,String order_status){
        this.mContext = mContext;
        this.list = list;
        this.order_status = order_status;
        notifyDataSetChanged();
    }
    public void setAppsOrderDetailListener(AppsOrderDetailListener mAppsOrderDetailListener){
        this.mAppsOrderDetailListener = mAppsOrderDetailListener;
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
        // Emptying the map makes the lookup below always miss, so every call inflates a new row
        // and the restore branch is not reached.
        lmap.clear();
        ViewHolder mViewHolder;
        View view;
        if(lmap.get(position) == null){
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_detail_layout, null);
            mViewHolder.shop_image = (ImageView)view.findViewById(R.id.shop_image);
            mViewHolder.product_name = (TextView)view.findViewById(R.id.product_name);
            mViewHolder.product_type = (TextView)view.findViewById(R.id.product_type);
            mViewHolder.rule = (TextView)view.findViewById(R.id.rule);
            mViewHolder.product_price = (TextView)view.findViewById(R.id.product_price);
            mViewHolder.nums_text = (TextView)view.findViewById(R.id.nums_text);
            mViewHolder.apply_sale = (TextView)view.findViewById(R.id.apply_sale);
            mViewHolder.go_comment = (TextView)view.findViewById(R.id.go_comment);
            mViewHolder.order_detail_line = (LinearLayout)view.findViewById(R.id.order_detail_line);
            lmap.put(position,view);
            view.setTag(mViewHolder);
        }else{
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        Glide.with(mContext).load(list.get(position).getCover()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.shop_image);
        // Status "6" names the item by its user_intro_cloth text and hides the size view; any
        // other status shows the cloth name and a size label followed by the size.
        if(order_status.equals("6")){
            mViewHolder.product_name.setText(list.get(position).getUser_intro_cloth());
            mViewHolder.rule.setVisibility(View.GONE);
        }else{
            mViewHolder.product_name.setText(list.get(position).getCloth_name());
            mViewHolder.rule.setText("尺寸："+list.get(position).getSize());
            mViewHolder.rule.setVisibility(View.VISIBLE);
        }
        // Types "1" and "3" each set a fixed label; "2" and any other value set nothing, leaving
        // the label's text from the layout.
        if(list.get(position).getCloth_type().equals("1")){
            mViewHolder.product_type.setText("普通定制");
        }else if(list.get(position).getCloth_type().equals("2")){

        }else if(list.get(position).getCloth_type().equals("3")){
            mViewHolder.product_type.setText("设计师推荐");
        }
        // Both branches make the price visible; only a non-empty sale price writes text, as the
        // yen sign followed by the price.
        if(list.get(position).getSale_price().equals("")){
            mViewHolder.product_price.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.product_price.setVisibility(View.VISIBLE);
            mViewHolder.product_price.setText("￥"+list.get(position).getSale_price());
        }
        // A count of "0" is shown as "x1"; any other count is shown as is, so "3" becomes "x3".
        if(list.get(position).getNums().equals("0")){
            mViewHolder.nums_text.setText("x1");
        }else{
            mViewHolder.nums_text.setText("x"+list.get(position).getNums());
        }
        // Only statuses "2" and "3" can show the button line; "0", "1", "4", "5" and "6" hide it,
        // and any other status leaves the layout's visibility.
        if(order_status.equals("0")){
            mViewHolder.order_detail_line.setVisibility(View.GONE);
        }else if(order_status.equals("1")){
            mViewHolder.order_detail_line.setVisibility(View.GONE);
        }else if(order_status.equals("2")){
            mViewHolder.order_detail_line.setVisibility(View.VISIBLE);
            // In status "2" the after-sale button shows while is_apply_sale is "0"; otherwise both
            // it and the line are hidden, and the review button is hidden either way.
            if(list.get(position).getIs_apply_sale().equals("0")){
                mViewHolder.apply_sale.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.apply_sale.setVisibility(View.GONE);
                mViewHolder.order_detail_line.setVisibility(View.GONE);
            }
            mViewHolder.go_comment.setVisibility(View.GONE);
        }else if(order_status.equals("3")){
            // In status "3" the line starts visible; is_eval "0" always shows the review button
            // and shows after-sale only when is_apply_sale is "0", while is_eval "1" with
            // is_apply_sale "1" hides the line and both buttons.
            mViewHolder.order_detail_line.setVisibility(View.VISIBLE);
            if(list.get(position).getIs_eval().equals("0")){//未评论
                if(list.get(position).getIs_apply_sale().equals("0")){//未售后
                    mViewHolder.apply_sale.setVisibility(View.VISIBLE);
                    mViewHolder.go_comment.setVisibility(View.VISIBLE);
                }else{
                    mViewHolder.apply_sale.setVisibility(View.GONE);
                    mViewHolder.go_comment.setVisibility(View.VISIBLE);
                }
            }else if(list.get(position).getIs_eval().equals("1")){//已评论
                if(list.get(position).getIs_apply_sale().equals("0")){//未售后
                    mViewHolder.apply_sale.setVisibility(View.VISIBLE);
                    mViewHolder.go_comment.setVisibility(View.GONE);
                }else if(list.get(position).getIs_apply_sale().equals("1")){//已售后
                    mViewHolder.order_detail_line.setVisibility(View.GONE);
                    mViewHolder.apply_sale.setVisibility(View.GONE);
                    mViewHolder.go_comment.setVisibility(View.GONE);
                }
            }
        }else if(order_status.equals("4")){
            mViewHolder.order_detail_line.setVisibility(View.GONE);
        }else if(order_status.equals("5")){
            mViewHolder.order_detail_line.setVisibility(View.GONE);
        }else if(order_status.equals("6")){
            mViewHolder.order_detail_line.setVisibility(View.GONE);
        }
        // Listeners are attached even when a button is hidden; the final position is captured so
        // the callback reports this row's index.
        mViewHolder.apply_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsOrderDetailListener.onShouhou(position);
            }
        });
        mViewHolder.go_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsOrderDetailListener.onGoComment(position);
            }
        });
        return view;
    }
    class ViewHolder{
        public ImageView shop_image;
        public TextView product_name;
        public TextView product_type;
        public TextView product_price;
        public TextView rule;
        public TextView nums_text;
        public TextView apply_sale;
        public TextView go_comment;
        public LinearLayout order_detail_line;
    }
    /**
     * Callbacks for the after-sale and review buttons, each given the tapped row's position.
     */
    public interface AppsOrderDetailListener{
        public void onShouhou(int position);
        public void onGoComment(int position);
    }
}
