/*
 * Holds a product-detail result: a status, a description and one ProdDetailBean with the product's
 * name, price, id, cover, stock, a list of picture wrappers and a list of attribute options. Each
 * attribute option carries its code, name, extra price, id and stock count. Every value, including
 * prices, ids and counts, is kept as a String, so callers parse them before any comparison or
 * arithmetic. The accessors only store and return fields. RecommendProdAttrBean adds a boolean
 * flag that the sample data never sets.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

public class ReProductDetailVo {

    /**
     * status : ok
     * prodDetail : {"cloth_name":"T恤纯男士","normal_price":"55.00","id":1,"recommendProdAttr":[{"attr_code":"M","attr_name":"M","ext_price":"0.00","id":2,"stock_nums":"100"},{"attr_code":"S","attr_name":"S","ext_price":"0.00","id":1,"stock_nums":"10"},{"attr_code":"L","attr_name":"L","ext_price":"0.00","id":3,"stock_nums":"100"},{"attr_code":"XXL","attr_name":"XXL","ext_price":"10.00","id":5,"stock_nums":"100"}]}
     * desc :
     */

    private String status;
    /**
     * Stays null until setProdDetail is called.
     */
    private ProdDetailBean prodDetail;
    private String desc;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ProdDetailBean getProdDetail() {
        return prodDetail;
    }

    public void setProdDetail(ProdDetailBean prodDetail) {
        this.prodDetail = prodDetail;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Product data from the sample: name, base price, id and its attribute options.
     */
    public static class ProdDetailBean {
        /**
         * cloth_name : T恤纯男士
         * normal_price : 55.00
         * id : 1
         * recommendProdAttr : [{"attr_code":"M","attr_name":"M","ext_price":"0.00","id":2,"stock_nums":"100"},{"attr_code":"S","attr_name":"S","ext_price":"0.00","id":1,"stock_nums":"10"},{"attr_code":"L","attr_name":"L","ext_price":"0.00","id":3,"stock_nums":"100"},{"attr_code":"XXL","attr_name":"XXL","ext_price":"10.00","id":5,"stock_nums":"100"}]
         */

        private String cloth_name;
        /**
         * A decimal text such as "55.00" in the sample; no rounding or parsing is done here.
         */
        private String normal_price;
        /**
         * Kept as a String although the sample gives the number 1.
         */
        private String id;
        /**
         * Not in the sample comment; stays null unless setCover is called.
         */
        private String cover;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        /**
         * Each entry wraps a single pic string; the list is stored as passed, and may be null or
         * empty.
         */
        private List<CyclePicsBean> cyclePics;
        /**
         * In the sample it holds four options (M, S, L, XXL), and their ids 2, 1, 3, 5 are not in
         * list order, so look options up by id instead of by index.
         */
        private List<RecommendProdAttrBean> recommendProdAttr;
        /**
         * A product-level stock String, separate from each option's stock_nums.
         */
        private String stock;

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getCloth_name() {
            return cloth_name;
        }

        public void setCloth_name(String cloth_name) {
            this.cloth_name = cloth_name;
        }

        public String getNormal_price() {
            return normal_price;
        }

        public void setNormal_price(String normal_price) {
            this.normal_price = normal_price;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<RecommendProdAttrBean> getRecommendProdAttr() {
            return recommendProdAttr;
        }

        public void setRecommendProdAttr(List<RecommendProdAttrBean> recommendProdAttr) {
            this.recommendProdAttr = recommendProdAttr;
        }

        public List<CyclePicsBean> getCyclePics() {
            return cyclePics;
        }

        public void setCyclePics(List<CyclePicsBean> cyclePics) {
            this.cyclePics = cyclePics;
        }

        /**
         * Wraps one picture string per entry in cyclePics.
         */
        public static class CyclePicsBean {
            private String pic;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        /**
         * One option for the product. Its ext_price is a separate String, and this class adds
         * nothing to normal_price.
         */
        public static class RecommendProdAttrBean {
            /**
             * attr_code : M
             * attr_name : M
             * ext_price : 0.00
             * id : 2
             * stock_nums : 100
             */

            private String attr_code;
            private String attr_name;
            /**
             * In the sample, "0.00" for M, S and L and "10.00" for XXL; any total built from it,
             * for example 55.00 + 10.00 = 65.00, must be computed by the caller.
             */
            private String ext_price;
            private String id;
            /**
             * A String count, for example "10" for S in the sample; parse it before comparing
             * quantities.
             */
            private String stock_nums;
            /**
             * Starts false for every new option and is absent from the sample, so it changes only
             * through setInfo.
             */
            private boolean info=false;

            public boolean isInfo() {
                return info;
            }

            public void setInfo(boolean info) {
                this.info = info;
            }

            public String getAttr_code() {
                return attr_code;
            }

            public void setAttr_code(String attr_code) {
                this.attr_code = attr_code;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStock_nums() {
                return stock_nums;
            }

            public void setStock_nums(String stock_nums) {
                this.stock_nums = stock_nums;
            }

            public String getExt_price() {
                return ext_price;
            }

            public void setExt_price(String ext_price) {
                this.ext_price = ext_price;
            }

            public String getAttr_name() {
                return attr_name;
            }

            public void setAttr_name(String attr_name) {
                this.attr_name = attr_name;
            }
        }
    }
}
