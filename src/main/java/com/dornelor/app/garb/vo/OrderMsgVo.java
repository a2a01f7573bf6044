/*
 * Holds the reply to placing an order: status tells whether payment is still needed, and orderInfo
 * gives the new order's ids, bill number and the price to pay.
 */
package com.dornelor.app.garb.vo;

/**
 * 生成订单的返回：status "1" 待支付，"2" 无需支付（免单或积分抵扣全部）
 */
public class OrderMsgVo {
    private String status;
    private String desc;
    private OrderInfoBean orderInfo;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Null when the reply has no orderInfo object.
     */
    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public static class OrderInfoBean {
        private String order_id;
        private String order_no;
        private String pay_bill_num;
        /**
         * Text; parse it before any arithmetic and handle null.
         */
        private String payPrice;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPay_bill_num() {
            return pay_bill_num;
        }

        public String getPayPrice() {
            return payPrice;
        }
    }
}
