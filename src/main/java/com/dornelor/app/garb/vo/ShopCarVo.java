/*
 * Holds the cart reply: status and desc, then a CartDetailBean with the total as a string and the
 * list of cart rows.
 */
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
        /**
         * The total arrives already worked out as a string; nothing here sums the rows, so it
         * changes only with a new reply.
         */
        private String totalPrice;
        private List<ProdListBean> prodList;

        public String getTotalPrice() {
            return totalPrice;
        }

        public List<ProdListBean> getProdList() {
            return prodList;
        }

        /**
         * 购物车的一行；与下单页的 OrderProductVo.OrderlistBean 是同一行，结算时原样交给下单页
         */
        public static class ProdListBean extends OrderProductVo.OrderlistBean {
        }
    }
}
