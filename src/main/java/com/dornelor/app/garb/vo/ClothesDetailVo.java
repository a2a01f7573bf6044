/*
 * Holds a product detail response as plain mutable objects: a status string, a description string
 * and one nested product record. That record in turn owns three nested single-object beans and
 * three lists of attribute beans. No method computes, checks or converts anything: every getter
 * returns the field as stored and every setter replaces it, so data goes in through setters and
 * comes out through getters unchanged. There are no static fields and no required call order, but
 * any object-typed field reads as null until something sets it.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * Top-level wrapper with no constructor of its own, so the implicit no-argument one leaves status,
 * prodDetail and desc all null; code that checks only status still has to null-check prodDetail
 * before going deeper.
 */
public class ClothesDetailVo {

    /**
     * Kept as free text; nothing here compares it against expected values, so any success test
     * belongs to the code that reads it.
     */
    private String status;
    /**
     * The whole product record hangs off this one reference; replacing it through setProdDetail
     * swaps every nested bean and list at once.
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

    /**
     * Stores the reference directly, so the same ProdDetailBean passed to two wrappers is shared,
     * and a change made through one shows through the other.
     */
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
     * Static nested class, so it can be created with new ClothesDetailVo.ProdDetailBean() without
     * an outer instance. Apart from the three nested beans and three lists, its fields are
     * Strings, including ones whose names suggest numbers or flags.
     */
    public static class ProdDetailBean {
        /**
         * A single String, unlike the List fields further down; this class does no splitting of
         * it.
         */
        private String pics;

        /**
         * A String rather than a boolean, so a test on it must compare text with equals rather
         * than ==, and calling equals on the field itself throws NullPointerException while it is
         * still unset.
         */
        private String is_free;

        private String cate_id;
        private String cloth_code;
        private String cloth_intro;
        private String cover;
        private String id;

        private String cloth_name;
        private String top_cate_id;
        private String cate_type;
        /**
         * These three nested beans start as null and are independent objects; setting one neither
         * creates nor touches the others.
         */
        private BtnInfoBean btnInfo;
        private BagInfoBean bagInfo;
        private PatternInfoBean patternInfo;
        /**
         * normal_price, offset_score, stock and up_pic_price are stored as text, so arithmetic
         * needs a parse by the caller, and a null or non-numeric value fails at that parse rather
         * than when the setter is called.
         */
        private String normal_price;
        private String offset_score;
        private String diy_sign;
        private String stock;
        private String item_type;
        private String up_pic_price;

        /**
         * The three lists start null, not empty; iterating one without a null check throws
         * NullPointerException until a setter supplies a list.
         */
        private List<PositionAttrBean> positionAttr;
        private List<BaseMasterAttrBean> baseMasterAttr;
        private List<BaseSizeAttrBean> baseSizeAttr;

        /**
         * Accessors keep the underscore names, so JavaBeans introspection turns getCate_type and
         * setCate_type into a property named cate_type; renaming a method changes that derived
         * name even if the field stays the same.
         */
        public String getCate_type() {
            return cate_type;
        }

        public void setCate_type(String cate_type) {
            this.cate_type = cate_type;
        }

