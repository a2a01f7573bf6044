/*
 * Holds the stock check reply: status and desc, then an OrderDetailBean whose only value is the
 * total price as a string, which reads as null when it was not set.
 */
package com.dornelor.app.garb.vo;

/**
 * 所选设计、尺寸和数量是否有货，及其总价
 */
public class StockVo {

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
        private String totalPrice;

        public String getTotalPrice() {
            return totalPrice;
        }
    }
}
