/*
 * Holds one page of orders. Each row has its identifiers, the payment bill number, the type, the
 * status with its text, and its goods in orderGoodVec. Rows are lighter than OrderDetailVo: there
 * is no receiver, price or message at order level, and the goods lack id, cloth_id, pics and
 * flags, so among these classes those come only from OrderDetailVo.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 订单列表的返回：按状态筛选的一页订单，每个订单带它的商品
 */
public class OrderListVo {
    private String status;
    private String desc;
    private List<RowsBean> rows;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Null when the reply has no rows key.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String order_no;
        /**
         * The same field name appears in OrderMsgVo's OrderInfoBean.
         */
        private String pay_bill_num;
        private String order_type;
        /**
         * Branch on order_status and show order_status_tip, as in OrderDetailVo.
         */
        private String order_status;
        private String order_status_tip;
        /**
         * Null when absent; check before iterating.
         */
        private List<OrderGoodVecBean> orderGoodVec;

        public String getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPay_bill_num() {
            return pay_bill_num;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_status_tip() {
            return order_status_tip;
        }

        public List<OrderGoodVecBean> getOrderGoodVec() {
            return orderGoodVec;
        }

        public static class OrderGoodVecBean {
            /**
             * A string whose values the class does not list; compare it as text.
             */
            private String cloth_type;
            private String cloth_name;
            private String user_intro_cloth;
            private String cover;
            private String sale_price;
            private String size;
            /**
             * Quantity as text; parse it before any arithmetic.
             */
            private String nums;

            public String getCloth_type() {
                return cloth_type;
            }

            public String getCloth_name() {
                return cloth_name;
            }

            public String getUser_intro_cloth() {
                return user_intro_cloth;
            }

            public String getCover() {
                return cover;
            }

            public String getSale_price() {
                return sale_price;
            }

            public String getSize() {
                return size;
            }

            public String getNums() {
                return nums;
            }
        }
    }
}
