/*
 * Holds an order's product lines as plain mutable objects: an outer holder carries one list of
 * line beans, and each line bean carries its own list of position beans, forming a three-level
 * tree. The classes only store values and never compute, validate or convert anything, so prices,
 * counts and flags go in and come out as Strings, and any arithmetic is up to the caller. Both
 * nested types are static, so they can be created without an enclosing instance. No constructors
 * are declared, so every field starts as null until its setter runs, and that includes both lists.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

public class OrderProductVo {
    /**
     * Null until setOrderlist is called, so callers see an order with no lines as an empty list
     * but an unset order as null, and must handle both.
     */
    private List<OrderlistBean> orderlist;

    /**
     * Returns the stored list reference itself, so adding or removing through the result changes
     * this holder's contents too.
     */
    public List<OrderlistBean> getOrderlist() {
        return orderlist;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show up here.
     */
    public void setOrderlist(List<OrderlistBean> orderlist) {
        this.orderlist = orderlist;
    }
    /**
     * One product line of the order. Every field except positionInfo is a String, including the
     * prices and the count in nums, so a caller summing totals must parse them and handle null or
     * non-numeric text.
     */
    public static class OrderlistBean {
        private String pattern;//标准版号型专用
        private String btn_pattern;//标准版纽扣专用
        private String bag_pattern;//标准版口袋专用

        private String cloth_id;
        private String cloth_name;
        /**
         * Held as its own String; the class does not keep it consistent with normal_price,
         * up_pic_price or nums, so a total reads as whatever value was last set.
         */
        private String cloth_total_price;
        private String cloth_type;
        private String cloth_type_tip;
        private String cover;
        private String id;
        /**
         * Kept as text rather than a boolean, so the class puts no limit on the values it can
         * hold.
         */
        private String is_check;
        private String mater;
        private String mater_id;
        private String mater_name;
        private String normal_price;
        /**
         * Quantity as text; the setter accepts any String, so a caller that parses it must handle
         * null and non-numeric values.
         */
        private String nums;
        private String person_tip;
        private String size;
        private String size_id;
        private String up_pic_price;
        /**
         * The line bean and each of its position beans carry their own user_id and cloth_id, and
         * nothing here ties the copies together, so code that changes one must also update the
         * others if they are meant to match.
         */
        private String user_id;

        /**
         * Per-position details for this line; OrderSureInfo reuses this element type, so changing
         * PositionInfoBean changes both classes.
         */
        private List<PositionInfoBean> positionInfo;

        public String getPattern() {
            return pattern;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }

        public String getBtn_pattern() {
            return btn_pattern;
        }

        public void setBtn_pattern(String btn_pattern) {
            this.btn_pattern = btn_pattern;
        }

        public String getBag_pattern() {
            return bag_pattern;
        }

        public void setBag_pattern(String bag_pattern) {
            this.bag_pattern = bag_pattern;
        }

        public String getCloth_id() {
            return cloth_id;
        }

        public void setCloth_id(String cloth_id) {
            this.cloth_id = cloth_id;
        }

        public String getCloth_name() {
            return cloth_name;
        }

        public void setCloth_name(String cloth_name) {
            this.cloth_name = cloth_name;
        }

        public String getCloth_total_price() {
            return cloth_total_price;
        }

        public void setCloth_total_price(String cloth_total_price) {
            this.cloth_total_price = cloth_total_price;
        }

        public String getCloth_type() {
            return cloth_type;
        }

        public void setCloth_type(String cloth_type) {
            this.cloth_type = cloth_type;
        }

        public String getCloth_type_tip() {
            return cloth_type_tip;
        }

        public void setCloth_type_tip(String cloth_type_tip) {
            this.cloth_type_tip = cloth_type_tip;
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

        public String getIs_check() {
            return is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }

        public String getMater() {
            return mater;
        }

        public void setMater(String mater) {
            this.mater = mater;
        }

        public String getMater_id() {
            return mater_id;
        }

        public void setMater_id(String mater_id) {
            this.mater_id = mater_id;
        }

        public String getMater_name() {
            return mater_name;
        }

        public void setMater_name(String mater_name) {
            this.mater_name = mater_name;
        }

        public String getNormal_price() {
            return normal_price;
        }

        public void setNormal_price(String normal_price) {
            this.normal_price = normal_price;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getPerson_tip() {
            return person_tip;
        }

        public void setPerson_tip(String person_tip) {
            this.person_tip = person_tip;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getSize_id() {
            return size_id;
        }

        public void setSize_id(String size_id) {
            this.size_id = size_id;
        }

        public String getUp_pic_price() {
            return up_pic_price;
        }

        public void setUp_pic_price(String up_pic_price) {
            this.up_pic_price = up_pic_price;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Like the outer list, the returned reference is the stored one, and it is null until set.
         */
        public List<PositionInfoBean> getPositionInfo() {
            return positionInfo;
        }

        public void setPositionInfo(List<PositionInfoBean> positionInfo) {
            this.positionInfo = positionInfo;
        }

        /**
         * One position entry of a line; every field is a String and starts null. OrderSureInfo
         * refers to this type by its full nested name, so moving or renaming it breaks that class.
         */
        public static class PositionInfoBean {
            private String position_code;
            private String id;
            private String color_code;
            private String item_type;
            private String cloth_id;
            private String picture;
            private String select_pic;
            /**
             * Price for this position as text; the line's own price fields are separate and are
             * not derived from it here.
             */
            private String price;
            private String position_id;
            private String full_code;
            private String user_id;
            private String color_id;


            public String getPosition_code() {
                return position_code;
            }

            public void setPosition_code(String position_code) {
                this.position_code = position_code;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getColor_code() {
                return color_code;
            }

            public void setColor_code(String color_code) {
                this.color_code = color_code;
            }

            public String getItem_type() {
                return item_type;
            }

            public void setItem_type(String item_type) {
                this.item_type = item_type;
            }

            public String getCloth_id() {
                return cloth_id;
            }

            public void setCloth_id(String cloth_id) {
                this.cloth_id = cloth_id;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getSelect_pic() {
                return select_pic;
            }

            public void setSelect_pic(String select_pic) {
                this.select_pic = select_pic;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPosition_id() {
                return position_id;
            }

            public void setPosition_id(String position_id) {
                this.position_id = position_id;
            }

            public String getFull_code() {
                return full_code;
            }

            public void setFull_code(String full_code) {
                this.full_code = full_code;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getColor_id() {
                return color_id;
            }

            public void setColor_id(String color_id) {
                this.color_id = color_id;
            }
        }
    }
}
