/*
 * Holds the after-sales list: status and desc for the whole reply, then one RowsBean per request.
 * Each row joins the request itself (its numbers, type, state, remarks, refund and return shipping
 * details) with the product it concerns (name, cover, size, price and count). All values are
 * strings with only getters, so any field the reply left unset reads as null.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 售后列表的返回。status：1 审核中，2 已通过，3 不通过，4 商品寄回中，5 退货换货成功，
 * 6 退货退款成功，7 平台已发货或退款中，8 已取消；type：1 退货退款，2 换货
 */
public class SaleAfterVo {
    /**
     * Result code of the whole reply, separate from the per-row status field below that carries
     * the request state codes.
     */
    private String status;
    private String desc;
    private List<RowsBean> rows;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String return_no;
        private String order_no;
        /**
         * Request state as a string code, so compare it against strings such as "2" and not
         * against numbers.
         */
        private String status;
        private String status_tip;
        /**
         * Request kind as a string code, separate from the state; it too must be compared as a
         * string.
         */
        private String type;
        private String type_tip;
        private String remarks;
        private String create_date;
        /**
         * Money values stay strings, so any arithmetic on them needs an explicit parse first.
         */
        private String refund_price;
        private String refund_date;
        private String deliver_name;
        private String deliver_no;
        private String cloth_name;
        private String prod_type;
        private String cover;
        private String size;
        private String sale_price;
        private String nums;

        public String getId() {
            return id;
        }

        public String getReturn_no() {
            return return_no;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_tip() {
            return status_tip;
        }

        public String getType() {
            return type;
        }

        public String getType_tip() {
            return type_tip;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getRefund_price() {
            return refund_price;
        }

        public String getRefund_date() {
            return refund_date;
        }

        public String getDeliver_name() {
            return deliver_name;
        }

        public String getDeliver_no() {
            return deliver_no;
        }

        public String getCloth_name() {
            return cloth_name;
        }

        public String getProd_type() {
            return prod_type;
        }

        public String getCover() {
            return cover;
        }

        public String getSize() {
            return size;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getNums() {
            return nums;
        }
    }
}
