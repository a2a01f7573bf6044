/*
 * Holds one product's detail response: a status and description wrapped around a detail object,
 * which carries the product's own text fields plus three attribute lists (baseSizeAttr,
 * positionAttr, baseMasterAttr), and each position entry can hold a further list of child
 * attributes. The attribute beans repeat a common set of String fields such as codes, stock count,
 * extra price and a selection flag, but they are separate classes with no shared parent, so a
 * change to one does not reach the others. Only two of them add a boolean info flag, which starts
 * false; every other field starts null.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

public class ProductDetailVo {
    /**
     * status and desc are plain text that nothing here reads, so deciding whether prodDetail is
     * usable is left to the caller.
     */
    private String status;
    private String desc;
    /**
     * Null until set, so a caller should check it before reading any nested list.
     */
    private ProdDetailBean prodDetail;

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
     * Product detail. Prices, stock, score and flags are Strings, so a comparison such as stock
     * against zero needs parsing first, and when compared as text "10" sorts before "9".
     */
    public static class ProdDetailBean {
        private String cloth_intro;
        private String id;
        private String top_cate_id;
        private String cate_id;
        /**
         * Kept as text, unlike the boolean info flags on the attribute beans, and the class puts
         * no limit on its values.
         */
        private String is_free;
        private String normal_price;
        private String cover;
        private String cloth_code;
        private String cloth_name;
        /**
         * The price fields are independent Strings, and no method here adds an attribute's
         * ext_price to normal_price, so any combined price must be computed by the caller.
         */
        private String up_pic_price;
        /**
         * Product-level stock as text, separate from the stock_nums on each attribute entry;
         * nothing here sums the two or checks one against the other.
         */
        private String stock;
        private String offset_score;
        private String diy_sign;
        private String item_type;
        /**
         * All three lists start null rather than empty, and they are stored and returned by
         * reference, so a caller that adds to a returned list changes this object's list.
         */
        private List<BaseSizeAttrBean> baseSizeAttr;
        private List<PositionAttrBean> positionAttr;
        private List<BaseMasterAttrBean> baseMasterAttr;

        public String getCloth_intro() {
            return cloth_intro;
        }

        public void setCloth_intro(String cloth_intro) {
            this.cloth_intro = cloth_intro;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getOffset_score() {
            return offset_score;
        }

        public void setOffset_score(String offset_score) {
            this.offset_score = offset_score;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getDiy_sign() {
            return diy_sign;
        }

        public void setDiy_sign(String diy_sign) {
            this.diy_sign = diy_sign;
        }

        public String getCloth_name() {
            return cloth_name;
        }

        public void setCloth_name(String cloth_name) {
            this.cloth_name = cloth_name;
        }

        public String getCloth_code() {
            return cloth_code;
        }

        public void setCloth_code(String cloth_code) {
            this.cloth_code = cloth_code;
        }

        public String getNormal_price() {
            return normal_price;
        }

        public void setNormal_price(String normal_price) {
            this.normal_price = normal_price;
        }

        public String getUp_pic_price() {
            return up_pic_price;
        }

        public void setUp_pic_price(String up_pic_price) {
            this.up_pic_price = up_pic_price;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTop_cate_id() {
            return top_cate_id;
        }

        public void setTop_cate_id(String top_cate_id) {
            this.top_cate_id = top_cate_id;
        }

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getIs_free() {
            return is_free;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
        }

        public List<BaseSizeAttrBean> getBaseSizeAttr() {
            return baseSizeAttr;
        }

        public void setBaseSizeAttr(List<BaseSizeAttrBean> baseSizeAttr) {
            this.baseSizeAttr = baseSizeAttr;
        }

        public List<PositionAttrBean> getPositionAttr() {
            return positionAttr;
        }

        public void setPositionAttr(List<PositionAttrBean> positionAttr) {
            this.positionAttr = positionAttr;
        }

        public List<BaseMasterAttrBean> getBaseMasterAttr() {
            return baseMasterAttr;
        }

        public void setBaseMasterAttr(List<BaseMasterAttrBean> baseMasterAttr) {
            this.baseMasterAttr = baseMasterAttr;
        }



        /**
         * Shares its String fields with BaseSizeAttrBean and PositionAttrBean but has no info flag
         * and no children, and it extends neither, so code written against one of those types
         * cannot be given an instance of this one.
         */
        public static class BaseMasterAttrBean {
            private String attr_code;
            private String id;
            private String product_id;
            private String is_design;
            /**
             * Stock count as text, so a caller comparing it with a number must parse it first and
             * decide how to treat null or non-numeric text.
             */
            private String stock_nums;
            private String type;
            private String ext_price;
            private String attr_name;
            /**
             * The selection flag is a String, so code that changes selection must write whatever
             * text the rest of the program compares against; the class itself accepts any value.
             */
            private String is_select;
            public String getIs_select() {
                return is_select;
            }

            public void setIs_select(String is_select) {
                this.is_select = is_select;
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

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getIs_design() {
                return is_design;
            }

            public void setIs_design(String is_design) {
                this.is_design = is_design;
            }

            public String getStock_nums() {
                return stock_nums;
            }

            public void setStock_nums(String stock_nums) {
                this.stock_nums = stock_nums;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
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

        /**
         * Has the same String fields as BaseMasterAttrBean plus a boolean info flag, but the types
         * are unrelated, so an object of one cannot be passed where the other is expected.
         */
        public static class BaseSizeAttrBean {

            private String attr_code;
            private String id;
            private String product_id;
            /**
             * Because the flag is text, a test is a string comparison such as
             * "1".equals(getIs_design()), which also returns false when the value is null.
             */
            private String is_design;//是否是设计定制 1是 0否
            private String stock_nums;
            private String type;
            private String ext_price;
            private String attr_name;
            /**
             * A primitive, so it can never be null; the explicit false is Java's default anyway
             * and keeps the flag off until setInfo(true) is called.
             */
            private boolean info = false;//是否显示Tip
            private String is_select;

            /**
             * Uses the is prefix that JavaBeans conventions give a primitive boolean, unlike the
             * String flags, whose accessors use get.
             */
            public boolean isInfo() {
                return info;
            }

            public void setInfo(boolean info) {
                this.info = info;
            }

            public String getIs_select() {
                return is_select;
            }

            public void setIs_select(String is_select) {
                this.is_select = is_select;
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

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getIs_design() {
                return is_design;
            }

            public void setIs_design(String is_design) {
                this.is_design = is_design;
            }

            public String getStock_nums() {
                return stock_nums;
            }

            public void setStock_nums(String stock_nums) {
                this.stock_nums = stock_nums;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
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

        /**
         * Position attribute. Besides the common String fields and the info flag it holds a typed
         * child list and an untyped picture list, which makes it the only attribute bean here that
         * nests further.
         */
        public static class PositionAttrBean {
            private String attr_code;
            private String id;
            private String product_id;
            private String is_design;
            private String stock_nums;
            private String type;
            private String ext_price;
            private String attr_name;
            /**
             * Null until set. Each child carries its own is_select, so the parent and its children
             * store selection separately and nothing here keeps them in step.
             */
            private List<ChildrenBean> children;
            /**
             * The element type is unknown at compile time, so a reader must cast or check each
             * element; the setter accepts a list of any element type, and only null can be added
             * through a List<?>.
             */
            private List<?> picsChildren;
            private String is_select;
            /**
             * Defaults to false like the flag on BaseSizeAttrBean, but the two are independent
             * fields on unrelated classes.
             */
            private boolean info = false;//是否显示Tip

            public boolean isInfo() {
                return info;
            }

            public void setInfo(boolean info) {
                this.info = info;
            }

            public String getIs_select() {
                return is_select;
            }

            public void setIs_select(String is_select) {
                this.is_select = is_select;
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

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getIs_design() {
                return is_design;
            }

            public void setIs_design(String is_design) {
                this.is_design = is_design;
            }

            public String getStock_nums() {
                return stock_nums;
            }

            public void setStock_nums(String stock_nums) {
                this.stock_nums = stock_nums;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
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

            /**
             * Returns the stored child list by reference, or null if it was never set, so
             * iterating it without a null check throws NullPointerException.
             */
            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * Keeps the caller's list without copying, so the caller and this object share it
             * afterwards.
             */
            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            /**
             * Returns the stored wildcard list itself; its elements read as Object, so callers
             * must cast them to the type they expect.
             */
            public List<?> getPicsChildren() {
                return picsChildren;
            }

            public void setPicsChildren(List<?> picsChildren) {
                this.picsChildren = picsChildren;
            }

            /**
             * A child attribute of one position entry. It repeats the common String fields and
             * adds pid_list as a single String, so if that holds several values the caller must
             * split them.
             */
            public static class ChildrenBean {
                private String attr_code;
                private String id;
                private String product_id;
                private String is_design;
                private String stock_nums;
                private String type;
                private String ext_price;
                private String pid_list;
                private String attr_name;
                /**
                 * Per-child selection text, separate from the parent's is_select, so setting one
                 * does not change the other.
                 */
                private String is_select;

                public String getIs_select() {
                    return is_select;
                }

                public void setIs_select(String is_select) {
                    this.is_select = is_select;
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

                public String getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public String getIs_design() {
                    return is_design;
                }

                public void setIs_design(String is_design) {
                    this.is_design = is_design;
                }

                public String getStock_nums() {
                    return stock_nums;
                }

                public void setStock_nums(String stock_nums) {
                    this.stock_nums = stock_nums;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getExt_price() {
                    return ext_price;
                }

                public void setExt_price(String ext_price) {
                    this.ext_price = ext_price;
                }

                public String getPid_list() {
                    return pid_list;
                }

                public void setPid_list(String pid_list) {
                    this.pid_list = pid_list;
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
}