        public String getIs_free() {
            return is_free;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public String getCloth_code() {
            return cloth_code;
        }

        public void setCloth_code(String cloth_code) {
            this.cloth_code = cloth_code;
        }

        /**
         * Returns null until setPatternInfo runs, so getPatternInfo().getIs_design() on a fresh
         * ProdDetailBean throws NullPointerException even though is_design itself has a default.
         */
        public PatternInfoBean getPatternInfo() {
            return patternInfo;
        }

        public void setPatternInfo(PatternInfoBean patternInfo) {
            this.patternInfo = patternInfo;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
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

        public String getCloth_name() {
            return cloth_name;
        }

        public void setCloth_name(String cloth_name) {
            this.cloth_name = cloth_name;
        }

        public String getTop_cate_id() {
            return top_cate_id;
        }

        public void setTop_cate_id(String top_cate_id) {
            this.top_cate_id = top_cate_id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public BtnInfoBean getBtnInfo() {
            return btnInfo;
        }

        public void setBtnInfo(BtnInfoBean btnInfo) {
            this.btnInfo = btnInfo;
        }

        public String getOffset_score() {
            return offset_score;
        }

        public void setOffset_score(String offset_score) {
            this.offset_score = offset_score;
        }

        public String getDiy_sign() {
            return diy_sign;
        }

        public void setDiy_sign(String diy_sign) {
            this.diy_sign = diy_sign;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public BagInfoBean getBagInfo() {
            return bagInfo;
        }

        public void setBagInfo(BagInfoBean bagInfo) {
            this.bagInfo = bagInfo;
        }

        public String getCloth_intro() {
            return cloth_intro;
        }

        public void setCloth_intro(String cloth_intro) {
            this.cloth_intro = cloth_intro;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from the returned
         * list changes this bean's contents.
         */
        public List<PositionAttrBean> getPositionAttr() {
            return positionAttr;
        }

        /**
         * Stores the caller's list reference as is; later changes the caller makes to that list
         * show through getPositionAttr, and passing null puts the field back to its unset state.
         */
        public void setPositionAttr(List<PositionAttrBean> positionAttr) {
            this.positionAttr = positionAttr;
        }

        public List<BaseMasterAttrBean> getBaseMasterAttr() {
            return baseMasterAttr;
        }

        public void setBaseMasterAttr(List<BaseMasterAttrBean> baseMasterAttr) {
            this.baseMasterAttr = baseMasterAttr;
        }

        public List<BaseSizeAttrBean> getBaseSizeAttr() {
            return baseSizeAttr;
        }

        public void setBaseSizeAttr(List<BaseSizeAttrBean> baseSizeAttr) {
            this.baseSizeAttr = baseSizeAttr;
        }

        /**
         * Unlike the other nested beans, this one gives is_design a starting value, so a fresh
         * PatternInfoBean reports "false" instead of null.
         */
        public static class PatternInfoBean{
            /**
             * The default is the text "false", not a boolean; getIs_design returns that string
             * until a setter overwrites it, and setIs_design(null) removes the default.
             */
            private String is_design="false";

            /**
             * The explicit null matches the value the field would get anyway, so patternsList
             * starts unset like the other lists.
             */
            private List<PatternsListBean> patternsList=null;
            /**
             * patterns is one String held alongside the patternsList list; the two are set
             * separately and nothing here keeps them consistent.
             */
            private String patterns;
            /**
             * pic_height, pic_width, pic_x and pic_y are text as well; turning them into numbers
             * is left to whoever reads this bean.
             */
            private String pic_height;
            private String pic_width;
            private String pic_x;
            private String pic_y;
            private String up_pattern_price;

            public String getIs_design() {
                return is_design;
            }

            public void setIs_design(String is_design) {
                this.is_design = is_design;
            }

            public String getPic_height() {
                return pic_height;
            }

            public void setPic_height(String pic_height) {
                this.pic_height = pic_height;
            }

            public String getUp_pattern_price() {
                return up_pattern_price;
            }

            public void setUp_pattern_price(String up_pattern_price) {
                this.up_pattern_price = up_pattern_price;
            }

            public String getPatterns() {
                return patterns;
            }

            public void setPatterns(String patterns) {
                this.patterns = patterns;
            }

            public String getPic_x() {
                return pic_x;
            }

            public void setPic_x(String pic_x) {
                this.pic_x = pic_x;
            }

            public String getPic_width() {
                return pic_width;
            }

            public void setPic_width(String pic_width) {
                this.pic_width = pic_width;
            }

            public String getPic_y() {
                return pic_y;
            }

            public void setPic_y(String pic_y) {
                this.pic_y = pic_y;
            }

            public List<PatternsListBean> getPatternsList() {
                return patternsList;
            }

            public void setPatternsList(List<PatternsListBean> patternsList) {
                this.patternsList = patternsList;
            }
        }

        /**
         * Same shape, pic and use_pic, as BtnPatternsListBean and BagPatternsListBean, but the
         * three are separate types, so a list of one cannot be assigned to a field typed for
         * another without copying.
         */
        public static class PatternsListBean{
            private String pic;
            private String use_pic;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getUse_pic() {
                return use_pic;
            }

            public void setUse_pic(String use_pic) {
                this.use_pic = use_pic;
            }
        }

        /**
         * Here is_design has no default and starts null, in contrast to PatternInfoBean, so code
         * that treats the nested beans alike must allow for both null and "false".
         */
        public static class BtnInfoBean {
            private String btn_height;
            private String is_design;
            private String btn_width;
            private String btn_stock;
            private String btn_y;
            private String btn_up_price;
            private String btn_name;

            private String btn_x;
            /**
             * Starts null; getBtnPatternsList hands back this same list reference, not a copy.
             */
            private List<BtnPatternsListBean> btnPatternsList;

            public String getBtn_width() {
                return btn_width;
            }

            public void setBtn_width(String btn_width) {
                this.btn_width = btn_width;
            }

            public String getBtn_height() {
                return btn_height;
            }

            public void setBtn_height(String btn_height) {
                this.btn_height = btn_height;
            }

            public String getBtn_name() {
                return btn_name;
            }

            public void setBtn_name(String btn_name) {
                this.btn_name = btn_name;
            }

            public String getBtn_stock() {
                return btn_stock;
            }

            public void setBtn_stock(String btn_stock) {
                this.btn_stock = btn_stock;
            }

            public String getBtn_up_price() {
                return btn_up_price;
            }

            public void setBtn_up_price(String btn_up_price) {
                this.btn_up_price = btn_up_price;
            }

            public String getBtn_y() {
                return btn_y;
            }

            public void setBtn_y(String btn_y) {
                this.btn_y = btn_y;
            }

            public String getIs_design() {
                return is_design;
            }

            public void setIs_design(String is_design) {
                this.is_design = is_design;
            }

            public String getBtn_x() {
                return btn_x;
            }

            public void setBtn_x(String btn_x) {
                this.btn_x = btn_x;
            }

            public List<BtnPatternsListBean> getBtnPatternsList() {
                return btnPatternsList;
            }

            public void setBtnPatternsList(List<BtnPatternsListBean> btnPatternsList) {
                this.btnPatternsList = btnPatternsList;
            }
        }

        public static class BtnPatternsListBean{
            private String pic;
            private String use_pic;

            public String getUse_pic() {
                return use_pic;
            }

            public void setUse_pic(String use_pic) {
                this.use_pic = use_pic;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        /**
         * Mirrors BtnInfoBean with a bag_ prefix, but also carries bag_patterns as a single String
         * next to the bagPatternsList list; is_design again starts null.
         */
        public static class BagInfoBean {
            private String bag_height;
            private String is_design;
            private String bag_stock;
            private String bag_patterns;
            private String bag_y;
            private String bag_name;

            private String bag_up_price;
            private String bag_x;
            private String bag_width;
            private List<BagPatternsListBean> bagPatternsList;

            public String getBag_y() {
                return bag_y;
            }

            public void setBag_y(String bag_y) {
                this.bag_y = bag_y;
            }

            public String getBag_name() {
                return bag_name;
            }

            public void setBag_name(String bag_name) {
                this.bag_name = bag_name;
            }

            public String getBag_stock() {
                return bag_stock;
            }

            public void setBag_stock(String bag_stock) {
                this.bag_stock = bag_stock;
            }

            public String getBag_height() {
                return bag_height;
            }

            public void setBag_height(String bag_height) {
                this.bag_height = bag_height;
            }

            public String getBag_x() {
                return bag_x;
            }

            public void setBag_x(String bag_x) {
                this.bag_x = bag_x;
            }

            public String getBag_patterns() {
                return bag_patterns;
            }

            public void setBag_patterns(String bag_patterns) {
                this.bag_patterns = bag_patterns;
            }

            public String getBag_up_price() {
                return bag_up_price;
            }

            public void setBag_up_price(String bag_up_price) {
                this.bag_up_price = bag_up_price;
            }

            public String getIs_design() {
                return is_design;
            }

            public void setIs_design(String is_design) {
                this.is_design = is_design;
            }

            public String getBag_width() {
                return bag_width;
            }

            public void setBag_width(String bag_width) {
                this.bag_width = bag_width;
            }

            /**
             * Same reference behaviour as the other list getters: no copy and no empty default.
             */
            public List<BagPatternsListBean> getBagPatternsList() {
                return bagPatternsList;
            }

            public void setBagPatternsList(List<BagPatternsListBean> bagPatternsList) {
                this.bagPatternsList = bagPatternsList;
            }
        }

        /**
         * Field for field the same as the other two pattern list beans; it is still its own type,
         * unrelated to them.
         */
        public static class BagPatternsListBean {
            private String pic;
            private String use_pic;

            public String getUse_pic() {
                return use_pic;
            }

            public void setUse_pic(String use_pic) {
                this.use_pic = use_pic;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        /**
         * Besides its String attributes, it holds a nested list of ChildrenBean, an untyped list
         * and the boolean info, which is one of only two primitive fields among all these beans.
         */
        public static class PositionAttrBean {
            private String is_select;
            private String attr_code;
            private String id;
            private String attr_name;
            /**
             * x_position, y_position, select_pic_width and select_pic_height are text, so any
             * numeric use needs a parse by the caller.
             */
            private String y_position;
            private String select_pic_width;
            private String product_id;
            private String is_design;
            private String stock_nums;
            private String type;
            private String ext_price;
            private String select_pic_height;
            private String x_position;
            /**
             * A second level of attribute beans; ChildrenBean is declared inside PositionAttrBean,
             * so its full name is ClothesDetailVo.ProdDetailBean.PositionAttrBean.ChildrenBean.
             */
            private List<ChildrenBean> children;
            /**
             * A primitive, so it can never be null; it starts false and stays so unless setInfo
             * changes it.
             */
            private boolean info =false;

            /**
             * The wildcard element type means reads give Object, and through this reference only
             * null can be added; the list's real element type is not checked here.
             */
            private List<?>picsChildren;

            /**
             * The boolean accessor uses the is prefix, so introspection names this property info,
             * matching the field.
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

            public String getY_position() {
                return y_position;
            }

            public void setY_position(String y_position) {
                this.y_position = y_position;
            }

            public String getSelect_pic_width() {
                return select_pic_width;
            }

            public void setSelect_pic_width(String select_pic_width) {
                this.select_pic_width = select_pic_width;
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

            public String getSelect_pic_height() {
                return select_pic_height;
            }

            public void setSelect_pic_height(String select_pic_height) {
                this.select_pic_height = select_pic_height;
            }

            public String getX_position() {
                return x_position;
            }

            public void setX_position(String x_position) {
                this.x_position = x_position;
            }

            public String getAttr_name() {
                return attr_name;
            }

            public void setAttr_name(String attr_name) {
                this.attr_name = attr_name;
            }

            /**
             * Returns the stored children list or null; a PositionAttrBean without children has no
             * empty list to fall back on.
             */
            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            /**
             * Returns the same list that was stored, typed List<?>, so a caller needs a cast to
             * use its elements as anything beyond Object.
             */
            public List<?> getPicsChildren() {
                return picsChildren;
            }

            /**
             * Accepts a list of any element type, for example a List<String> or a
             * List<ChildrenBean>, because of the wildcard.
             */
            public void setPicsChildren(List<?> picsChildren) {
                this.picsChildren = picsChildren;
            }

            /**
             * Carries the same attribute fields as BaseMasterAttrBean plus pid_list, with no
             * position fields and no nested list of its own, so the nesting stops at this level.
             */
            public static class ChildrenBean {
                private String is_select;
                private String attr_code;
                private String id;
                private String attr_name;
                private String product_id;
                private String stock_nums;
                private String type;
                private String ext_price;
                /**
                 * One String, not a list; this class does not split it.
                 */
                private String pid_list;
                private String is_design;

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

        /**
         * Holds nine String fields with no defaults and no boolean, so every value starts null.
         */
        public static class BaseMasterAttrBean {
            private String is_select;
            private String attr_code;
            private String id;
            private String attr_name;
            private String product_id;
            private String is_design;
            private String stock_nums;
            private String type;
            private String ext_price;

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
         * Same nine String fields as BaseMasterAttrBean plus the boolean info, but the two classes
         * are unrelated types, so neither can stand in for the other.
         */
        public static class BaseSizeAttrBean {
            private String is_select;
            private String attr_code;
            private String id;
            private String attr_name;
            private String product_id;
            private String is_design;
            private String stock_nums;
            private String type;
            private String ext_price;
            /**
             * Starts false; being primitive it is never null, unlike every other field in this
             * bean.
             */
            private boolean info = false;

            /**
             * Exposed as the property info through the is prefix, following the same pattern as
             * PositionAttrBean.isInfo.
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
    }
}
