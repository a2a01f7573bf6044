package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 购物车列表的返回：购物车里的商品和选中商品的总价
 */
public class ShopCarVo {
    private String status;
    private String desc;
    private CartDetailBean cartDetail;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public CartDetailBean getCartDetail() {
        return cartDetail;
    }

    public static class CartDetailBean {
        private String totalPrice;
        private List<ProdListBean> prodList;

        public String getTotalPrice() {
            return totalPrice;
        }

        public List<ProdListBean> getProdList() {
            return prodList;
        }

        /**
         * 购物车的一行；字段与 OrderProductVo.OrderlistBean 同名，结算时原样交给下单页
         */
        public static class ProdListBean {
            private String id;
            private String cloth_id;
            private String cloth_name;
            private String cloth_type;
            private String cloth_type_tip;
            private String cloth_total_price;
            private String cover;
            private String is_check;
            private String nums;
            private String size;

            public String getId() {
                return id;
            }

            public String getCloth_id() {
                return cloth_id;
            }

            public String getCloth_name() {
                return cloth_name;
            }

            public String getCloth_type() {
                return cloth_type;
            }

            public String getCloth_type_tip() {
                return cloth_type_tip;
            }

            public String getCloth_total_price() {
                return cloth_total_price;
            }

            public String getCover() {
                return cover;
            }

            public String getIs_check() {
                return is_check;
            }

            public void setIs_check(String is_check) {
                this.is_check = is_check;
            }

            public String getNums() {
                return nums;
            }

            public String getSize() {
                return size;
            }
        }
    }
}
