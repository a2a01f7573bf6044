/*
 * Lists after-sale requests, one row per request, showing order number, status text, product
 * image, name, type, size, price and count. Each row also has a bottom bar whose buttons depend on
 * the request's status code. Clicks on the action and cancel buttons are handed to an
 * AppsSaleAfterListener with the row position, so setAppsSaleAfterListener has to be called before
 * a user can tap either button. Row views are built once per position and cached in lmap, and each
 * bind re-sets text, image, listeners and visibility on the cached view.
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
import com.dornelor.app.garb.vo.SaleAfterVo;

import java.util.HashMap;
import java.util.List;

public class SaleAfterListAdapter extends BaseAdapter{
    private List<SaleAfterVo.RowsBean> list;
    private Context mContext;

    private HashMap<Integer, View> lmap=new HashMap<>();
    /**
     * Receiver of button clicks. It is read at click time, so it can be set after rows are bound
     * but must be non-null by the time a button is tapped.
     */
    private AppsSaleAfterListener mAppsSaleAfterListener;
    /**
     * Shared by all rows and written only inside the action button's click handler, just before it
     * is passed on.
     */
    private String status;

    public SaleAfterListAdapter(Context context,List<SaleAfterVo.RowsBean> list){
        this.mContext=context;
        this.list=list;
    }

    public void setCount(Context context,List<SaleAfterVo.RowsBean> list){
        this.mContext=context;
        this.list=list;
        notifyDataSetChanged();
    }

    public void setAppsSaleAfterListener(AppsSaleAfterListener mAppsSaleAfterListener){
        this.mAppsSaleAfterListener = mAppsSaleAfterListener;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder mViewHolder;
        if (lmap.get(position)==null){
            mViewHolder=new ViewHolder();
            v= LayoutInflater.from(mContext).inflate(R.layout.adapter_saleafter_layout,null);
            mViewHolder.order_code=(TextView)v.findViewById(R.id.order_code);
            mViewHolder.order_status=(TextView)v.findViewById(R.id.order_status);
            mViewHolder.product_name=(TextView)v.findViewById(R.id.product_name);
            mViewHolder.type=(TextView) v.findViewById(R.id.type);
            mViewHolder.size=(TextView) v.findViewById(R.id.size);
            mViewHolder.price=(TextView)v.findViewById(R.id.price);
            mViewHolder.num=(TextView) v.findViewById(R.id.num);
            mViewHolder.sale_bottom_line=(LinearLayout) v.findViewById(R.id.sale_bottom_line);
            mViewHolder.sale_btn=(TextView) v.findViewById(R.id.sale_btn);
            mViewHolder.product_image=(ImageView)v.findViewById(R.id.product_image);
            mViewHolder.cancel_btn=(TextView)v.findViewById(R.id.cancel_btn);

            lmap.put(position,v);
            v.setTag(mViewHolder);
        }else {
            v=lmap.get(position);
            mViewHolder=(ViewHolder)v.getTag();

        }
        Glide.with(mContext)
                .load(list.get(position).getCover())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mViewHolder.product_image);
        mViewHolder.order_code.setText(list.get(position).getOrder_no());
        mViewHolder.order_status.setText(list.get(position).getStatus_tip());
        mViewHolder.product_name.setText(list.get(position).getCloth_name());
        mViewHolder.type.setText(list.get(position).getProd_type());
        mViewHolder.size.setText(list.get(position).getSize());
        mViewHolder.price.setText("￥"+list.get(position).getSale_price());
        mViewHolder.num.setText("x"+list.get(position).getNums());

        // New listeners replace the old ones on each bind, so the position captured in the handler
        // matches the item currently bound to this cached view.
        mViewHolder.sale_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only codes "1", "2" and "7" assign status. For any other code, the listener
                // receives whatever value the last such click stored, or null if none has.
                if(list.get(position).getStatus().equals("1")){
                    status="1";
                }else if(list.get(position).getStatus().equals("2")){
                    status="2";
                }else if(list.get(position).getStatus().equals("7")){
                    status="7";
                }
                mAppsSaleAfterListener.onSaleBtn(position,status);
            }
        });
        mViewHolder.cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAppsSaleAfterListener.onCancelBtn(position);
            }
        });
        // Status decides the bottom bar. "1" shows both buttons with the action labelled to view
        // details, "2" shows only the action for entering logistics, and "7" shows only the action
        // for confirming receipt. "3" to "6" hide the whole bar and "8" hides both buttons, while
        // a code outside 1 to 8 changes none of these views.
        if(list.get(position).getStatus().equals("1")){
            mViewHolder.sale_bottom_line.setVisibility(View.VISIBLE);
            mViewHolder.cancel_btn.setVisibility(View.VISIBLE);
            mViewHolder.sale_btn.setVisibility(View.VISIBLE);
            mViewHolder.sale_btn.setBackgroundResource(R.drawable.bg_border_red);
            mViewHolder.sale_btn.setText("查看详情");
        }else if(list.get(position).getStatus().equals("2")){
            mViewHolder.cancel_btn.setVisibility(View.GONE);
            mViewHolder.sale_btn.setVisibility(View.VISIBLE);
            mViewHolder.sale_btn.setBackgroundResource(R.drawable.bg_border_red);
            mViewHolder.sale_bottom_line.setVisibility(View.VISIBLE);
            mViewHolder.sale_btn.setText("填写物流");
        }else if(list.get(position).getStatus().equals("3")){
            mViewHolder.cancel_btn.setVisibility(View.GONE);
            mViewHolder.sale_bottom_line.setVisibility(View.GONE);
        }else if(list.get(position).getStatus().equals("4")){
            mViewHolder.cancel_btn.setVisibility(View.GONE);
            mViewHolder.sale_bottom_line.setVisibility(View.GONE);
        }else if(list.get(position).getStatus().equals("5")){
            mViewHolder.cancel_btn.setVisibility(View.GONE);
            mViewHolder.sale_bottom_line.setVisibility(View.GONE);
        }else if(list.get(position).getStatus().equals("6")){
            mViewHolder.cancel_btn.setVisibility(View.GONE);
            mViewHolder.sale_bottom_line.setVisibility(View.GONE);
        }else if(list.get(position).getStatus().equals("7")){
            // Statuses "7" and "8" leave sale_btn's background, and "8" sale_bottom_line too, as
            // the layout or an earlier bind left them.
            mViewHolder.cancel_btn.setVisibility(View.GONE);
            mViewHolder.sale_bottom_line.setVisibility(View.VISIBLE);
            mViewHolder.sale_btn.setVisibility(View.VISIBLE);
            mViewHolder.sale_btn.setText("确认收货");
        }else if(list.get(position).getStatus().equals("8")){
            mViewHolder.cancel_btn.setVisibility(View.GONE);
            mViewHolder.sale_btn.setVisibility(View.GONE);
        }

        return v;
    }

    class ViewHolder{
        public TextView order_code;
        public TextView order_status;
        public ImageView product_image;
        public TextView product_name;
        public TextView type;
        public TextView size;
        public TextView price;
        public TextView num;
        public TextView sale_btn;
        public TextView cancel_btn;
        public LinearLayout sale_bottom_line;
    }

    /**
     * Callback for the row buttons. onSaleBtn gets the position and the status chosen in the click
     * handler, and onCancelBtn gets only the position.
     */
    public interface AppsSaleAfterListener{
        void onSaleBtn(int position,String status);
        void onCancelBtn(int position);
    }
}
