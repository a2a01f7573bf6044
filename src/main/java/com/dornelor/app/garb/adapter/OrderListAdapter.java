/*
 * Binds a list of orders to ListView rows, one inflated row per order, each holding a
 * non-scrolling nested list of that order's goods fed by a ProductListAdapter. The order's status
 * string decides which action buttons show and how they are styled. Every button, the row itself
 * and any nested goods item report back through AppsOrderListListener with the order's position.
 * Data arrives through the constructor or setCount, which redraws, and the listener must be
 * registered before any of these views can be clicked.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.cannotscroll.ListViewCannotScroll;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.OrderListVo;

import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Orders being shown; null is allowed and getCount treats it as empty. The field holds the
     * caller's list reference, so outside changes to that list appear only after setCount or
     * notifyDataSetChanged.
     */
    private List<OrderListVo.RowsBean> list;
    private Context mContext;
    /**
     * Position-to-view cache; getView clears it at the start of every call, so it holds at most
     * one entry, the row just built.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private AppsOrderListListener mAppsOrderListListener;
    /**
     * Holds the goods adapter of the most recently built row; each getView replaces it, so it is
     * not tied to any particular order.
     */
    private ProductListAdapter productListAdapter;

    public OrderListAdapter(List<OrderListVo.RowsBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Swaps in a new order list and context, then notifies the ListView so it calls getCount and
     * getView again for the visible rows.
     */
    public void setCount(List<OrderListVo.RowsBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        this.notifyDataSetChanged();
    }

    /**
     * Must be set before the user can tap anything: every click handler in getView calls this
     * listener with no null check.
     */
    public void setAppsOrderListListener(AppsOrderListListener mAppsOrderListListener) {
        this.mAppsOrderListListener = mAppsOrderListListener;
    }

    /**
     * A null list counts as zero rows, so the adapter can be attached before the first data
     * arrives.
     */
    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is just the index, so it does not stay with an order when setCount reorders or
     * replaces the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds the row for one order: inflates the layout, wires the nested goods list, sets texts,
     * button visibility and styles from the status, then attaches click handlers that capture this
     * position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Clearing first means the lookup just below never finds a view, so the first branch
        // always runs and the passed convertView is not used; every call inflates a fresh row.
        lmap.clear();
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            View mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_all_order_layout, null);
            mViewHolder.order_code = (TextView) mView.findViewById(R.id.order_code);
            mViewHolder.order_status = (TextView) mView.findViewById(R.id.order_status);
            mViewHolder.orderListView = (ListViewCannotScroll) mView.findViewById(R.id.orderListView);
            mViewHolder.order_line = (LinearLayout) mView.findViewById(R.id.order_line);
            mViewHolder.cancel_order = (TextView) mView.findViewById(R.id.cancel_order);
            mViewHolder.quit_pay = (TextView) mView.findViewById(R.id.quit_pay);
            mViewHolder.reminde_send = (TextView) mView.findViewById(R.id.reminde_send);
            mViewHolder.check_logistics = (TextView) mView.findViewById(R.id.check_logistics);
            mViewHolder.sure_receiver = (TextView) mView.findViewById(R.id.sure_receiver);
            mViewHolder.go_comment = (TextView) mView.findViewById(R.id.go_comment);
            // The goods adapter gets both this order's goods and its status, so the nested rows
            // can also depend on the status.
            productListAdapter = new ProductListAdapter(mContext, list.get(position).getOrderGoodVec(),list.get(position).getOrder_status());
            mViewHolder.orderListView.setAdapter(productListAdapter);
            // Storing the holder as the view's tag lets the else branch reach the child views
            // without another findViewById.
            lmap.put(position, mView);
            mView.setTag(mViewHolder);
            convertView = mView;
        } else {
            convertView = lmap.get(position);
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.order_code.setText(list.get(position).getOrder_no());
        mViewHolder.order_status.setText(list.get(position).getOrder_status_tip());
        // The status code picks the button bar. Example: "0" shows cancel_order in gray and
        // quit_pay in red and hides the other four; a null status throws NullPointerException
        // here.
        if (list.get(position).getOrder_status().equals("0")) {
            mViewHolder.order_line.setVisibility(View.VISIBLE);
            mViewHolder.cancel_order.setVisibility(View.VISIBLE);
            mViewHolder.quit_pay.setVisibility(View.VISIBLE);
            mViewHolder.reminde_send.setVisibility(View.GONE);
            mViewHolder.check_logistics.setVisibility(View.GONE);
            mViewHolder.sure_receiver.setVisibility(View.GONE);
            mViewHolder.go_comment.setVisibility(View.GONE);
            mViewHolder.quit_pay.setTextColor(mContext.getResources().getColor(R.color.qian_red));
            mViewHolder.quit_pay.setBackgroundResource(R.drawable.bg_border_red);
            mViewHolder.cancel_order.setBackgroundResource(R.drawable.bg_border_gray);
            mViewHolder.cancel_order.setTextColor(mContext.getResources().getColor(R.color.text_color));
        } else if (list.get(position).getOrder_status().equals("1")) {
            mViewHolder.order_line.setVisibility(View.VISIBLE);
            mViewHolder.cancel_order.setVisibility(View.GONE);
            mViewHolder.quit_pay.setVisibility(View.GONE);
            mViewHolder.reminde_send.setVisibility(View.VISIBLE);
            mViewHolder.check_logistics.setVisibility(View.GONE);
            mViewHolder.sure_receiver.setVisibility(View.GONE);
            mViewHolder.go_comment.setVisibility(View.GONE);
            mViewHolder.reminde_send.setBackgroundResource(R.drawable.bg_border_gray);
            mViewHolder.reminde_send.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        } else if (list.get(position).getOrder_status().equals("2")) {
            mViewHolder.order_line.setVisibility(View.VISIBLE);
            mViewHolder.cancel_order.setVisibility(View.GONE);
            mViewHolder.quit_pay.setVisibility(View.GONE);
            mViewHolder.reminde_send.setVisibility(View.GONE);
            mViewHolder.check_logistics.setVisibility(View.VISIBLE);
            mViewHolder.sure_receiver.setVisibility(View.VISIBLE);
            mViewHolder.go_comment.setVisibility(View.VISIBLE);
            mViewHolder.check_logistics.setBackgroundResource(R.drawable.bg_border_orange);
            mViewHolder.check_logistics.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else if (list.get(position).getOrder_status().equals("3")) {
            mViewHolder.order_line.setVisibility(View.VISIBLE);
            mViewHolder.cancel_order.setVisibility(View.GONE);
            mViewHolder.quit_pay.setVisibility(View.GONE);
            mViewHolder.reminde_send.setVisibility(View.GONE);
            mViewHolder.check_logistics.setVisibility(View.GONE);
            mViewHolder.sure_receiver.setVisibility(View.GONE);
            mViewHolder.go_comment.setVisibility(View.VISIBLE);
            mViewHolder.go_comment.setBackgroundResource(R.drawable.bg_border_red);
            mViewHolder.go_comment.setTextColor(mContext.getResources().getColor(R.color.qian_red));
        } else if (list.get(position).getOrder_status().equals("4")) {
            mViewHolder.order_line.setVisibility(View.GONE);
        } else if (list.get(position).getOrder_status().equals("5")) {
            mViewHolder.order_line.setVisibility(View.GONE);
        } else if (list.get(position).getOrder_status().equals("6")) {
            mViewHolder.order_line.setVisibility(View.GONE);
        }
        // Each handler captures the final position, i.e. the index into list when the row was
        // built; after setCount the row is rebuilt with its new index.
        mViewHolder.cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsOrderListListener.onCancelOrder(position);
            }
        });
        mViewHolder.quit_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsOrderListListener.onQuitBuy(position);
            }
        });
        mViewHolder.reminde_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsOrderListListener.onRemined(position);
            }
        });
        mViewHolder.check_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsOrderListListener.onCheckLogi(position);
            }
        });
        mViewHolder.sure_receiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsOrderListListener.onSureGet(position);
            }
        });
        mViewHolder.go_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsOrderListListener.onComment(position);
            }
        });
        // A tap elsewhere on the row reports onConvertView.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsOrderListListener.onConvertView(position);
            }
        });
        // A tap on a nested goods item also reports onConvertView with the order's position; the
        // goods index child_position is not passed on.
        mViewHolder.orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int child_position, long id) {
                mAppsOrderListListener.onConvertView(position);
            }
        });
        return convertView;
    }

    /**
     * Row callbacks; each gets the order's index into the current list, which the caller can pass
     * to getItem.
     */
    public interface AppsOrderListListener {
        void onCancelOrder(int position);

        void onQuitBuy(int position);

        void onRemined(int position);

        void onCheckLogi(int position);

        void onSureGet(int position);

        void onComment(int position);

        void onConvertView(int position);
    }

    /**
     * Child views of one row, kept as the row view's tag.
     */
    class ViewHolder {
        public TextView order_code;
        public TextView order_status;
        public ListViewCannotScroll orderListView;
        public LinearLayout order_line;
        public TextView cancel_order;
        public TextView quit_pay;
        public TextView reminde_send;
        public TextView check_logistics;
        public TextView sure_receiver;
        public TextView go_comment;
    }
}
