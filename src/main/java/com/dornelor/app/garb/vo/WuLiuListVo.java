/*
 * Holds an order's shipping trace: status and desc, then an OrderDetailBean with the order number,
 * creation time and a list of DeliveryInfosBean steps, each a time string and its text.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 订单物流的返回：订单号、下单时间和物流跟踪（新的在前）
 */
public class WuLiuListVo {
    private String status;
    private String desc;
    private OrderDetailBean orderDetail;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public OrderDetailBean getOrderDetail() {
        return orderDetail;
    }

    public static class OrderDetailBean {
        private String order_no;
        private String create_time;
        /**
         * Nothing here sorts this list, so its order is exactly the order of the reply.
         */
        private List<DeliveryInfosBean> deliveryInfos;

        public String getOrder_no() {
            return order_no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<DeliveryInfosBean> getDeliveryInfos() {
            return deliveryInfos;
        }

        public static class DeliveryInfosBean {
            /**
             * A time string, never parsed here.
             */
            private String ftime;
            private String context;

            public String getFtime() {
                return ftime;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
