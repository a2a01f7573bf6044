/*
 * Holds one order as the server returns it: the order's identifiers and state, receiver details,
 * buyer message, prices and the goods in orderGoodVec. Every value, including prices, counts and
 * flags, is a String, so callers parse or compare text and must handle null for any key the reply
 * leaves out. The goods carry more fields than OrderListVo's, such as id, cloth_id, pics and the
 * is_eval and is_apply_sale flags, so a list item cannot stand in for a detail item.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 订单详情的返回
 */
public class OrderDetailVo {
    private String status;
    private String desc;
    private OrderDetailBean orderDetail;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Null when the reply has no orderDetail object.
     */
    public OrderDetailBean getOrderDetail() {
        return orderDetail;
    }

    public static class OrderDetailBean {
        /**
         * Both id and order_no identify the order; the class keeps them as separate strings and
         * does not tie one to the other.
         */
        private String id;
        private String order_no;
        private String order_type;
        /**
         * order_status is the raw value and order_status_tip its display text, so branch on the
         * first and show the second.
         */
        private String order_status;
        private String order_status_tip;
        private String create_time;
        private String receipt_name;
        private String receipt_mobile;
        private String receipt_address;
        private String buyer_msg;
        /**
         * discountMoney, total_price and pay_price are three separate strings; the class computes
         * none of them from the others, so show them as sent.
         */
        private String discountMoney;
        private String total_price;
        private String pay_price;
        /**
         * Null when the reply has no goods key; check before iterating.
         */
        private List<OrderGoodVecBean> orderGoodVec;

        public String getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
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

        public String getCreate_time() {
            return create_time;
        }

        public String getReceipt_name() {
            return receipt_name;
        }

        public String getReceipt_mobile() {
            return receipt_mobile;
        }

        public String getReceipt_address() {
            return receipt_address;
        }

        public String getBuyer_msg() {
            return buyer_msg;
        }

        public String getDiscountMoney() {
            return discountMoney;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getPay_price() {
            return pay_price;
        }

        public List<OrderGoodVecBean> getOrderGoodVec() {
            return orderGoodVec;
        }

        public static class OrderGoodVecBean {
            private String id;
            private String cloth_id;
            private String cloth_type;
            private String cloth_name;
            private String user_intro_cloth;
            private String cover;
            private String sale_price;
            private String size;
            /**
             * Quantity as text; Integer.parseInt throws on null or non-numeric values.
             */
            private String nums;
            /**
             * A single string, not a list like CommunityVo's picList.
             */
            private String pics;
            /**
             * is_eval and is_apply_sale are string flags; compare them as text rather than parsing
             * them.
             */
            private String is_eval;
            private String is_apply_sale;

            public String getId() {
                return id;
            }

            public String getCloth_id() {
                return cloth_id;
            }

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

            public String getPics() {
                return pics;
            }

            public String getIs_eval() {
                return is_eval;
            }

            public String getIs_apply_sale() {
                return is_apply_sale;
            }
        }
    }
}
